/*
 * Tests JTAPI triggers. One-time setup stores outbound group 7, non-outbound group 8, and two
 * triggers on group 7. The tests then look triggers up by DN, control group and group type, and
 * check the DN, forward-busy, mask and CSS rules on an unstored trigger.
 */
package com.cisco.crs.jtapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cisco.config.ConfigNotFoundException;

/** JTAPI triggers found by DN, control group or group type, and the DN rules. */
public class TriggerConfigTest
{
    /**
     * Runs once before all tests, so both lookup tests share the same stored groups and triggers.
     * The counts assume nothing else is stored.
     */
    @BeforeClass
    public static void groupsAndTriggers() throws Exception
    {
        JTAPICallControlGroupConfig outbound = new JTAPICallControlGroupConfig(7, 10);
        outbound.setOutboundGroup(true);
        outbound.create();
        new JTAPICallControlGroupConfig(8, 4).create();
        JTAPITriggerConfig t1 = new JTAPITriggerConfig("T1", "desc", "5000", 2);
        t1.setControlGroupId(7);
        t1.setCampaignID(9);
        t1.create();
        JTAPITriggerConfig t2 = new JTAPITriggerConfig("T2", "d", "+15551234", 1);
        t2.setControlGroupId(7);
        t2.create();
    }

    @Test
    public void triggersAreFoundByDnGroupAndGroupType() throws Exception
    {
        JTAPITriggerConfig t = JTAPITriggerConfig.getJTAPITrigger("5000");
        assertEquals(9, t.getCampaignID());
        // A trigger with no CSS or line set reads back "default" and an empty line UUID.
        assertEquals("default", t.getRedirectCSS());
        assertEquals("", t.getCMLineUUID());
        assertEquals(7, t.getControlGroupId());
        assertEquals("+15551234", JTAPITriggerConfig.getJTAPITrigger("+15551234").getDN());
        assertEquals(2, JTAPITriggerConfig.getAllJTAPITriggers().length);
        assertEquals(2, JTAPITriggerConfig.getJTAPITriggersByControlGroup(7).length);
        // Both triggers sit on outbound group 7, so type true finds two. Group 8 has no triggers,
        // so type false throws below.
        assertEquals(2, JTAPITriggerConfig.getJTAPITriggersByGroupType(true).size());
    }

    @Test
    public void lookupsThatFindNothingThrow() throws Exception
    {
        assertEquals("No JTAPI Triggers found with type:false", assertThrows(ConfigNotFoundException.class,
            () -> JTAPITriggerConfig.getJTAPITriggersByGroupType(false)).getMessage());
        assertEquals("No JTAPI trigger is found with control group id:99", assertThrows(
            ConfigNotFoundException.class, () -> JTAPITriggerConfig.getJTAPITriggersByControlGroup(99)).getMessage());
        assertThrows(ConfigNotFoundException.class, () -> JTAPITriggerConfig.getJTAPITrigger("5001"));
        // A null DN fails with NullPointerException, unlike the HTTP trigger lookup's
        // IllegalArgumentException.
        assertEquals("invalid null directory number",
            assertThrows(NullPointerException.class, () -> JTAPITriggerConfig.getJTAPITrigger(null)).getMessage());
    }

    @Test
    public void dnAndForwardBusyRulesHold()
    {
        JTAPITriggerConfig t = new JTAPITriggerConfig("T3", 1);
        t.setDN("5x00");
        assertEquals("5x00", t.getDN());
        // Digits, '+', '#', '*', 'X' and range brackets are accepted, and 24 characters is the
        // longest DN allowed.
        t.setDN("+1[2-3]#*X");
        t.setDN("123456789012345678901234");
        // '+' is allowed only as the first character, so "++1" in the constructor below is refused
        // too.
        assertEquals("Invalid DN: 1+2, Directory Number can contain a '+' only at the beginning",
            assertThrows(IllegalArgumentException.class, () -> t.setDN("1+2")).getMessage());
        assertEquals("invalid DN: 12a, allowed characters are +0123456789#*X[]-",
            assertThrows(IllegalArgumentException.class, () -> t.setDN("12a")).getMessage());
        assertEquals("DN is longer than 24 chars", assertThrows(IllegalArgumentException.class,
            () -> t.setDN("1234567890123456789012345")).getMessage());
        assertThrows(IllegalArgumentException.class, () -> new JTAPITriggerConfig("T4", "d", "++1", 1));
        // Each failed setDN left the last accepted value in place.
        assertEquals("123456789012345678901234", t.getDN());
        t.setCMForwardBusyDestination("123456789012x");
        // A forward-busy destination may be at most 13 characters: "123456789012x" fits, and one
        // more character fails.
        assertEquals("forward busy destination is longer than 13 chars", assertThrows(IllegalArgumentException.class,
            () -> t.setCMForwardBusyDestination("12345678901234")).getMessage());
        assertThrows(IllegalArgumentException.class, () -> t.setCMForwardBusyDestination("+1"));
        // The trigger's mask and CSS follow the same case-sensitive rules as the group's.
        assertThrows(IllegalArgumentException.class, () -> t.setCMExternalPhNumMask("408x"));
        assertThrows(IllegalArgumentException.class, () -> t.setRedirectCSS("Default"));
        assertEquals("123456789012x", t.getCMForwardBusyDestination());
    }
}
