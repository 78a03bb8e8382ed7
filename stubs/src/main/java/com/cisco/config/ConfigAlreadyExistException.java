/*
 * Stand-in for the outside framework: thrown by the configuration store when a record with the same key is stored already.
 */
package com.cisco.config;

public class ConfigAlreadyExistException extends ConfigException
{
    private static final long serialVersionUID = 1L;

    public ConfigAlreadyExistException(String message)
    {
        super(message);
    }
}
