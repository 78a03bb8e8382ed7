/*
 * Stand-in for the outside framework: the base of call control channels, with a type and an id
 * (-1 for none).
 */
package com.cisco.call;

public abstract class CallControlChannel
{
    private final String type;
    private final int id;

    protected CallControlChannel(String type, int id)
    {
        this.type = type;
        this.id = id;
    }

    public String getType()
    {
        return type;
    }

    public int getId()
    {
        return id;
    }
}
