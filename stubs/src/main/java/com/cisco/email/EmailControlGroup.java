/*
 * Stand-in for the outside framework: the base of e-mail control groups, with the classes of
 * their contacts and channels, a type and an id.
 */
package com.cisco.email;

public abstract class EmailControlGroup
{
    private Class<?> contactClass;
    private Class<?> channelClass;
    private String type;
    private int id = -1;

    protected EmailControlGroup()
    {
    }

    protected EmailControlGroup(Class<?> contactClass, Class<?> channelClass, String type, int id)
    {
        this.contactClass = contactClass;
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
