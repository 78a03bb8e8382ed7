package com.cisco.crs.cluster.config;

/**
 * Marker interface with no methods; CMEAuthenticationConfig implements it.
 */
public interface ClusterConfig {
}
