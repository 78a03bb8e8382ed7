/*
 * Stand-in for the outside framework: the base of every application trigger config. All triggers
 * are filed under this SCHEMA, keyed by name; the base keeps its own fields in columns 0-3, the
 * call trigger base in columns 4-6, and column 7 (the DN or URI) belongs to the subclass.
 */
package com.cisco.app;

import com.cisco.config.Config;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;
import com.cisco.config.ConfigSchema;

import java.io.IOException;

public abstract class ApplicationTriggerConfig extends Config
{
    private static final long serialVersionUID = 1L;

    public static final ConfigSchema SCHEMA = new ConfigSchema(ApplicationTriggerConfig.class, 1,
        new ConfigSchema.Column[] {
            new ConfigSchema.Column("name", String.class),
            new ConfigSchema.Column("type", String.class),
            new ConfigSchema.Column("description", String.class),
            new ConfigSchema.Column("sessions", Integer.class),
            new ConfigSchema.Column("application", String.class),
            new ConfigSchema.Column("enabled", Boolean.class),
            new ConfigSchema.Column("controlGroupId", Integer.class),
            new ConfigSchema.Column("key", String.class)
        },
        new int[] { 0 }, 1);

    static
    {
        Config.register(SCHEMA);
    }

    private String name;
    private String type;
    private String description;
    private int sessions;

    protected ApplicationTriggerConfig()
    {
    }

    protected ApplicationTriggerConfig(String name, String type, String desc, int sessions)
    {
        super(SCHEMA);
        this.name = name;
        this.type = type;
        this.description = desc;
        this.sessions = sessions;
    }

    private void exportObject(ConfigExportRecord record) throws IOException
    {
        record.writeObject(0, name);
        record.writeObject(1, type);
        record.writeObject(2, description);
        record.writeInt(3, sessions);
    }

    private void importObject(ConfigImportRecord record) throws IOException
    {
        name = (String) record.readObject(0);
        type = (String) record.readObject(1);
        description = (String) record.readObject(2);
        sessions = record.readInt(3);
    }
}
