package com.cisco.crs.email;

import com.cisco.channel.DynamicGroup;
import com.cisco.email.EmailControlGroup;

/**
 * Cisco email control group.
 */

public abstract class CiscoEmailControlGroup extends EmailControlGroup implements DynamicGroup
{

/**
 * Group type.
 */

    public static final String TYPE = "Cisco eMail Channel";

/**
 * Configuration attribute key.
 */

    public static final String CFG_DEFAULT_FROM = "default.from";
    /**
     * These key strings are repeated privately in CiscoEmailControlGroupConfig, and both copies
     * must keep the same text.
     */
    public static final String CFG_MAIL_SERVER = "mail.server";

/**
 * Configuration attribute key.
 */

    public static final String CFG_USER_ID = "user.id";
    public static final String CFG_USER_PASSWORD = "user.password";

/**
 * Create a group.
 */

    protected CiscoEmailControlGroup()
    {
	super();
    }

/**
 * Create a group with the specified ID.
 *
 * @param id group ID
 */

    protected CiscoEmailControlGroup(int id)
    {
	// Only this constructor passes the contact and channel classes and TYPE. The no-argument one
	// passes none.
	super(CiscoEmailContact.class, CiscoEmailControlChannel.class, TYPE, id);
    }
}
