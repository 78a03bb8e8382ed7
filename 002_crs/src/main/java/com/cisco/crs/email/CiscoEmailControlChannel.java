package com.cisco.crs.email;

import com.cisco.email.EmailControlChannel;

/**
 * Cisco email control channel.
 */

public abstract class CiscoEmailControlChannel extends EmailControlChannel
{

/**
 * Channel type.
 */

    public static final String TYPE = "Cisco eMail Channel";

/**
 * Create a channel.
 */

    protected CiscoEmailControlChannel()
    {
	// Every channel carries the same TYPE string as the control group.
	super(TYPE, -1);
    }

}
