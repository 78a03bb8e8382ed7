/*
 * Stand-in for the outside framework: a query whose conditions can be set from outside, with the
 * operators 2 (the column's int has the given bits set) and 4 (SQL LIKE with % and _), and a cap
 * on the number of rows returned.
 */
package com.cisco.config;

public class MutableConfigQuery extends ConfigQuery
{
    private static final long serialVersionUID = 1L;

    public MutableConfigQuery(ConfigSchema schema)
    {
        super(schema);
    }

    public MutableConfigQuery(ConfigQuery base)
    {
        super(base);
    }

    public MutableConfigQuery(ConfigQuery base, String label)
    {
        super(base);
    }

    public void setValue(int columnIndex, Object value)
    {
        super.setValue(columnIndex, value);
    }

    public void setValue(String column, Object value)
    {
        super.setValue(column, value);
    }

    public void setValue(String column, Object value, int op)
    {
        set(column, value, op);
    }

    public void setTop(int n)
    {
        top = n;
    }
}
