/*
 * Lets an implementing class report a node id through one getter.
 */
package com.cisco.crs.cluster.config;

public interface ClusterConfigSyncByNodeId {
	int getNodeId();
}
