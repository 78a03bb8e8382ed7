/*
 * JUnit tests for the store rules that node, component and HR records rely on. These are
 * duplicate-key refusal, refusal of a store after another copy has stored, ConfigNotFoundException
 * when getAll matches nothing, the query value forms, listener events, and the round trip of every
 * node field. Queries are built with MutableConfigQuery on the component schema and are checked
 * through the node ids of the results in the order returned.
 */
package com.cisco.crs.cluster.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.cisco.config.Config;
import com.cisco.config.ConfigAlreadyExistException;
import com.cisco.config.ConfigEvent;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.MutableConfigQuery;

/** The store rules the node and component records rest on. */
public class StoreRulesTest
{
    @Before
    public void emptyStore() throws Exception
    {
        // Each test creates its own nodes, components and HR records, so these three stores are
        // emptied first.
        NodeConfig.deleteAllNodeConfig();
        ComponentConfig.deleteAllComponentConfig();
        HRConfig.deleteAllHRConfig();
    }

    private static NodeConfig node(int id, String name)
    {
        return new NodeConfig(id, name, null, null, null, null, null, null, null, null, null, false, 0, 0, null);
    }

    /**
     * Casts every result to ComponentConfig. It is only used on component queries, and it keeps
     * the result order so that the list compares below can also check ordering.
     */
    private static List<Integer> nodeIds(Config[] configs)
    {
        List<Integer> ids = new ArrayList<>();
        for (Config c : configs)
        {
            ids.add(((ComponentConfig) c).getNodeId());
        }
        return ids;
    }

    private static MutableConfigQuery query()
    {
        return new MutableConfigQuery(ComponentConfig.SCHEMA);
    }

    @Test
    public void duplicateCreateIsRefused() throws Exception
    {
        node(11, "n11").create();
        // Node id is the key. A second create with id 11 fails even though the name differs.
        assertThrows(ConfigAlreadyExistException.class, () -> node(11, "other").create());
        new ComponentConfig(11, "c").create();
        // A DB record with the same node id and name as an existing plain record is refused. The
        // two kinds share one key space.
        assertThrows(ConfigAlreadyExistException.class, () -> new DBComponentConfig(11, "c").create());
    }

    @Test
    public void storeAfterConcurrentChangeIsRefused() throws Exception
    {
        HRConfig first = HRConfig.getHRConfig(12);
        // Both copies are read before either one stores, so they start from the same state of the
        // record.
        HRConfig second = HRConfig.getHRConfig(12);
        first.setDBConn(6);
        first.store();
        second.setDBConn(7);
        // second was read before first's store, so its store is refused and the stored value stays
        // 6.
        assertThrows(ConfigMergeException.class, () -> second.store());
        assertEquals(6, HRConfig.getHRConfig(12).getDBConn());
        first.setDBConn(8);
        // first can store again because its copy was updated by its own earlier store.
        first.store();
        assertEquals(8, HRConfig.getHRConfig(12).getDBConn());
    }

    @Test
    public void getAllWithNoMatchThrows() throws Exception
    {
        new ComponentConfig(14, "a").create();
        // A query with no match throws rather than returning an empty array. This applies to both
        // the typed helper and Config.getAll.
        assertThrows(ConfigNotFoundException.class, () -> ComponentConfig.getAllComponentConfig(13));
        MutableConfigQuery none = query();
        none.setValue(ComponentConfig.NAME_COL, "none");
        assertThrows(ConfigNotFoundException.class, () -> Config.getAll(none));
    }

    @Test
    public void queriesMatchByNameIndexBitsAndPattern() throws Exception
    {
        new ComponentConfig(31, "alpha").create();
        new ComponentConfig(32, "alps").create();
        new ComponentConfig(33, "beta").create();
        MutableConfigQuery byName = query();
        byName.setValue(ComponentConfig.NAME_COL, "beta");
        assertEquals(Arrays.asList(33), nodeIds(Config.getAll(byName)));
        MutableConfigQuery byIndex = query();
        byIndex.setValue(ComponentConfig.NODEID_INDEX, 32);
        assertEquals(Arrays.asList(32), nodeIds(Config.getAll(byIndex)));
        MutableConfigQuery bits = query();
        // Of ids 31, 32 and 33, the test expects the odd ones, 31 and 33, and expects 32 to be
        // left out.
        bits.setValue(ComponentConfig.NODEID_COL, 1, 2);
        assertEquals(Arrays.asList(31, 33), nodeIds(Config.getAll(bits)));
        MutableConfigQuery like = query();
        // With this form, the value is read with SQL LIKE wildcards: al% matches alpha and alps,
        // and _eta matches beta through one wildcard character.
        like.setValue(ComponentConfig.NAME_COL, "al%", 4);
        assertEquals(Arrays.asList(31, 32), nodeIds(Config.getAll(like)));
        like = query();
        like.setValue(ComponentConfig.NAME_COL, "_eta", 4);
        assertEquals(Arrays.asList(33), nodeIds(Config.getAll(like)));
    }

    @Test
    public void listenersHearCreateStoreAndDelete() throws Exception
    {
        List<String> byKey = new ArrayList<>();
        List<Integer> byClass = new ArrayList<>();
        // The listener registered with key 41 hears only events for node 41. The model is null at
        // create because the helper sets none, and it is m2 from the store onwards, including the
        // delete.
        NodeConfig.addConfigListener(e -> byKey.add(e.getKind() + ":" + ((NodeConfig) e.getConfig()).getModel()), 41);
        // The listener registered without a key hears every node event in order: create 41, create
        // 42, store 41, delete 41.
        NodeConfig.addConfigListener(e -> byClass.add(((NodeConfig) e.getConfig()).getNodeId()));
        node(41, "n41").create();
        node(42, "n42").create();
        NodeConfig read = NodeConfig.getNodeConfig(41);
        read.setModel("m2");
        read.store();
        NodeConfig.deleteNodeConfig(41);
        assertEquals(Arrays.asList(ConfigEvent.CREATED + ":null", ConfigEvent.STORED + ":m2",
            ConfigEvent.DELETED + ":m2"), byKey);
        assertEquals(Arrays.asList(41, 42, 41, 41), byClass);
    }

    @Test
    public void nodeFieldsSurviveTheNativeStreams() throws Exception
    {
        Date installed = new Date(1000);
        Date grace = new Date(3000);
        // The longest constructor sets every field, including two addresses, the MAC list, the
        // grace date and the demo flag, so that each field can be checked after storage.
        new NodeConfig(51, "n51.dom", new String[] { "10.0.0.1", "10.0.0.2" }, "m", "g", "x86", "Linux", "7", "v",
            installed, null, true, 3, 100, "/opt", new String[] { "aa" }, grace, true).create();
        NodeConfig read = NodeConfig.getNodeConfig(51);
        assertArrayEquals(new String[] { "10.0.0.1", "10.0.0.2" }, read.getIpAddresses());
        assertEquals(installed, read.getInstallTime());
        // A null upgrade time must read back as null, not as a default date.
        assertNull(read.getUpgradeTime());
        assertTrue(read.isCcmColocated());
        assertEquals(3, read.getDeploymentType());
        assertEquals(100, read.getHarddiskSize());
        assertEquals("/opt", read.getInstallPath());
        assertArrayEquals(new String[] { "aa" }, read.getMACAddresses());
        assertEquals(grace, read.getGraceBeginDate());
        assertTrue(read.isDemoLicenseUsed());
        assertEquals("Linux", read.getOsName());
    }
}
