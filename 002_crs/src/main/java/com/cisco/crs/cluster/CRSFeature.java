/*
 * Base for cluster features: it holds feature-name constants and forwards instance and manager to
 * Feature. The no-argument constructor throws, so subclasses must call the two-argument one.
 */
package com.cisco.crs.cluster;

import com.cisco.cluster.ClusterManager;
import com.cisco.cluster.Feature;

public abstract class CRSFeature extends Feature {
	public static final String IP_IVR = "IP-IVR";
	public static final String IPCC_EXPRESS = "Unified Contact Center Express";
	public static final String EXTENDED_SERVICES = "Extended Services";
	public static final String IP_QM = "IP-QM";	
	public static final String NONE = "None";

	protected CRSFeature() {
		throw new IllegalStateException("invalid constructor");
	}

	protected CRSFeature(String instance, ClusterManager manager) {
		super(instance, manager);

	}

	public String toString() {
		return "CRSFeature[" + paramString() + "]";
	}
}
