/*
 * JUnit tests for per-node component records and the DB component records stored in the same
 * schema. Each test starts from an empty component store. The tests create records of both kinds,
 * read them back by node id and name, and check that listing or deleting one kind leaves the other
 * kind in place. Constructor argument checks are also tested.
 */
package com.cisco.crs.cluster.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;

import com.cisco.config.Config;
import com.cisco.crs.cluster.CRSComponent;

/** Per-node component records and the DB component records that share their schema. */
public class ComponentConfigTest
{
    @Before
    public void emptyStore() throws Exception
    {
        // Runs before every test, so the record counts asserted below only include records that
        // the test itself created.
        ComponentConfig.deleteAllComponentConfig();
    }

    @Test
    public void componentAndDbRecordsShareOneSchema() throws Exception
    {
        // Node 1 gets one plain record and one DB record. This lets the later listing and deleting
        // show both kinds under one node id.
        new ComponentConfig(1, CRSComponent.CRS_ENGINE, true, new Date(), "/r", new Date(), null).create();
        new DBComponentConfig(1, CRSComponent.CRS_CONFIG_DATASTORE, true, null, false, "inst", 4433, true, null, null,
            null).create();
        // The two-argument constructor supplies defaults. The reads below show that these defaults
        // are port 4433 and disabled.
        new DBComponentConfig(2, CRSComponent.CRS_CONFIG_DATASTORE).create();

        ComponentConfig engine = ComponentConfig.getComponentConfig(1, CRSComponent.CRS_ENGINE);
        assertTrue(engine.isEnabled());
        assertEquals("/r", engine.getRootDirectory());
        DBComponentConfig db = DBComponentConfig.getDBComponentConfig(2, CRSComponent.CRS_CONFIG_DATASTORE);
        assertEquals(4433, db.getInstancePort());
        assertFalse(db.isEnabled());
        // Only the two DB records are returned, and each is of the DB subclass. The plain engine
        // record for node 1 is left out.
        Config[] dbs = DBComponentConfig.getAllDBComponentConfig();
        assertEquals(2, dbs.length);
        for (Config c : dbs)
        {
            assertTrue(c.toString(), c instanceof DBComponentConfig);
        }
        // The plain lookup for node 1 finds both of its records, which shows that both kinds sit
        // in one table keyed by node id.
        assertEquals(2, ComponentConfig.getAllComponentConfig(1).length);

        // Deletes only the DB record of node 1. The engine record must remain, as the next lines
        // check.
        DBComponentConfig.deleteAllDBComponentConfig(1);
        Config[] left = ComponentConfig.getAllComponentConfig(1);
        assertEquals(1, left.length);
        assertEquals(CRSComponent.CRS_ENGINE, ((ComponentConfig) left[0]).getName());
    }

    @Test
    public void badKeysAndPortAreRefused()
    {
        // Node id 0 and port 0 are refused with an IllegalArgumentException. A null name is
        // refused with a NullPointerException. The exact messages are asserted.
        assertEquals("invalid node id = 0",
            assertThrows(IllegalArgumentException.class, () -> new ComponentConfig(0, "x")).getMessage());
        assertEquals("invalid null component name",
            assertThrows(NullPointerException.class, () -> new ComponentConfig(1, null)).getMessage());
        assertEquals("invalid instance port = 0", assertThrows(IllegalArgumentException.class,
            () -> new DBComponentConfig(1, "x", true, null, false, "inst", 0, true, null, null, null)).getMessage());
    }
}
