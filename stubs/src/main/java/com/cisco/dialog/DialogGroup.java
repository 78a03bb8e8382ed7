/*
 * Stand-in for the outside framework: the base of dialog groups, with the class of their
 * channels, a type and a number of timeslots.
 */
package com.cisco.dialog;

public abstract class DialogGroup
{
    private Class<?> channelClass;
    private String type;
    private int timeslots;
    private boolean first;
    private boolean second;

    protected DialogGroup()
    {
    }

    protected DialogGroup(Class<?> channelClass, String type, int timeslots, boolean first, boolean second)
    {
        this.channelClass = channelClass;
        this.type = type;
        this.timeslots = timeslots;
        this.first = first;
        this.second = second;
    }

    public Class<?> getChannelClass()
    {
        return channelClass;
    }

    public String getType()
    {
        return type;
    }
}
