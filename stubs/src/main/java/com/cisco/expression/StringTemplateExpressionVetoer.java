/*
 * Stand-in for the outside framework: accepts a one-character value that occurs in the
 * template.
 */
package com.cisco.expression;

public class StringTemplateExpressionVetoer implements ExpressionVetoer
{
    private final String template;

    public StringTemplateExpressionVetoer(String template)
    {
        this.template = template;
    }

    public boolean accepts(Object value)
    {
        String text = String.valueOf(value);
        return text.length() == 1 && template != null && template.indexOf(text.charAt(0)) >= 0;
    }
}
