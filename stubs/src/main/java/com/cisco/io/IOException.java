/*
 * Stand-in for the outside framework: an I/O error with a cause.
 */
package com.cisco.io;

public class IOException extends java.io.IOException
{
    private static final long serialVersionUID = 1L;

    public IOException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
