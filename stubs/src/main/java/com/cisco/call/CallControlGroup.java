/*
 * Stand-in for the outside framework: the base of call control groups, with the class of their
 * channels, a type and an id.
 */
package com.cisco.call;

public abstract class CallControlGroup
{
    private Class<?> channelClass;
    private String type;
    private int id = -1;

    protected CallControlGroup()
    {
    }

    protected CallControlGroup(Class<?> channelClass, String type, int id)
    {
        this.channelClass = channelClass;
        this.type = type;
        this.id = id;
    }

    public Class<?> getChannelClass()
    {
        return channelClass;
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
