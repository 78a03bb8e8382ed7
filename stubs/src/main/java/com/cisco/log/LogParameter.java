/*
 * Stand-in for the outside framework: a named parameter of a log definition. The two exception
 * constants mark parameters that take a Throwable, printed with its cause chain.
 */
package com.cisco.log;

public class LogParameter
{
    static final String EXCEPTION = "Exception";

    public static final LogParameter EXCEPTION_REASON =
        new LogParameter("exception", "exception", EXCEPTION, "The exception that occurred");
    public static final LogParameter NESTED_EXCEPTION_REASON =
        new LogParameter("nestedException", "nestedException", EXCEPTION, "The nested exception");

    private final String name;
    private final String type;

    public LogParameter(String key, String name, String type, String explanation)
    {
        this.name = name;
        this.type = type;
    }

    String getName()
    {
        return name;
    }

    boolean isException()
    {
        return EXCEPTION.equals(type);
    }
}
