/*
 * Abstract base for SIP call contacts. Each constructor passes the fixed TYPE string up to
 * CallContact, together with whichever of an implementation id, an application or an application
 * task it was given.
 */
package com.cisco.crs.sip;

import com.cisco.call.CallContact;

public abstract class SIPCallContact extends CallContact
{
    public static final String TYPE = "Cisco SIP Call";
    
    public static final long CONTACT_SESSION_TIMEOUT = 180000;
    
    /**
     * Passes only TYPE up, with no implementation id, application or task.
     */
    protected SIPCallContact()
    {
        super(TYPE);
    }
    
    protected SIPCallContact(Object implId)
    {
        super(TYPE, implId);
    }

    protected SIPCallContact(com.cisco.app.Application application)
    {
        super(TYPE, application);
    }

    protected SIPCallContact(Object implId, com.cisco.app.Application application)
    {
        super(TYPE, implId, application);
    }
    
    protected SIPCallContact(com.cisco.app.ApplicationTask task)
    {
        super(TYPE, task);
    }

    protected SIPCallContact(Object implId, com.cisco.app.ApplicationTask task)
    {
        super(TYPE, implId, task);
    }
}
