/*
 * Stand-in for the outside framework: the record layout of a config class, its columns, key
 * columns (all columns when none are listed), version and stream kind (the last int: 2 for the
 * native stream hooks, 1 or absent for the object stream hooks).
 */
package com.cisco.config;

import java.io.Serializable;

public class ConfigSchema implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final Class<?> configClass;
    private final int version;
    private final Column[] columns;
    private final int[] keyIndexes;
    private final int kind;
    private final ConfigMap map;

    public ConfigSchema(Class<?> configClass, int version, int kind)
    {
        this(configClass, version, new Column[0], null, kind, null);
    }

    public ConfigSchema(Class<?> configClass, int version, Column[] columns, int kind)
    {
        this(configClass, version, columns, null, kind, null);
    }

    public ConfigSchema(Class<?> configClass, int version, Column[] columns, int[] keyIndexes)
    {
        this(configClass, version, columns, keyIndexes, 1, null);
    }

    public ConfigSchema(Class<?> configClass, int version, Column[] columns, int[] keyIndexes, int kind)
    {
        this(configClass, version, columns, keyIndexes, kind, null);
    }

    public ConfigSchema(Class<?> configClass, int version, Column[] columns, int[] keyIndexes, int kind,
            ConfigMap map)
    {
        this.configClass = configClass;
        this.version = version;
        this.columns = columns;
        if (keyIndexes == null)
        {
            keyIndexes = new int[columns.length];
            for (int i = 0; i < keyIndexes.length; i++)
            {
                keyIndexes[i] = i;
            }
        }
        this.keyIndexes = keyIndexes;
        this.kind = kind;
        this.map = map;
    }

    public int getVersion()
    {
        return version;
    }

    Class<?> configClass()
    {
        return configClass;
    }

    Column[] columns()
    {
        return columns;
    }

    int[] keyIndexes()
    {
        return keyIndexes;
    }

    boolean isNative()
    {
        return kind == 2;
    }

    ConfigMap map()
    {
        return map;
    }

    /** The index of the named column, or -1. */
    int indexOf(String name)
    {
        for (int i = 0; i < columns.length; i++)
        {
            if (columns[i].name.equals(name))
            {
                return i;
            }
        }
        return -1;
    }

    public static class Column implements Serializable
    {
        private static final long serialVersionUID = 1L;

        final String name;
        final Class<?> type;

        public Column(String name, Class<?> type)
        {
            this.name = name;
            this.type = type;
        }
    }

    /**
     * Ties the records of two config classes: the store keeps, with each record of the first, the
     * values of the second's column that its export hook passes to setCSQValues, and hands each
     * record of the second the first's column values of the records that name it.
     */
    public static class ConfigMap implements Serializable
    {
        private static final long serialVersionUID = 1L;

        final Class<?> fromClass;
        final Class<?> toClass;
        final String fromColumn;
        final String toColumn;

        public ConfigMap(Class<?> fromClass, Class<?> toClass, String fromColumn, String toColumn, int kind)
        {
            this.fromClass = fromClass;
            this.toClass = toClass;
            this.fromColumn = fromColumn;
            this.toColumn = toColumn;
        }
    }
}
