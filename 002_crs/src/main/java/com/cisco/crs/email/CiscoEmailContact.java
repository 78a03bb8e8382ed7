package com.cisco.crs.email;

import com.cisco.app.Application;
import com.cisco.app.ApplicationTask;
import com.cisco.email.EmailContact;

/**
 * A EmailContact is an interactive communication session between an application and an
 * end-user.
 */
public abstract class CiscoEmailContact extends EmailContact
{

/**
 * Channel type name.
 */

    public static final String TYPE = "Cisco eMail Contact";

/**
 * Create a contact with a specified implementation data.  To convert an
 * implementation channel to a {@link Contact} instance, use the {@link Contact#create}
 * method.
 *
 * @param implId channel implementation data
 */

    protected CiscoEmailContact(Object implId)
    {
	// Every constructor passes TYPE first, so all Cisco email contacts carry the same type name
	// whatever other arguments are given. implId, the governor and the principal are forwarded
	// unchanged. Where given, expires is forwarded unchanged as well. Subclasses choose the
	// overload; this class adds no state of its own beyond the type tag.
	super(TYPE, implId);
    }

/**
 * Create a contact with specified call governor.
 *
 * @param app contact governor
 */

    protected CiscoEmailContact(Application app)
    {
	super(TYPE, app);
    }

/**
 * Create a contact with a specified implementation data and call governor.  To
 * convert an implementation channel to a {@link Contact} instance, use the
 * {@link Contact#create} method.
 *
 * @param implId channel implementation data
 * @param app contact governor
 */

    protected CiscoEmailContact(Object implId, Application app)
    {
	super(TYPE, implId, app);
    }

/**
 * Create a contact with a specified implementation data, call governor, and
 * expiration time.  To convert an implementation channel to a {@link Contact}
 * instance, use the {@link Contact#create} method.
 *
 * @param implId channel implementation data
 * @param app contact governor
 * @param expires contact expiration time
 */

    protected CiscoEmailContact(Object implId, Application app, long expires)
    {
	super(TYPE, implId, app, expires);
    }

/**
 * Create a contact with specified principal.
 *
 * @param task contact principal
 */

    protected CiscoEmailContact(ApplicationTask task)
    {
	super(TYPE, task);
    }

/**
 * Create a contact with a specified implementation data and principal.  To convert
 * an implementation channel to a {@link Contact} instance, use the {@link
 * Contact#create} method.
 *
 * @param implId channel implementation data
 * @param task contact principal
 */

    protected CiscoEmailContact(Object implId, ApplicationTask task)
    {
	super(TYPE, implId, task);
    }

/**
 * Create a contact with a specified implementation data, principal, and expiration
 * time.  To convert an implementation channel to a {@link Contact} instance, use the
 * {@link Contact#create} method.
 *
 * @param implId channel implementation data
 * @param task contact principal
 * @param expires contact expiration time
 */

    protected CiscoEmailContact(Object implId, ApplicationTask task, long expires)
    {
	super(TYPE, implId, task, expires);
    }

}
