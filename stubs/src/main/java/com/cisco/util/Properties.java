/*
 * Stand-in for the outside framework: a properties set, as java.util.Properties.
 */
package com.cisco.util;

public class Properties extends java.util.Properties
{
    private static final long serialVersionUID = 1L;

    public Properties()
    {
    }
}
