/*
 * Stand-in for the outside framework: the base of call contacts, with a type, an optional
 * implementation id and the application or task that handles the contact.
 */
package com.cisco.call;

import com.cisco.app.Application;
import com.cisco.app.ApplicationTask;

public abstract class CallContact
{
    private final String type;
    private final Object implId;
    private final Object handler;

    protected CallContact(String type)
    {
        this(type, null, (Object) null);
    }

    protected CallContact(String type, Object implId)
    {
        this(type, implId, (Object) null);
    }

    protected CallContact(String type, Application app)
    {
        this(type, null, app);
    }

    protected CallContact(String type, Object implId, Application app)
    {
        this(type, implId, (Object) app);
    }

    protected CallContact(String type, ApplicationTask task)
    {
        this(type, null, task);
    }

    protected CallContact(String type, Object implId, ApplicationTask task)
    {
        this(type, implId, (Object) task);
    }

    private CallContact(String type, Object implId, Object handler)
    {
        this.type = type;
        this.implId = implId;
        this.handler = handler;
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
