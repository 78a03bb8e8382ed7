/*
 * Stand-in for the outside framework: vetoes a value that occurs in more than one row of a
 * table column.
 */
package com.cisco.expression;

public class DuplicateExpressionPanelVetoer implements ExpressionVetoer
{
    private final ExpressionTable.Column column;

    public DuplicateExpressionPanelVetoer(ExpressionTable.Column column)
    {
        this.column = column;
    }

    public boolean accepts(Object value)
    {
        return column.count(value) <= 1;
    }
}
