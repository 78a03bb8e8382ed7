/*
 * Stand-in for the outside framework: a licensed feature instance of the cluster.
 */
package com.cisco.cluster;

public abstract class Feature
{
    private String instance;

    protected Feature()
    {
    }

    protected Feature(String instance, ClusterManager manager)
    {
        this.instance = instance;
    }

    public String paramString()
    {
        return "instance=" + instance;
    }
}
