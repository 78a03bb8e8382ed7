/*
 * Stand-in for the outside framework: the base of e-mail control group configs, filed under
 * GroupConfig.SCHEMA with the channel class EmailControlChannel.
 */
package com.cisco.email;

import com.cisco.channel.GroupConfig;

public class EmailControlGroupConfig extends GroupConfig
{
    private static final long serialVersionUID = 1L;

    protected EmailControlGroupConfig()
    {
    }

    protected EmailControlGroupConfig(int id, String type, int channels)
    {
        this(id, type, channels, null);
    }

    protected EmailControlGroupConfig(int id, String type, int channels, String desc)
    {
        super(id, type, EmailControlChannel.class, channels, desc);
    }
}
