/*
 * Stand-in for the outside framework: one entry of a log catalog, a mnemonic with its severity,
 * texts and parameters.
 */
package com.cisco.log;

public class LogDefinition
{
    private static final LogParameter[] NONE = new LogParameter[0];

    private final String mnemonic;
    private final int severity;
    private final String message;
    private final String explanation;
    private final LogParameter[] parameters;

    public LogDefinition(String mnemonic, int severity, String message, String action, String explanation)
    {
        this(mnemonic, severity, message, action, explanation, NONE);
    }

    public LogDefinition(String mnemonic, int severity, String message, String action, String explanation,
            LogParameter[] parameters)
    {
        this.mnemonic = mnemonic;
        this.severity = severity;
        this.message = message;
        this.explanation = explanation;
        this.parameters = (parameters == null) ? NONE : parameters;
    }

    String getMnemonic()
    {
        return mnemonic;
    }

    int getSeverity()
    {
        return severity;
    }

    /** The message, or the explanation when the message is empty. */
    String getText()
    {
        return (message == null || message.isEmpty()) ? explanation : message;
    }

    LogParameter[] getParameters()
    {
        return parameters;
    }
}
