/*
 * Stand-in for the outside framework: says whether a TextExpression may be empty (the third
 * constructor argument). The expected type and the second argument are not checked.
 */
package com.cisco.expression;

import java.io.Serializable;

public class ExpressionValidator implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final boolean optional;

    public ExpressionValidator(Class<?> type, boolean flag, boolean optional)
    {
        this.optional = optional;
    }

    boolean isOptional()
    {
        return optional;
    }
}
