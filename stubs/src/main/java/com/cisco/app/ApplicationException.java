/*
 * Stand-in for the outside framework: the checked error of application-level operations.
 */
package com.cisco.app;

public class ApplicationException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ApplicationException(String message)
    {
        super(message);
    }

    public ApplicationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
