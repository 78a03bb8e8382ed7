/*
 * Stand-in for the outside framework: a node of the cluster, known by its id.
 */
package com.cisco.cluster;

import java.net.InetAddress;

public class Node
{
    private int id;

    protected Node()
    {
    }

    protected Node(int id, InetAddress address, String computerName, ClusterManager manager)
    {
        this.id = id;
    }

    protected Node(int id, InetAddress address, ClusterManager manager)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }
}
