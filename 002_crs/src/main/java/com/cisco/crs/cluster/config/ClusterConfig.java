package com.cisco.crs.cluster.config;

/**
 * Marker interface with no methods, implemented by the cluster config classes.
 */
public interface ClusterConfig {
}
