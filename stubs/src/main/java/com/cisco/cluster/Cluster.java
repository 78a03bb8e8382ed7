/*
 * Stand-in for the outside framework's cluster, which is not rebuilt: the host's part starts it
 * with start(localNodeId, localServiceName); until then getCluster() throws
 * IllegalStateException. Its licence refuses everything: no feature checks out, every count is
 * 0 and the deployment type is 0. Its components are built from the stored ComponentConfig
 * records.
 */
package com.cisco.cluster;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigStore;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Cluster
{
    private static final String COMPONENT_CONFIG = "com.cisco.crs.cluster.config.ComponentConfig";
    private static Cluster cluster;

    private final Node localNode;
    private final Service localService;

    private Cluster(int localNodeId, String localServiceName)
    {
        localNode = new Node(localNodeId, null, null);
        localService = new Service(localServiceName, null, null);
    }

    public static synchronized void start(int localNodeId, String localServiceName)
    {
        cluster = new Cluster(localNodeId, localServiceName);
    }

    public static synchronized void stop()
    {
        cluster = null;
    }

    public static synchronized Cluster getCluster()
    {
        if (cluster == null)
        {
            throw new IllegalStateException("the cluster is not started");
        }
        return cluster;
    }

    public License getLicense()
    {
        return new License()
        {
            public int getDeploymentType()
            {
                return 0;
            }

            public boolean checkout(String feature)
            {
                return false;
            }

            public int get(String key)
            {
                return 0;
            }
        };
    }

    public Node getLocalNode()
    {
        return localNode;
    }

    public Service getLocalService()
    {
        return localService;
    }

    /** The components of that name, one per stored ComponentConfig record (column 1). */
    public Iterator getComponents(String name) throws ConfigException, IOException, ClassNotFoundException
    {
        List<Component> components = new ArrayList<>();
        try
        {
            for (Config config : ConfigStore.getAll(COMPONENT_CONFIG, 1, name))
            {
                Component component = new Component(name, null);
                component.enabled = (Boolean) config.getClass().getMethod("isEnabled").invoke(config);
                components.add(component);
            }
        }
        catch (ClassNotFoundException e)
        {
            // no component records in this program
        }
        catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e)
        {
            throw new ConfigException("unable to read the components " + name, e);
        }
        return components.iterator();
    }
}
