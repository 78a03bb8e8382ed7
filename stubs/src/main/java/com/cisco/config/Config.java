/*
 * Stand-in for the outside framework: the base of every config record, with the static and
 * instance operations of the in-memory configuration store (see ConfigStore).
 */
package com.cisco.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Properties;

import com.cisco.services.Services;

public abstract class Config implements Serializable
{
    private static final long serialVersionUID = 1L;
    private static final Object CONTEXT = new Object();
    private static final Object EMPTY_CONTEXT = new Object();

    ConfigSchema schema;
    private String label;
    transient int recordId;
    transient long stamp;
    transient long time;

    protected Config()
    {
    }

    protected Config(ConfigSchema schema)
    {
        this.schema = schema;
    }

    protected Config(ConfigSchema schema, String id)
    {
        this.schema = schema;
        this.label = id;
    }

    public static void register(ConfigSchema schema)
    {
        synchronized (ConfigStore.class)
        {
            ConfigStore.SCHEMAS.put(schema.configClass(), schema);
        }
    }

    public static Config get(Class c, Object... key) throws ConfigException, IOException, ClassNotFoundException
    {
        return ConfigStore.getAll(c, key, false)[0];
    }

    /** One String key is matched as a LIKE pattern on the first key column. */
    public static Config[] getAll(Class c, Object... key) throws ConfigException, IOException, ClassNotFoundException
    {
        return ConfigStore.getAll(c, key, true);
    }

    public static Config[] getAll(ConfigQuery query, Object... key)
        throws ConfigException, IOException, ClassNotFoundException
    {
        return ConfigStore.getAll(query, key);
    }

    public static Config getLatestConfig(Class c) throws ConfigException, IOException, ClassNotFoundException
    {
        return ConfigStore.getLatest(c);
    }

    public static void delete(Class c, Object... key) throws ConfigException
    {
        ConfigStore.delete(c, null, key);
    }

    public static void delete(ConfigQuery query, Object... key) throws ConfigException
    {
        ConfigStore.delete(null, query, key);
    }

    public static void refreshAll(Class c) throws ConfigException
    {
        ConfigStore.schemaOf(c);
    }

    public static void refreshAll(ConfigQuery query) throws ConfigException
    {
        ConfigStore.schemaOf(query);
    }

    public static void addConfigListener(Class c, ConfigListener l) throws ConfigException
    {
        ConfigStore.addListener(c, null, null, l);
    }

    public static void addConfigListener(Class c, Object key, ConfigListener l) throws ConfigException
    {
        ConfigStore.addListener(c, null, new Object[] { key }, l);
    }

    public static void addConfigListener(Class c, Object key1, Object key2, ConfigListener l) throws ConfigException
    {
        ConfigStore.addListener(c, null, new Object[] { key1, key2 }, l);
    }

    public static void addConfigListener(ConfigQuery query, ConfigListener l) throws ConfigException
    {
        ConfigStore.addListener(null, query, null, l);
    }

    public static void addConfigListener(ConfigQuery query, Object key, ConfigListener l) throws ConfigException
    {
        ConfigStore.addListener(null, query, new Object[] { key }, l);
    }

    public static void create(Config[] configs) throws ConfigException, IOException, ClassNotFoundException
    {
        for (Config config : configs)
        {
            config.create();
        }
    }

    public static void replace(Config[] configs) throws ConfigException, IOException, ClassNotFoundException
    {
        for (Config config : configs)
        {
            config.replace();
        }
    }

    /** The properties file of that name in the properties folder under the services root. */
    public static Properties getProperties(String fileName) throws ConfigNotFoundException
    {
        File file = new File(new File(Services.getServices().getRoot(), "properties"), fileName);
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file))
        {
            properties.load(in);
        }
        catch (IOException e)
        {
            throw new ConfigNotFoundException("unable to read " + file, e);
        }
        return properties;
    }

    public static Object getContext()
    {
        return CONTEXT;
    }

    public static Object getEmptyContext()
    {
        return EMPTY_CONTEXT;
    }

    public void create() throws ConfigException, IOException, ClassNotFoundException
    {
        ConfigStore.create(this);
    }

    public void store() throws ConfigException, IOException, ClassNotFoundException
    {
        ConfigStore.store(this);
    }

    public void replace() throws ConfigException, IOException
    {
        try
        {
            ConfigStore.replace(this);
        }
        catch (ClassNotFoundException e)
        {
            throw new ConfigException("unable to replace " + getClass().getName(), e);
        }
    }

    public void delete() throws ConfigException
    {
        ConfigStore.delete(this);
    }

    protected void setSchema(ConfigSchema schema)
    {
        this.schema = schema;
    }

    public int getRecordId()
    {
        return (recordId > 0) ? recordId : -1;
    }

    public int getSecondaryId()
    {
        return getRecordId();
    }

    public long getTime()
    {
        return time;
    }

    public String paramString()
    {
        return "id=" + label + ",recordId=" + getRecordId();
    }

    public String toString()
    {
        return getClass().getName() + "[" + paramString() + "]";
    }
}
