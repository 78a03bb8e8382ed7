/*
 * Stand-in for the outside framework: a named value of a workflow, written and read with object
 * streams and printed as name=value.
 */
package com.cisco.wfapi;

import java.io.Serializable;

public class WFNameValueTuple implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String name;
    private final Object value;

    public WFNameValueTuple(String name, Object value)
    {
        this.name = name;
        this.value = value;
    }

    public String toString()
    {
        return name + "=" + value;
    }
}
