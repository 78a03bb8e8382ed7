/*
 * Stand-in for the outside framework: thrown by the configuration store when the stored record changed since this object was read or written.
 */
package com.cisco.config;

public class ConfigMergeException extends ConfigException
{
    private static final long serialVersionUID = 1L;

    public ConfigMergeException(String message)
    {
        super(message);
    }
}
