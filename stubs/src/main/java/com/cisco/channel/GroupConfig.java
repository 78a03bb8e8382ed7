/*
 * Stand-in for the outside framework: the base of every channel group config. All groups (call
 * control, dialog and e-mail) are filed under this SCHEMA, keyed by their id; the base keeps its
 * own fields in the columns id, type, class (the channel base class), channels and description.
 */
package com.cisco.channel;

import com.cisco.config.Config;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;
import com.cisco.config.ConfigSchema;

import java.io.IOException;

public abstract class GroupConfig extends Config
{
    private static final long serialVersionUID = 1L;

    public static final ConfigSchema SCHEMA = new ConfigSchema(GroupConfig.class, 1,
        new ConfigSchema.Column[] {
            new ConfigSchema.Column("id", Integer.class),
            new ConfigSchema.Column("type", String.class),
            new ConfigSchema.Column("class", Class.class),
            new ConfigSchema.Column("channels", Integer.class),
            new ConfigSchema.Column("description", String.class)
        },
        new int[] { 0 }, 1);

    static
    {
        Config.register(SCHEMA);
    }

    private int id;
    private String type;
    private Class<?> channelClass;
    private int channels;
    private String description;

    protected GroupConfig()
    {
    }

    protected GroupConfig(int id, String type, Class<?> channelClass, int channels, String desc)
    {
        super(SCHEMA);
        this.id = id;
        this.type = type;
        this.channelClass = channelClass;
        this.channels = channels;
        this.description = desc;
    }

    public int getId()
    {
        return id;
    }

    public String getType()
    {
        return type;
    }

    private void exportObject(ConfigExportRecord record) throws IOException
    {
        record.writeInt(0, id);
        record.writeObject(1, type);
        record.writeObject(2, channelClass);
        record.writeInt(3, channels);
        record.writeObject(4, description);
    }

    private void importObject(ConfigImportRecord record) throws IOException
    {
        id = record.readInt(0);
        type = (String) record.readObject(1);
        channelClass = (Class<?>) record.readObject(2);
        channels = record.readInt(3);
        description = (String) record.readObject(4);
    }
}
