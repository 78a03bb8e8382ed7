/*
 * Stand-in for the outside framework: the one in-memory configuration store of the JVM, behind
 * the static and instance operations of Config. Each record is kept in the framework's record
 * form: the schema's column values written by each class level's
 * exportObject(ConfigExportRecord) hook, and a body written by each level's stream export hooks
 * (native or object streams, chosen by the schema), superclass level first. A read builds a new
 * object without running a constructor and imports the columns and the body through the same
 * hooks.
 */
package com.cisco.config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import com.cisco.io.NativeInputStream;
import com.cisco.io.NativeOutputStream;

public final class ConfigStore
{
    static final Map<Class<?>, ConfigSchema> SCHEMAS = new HashMap<>();
    private static final Map<Integer, Rec> RECORDS = new LinkedHashMap<>();
    private static final List<Registration> LISTENERS = new ArrayList<>();
    private static int lastId;
    private static long lastTime;

    private ConfigStore()
    {
    }

    /** A stored record: its class, schema, columns, body segments and bookkeeping. */
    static final class Rec
    {
        Class<?> type;
        ConfigSchema schema;
        Object[] columns;
        List<byte[]> body;
        String[] csq;
        int id;
        long stamp;
        long time;

        Object key(int i)
        {
            return columns[schema.keyIndexes()[i]];
        }
    }

    /** A listener with the class or query and the key prefix it was registered for. */
    private static final class Registration
    {
        final Class<?> type;
        final ConfigQuery query;
        final Object[] key;
        final ConfigListener listener;

        Registration(Class<?> type, ConfigQuery query, Object[] key, ConfigListener listener)
        {
            this.type = type;
            this.query = query;
            this.key = key;
            this.listener = listener;
        }
    }

    //-----------------------------------------------------------------------
    // Helpers for the other stand-ins
    //-----------------------------------------------------------------------

    /** The records of the named config class whose column equals the value, in creation order. */
    public static Config[] getAll(String className, int column, Object value)
        throws ConfigException, IOException, ClassNotFoundException
    {
        Class<?> type = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
        List<Config> found = new ArrayList<>();
        for (Rec rec : select(type, null, null, false))
        {
            if (same(rec.columns[column], value))
            {
                found.add(read(rec));
            }
        }
        return found.toArray(new Config[0]);
    }

    /** The value of one column of each record of the named config class, in creation order. */
    public static Object[] column(String className, int column)
        throws ConfigException, ClassNotFoundException
    {
        Class<?> type = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
        List<Object> values = new ArrayList<>();
        for (Rec rec : select(type, null, null, false))
        {
            values.add(rec.columns[column]);
        }
        return values.toArray();
    }

    //-----------------------------------------------------------------------
    // Schemas
    //-----------------------------------------------------------------------

    /** The schema a class files under: that of the nearest class of its chain that has one. */
    static ConfigSchema schemaOf(Class<?> type) throws ConfigSchemaNotFoundException
    {
        for (Class<?> c = type; c != null && c != Config.class; c = c.getSuperclass())
        {
            try
            {
                Class.forName(c.getName(), true, c.getClassLoader());
            }
            catch (ClassNotFoundException e)
            {
                break;
            }
        }
        synchronized (ConfigStore.class)
        {
            for (Class<?> c = type; c != null && c != Config.class; c = c.getSuperclass())
            {
                ConfigSchema schema = SCHEMAS.get(c);
                if (schema != null)
                {
                    return schema;
                }
            }
        }
        throw new ConfigSchemaNotFoundException("no schema registered for " + type.getName());
    }

    static ConfigSchema schemaOf(ConfigQuery query) throws ConfigSchemaNotFoundException
    {
        synchronized (ConfigStore.class)
        {
            if (query.schema != null && SCHEMAS.get(query.schema.configClass()) == query.schema)
            {
                return query.schema;
            }
        }
        throw new ConfigSchemaNotFoundException("no schema registered for the query");
    }

    //-----------------------------------------------------------------------
    // Reads
    //-----------------------------------------------------------------------

    /** With pattern set, one String key is a LIKE pattern on the first key column. */
    static Config[] getAll(Class<?> type, Object[] key, boolean pattern)
        throws ConfigException, IOException, ClassNotFoundException
    {
        return readAll(select(type, null, key, pattern), "no " + type.getName() + " found");
    }

    static Config[] getAll(ConfigQuery query, Object[] key) throws ConfigException, IOException, ClassNotFoundException
    {
        return readAll(select(null, query, key, false), "no record matches the query");
    }

    static Config getLatest(Class<?> type) throws ConfigException, IOException, ClassNotFoundException
    {
        Rec latest = null;
        for (Rec rec : select(type, null, null, false))
        {
            if (latest == null || rec.time >= latest.time)
            {
                latest = rec;
            }
        }
        if (latest == null)
        {
            throw new ConfigNotFoundException("no " + type.getName() + " found");
        }
        return read(latest);
    }

    private static Config[] readAll(List<Rec> recs, String none) throws IOException, ClassNotFoundException,
        ConfigException
    {
        if (recs.isEmpty())
        {
            throw new ConfigNotFoundException(none);
        }
        Config[] configs = new Config[recs.size()];
        for (int i = 0; i < configs.length; i++)
        {
            configs[i] = read(recs.get(i));
        }
        return configs;
    }

    /** The records of a class (or the records of a query), matching the key prefix. */
    private static List<Rec> select(Class<?> type, ConfigQuery query, Object[] key, boolean pattern)
        throws ConfigException
    {
        ConfigSchema schema = (type != null) ? schemaOf(type) : schemaOf(query);
        List<Rec> found = new ArrayList<>();
        synchronized (ConfigStore.class)
        {
            for (Rec rec : RECORDS.values())
            {
                if (rec.schema == schema && matches(rec, type, query, key, pattern))
                {
                    found.add(rec);
                }
            }
        }
        if (query != null && query.top >= 0 && found.size() > query.top)
        {
            return found.subList(0, query.top);
        }
        return found;
    }

    private static boolean matches(Rec rec, Class<?> type, ConfigQuery query, Object[] key, boolean pattern)
    {
        if (type != null && !type.isAssignableFrom(rec.type))
        {
            return false;
        }
        if (query != null)
        {
            if (query.implClass != null && !query.implClass.isAssignableFrom(rec.type))
            {
                return false;
            }
            for (Object[] condition : query.conditions)
            {
                int index = query.index(condition[0]);
                if (index < 0 || index >= rec.columns.length
                    || !holds(rec.columns[index], condition[1], (Integer) condition[2]))
                {
                    return false;
                }
            }
        }
        if (key == null)
        {
            return true;
        }
        pattern = pattern && key.length == 1 && key[0] instanceof String;
        int n = Math.min(key.length, rec.schema.keyIndexes().length);
        for (int i = 0; i < n; i++)
        {
            if (pattern ? !like(rec.key(i), (String) key[i]) : !same(rec.key(i), key[i]))
            {
                return false;
            }
        }
        return true;
    }

    /** A query condition: operator 2 tests bits, 4 is LIKE, else equality with special values. */
    private static boolean holds(Object stored, Object value, int op)
    {
        if (op == 2)
        {
            int bits = ((Number) value).intValue();
            return stored instanceof Number && (((Number) stored).intValue() & bits) == bits;
        }
        if (op == 4)
        {
            return like(stored, String.valueOf(value));
        }
        if (stored != null)
        {
            if ("ALL_CALLBACKS".equals(value))
            {
                return !String.valueOf(stored).isEmpty();
            }
            if (value instanceof Integer && (Integer) value == 0)
            {
                return true;
            }
            if (value instanceof Date && stored instanceof Date)
            {
                return !((Date) stored).before((Date) value);
            }
        }
        return same(stored, value);
    }

    static boolean same(Object a, Object b)
    {
        if (a instanceof Number && b instanceof Number)
        {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return (a == null) ? b == null : a.equals(b);
    }

    private static boolean like(Object stored, String pattern)
    {
        if (stored == null)
        {
            return false;
        }
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray())
        {
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(String.valueOf(stored)).matches();
    }

    //-----------------------------------------------------------------------
    // Writes
    //-----------------------------------------------------------------------

    static void create(Config config) throws ConfigException, IOException, ClassNotFoundException
    {
        Rec rec = export(config);
        synchronized (ConfigStore.class)
        {
            int id = lastId + 1;
            assignIdentity(rec, id);
            if (find(rec) != null)
            {
                throw new ConfigAlreadyExistException(config.getClass().getName() + " exists already");
            }
            lastId = id;
            rec.id = id;
            put(rec, config);
        }
        notify(ConfigEvent.CREATED, rec);
    }

    static void store(Config config) throws ConfigException, IOException, ClassNotFoundException
    {
        Rec rec = export(config);
        synchronized (ConfigStore.class)
        {
            Rec old = (config.recordId > 0) ? RECORDS.get(config.recordId) : null;
            if (old == null)
            {
                if (config.recordId > 0 || find(rec) == null)
                {
                    throw new ConfigNotFoundException(config.getClass().getName() + " not found");
                }
                throw new ConfigMergeException(config.getClass().getName() + " was stored by another writer");
            }
            if (old.stamp != config.stamp)
            {
                throw new ConfigMergeException(config.getClass().getName() + " changed since it was read");
            }
            overwrite(old, rec, config);
        }
        notify(ConfigEvent.STORED, rec);
    }

    static void replace(Config config) throws ConfigException, IOException, ClassNotFoundException
    {
        Rec rec = export(config);
        int kind = ConfigEvent.REPLACED;
        synchronized (ConfigStore.class)
        {
            Rec old = (config.recordId > 0) ? RECORDS.get(config.recordId) : null;
            if (old == null)
            {
                old = find(rec);
            }
            if (old != null)
            {
                overwrite(old, rec, config);
            }
            else
            {
                kind = ConfigEvent.CREATED;
                rec.id = ++lastId;
                assignIdentity(rec, rec.id);
                put(rec, config);
            }
        }
        notify(kind, rec);
    }

    static void delete(Config config) throws ConfigException
    {
        ConfigSchema schema = schemaOf(config.getClass());
        Rec rec;
        synchronized (ConfigStore.class)
        {
            rec = (config.recordId > 0) ? RECORDS.get(config.recordId) : null;
            if (rec == null)
            {
                Rec probe = new Rec();
                probe.schema = schema;
                try
                {
                    probe.columns = exportColumns(config, schema, probe);
                }
                catch (IOException | ClassNotFoundException e)
                {
                    throw new ConfigException("unable to read the key of " + config.getClass().getName(), e);
                }
                rec = find(probe);
            }
            if (rec == null)
            {
                return;
            }
            RECORDS.remove(rec.id);
        }
        notify(ConfigEvent.DELETED, rec);
    }

    static void delete(Class<?> type, ConfigQuery query, Object[] key) throws ConfigException
    {
        List<Rec> gone = select(type, query, key, false);
        synchronized (ConfigStore.class)
        {
            for (Rec rec : gone)
            {
                RECORDS.remove(rec.id);
            }
        }
        for (Rec rec : gone)
        {
            notify(ConfigEvent.DELETED, rec);
        }
    }

    /** An Integer key column named ...ID holding 0 or less takes the id the store assigns. */
    private static void assignIdentity(Rec rec, int id)
    {
        ConfigSchema.Column[] columns = rec.schema.columns();
        for (int i : rec.schema.keyIndexes())
        {
            Object value = rec.columns[i];
            if (columns[i].type == Integer.class && columns[i].name.endsWith("ID")
                && (value == null || ((Number) value).intValue() <= 0))
            {
                rec.columns[i] = Integer.valueOf(id);
            }
        }
    }

    /** The stored record of the same schema with the same key, or null. */
    private static Rec find(Rec rec)
    {
        int[] keys = rec.schema.keyIndexes();
        for (Rec other : RECORDS.values())
        {
            if (other.schema != rec.schema)
            {
                continue;
            }
            boolean same = true;
            for (int i = 0; i < keys.length && same; i++)
            {
                same = same(other.columns[keys[i]], rec.columns[keys[i]]);
            }
            if (same)
            {
                return other;
            }
        }
        return null;
    }

    private static void overwrite(Rec old, Rec rec, Config config) throws ConfigAlreadyExistException
    {
        Rec holder = find(rec);
        if (holder != null && holder != old)
        {
            throw new ConfigAlreadyExistException(config.getClass().getName() + " key is taken");
        }
        rec.id = old.id;
        rec.stamp = old.stamp;
        put(rec, config);
    }

    private static void put(Rec rec, Config config)
    {
        rec.stamp++;
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        rec.time = lastTime;
        RECORDS.put(rec.id, rec);
        config.recordId = rec.id;
        config.stamp = rec.stamp;
        config.time = rec.time;
    }

    //-----------------------------------------------------------------------
    // Listeners
    //-----------------------------------------------------------------------

    static void addListener(Class<?> type, ConfigQuery query, Object[] key, ConfigListener listener)
        throws ConfigException
    {
        if (type != null)
        {
            schemaOf(type);
        }
        else
        {
            schemaOf(query);
        }
        synchronized (ConfigStore.class)
        {
            LISTENERS.add(new Registration(type, query, key, listener));
        }
    }

    private static void notify(int kind, Rec rec)
    {
        List<Registration> hearing = new ArrayList<>();
        synchronized (ConfigStore.class)
        {
            for (Registration r : LISTENERS)
            {
                if ((r.type != null || rec.schema == r.query.schema) && matches(rec, r.type, r.query, r.key, false))
                {
                    hearing.add(r);
                }
            }
        }
        for (Registration r : hearing)
        {
            try
            {
                r.listener.configChanged(new ConfigEvent(kind, read(rec)));
            }
            catch (RuntimeException | IOException | ClassNotFoundException | ConfigException e)
            {
                e.printStackTrace();
            }
        }
    }

    //-----------------------------------------------------------------------
    // Record form: the hooks of each class level
    //-----------------------------------------------------------------------

    /** The class levels from the topmost Config subclass down to the given class. */
    private static List<Class<?>> levels(Class<?> type)
    {
        List<Class<?>> levels = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Config.class; c = c.getSuperclass())
        {
            levels.add(0, c);
        }
        return levels;
    }

    /**
     * The hook of that name and parameter declared at a level, or null. A non-private hook that a
     * lower level declares again is called once, at the lowest level.
     */
    private static Method hook(List<Class<?>> levels, int level, String name, Class<?> parameter)
    {
        Method method;
        try
        {
            method = levels.get(level).getDeclaredMethod(name, parameter);
        }
        catch (NoSuchMethodException e)
        {
            return null;
        }
        if (!Modifier.isPrivate(method.getModifiers()))
        {
            for (int i = level + 1; i < levels.size(); i++)
            {
                if (hook(levels, i, name, parameter) != null)
                {
                    return null;
                }
            }
        }
        method.setAccessible(true);
        return method;
    }

    private static void call(Method method, Object target, Object argument)
        throws IOException, ClassNotFoundException, ConfigException
    {
        try
        {
            method.invoke(target, argument);
        }
        catch (InvocationTargetException e)
        {
            Throwable cause = e.getCause();
            if (cause instanceof IOException)
            {
                throw (IOException) cause;
            }
            if (cause instanceof ClassNotFoundException)
            {
                throw (ClassNotFoundException) cause;
            }
            if (cause instanceof ConfigException)
            {
                throw (ConfigException) cause;
            }
            if (cause instanceof RuntimeException)
            {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error)
            {
                throw (Error) cause;
            }
            throw new ConfigException(method + " failed", cause);
        }
        catch (IllegalAccessException e)
        {
            throw new ConfigException(method + " is not accessible", e);
        }
    }

    private static Object[] exportColumns(Config config, ConfigSchema schema, Rec rec)
        throws IOException, ClassNotFoundException, ConfigException
    {
        Object[] columns = new Object[schema.columns().length];
        ExportRecord record = new ExportRecord(schema, columns, rec);
        List<Class<?>> levels = levels(config.getClass());
        for (int i = 0; i < levels.size(); i++)
        {
            Method method = hook(levels, i, "exportObject", ConfigExportRecord.class);
            if (method != null)
            {
                call(method, config, record);
            }
        }
        return columns;
    }

    private static Rec export(Config config) throws ConfigException, IOException, ClassNotFoundException
    {
        Rec rec = new Rec();
        rec.type = config.getClass();
        rec.schema = schemaOf(rec.type);
        rec.columns = exportColumns(config, rec.schema, rec);
        rec.body = new ArrayList<>();
        Class<?> stream = rec.schema.isNative() ? NativeOutputStream.class : ObjectOutputStream.class;
        List<Class<?>> levels = levels(rec.type);
        for (int i = 0; i < levels.size(); i++)
        {
            Method method = hook(levels, i, "exportObject", stream);
            if (method != null)
            {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                OutputStream out = rec.schema.isNative() ? new NativeOutputStream(bytes) : new ObjectOutputStream(bytes);
                call(method, config, out);
                out.close();
                rec.body.add(bytes.toByteArray());
            }
        }
        if (rec.body.isEmpty())
        {
            // no level has stream hooks: the body is the object's Java serialization
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes))
            {
                out.writeObject(config);
            }
            rec.body.add(bytes.toByteArray());
        }
        return rec;
    }

    /** A new object of the record's class, built without a constructor, with the record imported. */
    static Config read(Rec rec) throws IOException, ClassNotFoundException, ConfigException
    {
        Class<?> stream = rec.schema.isNative() ? NativeInputStream.class : ObjectInputStream.class;
        List<Class<?>> levels = levels(rec.type);
        List<Method> bodyHooks = new ArrayList<>();
        for (int i = 0; i < levels.size(); i++)
        {
            Method method = hook(levels, i, "importObject", stream);
            if (method != null)
            {
                bodyHooks.add(method);
            }
        }
        Config config;
        if (bodyHooks.isEmpty())
        {
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(rec.body.get(0))))
            {
                config = (Config) in.readObject();
            }
        }
        else
        {
            config = allocate(rec.type);
        }
        config.schema = rec.schema;
        config.recordId = rec.id;
        config.stamp = rec.stamp;
        config.time = rec.time;
        ImportRecord record = new ImportRecord(rec);
        for (int i = 0; i < levels.size(); i++)
        {
            Method method = hook(levels, i, "importObject", ConfigImportRecord.class);
            if (method != null)
            {
                call(method, config, record);
            }
        }
        for (int i = 0; i < bodyHooks.size(); i++)
        {
            InputStream bytes = new ByteArrayInputStream(rec.body.get(i));
            call(bodyHooks.get(i), config,
                rec.schema.isNative() ? new NativeInputStream(bytes) : new ObjectInputStream(bytes));
        }
        return config;
    }

    @SuppressWarnings("restriction")
    private static Config allocate(Class<?> type) throws ConfigException
    {
        try
        {
            Constructor<?> constructor = sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(type, Object.class.getDeclaredConstructor());
            return (Config) constructor.newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new ConfigException("unable to build " + type.getName(), e);
        }
    }

    /** The campaign values the map keeps for a record, from either end of the map. */
    static String[] csqValues(Rec rec)
    {
        ConfigSchema.ConfigMap map = rec.schema.map();
        if (map != null && map.fromClass.isAssignableFrom(rec.type))
        {
            return rec.csq;
        }
        synchronized (ConfigStore.class)
        {
            for (ConfigSchema from : SCHEMAS.values())
            {
                map = from.map();
                if (map == null || !map.toClass.isAssignableFrom(rec.type))
                {
                    continue;
                }
                String mine = String.valueOf(rec.columns[rec.schema.indexOf(map.toColumn)]);
                List<String> ids = new ArrayList<>();
                for (Rec other : RECORDS.values())
                {
                    if (other.schema == from && other.csq != null && Arrays.asList(other.csq).contains(mine))
                    {
                        ids.add(String.valueOf(other.columns[from.indexOf(map.fromColumn)]));
                    }
                }
                return ids.isEmpty() ? null : ids.toArray(new String[0]);
            }
        }
        return null;
    }

    /** The columns a config class's record export hook fills in. */
    private static final class ExportRecord implements ConfigExportRecord
    {
        private final ConfigSchema schema;
        private final Object[] columns;
        private final Rec rec;

        ExportRecord(ConfigSchema schema, Object[] columns, Rec rec)
        {
            this.schema = schema;
            this.columns = columns;
            this.rec = rec;
        }

        public ConfigSchema getSchema()
        {
            return schema;
        }

        public void writeObject(int index, Object value) throws IOException
        {
            if (index < 0 || index >= columns.length)
            {
                throw new IOException("no column " + index + " in the schema of " + schema.configClass().getName());
            }
            columns[index] = value;
        }

        public void writeInt(int index, int value) throws IOException
        {
            writeObject(index, Integer.valueOf(value));
        }

        public void writeBoolean(int index, boolean value) throws IOException
        {
            writeObject(index, Boolean.valueOf(value));
        }

        public void writeByte(int index, byte value) throws IOException
        {
            writeObject(index, Byte.valueOf(value));
        }

        public void setCSQValues(String[] values)
        {
            rec.csq = values;
        }
    }

    /** The columns of a stored record, read by a config class's record import hook. */
    private static final class ImportRecord implements ConfigImportRecord
    {
        private final Rec rec;

        ImportRecord(Rec rec)
        {
            this.rec = rec;
        }

        public ConfigSchema getSchema()
        {
            return rec.schema;
        }

        public Object readObject(int index) throws IOException
        {
            if (index < 0 || index >= rec.columns.length)
            {
                throw new IOException("no column " + index + " in the schema of " + rec.schema.configClass().getName());
            }
            return rec.columns[index];
        }

        private Number number(int index) throws IOException
        {
            Object value = readObject(index);
            return (value == null) ? Integer.valueOf(0) : (Number) value;
        }

        public int readInt(int index) throws IOException
        {
            return number(index).intValue();
        }

        public short readShort(int index) throws IOException
        {
            return number(index).shortValue();
        }

        public boolean readBoolean(int index) throws IOException
        {
            return Boolean.TRUE.equals(readObject(index));
        }

        public byte readByte(int index) throws IOException
        {
            return number(index).byteValue();
        }

        public byte readByte(String column) throws IOException
        {
            return readByte(rec.schema.indexOf(column));
        }

        public String[] getCSQValues()
        {
            return csqValues(rec);
        }
    }
}
