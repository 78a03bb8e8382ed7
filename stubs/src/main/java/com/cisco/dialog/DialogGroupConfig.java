/*
 * Stand-in for the outside framework: the base of dialog group configs, filed under
 * GroupConfig.SCHEMA with the channel class DialogChannel.
 */
package com.cisco.dialog;

import com.cisco.channel.GroupConfig;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;

import java.io.IOException;

public class DialogGroupConfig extends GroupConfig
{
    private static final long serialVersionUID = 1L;

    protected DialogGroupConfig()
    {
    }

    protected DialogGroupConfig(int id, String type, int channels)
    {
        this(id, type, channels, null);
    }

    protected DialogGroupConfig(int id, String type, int channels, String desc)
    {
        super(id, type, DialogChannel.class, channels, desc);
    }

    /**
     * The group with that id, as its stored class; null when the id belongs to another kind of
     * group; ConfigNotFoundException when no group has it.
     */
    public static DialogGroupConfig getDialogGroup(int id) throws ConfigException, IOException, ClassNotFoundException
    {
        Config group = Config.get(GroupConfig.class, Integer.valueOf(id));
        return (group instanceof DialogGroupConfig) ? (DialogGroupConfig) group : null;
    }
}
