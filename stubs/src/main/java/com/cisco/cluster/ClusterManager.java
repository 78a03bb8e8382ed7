/*
 * Stand-in for the outside framework: the cluster manager that owns nodes, services, components
 * and features; only a type here.
 */
package com.cisco.cluster;

public interface ClusterManager
{
}
