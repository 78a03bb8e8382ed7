/*
 * Stand-in for the outside framework: thrown by the configuration store when no schema is registered for the class or query.
 */
package com.cisco.config;

public class ConfigSchemaNotFoundException extends ConfigException
{
    private static final long serialVersionUID = 1L;

    public ConfigSchemaNotFoundException(String message)
    {
        super(message);
    }
}
