/*
 * Stand-in for the outside framework: accepts long integers within inclusive bounds. The third
 * constructor argument has no effect.
 */
package com.cisco.expression;

public class LongExpressionVetoer implements ExpressionVetoer
{
    private final long min;
    private final long max;

    public LongExpressionVetoer(long min, long max, boolean flag)
    {
        this.min = min;
        this.max = max;
    }

    public boolean accepts(Object value)
    {
        Long number = toLong(value);
        return number != null && number >= min && number <= max;
    }

    /** The value as a long: a Number (integral types only) or a decimal text; else null. */
    static Long toLong(Object value)
    {
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte)
        {
            return ((Number) value).longValue();
        }
        if (value instanceof String)
        {
            try
            {
                return Long.valueOf(((String) value).trim());
            }
            catch (NumberFormatException e)
            {
                return null;
            }
        }
        return null;
    }
}
