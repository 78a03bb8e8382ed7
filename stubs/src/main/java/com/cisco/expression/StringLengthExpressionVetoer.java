/*
 * Stand-in for the outside framework: accepts values whose text length lies within inclusive
 * bounds.
 */
package com.cisco.expression;

public class StringLengthExpressionVetoer implements ExpressionVetoer
{
    private final int minLength;
    private final int maxLength;

    public StringLengthExpressionVetoer(int minLength, int maxLength)
    {
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    public boolean accepts(Object value)
    {
        int length = String.valueOf(value).length();
        return length >= minLength && length <= maxLength;
    }
}
