/*
 * Stand-in for the outside framework: an unchecked illegal-state error with a cause.
 */
package com.cisco.lang;

public class IllegalStateException extends java.lang.IllegalStateException
{
    private static final long serialVersionUID = 1L;

    public IllegalStateException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
