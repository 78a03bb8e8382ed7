/*
 * Converts between each cluster component's internal key and its display name. Two static maps are
 * filled once in the class initializer with six pairs each, one map the reverse of the other. The
 * two static lookups read those maps and fall back to the input string when no pair matches.
 * Concrete components subclass it and must pass a name and cluster manager up to Component, since
 * the no-argument constructor throws.
 */
package com.cisco.crs.cluster;

import com.cisco.cluster.ClusterManager;
import com.cisco.cluster.Component;

import java.util.HashMap;
import java.util.Map;

public abstract class CRSComponent extends Component {
	public static final String CRS_NODE_MANAGER = "CRS Node Manager";
	private static final String CRS_NODE_MANAGER_DISPLAY_NAME = "Cisco Unified CCX Node Manager";

	public static final String CRS_ENGINE = "CRS Engine";
	private static final String CRS_ENGINE_DISPLAY_NAME = "Cisco Unified CCX Engine";

	public static final String CRS_REPOSITORY_DATASTORE = "CRS Repository Datastore";
	private static final String CRS_REPOSITORY_DATASTORE_DISPLAY_NAME = "Cisco Unified CCX Repository Datastore";

	public static final String CRS_HISTORICAL_DATASTORE = "CRS Historical Datastore";
	private static final String CRS_HISTORICAL_DATASTORE_DISPLAY_NAME = "Cisco Unified CCX Historical Datastore";

	public static final String CRS_CONFIG_DATASTORE = "CRS Config Datastore";
	private static final String CRS_CONFIG_DATASTORE_DISPLAY_NAME = "Cisco Unified CCX Config Datastore";

	public static final String CRS_HISTORICAL_DATASTORE_3X = "CRS Historical Datastore 3x";
	private static final String CRS_HISTORICAL_DATASTORE_3X_DISPLAY_NAME = "Cisco Unified CCX Historical Datastore 3x";

	/**
	 * Neither of these two names is put in the maps, so both lookups return them unchanged.
	 */
	public static final String CRS_REPORTING_SERVER_COMPONENT = "Cisco Unified CCX Reporting Server";
	public static final String CUIC_REPORTING = "Cisco Unified Intelligence Center Reporting";

	public static final int MAX_COMPONENTS = 7;

	/**
	 * Keyed by internal name; both maps are public and mutable, so an entry put in elsewhere
	 * changes what the lookups return.
	 */
	public static final Map componentMapperInternalToDisplay = new HashMap(10);
	public static final Map componentMapperDisplayToInternal = new HashMap(10);

	static {
		// Each pair is entered in both directions. A new component must be added to both maps, or
		// one of the lookups will pass its name through unchanged.
		componentMapperInternalToDisplay.put(CRS_NODE_MANAGER, CRS_NODE_MANAGER_DISPLAY_NAME);
		componentMapperInternalToDisplay.put(CRS_ENGINE, CRS_ENGINE_DISPLAY_NAME);
		componentMapperInternalToDisplay.put(CRS_CONFIG_DATASTORE, CRS_CONFIG_DATASTORE_DISPLAY_NAME);
		componentMapperInternalToDisplay.put(CRS_HISTORICAL_DATASTORE, CRS_HISTORICAL_DATASTORE_DISPLAY_NAME);
		componentMapperInternalToDisplay.put(CRS_HISTORICAL_DATASTORE_3X, CRS_HISTORICAL_DATASTORE_3X_DISPLAY_NAME);
		componentMapperInternalToDisplay.put(CRS_REPOSITORY_DATASTORE, CRS_REPOSITORY_DATASTORE_DISPLAY_NAME);

		componentMapperDisplayToInternal.put(CRS_NODE_MANAGER_DISPLAY_NAME, CRS_NODE_MANAGER);
		componentMapperDisplayToInternal.put(CRS_ENGINE_DISPLAY_NAME, CRS_ENGINE);
		componentMapperDisplayToInternal.put(CRS_CONFIG_DATASTORE_DISPLAY_NAME, CRS_CONFIG_DATASTORE);
		componentMapperDisplayToInternal.put(CRS_HISTORICAL_DATASTORE_DISPLAY_NAME, CRS_HISTORICAL_DATASTORE);
		componentMapperDisplayToInternal.put(CRS_HISTORICAL_DATASTORE_3X_DISPLAY_NAME, CRS_HISTORICAL_DATASTORE_3X);
		componentMapperDisplayToInternal.put(CRS_REPOSITORY_DATASTORE_DISPLAY_NAME, CRS_REPOSITORY_DATASTORE);
	}

	/**
	 * Returns null for null, the mapped display name for a known key, and otherwise the input
	 * itself. For example, CRS_ENGINE yields CRS_ENGINE_DISPLAY_NAME, while CUIC_REPORTING comes
	 * back as is.
	 */
	public static final String getComponentDisplayName(String compName) {
		if (compName == null) {
			return null;
		}

		String displayName = (String) componentMapperInternalToDisplay.get(compName);

		if (displayName == null) {
			return compName;
		} else {
			return displayName;
		}
	}

	/**
	 * Reverse of getComponentDisplayName, with the same null and fallback rules; given that
	 * method's output for one of the six mapped keys, it returns the original key.
	 */
	public static final String getComponentTypeByDisplayName(String displayName) {
		if (displayName == null) {
			return null;
		}

		String compName = (String) componentMapperDisplayToInternal.get(displayName);

		if (compName == null)
			return displayName;
		else {
			return compName;
		}

	}

	/**
	 * A subclass constructor that doesn't explicitly call the two-argument constructor lands here
	 * and fails at run time.
	 */
	protected CRSComponent() {
		throw new IllegalStateException("invalid constructor");
	}

	protected CRSComponent(String name, ClusterManager manager) {
		super(name, manager);
	}

}
