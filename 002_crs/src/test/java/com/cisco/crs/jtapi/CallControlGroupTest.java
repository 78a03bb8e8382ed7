/*
 * Tests the JTAPI call control group config. Group-wide values carry per-node overrides that fall
 * back field by field or pool by pool. Groups are stored and looked up by id or by the outbound
 * flag. Setters validate their values before any node data is created. The abstract bases
 * JTAPICallContact, JTAPICallControlChannel and JTAPICallControlGroup are exercised through
 * anonymous subclasses to show their type and id defaults.
 */
package com.cisco.crs.jtapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.sip.SIPCallControlGroupConfig;

/** CTI-port call control groups with per-node overrides, and the bases callers extend. */
public class CallControlGroupTest
{
    /**
     * Maps groups to their ids in list order, so results compare as plain integer lists.
     */
    private static List<Integer> ids(List<JTAPICallControlGroupConfig> groups)
    {
        return groups.stream().map(g -> g.getId()).collect(Collectors.toList());
    }

    @Test
    public void groupsKeepPerNodeOverridesAndAreListedByType() throws Exception
    {
        JTAPICallControlGroupConfig g = new JTAPICallControlGroupConfig(7, 10, "d");
        g.setChannelDeviceNamePrefix("CTP");
        g.setStartingDN("1000");
        g.setRedirectCSS("calling.party");
        // Channel device names are set per node only. getAllChannelDeviceNames joins node 1's
        // "CTP1,CTP2" and node 2's "CTP3" with a comma into "CTP1,CTP2,CTP3".
        g.setChannelDeviceNames(1, "CTP1,CTP2");
        g.setChannelDeviceNames(2, "CTP3");
        g.setStartingDN(2, "2000");
        g.putCMDevicePool("DP", "u1");
        g.putCMDevicePoolCTIPortMapping("DP", new String[] { "P1" });
        g.setCMExternalPhNumMask("408555XXXX");
        g.setOutboundGroup(true);
        g.create();
        // Group 7 is outbound and is the only group stored so far. Looking up non-outbound groups
        // throws rather than returning an empty list.
        assertEquals("No JTAPI Call Control Group found with type:false", assertThrows(ConfigNotFoundException.class,
            () -> JTAPICallControlGroupConfig.getJTAPICallControlGroupsByType(false)).getMessage());
        new JTAPICallControlGroupConfig(8, 4).create();
        // A SIP group with id 9 goes into the same store but is invisible to JTAPI lookups: the
        // total stays 2 and id 9 is reported as not found.
        new SIPCallControlGroupConfig(9, 2).create();

        JTAPICallControlGroupConfig r = JTAPICallControlGroupConfig.getJTAPICallControlGroup(7);
        // Node 2 has its own starting DN. Nodes 1 and 5 have none and get the group-wide "1000".
        assertEquals("2000", r.getStartingDN(2));
        assertEquals("1000", r.getStartingDN(1));
        assertEquals("1000", r.getStartingDN(5));
        assertEquals("calling.party", r.getRedirectCSS(2));
        assertEquals("408555XXXX", r.getCMExternalPhNumMask(1));
        assertEquals("CTP1,CTP2,CTP3", r.getAllChannelDeviceNames());
        // Node 2 has no pools of its own and sees the group-wide pool, yet its mapping map is
        // empty. getCMCTIPorts(2, "DP") still finds P1 by falling back for that single pool.
        assertEquals(Collections.singletonMap("DP", "u1"), r.getCMDevicePools(2));
        assertEquals(Collections.emptyMap(), r.getCMDevicePoolCTIPortMappings(2));
        assertArrayEquals(new String[] { "P1" }, r.getCMCTIPorts(2, "DP"));
        // Channel names have no group-wide value, so a node without its own gets null.
        assertNull(r.getChannelDeviceNames(5));

        assertEquals(2, JTAPICallControlGroupConfig.getAllJTAPICallControlGroups().length);
        assertEquals(Collections.singletonList(7), ids(JTAPICallControlGroupConfig.getJTAPICallControlGroupsByType(true)));
        assertEquals(Collections.singletonList(8), ids(JTAPICallControlGroupConfig.getJTAPICallControlGroupsByType(false)));
        assertThrows(ConfigNotFoundException.class, () -> JTAPICallControlGroupConfig.getJTAPICallControlGroup(99));
        assertEquals("JTAPICallControlGroupConfig with id:9 is not found", assertThrows(ConfigNotFoundException.class,
            () -> JTAPICallControlGroupConfig.getJTAPICallControlGroup(9)).getMessage());
    }

    @Test
    public void nodeValuesFallBackPerFieldAndPerPool()
    {
        // Node 3 overrides the partition and adds pool B. Node 4 gets only the invalid flag, which
        // is still enough to give it node data.
        JTAPICallControlGroupConfig g = new JTAPICallControlGroupConfig(20, 1);
        g.setCMPartition("pu", "pn");
        g.putCMDevicePool("A", "ua");
        g.putCMDevicePoolCTIPortMapping("A", new String[] { "PA" });
        g.setCMPartition(3, "pu3", "pn3");
        g.putCMDevicePool(3, "B", "ub");
        g.putCMDevicePoolCTIPortMapping(3, "B", new String[] { "PB" });
        g.setCMDeviceInvalid(4, true);
        assertEquals("pn3", g.getCMPartitionName(3));
        // Node 4 has node data but no partition, so the partition falls back to the group-wide
        // "pn".
        assertEquals("pn", g.getCMPartitionName(4));
        // A node's own pool map replaces the group map as a whole, yet single-pool lookups for A
        // still fall back to the group values.
        assertEquals(Collections.singletonMap("B", "ub"), g.getCMDevicePools(3));
        assertEquals("ua", g.getCMDevicePoolUUID(3, "A"));
        assertArrayEquals(new String[] { "PA" }, g.getCMCTIPorts(3, "A"));
        assertArrayEquals(new String[] { "PB" }, g.getCMCTIPorts(3, "B"));
        assertEquals(true, g.isCMDeviceInvalid(4));
        assertEquals(false, g.isCMDeviceInvalid(3));
        g.setStartingDN("1");
        // A null node DN counts as unset, so the read falls back to the group-wide "1".
        g.setStartingDN(3, null);
        assertEquals("1", g.getStartingDN(3));
    }

    @Test
    public void settersRefuseBadValuesBeforeCreatingANode()
    {
        JTAPICallControlGroupConfig g = new JTAPICallControlGroupConfig(21, 1);
        // Accepted redirect CSS values in these tests are "calling.party", "redirecting.party" and
        // "default". "x" and the capitalised "Default" are refused, both group-wide and per node.
        assertEquals("invalid set redir CSS setting: x",
            assertThrows(IllegalArgumentException.class, () -> g.setRedirectCSS("x")).getMessage());
        assertThrows(IllegalArgumentException.class, () -> g.setRedirectCSS(5, "Default"));
        // The mask refuses '-', lowercase 'x' and this 31-character string. The value set below
        // shows digits, '+', 'X', '#' and '*' are accepted.
        assertThrows(IllegalArgumentException.class, () -> g.setCMExternalPhNumMask("408-555"));
        assertThrows(IllegalArgumentException.class, () -> g.setCMExternalPhNumMask("408555xxxx"));
        assertThrows(IllegalArgumentException.class, () -> g.setCMExternalPhNumMask("0123456789012345678901234567890"));
        assertThrows(IllegalArgumentException.class, () -> g.setCMExternalPhNumMask(5, "x"));
        // Null arguments are refused before any node data is created, which is why node 5 still
        // has none afterwards.
        assertThrows(NullPointerException.class, () -> g.setCMCallingSearchSpace(5, "u", null));
        assertThrows(NullPointerException.class, () -> g.setCMLocation(null, "n"));
        assertThrows(NullPointerException.class, () -> g.setChannelDeviceNames(5, null));
        assertNull(g.getNodeSpecificData(5));
        // Node ids 0 and 256 are refused, so valid ids run from 1 to 255.
        assertEquals("invalid nodeId=0",
            assertThrows(IllegalArgumentException.class, () -> g.getNodeSpecificData(0)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> g.setStartingDN(256, "1"));
        g.setCMExternalPhNumMask("+1408555XXXX#*");
        // Node 5 has no data, so it reads the group-wide mask.
        assertEquals("+1408555XXXX#*", g.getCMExternalPhNumMask(5));
    }

    @Test
    public void basesCarryTheJtapiTypeAndIds()
    {
        // The no-argument bases still report their TYPE. A channel with no id has -1, and a group
        // built without an id has a null type.
        assertEquals(JTAPICallContact.TYPE, new JTAPICallContact() { }.getType());
        JTAPICallContact withImpl = new JTAPICallContact("impl") { };
        assertEquals(JTAPICallContact.TYPE, withImpl.getType());
        assertEquals("impl", withImpl.getImplId());
        JTAPICallControlChannel none = new JTAPICallControlChannel() { };
        assertEquals(JTAPICallControlChannel.TYPE, none.getType());
        assertEquals(-1, none.getId());
        assertEquals(5, new JTAPICallControlChannel(5) { }.getId());
        JTAPICallControlGroup group = new JTAPICallControlGroup(3) { };
        assertEquals(3, group.getId());
        assertEquals(JTAPICallControlGroup.TYPE, group.getType());
        assertEquals(JTAPICallControlChannel.class, group.getChannelClass());
        assertNull(new JTAPICallControlGroup() { }.getType());
    }
}
