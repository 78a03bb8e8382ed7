/*
 * Stand-in for the outside framework: the base of every application config. All applications
 * are filed under this SCHEMA, keyed by name; the base keeps its name, type, id, description and
 * maximum sessions in columns 0-4, and its survey name and dispatch id in its object stream body.
 */
package com.cisco.app;

import com.cisco.config.Config;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;
import com.cisco.config.ConfigSchema;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class ApplicationConfig extends Config
{
    private static final long serialVersionUID = 1L;

    public static final ConfigSchema SCHEMA = new ConfigSchema(ApplicationConfig.class, 1,
        new ConfigSchema.Column[] {
            new ConfigSchema.Column("name", String.class),
            new ConfigSchema.Column("type", String.class),
            new ConfigSchema.Column("id", Integer.class),
            new ConfigSchema.Column("description", String.class),
            new ConfigSchema.Column("maxSessions", Integer.class)
        },
        new int[] { 0 }, 1);

    static
    {
        Config.register(SCHEMA);
    }

    private String name;
    private String type;
    private int id = -1;
    private String description;
    private int maxSessions;
    private String surveyName;
    private String dispatchId;

    protected ApplicationConfig()
    {
    }

    protected ApplicationConfig(String name, String type, String desc, int maxSessions)
    {
        this(name, type, -1, desc, maxSessions, null, null);
    }

    protected ApplicationConfig(String name, String type, int id, String desc, int maxSessions)
    {
        this(name, type, id, desc, maxSessions, null, null);
    }

    protected ApplicationConfig(String name, String type, int maxSessions)
    {
        this(name, type, -1, null, maxSessions, null, null);
    }

    protected ApplicationConfig(String name, String type, int id, int maxSessions)
    {
        this(name, type, id, null, maxSessions, null, null);
    }

    protected ApplicationConfig(String name, String type, int id, String desc, int maxSessions, String surveyName,
            String dispatchId)
    {
        super(SCHEMA);
        this.name = name;
        this.type = type;
        this.id = id;
        this.description = desc;
        this.maxSessions = maxSessions;
        this.surveyName = surveyName;
        this.dispatchId = dispatchId;
    }

    public String getName()
    {
        return name;
    }

    protected ApplicationCfg getCfg()
    {
        return new Cfg(this);
    }

    public String paramString()
    {
        return super.paramString() + ",name=" + name + ",type=" + type + ",id=" + id + ",description=" + description
            + ",maxSessions=" + maxSessions + ",surveyName=" + surveyName + ",dispatchId=" + dispatchId;
    }

    private void exportObject(ConfigExportRecord record) throws IOException
    {
        record.writeObject(0, name);
        record.writeObject(1, type);
        record.writeInt(2, id);
        record.writeObject(3, description);
        record.writeInt(4, maxSessions);
    }

    private void importObject(ConfigImportRecord record) throws IOException
    {
        name = (String) record.readObject(0);
        type = (String) record.readObject(1);
        id = record.readInt(2);
        description = (String) record.readObject(3);
        maxSessions = record.readInt(4);
    }

    private void exportObject(ObjectOutputStream out) throws IOException
    {
        out.writeObject(surveyName);
        out.writeObject(dispatchId);
    }

    private void importObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        surveyName = (String) in.readObject();
        dispatchId = (String) in.readObject();
    }

    /** The run-time view of an application config, delegating to it. */
    public static class Cfg implements ApplicationCfg
    {
        private final ApplicationConfig config;

        protected Cfg(ApplicationConfig config)
        {
            this.config = config;
        }
    }
}
