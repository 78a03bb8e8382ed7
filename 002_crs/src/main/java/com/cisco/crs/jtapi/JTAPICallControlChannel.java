package com.cisco.crs.jtapi;

import com.cisco.call.CallControlChannel;

/**
 * A <code>JTAPICallControlChannel</code> represents a call control channel
 * that terminates to a Cisco JTAPI Port.
 */
public abstract class JTAPICallControlChannel extends CallControlChannel {

	/**
	 * The type of JTAPI call control channel. 
	 */
	public static final String TYPE = "Cisco CTI Port";

	/**
	 * Constructs a <code>JTAPICallControlChannel</code>
	 */
	protected JTAPICallControlChannel() {
		// The channel type matches JTAPICallControlGroup.TYPE, and without an id the channel is
		// created with -1.
		super(TYPE, -1);
	}

	/**
	 * Constructs a <code>JTAPICallControlChannel</code> with the
	 * specified id.
	 * 
	 * @param id the id of the channel.
	 */
	protected JTAPICallControlChannel(int id) {
		super(TYPE, id);
	}
}
