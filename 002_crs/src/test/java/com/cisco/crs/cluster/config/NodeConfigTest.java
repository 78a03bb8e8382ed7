/*
 * JUnit tests for node records, the records that depend on a node id, and the per-node state
 * records. Each test begins by emptying all seven record kinds. One test creates a node with
 * dependents and checks that NodeConfig.removeNode deletes them while the other node survives.
 * Other tests cover lookup by computer name, HR connection counts, DM setup state, the
 * node-removed flag, and the argument checks that refuse bad ids, names and sizes.
 */
package com.cisco.crs.cluster.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;

import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;

/** Node records, their dependent records and the per-node state. */
public class NodeConfigTest
{
    @Before
    public void emptyStore() throws Exception
    {
        // Every kind touched by removeNode is emptied here. The ConfigNotFoundException asserts
        // after removal would pass for the wrong reason if records were left over from earlier
        // tests.
        NodeConfig.deleteAllNodeConfig();
        ClusterDependentConfig.deleteAllClusterDependentConfig();
        AppAdminSetupConfig.deleteAllAppAdminSetupConfig();
        ComponentConfig.deleteAllComponentConfig();
        HRConfig.deleteAllHRConfig();
        DmConfig.deleteAllDmConfig();
        NodeValidationConfig.deleteAllNodeValidationConfig();
    }

    /**
     * Builds a node with only an id and a name, leaving every optional field null, false or 0.
     */
    private static NodeConfig node(int id, String name)
    {
        return new NodeConfig(id, name, null, null, null, null, null, null, null, null, null, false, 0, 0, null);
    }

    @Test
    public void nodesAreFoundAndRemovedWithTheirDependents() throws Exception
    {
        new NodeConfig(1, "host.dom", new String[] { "10.0.0.1" }, "m", "g", "x86", "Linux", "7", "v", new Date(),
            null, false, 1, 100, "/opt").create();
        node(2, "db2").create();
        new ClusterDependentConfig(2, "11", "ent", "sr1", "12.5", "es1", "en_US", "jt", 10, 20).create();
        new AppAdminSetupConfig(2, "FRESH_INSTALL").create();
        new ComponentConfig(2, "X").create();
        // getHRConfig returns a record even though none was created. It is then given a
        // non-default value of 7, so that re-creation after removal can be detected.
        HRConfig hr = HRConfig.getHRConfig(2);
        hr.setDBConn(7);
        hr.store();

        // The computer name is the host name without its domain: host.dom gives host.
        assertEquals("host", NodeConfig.getNodeConfig(1).getComputerName());
        // Lookup by name matches HOST to the computer name host, so the comparison ignores case.
        assertEquals(1, NodeConfig.getNodeConfig("HOST").getNodeId());
        assertEquals(2, NodeConfig.getAllNodeConfig().length);
        Config two = NodeConfig.getNodeConfig(2);
        assertEquals(2, ((ClusterConfigSyncByNodeId) two).getNodeId());
        assertTrue(two instanceof ClusterConfig);
        ClusterDependentConfig dependent = ClusterDependentConfig.getClusterDependentConfig(2);
        assertEquals(10, dependent.getDBHdSize());
        assertEquals(20, dependent.getDBRdSize());
        assertEquals("12.5", dependent.getRelease());
        assertNull(dependent.getCodec());
        // The no-key lookup returns the same record as the lookup for node 2, which is the only
        // dependent record that exists.
        assertEquals(dependent.getRecordId(), ClusterDependentConfig.getClusterDependentConfig().getRecordId());

        NodeConfig.removeNode(2);
        assertThrows(ConfigNotFoundException.class, () -> NodeConfig.getNodeConfig(2));
        assertThrows(ConfigNotFoundException.class, () -> ClusterDependentConfig.getClusterDependentConfig(2));
        assertThrows(ConfigNotFoundException.class, () -> AppAdminSetupConfig.getAppAdminSetupConfig(2));
        assertThrows(ConfigNotFoundException.class, () -> ComponentConfig.getAllComponentConfig(2));
        // After removal, the HR lookup makes a new record holding the default of 5 instead of the
        // stored 7, which proves the old record was deleted.
        assertEquals("record made anew with the default", 5, HRConfig.getHRConfig(2).getDBConn());
        assertEquals(1, NodeConfig.getAllNodeConfig().length);

        // node 1 has no dependent records: deleting them is a no-op
        NodeConfig.removeNode(1);
        // With no nodes left, getAll throws rather than returning an empty array.
        assertThrows(ConfigNotFoundException.class, () -> NodeConfig.getAllNodeConfig());
    }

    @Test
    public void perNodeStateIsKept() throws Exception
    {
        // Node id 0 is accepted for DM records, although NodeConfig and HRConfig refuse 0.
        new DmConfig(0, "DM1_DONE").create();
        assertEquals("DM1_DONE", DmConfig.getDmConfig(0).getSetupState());

        HRConfig hr = HRConfig.getHRConfig(3);
        hr.setDBConn(10);
        hr.store();
        assertEquals(10, HRConfig.getHRConfig(3).getDBConn());

        // Calling removeNode on a node with no validation record still leaves a record that
        // reports the node as removed.
        NodeValidationConfig.removeNode(4);
        assertTrue(NodeValidationConfig.getNodeValidationConfig(4).isNodeRemoved());
        // A newly created validation record starts as not removed, and removeNode then sets the
        // flag.
        new NodeValidationConfig(5).create();
        assertFalse(NodeValidationConfig.getNodeValidationConfig(5).isNodeRemoved());
        NodeValidationConfig.removeNode(5);
        assertTrue(NodeValidationConfig.getNodeValidationConfig(5).isNodeRemoved());
    }

    @Test
    public void badIdsNamesAndSizesAreRefused() throws Exception
    {
        node(1, "host.dom").create();
        // A null name is accepted, and the name lookup that follows still finds node 1.
        node(2, null).create();
        assertEquals(1, NodeConfig.getNodeConfig("HOST").getNodeId());
        assertEquals("invalid node id = 0",
            assertThrows(IllegalArgumentException.class, () -> NodeConfig.removeNode(0)).getMessage());
        // The full name host.dom is not found, because lookup by name matches only the computer
        // name without the domain.
        assertEquals("Unable to find NodeConfig of host.dom",
            assertThrows(ConfigNotFoundException.class, () -> NodeConfig.getNodeConfig("host.dom")).getMessage());
        assertEquals("invalid node id = 0",
            assertThrows(IllegalArgumentException.class, () -> HRConfig.getHRConfig(0)).getMessage());
        HRConfig hr = HRConfig.getHRConfig(3);
        assertEquals("invalid number of connections = 100",
            assertThrows(IllegalArgumentException.class, () -> hr.setDBConn(100)).getMessage());
        // 256 is refused by the one-argument constructor, and a negative read size is refused by
        // its setter. Only the exception type is checked for these two.
        assertThrows(IllegalArgumentException.class, () -> new AppAdminSetupConfig(256));
        assertThrows(IllegalArgumentException.class, () -> new ClusterDependentConfig(2).setDBRdSize(-1));
    }
}
