/*
 * Stand-in for the outside platform's cluster manager: the local node of the running cluster
 * stand-in is the primary when its id is the lowest stored NodeConfig id, or when none is stored.
 */
package com.cisco.vos.platform.api.manager;

import com.cisco.cluster.Cluster;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigStore;

public final class ClusterManager
{
    private ClusterManager()
    {
    }

    public static boolean isPrimaryNode() throws ConfigException, ClassNotFoundException
    {
        int local;
        try
        {
            local = Cluster.getCluster().getLocalNode().getId();
        }
        catch (IllegalStateException e)
        {
            throw new ConfigException("the cluster is not started", e);
        }
        for (Object id : ConfigStore.column("com.cisco.crs.cluster.config.NodeConfig", 0))
        {
            if (((Number) id).intValue() < local)
            {
                return false;
            }
        }
        return true;
    }
}
