/*
 * Covers the SIP provider record, RAI server records, call control groups and SIP triggers in the
 * config store, plus the editor panels for the provider, triggers and RAI servers. Every test runs
 * inside a one-node cluster that startCluster starts and stopCluster stops. Each setter refused in
 * these tests throws IllegalArgumentException and leaves the previous value. In each panel case
 * shown, canClose returns false and writes nothing when any field is refused.
 */
package com.cisco.crs.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import javax.swing.JComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.cisco.cluster.Cluster;
import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigEditor;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cmt.CMTDialogGroupConfig;
import com.cisco.expression.ExpressionPanel;

/** The SIP provider, RAI servers, groups and triggers in the store, and the RAI panel. */
public class SIPConfigTest
{
    /**
     * Runs before each test, and stopCluster runs after each test even when the test fails, so no
     * cluster carries over to the next test.
     */
    @Before
    public void startCluster()
    {
        Cluster.start(1, "Engine");
    }

    @After
    public void stopCluster()
    {
        Cluster.stop();
    }

    /**
     * Creates a trigger with pool tag 3 and the given control group. The group need not exist:
     * trigger t8 uses group 8, which is never created.
     */
    private static SIPTriggerConfig trigger(String name, String dn, int group) throws Exception
    {
        SIPTriggerConfig t = new SIPTriggerConfig(name, "d", dn, 2);
        t.setVoiceRegPoolTag(3);
        t.setControlGroupId(group);
        t.create();
        return t;
    }

    @Test
    public void providerKeepsEveryField() throws Exception
    {
        // A new provider starts from the SIPConstants defaults, and only some fields are set
        // before create.
        SIPProviderConfig p = new SIPProviderConfig();
        assertEquals(SIPConstants.DEFAULT_LOCAL_SIP_PORT, p.getLocalSIPPort());
        assertEquals(SIPConstants.DEFAULT_SUBSCRIBE_TRANSPORT, p.getSubscribeTransport());
        p.setRemoteSIPPort(5070);
        p.setSignalTransport("UDP");
        p.setKAInterval(30);
        p.setSessionServerTag(3);
        p.setSessionRegID("r");
        p.setProviderInvalid(true);
        p.setProviderInvalidReason("x");
        p.create();
        SIPProviderConfig read = SIPProviderConfig.getSIPProviderConfig();
        // The local port, subscribe transport and user agent were never set, so they read back as
        // defaults. This means DEFAULT_LOCAL_SIP_PORT is 5062 and the default subscribe transport
        // is "TCP".
        assertEquals(Arrays.asList(5070, 5062, "UDP", "TCP", 30, 3, "r", SIPConstants.DEFAULT_USER_AGENT, true, "x"),
            Arrays.asList(read.getRemoteSIPPort(), read.getLocalSIPPort(), read.getSignalTransport(),
                read.getSubscribeTransport(), read.getKAInterval(), read.getSessionServerTag(),
                read.getSessionRegID(), read.getUserAgent(), read.isProviderInvalid(),
                read.getProviderInvalidReason()));
    }

    @Test
    public void providerRefusesBadValues() throws Exception
    {
        SIPProviderConfig p = new SIPProviderConfig();
        // Transport names must match exactly: lowercase "tcp" is refused, and "TLS" is refused for
        // subscribe.
        assertEquals("invalid transport: tcp",
            assertThrows(IllegalArgumentException.class, () -> p.setSignalTransport("tcp")).getMessage());
        assertThrows(IllegalArgumentException.class, () -> p.setSubscribeTransport("TLS"));
        assertThrows(IllegalArgumentException.class, () -> p.setKAInterval(0));
        assertThrows(IllegalArgumentException.class, () -> p.setSessionServerTag(0));
        assertThrows(IllegalArgumentException.class, () -> p.setRemoteSIPPort(-1));
        // Each refused call left the old value: the transport is still TCP and the keep-alive
        // interval is still its starting 120.
        assertEquals("TCP", p.getSignalTransport());
        assertEquals(120, p.getKAInterval());
        JComponent customizer = ConfigEditor.getCustomizer(p);
        ((ExpressionPanel) ConfigEditor.find(customizer, "Remote Port")).setText("5070");
        ((ExpressionPanel) ConfigEditor.find(customizer, "Session Server Tag")).setText("3");
        ((ExpressionPanel) ConfigEditor.find(customizer, "Session Register ID")).setText("r");
        ((ExpressionPanel) ConfigEditor.find(customizer, "Signaling Transport")).setText("tcp");
        // The other three fields are valid, but the lowercase transport makes canClose fail. The
        // remote port therefore keeps its default instead of becoming 5070.
        assertFalse(((ConfigCustomizer) customizer).canClose());
        assertEquals(SIPConstants.DEFAULT_REMOTE_SIP_PORT, p.getRemoteSIPPort());
    }

    @Test
    public void raiServerLivesUntilDeleted() throws Exception
    {
        SIPRaiConfig r = new SIPRaiConfig("rai1");
        // 86400 is accepted and 86401 is refused further down, so 86400 is the top of the range.
        r.setInterval(86400);
        r.setPort(5070);
        r.create();
        SIPRaiConfig read = SIPRaiConfig.getSIPRaiServer("rai1");
        assertEquals(86400, read.getInterval());
        assertEquals(5070, read.getPort());
        assertEquals(1, SIPRaiConfig.getAllSIPRaiConfigServers().length);
        // Deletion removes the stored record, while the in-memory r still validates its setters
        // afterwards.
        SIPRaiConfig.delete("rai1");
        assertThrows(ConfigNotFoundException.class, () -> SIPRaiConfig.getSIPRaiServer("rai1"));
        assertEquals("Invalid SIP RAI Interval value86401",
            assertThrows(IllegalArgumentException.class, () -> r.setInterval(86401)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> r.setInterval(-1));
        // 65536 is one past the largest 16-bit port number.
        assertThrows(IllegalArgumentException.class, () -> r.setPort(65536));
    }

    @Test
    public void triggersAreFoundByDnPoolTagAndGroup() throws Exception
    {
        // With no triggers stored, the pool-tag list is empty rather than null or an exception.
        assertEquals(Collections.emptyList(), SIPTriggerConfig.getAllVoiceRegPoolTags());
        // Group 3 is created first, and both triggers below point to it.
        new SIPCallControlGroupConfig(3, 10, "d").create();
        trigger("t1", "5xx", 3);
        trigger("t2", "6001", 3);
        assertEquals(SIPCallControlGroup.TYPE, SIPCallControlGroupConfig.getSIPCallControlGroup(3).getType());
        assertEquals(1, SIPCallControlGroupConfig.getAllSIPCallControlGroups(false).length);
        assertEquals("5xx", SIPTriggerConfig.getSIPTrigger("5xx").getDN());
        // false reads from the store. In SIPXmlConfigTest, true reads the shipped XML file
        // instead.
        assertEquals("6001", SIPTriggerConfig.getSIPTrigger("6001", false).getDN());
        assertEquals(3, SIPTriggerConfig.getSIPTrigger("6001").getVoiceRegPoolTag());
        // Both triggers carry tag 3, which appears once.
        assertEquals(Arrays.asList(3), SIPTriggerConfig.getAllVoiceRegPoolTags());
        assertEquals(2, SIPTriggerConfig.getSIPTriggersByControlGroup(3).length);
        assertEquals(2, SIPTriggerConfig.getAllSIPTriggers(false).length);
    }

    @Test
    public void lookupsThatFindNothingThrow() throws Exception
    {
        SIPTriggerConfig t8 = trigger("t8", "8001", 8);
        // A group with no triggers throws, and the message carries the group ID.
        assertEquals("No SIP trigger is found with control group id:9", assertThrows(ConfigNotFoundException.class,
            () -> SIPTriggerConfig.getSIPTriggersByControlGroup(9)).getMessage());
        assertThrows(ConfigNotFoundException.class, () -> SIPTriggerConfig.getSIPTrigger("8002"));
        t8.delete();
        // After t8's delete, a null DN gives NullPointerException rather than
        // ConfigNotFoundException.
        assertThrows(NullPointerException.class, () -> SIPTriggerConfig.getSIPTrigger(null, false));
        assertThrows(ConfigNotFoundException.class, () -> SIPCallControlGroupConfig.getSIPCallControlGroup(99));
        // A CMTDialogGroupConfig with ID 20 exists, yet the SIP group lookup for ID 20 still
        // fails.
        new CMTDialogGroupConfig(20, 5).create();
        assertEquals("SIPCallControlGroupConfig with id:20 is not found", assertThrows(ConfigNotFoundException.class,
            () -> SIPCallControlGroupConfig.getSIPCallControlGroup(20)).getMessage());
    }

    @Test
    public void dnAlphabetUnderDeploymentTypeZero() throws Exception
    {
        // The DN mixes #, * and a bracketed range with X.
        SIPTriggerConfig t = new SIPTriggerConfig("t5", "d", "1#*[2-3]X", 1);
        t.setDN("5xx");
        assertEquals("5xx", t.getDN());
        // 24 characters is the longest DN accepted, and 25 is refused below.
        t.setDN("123456789012345678901234");
        assertEquals("invalid DN: 9T, allowed characters are 0123456789#*X[]-",
            assertThrows(IllegalArgumentException.class, () -> new SIPTriggerConfig("t3", "d", "9T", 1)).getMessage());
        // Characters outside the DN alphabet, such as . and !, are refused.
        assertThrows(IllegalArgumentException.class, () -> t.setDN("5.!"));
        assertEquals("DN is longer than 24 chars",
            assertThrows(IllegalArgumentException.class, () -> t.setDN("1234567890123456789012345")).getMessage());
        // A null DN throws NullPointerException. After every refused set, the DN is still the
        // 24-character one.
        assertThrows(NullPointerException.class, () -> t.setDN(null));
        assertEquals("123456789012345678901234", t.getDN());
        // As with outbound triggers, a well-formed 5001 typed into the panel leaves canClose false
        // and the DN unchanged.
        JComponent customizer = ConfigEditor.getCustomizer(t);
        ((ExpressionPanel) ConfigEditor.find(customizer, "Directory Number")).setText("5001");
        assertFalse(((ConfigCustomizer) customizer).canClose());
        assertEquals("123456789012345678901234", t.getDN());
    }

    @Test
    public void raiPanelRefusesAnIntervalAboveADay() throws Exception
    {
        SIPRaiConfig r = new SIPRaiConfig("rai2");
        JComponent customizer = ConfigEditor.getCustomizer(r);
        // 86401 is above the limit, so canClose fails and the new record keeps its starting
        // interval of 60.
        ExpressionPanel interval = (ExpressionPanel) ConfigEditor.find(customizer, "Interval");
        interval.setText("86401");
        assertFalse(((ConfigCustomizer) customizer).canClose());
        assertEquals(60, r.getInterval());
        // 90 is in range, so canClose succeeds and writes it.
        interval.setText("90");
        assertTrue(((ConfigCustomizer) customizer).canClose());
        assertEquals(90, r.getInterval());
    }
}
