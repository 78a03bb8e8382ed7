/*
 * Stand-in for the outside framework: the base of HTTP triggers, filed under
 * ApplicationTriggerConfig.SCHEMA; the subclass keeps its URI in column 7.
 */
package com.cisco.http;

import com.cisco.app.ApplicationTriggerConfig;

public class HttpApplicationTriggerConfig extends ApplicationTriggerConfig
{
    private static final long serialVersionUID = 1L;

    protected HttpApplicationTriggerConfig()
    {
    }

    protected HttpApplicationTriggerConfig(String name, String type, int sessions)
    {
        super(name, type, null, sessions);
    }

    protected HttpApplicationTriggerConfig(String name, String type, String desc, int sessions)
    {
        super(name, type, desc, sessions);
    }
}
