/*
 * Stand-in for the outside framework: a component of a cluster node, enabled or not.
 */
package com.cisco.cluster;

public class Component
{
    boolean enabled;

    protected Component()
    {
    }

    protected Component(String name, ClusterManager manager)
    {
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
