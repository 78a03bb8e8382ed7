/*
 * Stand-in for the outside framework: the common type of the vetoers an ExpressionPanel
 * consults after parsing a value.
 */
package com.cisco.expression;

public interface ExpressionVetoer
{
    /** True when the parsed, non-null value is acceptable. */
    boolean accepts(Object value);
}
