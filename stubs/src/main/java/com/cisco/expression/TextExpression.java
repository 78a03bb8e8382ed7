/*
 * Stand-in for the outside framework: an expression kept as its text. There is no expression
 * language: a non-empty text evaluates to the Script it names (one pair of surrounding double
 * quotes removed), an empty text to null. Contexts are ignored.
 */
package com.cisco.expression;

import com.cisco.script.Script;

import java.io.Serializable;

public class TextExpression implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String text;

    public TextExpression(String text)
    {
        this.text = text;
    }

    public Object evaluate(Object context) throws ExpressionException
    {
        if (isEmpty())
        {
            return null;
        }
        String name = text.trim();
        if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\""))
        {
            name = name.substring(1, name.length() - 1);
        }
        return new Script(name);
    }

    public void parse(Object context, ExpressionValidator validator) throws ExpressionException
    {
        check(validator);
    }

    public void preprocess(Object context, ExpressionValidator validator) throws ExpressionException
    {
        check(validator);
    }

    public String getDisplayableText()
    {
        return text;
    }

    public String toString()
    {
        return (text == null) ? "" : text;
    }

    private void check(ExpressionValidator validator) throws ExpressionException
    {
        if (isEmpty() && validator != null && !validator.isOptional())
        {
            throw new ExpressionException("an expression is required");
        }
    }

    private boolean isEmpty()
    {
        return text == null || text.trim().isEmpty();
    }
}
