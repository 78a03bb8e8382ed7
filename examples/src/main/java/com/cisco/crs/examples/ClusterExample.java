package com.cisco.crs.examples;

import com.cisco.cluster.Cluster;
import com.cisco.config.Config;
import com.cisco.crs.cluster.CRSComponent;
import com.cisco.crs.cluster.config.ClusterMutex;
import com.cisco.crs.cluster.config.ComponentConfig;
import com.cisco.crs.cluster.config.NodeConfig;

import java.util.Date;

/**
 * Example of the cluster configuration library. The host's part sets the log facility and starts
 * the cluster stand-in; the rest uses the library: the cluster mutex, node records and a
 * component record.
 */
public class ClusterExample
{
    public static void main(String[] args) throws Exception
    {
        // the host's part
        System.setProperty("com.cisco.log.facility", "MIVR");
        Cluster.start(1, "Engine");

        String owner = ClusterMutex.acquire("example", "node setup");
        System.out.println("mutex taken: " + owner);

        new NodeConfig(1, "alpha.example", new String[] { "10.0.0.1" }, "m", "g", "x86", "Linux", "7", "v",
            new Date(), null, false, 1, 100, "/opt").create();
        new NodeConfig(2, "beta", null, null, null, null, null, null, null, null, null, false, 0, 0, null).create();
        new ComponentConfig(2, CRSComponent.CRS_ENGINE).create();
        for (Config node : NodeConfig.getAllNodeConfig())
        {
            System.out.println("node: " + node);
        }
        System.out.println("component: " + ComponentConfig.getComponentConfig(2, CRSComponent.CRS_ENGINE));

        NodeConfig beta = NodeConfig.getNodeConfig(2);
        beta.setModel("m2");
        beta.replace();
        System.out.println("updated: " + NodeConfig.getNodeConfig("BETA"));

        NodeConfig.removeNode(2);
        System.out.println("nodes after removing node 2: " + NodeConfig.getAllNodeConfig().length);

        ClusterMutex.release(owner, "example", "node setup");
        System.out.println("mutex released");
    }
}
