/*
 * Checks which application user the RM/CM provider gets. The test expects the shadow user, the
 * provider's user id plus a suffix, on node 2 of a cluster with SRTP on. It expects the provider's
 * own user id otherwise, or when a lookup fails. Each test runs with com.cisco.services.root
 * pointing at a temporary folder, a fresh node 1 record, a cluster-specific record with SRTP on,
 * and the cluster started as node 2. The suffix can be set in properties/application.properties
 * under that root.
 */
package com.cisco.crs.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.cluster.Cluster;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.crs.cluster.config.NodeConfig;
import com.cisco.crs.rmcm.IAQJtapiProviderConfig;

/** Derive the RM/CM application user from the node role, SRTP and the shadow-user suffix. */
public class ShadowUserTest
{
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    /**
     * The provider's user id is rm; the expected shadow ids are built from it.
     */
    private final IAQJtapiProviderConfig rm = new IAQJtapiProviderConfig("rm", "p", "cm");

    @Before
    public void secondNodeWithSrtp() throws Exception
    {
        System.setProperty("com.cisco.services.root", root.getRoot().getPath());
        // Old records are cleared first, so each test starts from the same node and
        // cluster-specific records.
        NodeConfig.deleteAllNodeConfig();
        ClusterSpecificConfig.deleteClusterSpecific();
        new NodeConfig(1).create();
        srtp(true).create();
        Cluster.start(2, "Engine");
    }

    @After
    public void stopCluster()
    {
        Cluster.stop();
        System.clearProperty("com.cisco.services.root");
    }

    private static ClusterSpecificConfig srtp(boolean on)
    {
        // Only the last argument, the SRTP flag, changes between calls.
        return new ClusterSpecificConfig("a", "p", "h", "hp", null, null, null, null, null, null, true, null, "t",
            null, "en", "g711", ClusterSpecificConfig.MRCPV2, on);
    }

    @Test
    public void nonPrimaryNodeWithSrtpUsesTheShadowUser() throws Exception
    {
        // Without a properties file the suffix is _ccxsub.
        assertEquals("rm_ccxsub", UccxConfigHelper.getRmCmProviderShadowUserID(rm));
        assertEquals("rm_ccxsub", UccxConfigHelper.getRmCmApplicationUser(rm));
        File properties = root.newFolder("properties");
        // Writing a suffix into application.properties changes the result at the next call,
        // without restarting the cluster.
        Files.write(new File(properties, "application.properties").toPath(),
            "com.cisco.ccbu.uccx.SHADOW_RMCM_USER_SUFFIX=_x\n".getBytes("ISO-8859-1"));
        assertEquals("rm_x", UccxConfigHelper.getRmCmProviderShadowUserID(rm));
        assertEquals("rm_x", UccxConfigHelper.getRmCmApplicationUser(rm));
    }

    @Test
    public void primaryNodeOrNoSrtpUsesTheProviderUser() throws Exception
    {
        // Restarted as node 1, the cluster gives the provider user even with SRTP on.
        Cluster.start(1, "Engine");
        assertEquals("rm", UccxConfigHelper.getRmCmApplicationUser(rm));
        Cluster.start(2, "Engine");
        // Back on node 2 with SRTP off, it gives the provider user too.
        ClusterSpecificConfig.deleteClusterSpecific();
        srtp(false).create();
        assertEquals("rm", UccxConfigHelper.getRmCmApplicationUser(rm));
    }

    @Test
    public void lookupFailuresFallBackToTheProviderUser() throws Exception
    {
        // With no cluster-specific record, and then with the cluster stopped, the provider user is
        // returned rather than an exception.
        ClusterSpecificConfig.deleteClusterSpecific();
        assertEquals("rm", UccxConfigHelper.getRmCmApplicationUser(rm));
        srtp(true).create();
        Cluster.stop();
        assertEquals("rm", UccxConfigHelper.getRmCmApplicationUser(rm));
    }
}
