/*
 * Stand-in for the outside framework: the cluster licence. The stand-in's licence refuses
 * everything (see Cluster).
 */
package com.cisco.cluster;

public interface License
{
    int getDeploymentType();

    boolean checkout(String feature);

    int get(String key);
}
