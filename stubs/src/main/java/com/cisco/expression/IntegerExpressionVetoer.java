/*
 * Stand-in for the outside framework: accepts integers within inclusive bounds. The third
 * constructor argument has no effect.
 */
package com.cisco.expression;

public class IntegerExpressionVetoer extends LongExpressionVetoer
{
    public IntegerExpressionVetoer(int min, int max, boolean flag)
    {
        super(min, max, flag);
    }
}
