/*
 * Tests ClusterData.getCdsNodesCount, which counts stored component records of type
 * CRS_CONFIG_DATASTORE. The setup stores two such records and one of another type once for all
 * tests. While a cluster runs, the count is 1. Without a cluster, the result depends on the log
 * facility system property: MCET gives 2, and MIVR fails with ConfigException.
 */
package com.cisco.crs.outbound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.cisco.cluster.Cluster;
import com.cisco.config.ConfigException;
import com.cisco.crs.cluster.CRSComponent;
import com.cisco.crs.cluster.config.DBComponentConfig;

/** Count the config-datastore nodes with the cluster running, and without it per facility. */
public class ClusterDataTest
{
    private static final String FACILITY = "com.cisco.log.facility";

    /**
     * Runs once before all tests. Node 1 is a fully specified datastore, node 2 uses the short
     * constructor, and node 3 has a different component type, so it is never counted.
     */
    @BeforeClass
    public static void datastores() throws Exception
    {
        new DBComponentConfig(1, CRSComponent.CRS_CONFIG_DATASTORE, true, null, false, "inst", 4433, true, null, null,
            null).create();
        new DBComponentConfig(2, CRSComponent.CRS_CONFIG_DATASTORE).create();
        new DBComponentConfig(3, "other", true, null, false, "inst", 4433, true, null, null, null).create();
    }

    /**
     * Stops the cluster and clears the facility property after each test, so each test starts with
     * no cluster and no facility set.
     */
    @After
    public void stopCluster()
    {
        Cluster.stop();
        System.clearProperty(FACILITY);
    }

    @Test
    public void runningClusterCountsOnlyEnabledDatastores() throws Exception
    {
        Cluster.start(1, "svc");
        assertEquals(1, ClusterData.getCdsNodesCount());
    }

    @Test
    public void withoutClusterMcetCountsEveryStoredDatastore() throws Exception
    {
        System.setProperty(FACILITY, "MCET");
        // Under MCET with no cluster, both datastore records count but node 3 does not, which
        // gives 2 where the running cluster gave 1.
        assertEquals(2, ClusterData.getCdsNodesCount());
    }

    @Test
    public void withoutClusterOtherFacilitiesFail()
    {
        System.setProperty(FACILITY, "MIVR");
        assertEquals("Unable to read CDS count as ClusterManager is down",
            assertThrows(ConfigException.class, ClusterData::getCdsNodesCount).getMessage());
    }
}
