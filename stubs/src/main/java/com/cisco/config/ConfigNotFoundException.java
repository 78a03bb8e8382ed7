/*
 * Stand-in for the outside framework: thrown by the configuration store when no record matches the class, key or query.
 */
package com.cisco.config;

public class ConfigNotFoundException extends ConfigException
{
    private static final long serialVersionUID = 1L;

    public ConfigNotFoundException(String message)
    {
        super(message);
    }

    public ConfigNotFoundException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
