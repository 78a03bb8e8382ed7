/*
 * Stand-in for the outside framework: a service of the cluster, known by its name.
 */
package com.cisco.cluster;

public class Service
{
    private String name;

    protected Service()
    {
    }

    protected Service(String name, String type, ClusterManager manager)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
