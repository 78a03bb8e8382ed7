/*
 * Stand-in for the outside framework: a script, known only by its name. TextExpression
 * evaluates to one of these.
 */
package com.cisco.script;

public class Script
{
    private final String name;

    public Script(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public String toString()
    {
        return name;
    }
}
