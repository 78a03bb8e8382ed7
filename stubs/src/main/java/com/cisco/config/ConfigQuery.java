/*
 * Stand-in for the outside framework: a query over the records of one schema. Conditions name a
 * column by name or index; all of them must hold. A value set on a column replaces the one set
 * before on that column, whether named by name or by index. setConfigImplClass keeps only the records
 * whose stored class is assignable to the given class.
 */
package com.cisco.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConfigQuery implements Serializable
{
    private static final long serialVersionUID = 1L;

    final ConfigSchema schema;
    final List<Object[]> conditions = new ArrayList<>();
    Class<?> implClass;
    int top = -1;

    public ConfigQuery(ConfigSchema schema)
    {
        this.schema = schema;
    }

    public ConfigQuery(ConfigSchema schema, String label)
    {
        this.schema = schema;
    }

    ConfigQuery(ConfigQuery base)
    {
        this.schema = base.schema;
        this.conditions.addAll(base.conditions);
        this.implClass = base.implClass;
        this.top = base.top;
    }

    protected void setValue(String column, Object value)
    {
        set(column, value, 0);
    }

    protected void setValue(int columnIndex, Object value)
    {
        set(columnIndex, value, 0);
    }

    void set(Object column, Object value, int op)
    {
        int i = index(column);
        conditions.removeIf(c -> c[0].equals(column) || i >= 0 && index(c[0]) == i);
        conditions.add(new Object[] { column, value, op });
    }

    /** The index of a column named by name or by index; -1 for a name the schema lacks. */
    int index(Object column)
    {
        return (column instanceof String) ? schema.indexOf((String) column) : (Integer) column;
    }

    protected void setConfigImplClass(Class<?> implClass)
    {
        this.implClass = implClass;
    }
}
