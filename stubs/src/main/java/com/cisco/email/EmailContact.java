/*
 * Stand-in for the outside framework: the base of e-mail contacts, with a type, an optional
 * implementation id, the application or task that handles the contact and an expiry time.
 */
package com.cisco.email;

import com.cisco.app.Application;
import com.cisco.app.ApplicationTask;

public abstract class EmailContact
{
    private final String type;
    private final Object implId;
    private final Object handler;
    private final long expires;

    protected EmailContact(String type, Object implId)
    {
        this(type, implId, (Object) null, 0);
    }

    protected EmailContact(String type, Application app)
    {
        this(type, null, app, 0);
    }

    protected EmailContact(String type, Object implId, Application app)
    {
        this(type, implId, app, 0);
    }

    protected EmailContact(String type, Object implId, Application app, long expires)
    {
        this(type, implId, (Object) app, expires);
    }

    protected EmailContact(String type, ApplicationTask task)
    {
        this(type, null, task, 0);
    }

    protected EmailContact(String type, Object implId, ApplicationTask task)
    {
        this(type, implId, task, 0);
    }

    protected EmailContact(String type, Object implId, ApplicationTask task, long expires)
    {
        this(type, implId, (Object) task, expires);
    }

    private EmailContact(String type, Object implId, Object handler, long expires)
    {
        this.type = type;
        this.implId = implId;
        this.handler = handler;
        this.expires = expires;
    }

    public String getType()
    {
        return type;
    }

    public Object getImplId()
    {
        return implId;
    }
}
