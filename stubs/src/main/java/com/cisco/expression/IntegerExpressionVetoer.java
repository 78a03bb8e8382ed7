/*
 * Stand-in for the outside framework: accepts integers within inclusive bounds. The third
 * constructor argument has no effect.
 */
package com.cisco.expression;

public class IntegerExpressionVetoer implements ExpressionVetoer
{
    private final int min;
    private final int max;

    public IntegerExpressionVetoer(int min, int max, boolean flag)
    {
        this.min = min;
        this.max = max;
    }

    public boolean accepts(Object value)
    {
        Long number = LongExpressionVetoer.toLong(value);
        return number != null && number >= min && number <= max;
    }
}
