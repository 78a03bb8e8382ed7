/*
 * Stand-in for the outside framework: the base of e-mail control channels, with a type and an id.
 */
package com.cisco.email;

public abstract class EmailControlChannel
{
    private final String type;
    private final int id;

    protected EmailControlChannel(String type, int id)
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
