package com.cisco.crs.jtapi;

import com.cisco.call.CallControlGroup;

/**
 * A <code>JTAPICallControlGroup</code> represents a call control group
 * that contains Cisco JTAPI control ports.
 * 
 */
public abstract class JTAPICallControlGroup extends CallControlGroup {

	/**
	 * The type of JTAPI call control channel. 
	 */
	public static final String TYPE = "Cisco CTI Port";

	/**
	 * Constructs a <code>JTAPICallControlGroup</code>
	 */
	protected JTAPICallControlGroup() {
		super();
	}

	/**
	 * Constructs a <code>JTAPICallControlGroup</code> with the
	 * specified id.
	 * 
	 * @param id the id of the JTAPI call control group.
	 */
	protected JTAPICallControlGroup(int id) {
		// Only this constructor names JTAPICallControlChannel as the member class; the no-arg form
		// passes no class, type or id.
		super(JTAPICallControlChannel.class, TYPE, id);
	}
}
