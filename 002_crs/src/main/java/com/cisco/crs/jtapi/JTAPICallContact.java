package com.cisco.crs.jtapi;

import com.cisco.app.Application;
import com.cisco.app.ApplicationTask;
import com.cisco.call.CallContact;

/**
 * A <code>JTAPICallContact</code> represents a contact which handles
 * calls from the JTAPI call control channel.
 */
public abstract class JTAPICallContact extends CallContact {

	/**
	 * The type of JTAPI call contact. 
	 */
	public static final String TYPE = "Cisco JTAPI Call";

	/**
	 * timeout for which a JTAPI call contact session is valid.
	 */
	public static final long CONTACT_SESSION_TIMEOUT = 3 * 60 * 1000L;

	/**
	 * Constructs a <code>JTAPICallContact</code>
	 */
	protected JTAPICallContact() {
		// Every constructor passes TYPE, so all contacts built from this class report the same
		// contact type whatever implementation ID, application or task they are given.
		super(TYPE);
	}

	/**
	 * Constructs a <code>JTAPICallContact</code> with a contact
	 * implementation object.
	 * 
	 * @param implId an implementation ID.
	 */
	protected JTAPICallContact(Object implId) {
		// The implementation ID is forwarded unchanged; no null check is made at this level.
		super(TYPE, implId);
	}

	/**
	 * Constructs a <code>JTAPICallContact</code> with a ApplicationTask or
	 * LRG.
	 * 
	 * @param app ApplicationTask or LRG.
	 */
	protected JTAPICallContact(Application app) {
		super(TYPE, app);
	}

	/**
	 * Constructs a <code>JTAPICallContact</code> with a contact
	 * implementation object and ApplicationTask or LRG.
	 * 
	 * @param implId an implementation ID.
	 * @param app ApplicationTask or LRG.
	 */
	protected JTAPICallContact(Object implId, Application app) {
		super(TYPE, implId, app);
	}

	/**
	 * Constructs a <code>JTAPICallContact</code> with a ApplicationTask.
	 * 
	 * @param task ApplicationTask.
	 */
	protected JTAPICallContact(ApplicationTask task) {
		super(TYPE, task);
	}

	/**
	 * Constructs a <code>JTAPICallContact</code> with a contact
	 * implementation object and ApplicationTask.
	 * 
	 * @param implId an implementation ID.
	 * @param task ApplicationTask.
	 */
	protected JTAPICallContact(Object implId, ApplicationTask task) {
		super(TYPE, implId, task);
	}
}
