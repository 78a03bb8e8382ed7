/*
 * Stand-in for the outside framework: the checked exception of TextExpression.
 */
package com.cisco.expression;

public class ExpressionException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ExpressionException(String message)
    {
        super(message);
    }
}
