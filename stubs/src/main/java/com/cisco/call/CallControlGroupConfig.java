/*
 * Stand-in for the outside framework: the base of call control group configs, filed under
 * GroupConfig.SCHEMA with the channel class CallControlChannel.
 */
package com.cisco.call;

import com.cisco.channel.GroupConfig;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;

import java.io.IOException;

public class CallControlGroupConfig extends GroupConfig
{
    private static final long serialVersionUID = 1L;

    protected CallControlGroupConfig()
    {
    }

    protected CallControlGroupConfig(int id, String type, int channels)
    {
        this(id, type, channels, null);
    }

    protected CallControlGroupConfig(int id, String type, int channels, String desc)
    {
        super(id, type, CallControlChannel.class, channels, desc);
    }

    /**
     * The group with that id, as its stored class; null when the id belongs to another kind of
     * group; ConfigNotFoundException when no group has it.
     */
    public static CallControlGroupConfig getCallControlGroup(int id)
        throws ConfigException, IOException, ClassNotFoundException
    {
        Config group = Config.get(GroupConfig.class, Integer.valueOf(id));
        return (group instanceof CallControlGroupConfig) ? (CallControlGroupConfig) group : null;
    }
}
