/*
 * Stand-in for the outside framework: the checked error of the configuration store.
 */
package com.cisco.config;

public class ConfigException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ConfigException(String message)
    {
        super(message);
    }

    public ConfigException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
