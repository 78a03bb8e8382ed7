/*
 * Stand-in for the outside framework's log. The facility comes from the system property
 * com.cisco.log.facility and the level from com.cisco.log.level (a LogLevels name or number,
 * INFO by default). Log lines of a sub-facility are described by the catalog class named
 * FACILITY_SUB in the default package, found by reflection at the first log call; each call
 * prints one line on standard output.
 */
package com.cisco.log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Log implements LogLevels
{
    private static final Map<String, Log> LOGS = new HashMap<>();

    private final String subFacility;
    private Map<String, List<LogDefinition>> catalog;

    private Log(String subFacility)
    {
        this.subFacility = subFacility;
    }

    public static synchronized Log getLog(String subFacility)
    {
        return LOGS.computeIfAbsent(subFacility, Log::new);
    }

    public static String getDefaultFacility()
    {
        String facility = System.getProperty("com.cisco.log.facility");
        if (facility == null)
        {
            throw new IllegalStateException("log facility com.cisco.log.facility is not set");
        }
        return facility;
    }

    public boolean isEnabled(int level)
    {
        return level <= threshold();
    }

    public void debug(String message)
    {
        debug(DEBUG, message, null);
    }

    public void debug(Throwable t)
    {
        debug(DEBUG, null, t);
    }

    public void debug(String message, Throwable t)
    {
        debug(DEBUG, message, t);
    }

    public void debug(int level, String message)
    {
        debug(level, message, null);
    }

    public void debug(int level, String message, Throwable t)
    {
        if (!isEnabled(level))
        {
            return;
        }
        StringBuilder line = header(levelName(level));
        if (message != null)
        {
            line.append(' ').append(message);
        }
        if (t != null)
        {
            line.append(' ').append(chain(t));
        }
        print(line);
    }

    public void log(String mnemonic)
    {
        log(mnemonic, new Object[0]);
    }

    public void log(String mnemonic, Object[] args)
    {
        Object[] values = (args == null) ? new Object[0] : args;
        Map<String, List<LogDefinition>> definitions = catalog();
        List<LogDefinition> candidates = (definitions == null) ? null : definitions.get(mnemonic);
        if (candidates == null)
        {
            StringBuilder line = header("?").append(' ').append(mnemonic);
            for (Object value : values)
            {
                line.append(' ').append(text(value));
            }
            print(line);
            return;
        }
        LogDefinition definition = choose(candidates, values);
        if (!isEnabled(definition.getSeverity()))
        {
            return;
        }
        StringBuilder line = header(levelName(definition.getSeverity()))
            .append(' ').append(mnemonic).append(": ").append(definition.getText());
        LogParameter[] parameters = definition.getParameters();
        for (int i = 0; i < parameters.length; i++)
        {
            line.append(i == 0 ? " " : ", ").append(parameters[i].getName()).append('=');
            if (i < values.length)
            {
                line.append(text(values[i]));
            }
        }
        print(line);
    }

    /**
     * The definition whose parameter count equals the argument count and whose exception
     * parameters receive a Throwable or null; else the shortest longer one whose leading
     * parameters match; else the first.
     */
    private static LogDefinition choose(List<LogDefinition> candidates, Object[] values)
    {
        LogDefinition longer = null;
        for (LogDefinition definition : candidates)
        {
            LogParameter[] parameters = definition.getParameters();
            if (parameters.length < values.length || !matches(parameters, values))
            {
                continue;
            }
            if (parameters.length == values.length)
            {
                return definition;
            }
            if (longer == null || parameters.length < longer.getParameters().length)
            {
                longer = definition;
            }
        }
        return (longer != null) ? longer : candidates.get(0);
    }

    private static boolean matches(LogParameter[] parameters, Object[] values)
    {
        for (int i = 0; i < values.length; i++)
        {
            if (parameters[i].isException() && values[i] != null && !(values[i] instanceof Throwable))
            {
                return false;
            }
        }
        return true;
    }

    private synchronized Map<String, List<LogDefinition>> catalog()
    {
        if (catalog == null)
        {
            catalog = load();
        }
        return catalog;
    }

    /** Null while the facility is unset or has no catalog for this sub-facility. */
    private Map<String, List<LogDefinition>> load()
    {
        String name = System.getProperty("com.cisco.log.facility") + "_" + subFacility;
        ClassLoader[] loaders = { Thread.currentThread().getContextClassLoader(), Log.class.getClassLoader() };
        for (ClassLoader loader : loaders)
        {
            try
            {
                ListLogCatalog list = (ListLogCatalog) Class.forName(name, true, loader)
                    .getDeclaredConstructor().newInstance();
                Map<String, List<LogDefinition>> byMnemonic = new HashMap<>();
                for (LogDefinition definition : list.getContents())
                {
                    byMnemonic.computeIfAbsent(definition.getMnemonic(), k -> new ArrayList<>()).add(definition);
                }
                return byMnemonic;
            }
            catch (ReflectiveOperationException | ClassCastException | LinkageError e)
            {
                // try the next loader
            }
        }
        return null;
    }

    private StringBuilder header(String severity)
    {
        String facility = System.getProperty("com.cisco.log.facility", "-");
        return new StringBuilder().append(facility).append(' ').append(subFacility).append(' ').append(severity);
    }

    private static String text(Object value)
    {
        return (value instanceof Throwable) ? chain((Throwable) value) : String.valueOf(value);
    }

    private static String chain(Throwable t)
    {
        StringBuilder text = new StringBuilder(t.toString());
        for (Throwable cause = t.getCause(); cause != null && cause != t; t = cause, cause = cause.getCause())
        {
            text.append(" <- caused by ").append(cause);
        }
        return text.toString();
    }

    private static void print(StringBuilder line)
    {
        synchronized (System.out)
        {
            System.out.println(line);
        }
    }

    private static int threshold()
    {
        String level = System.getProperty("com.cisco.log.level");
        if (level == null)
        {
            return INFO;
        }
        try
        {
            return Integer.parseInt(level.trim());
        }
        catch (NumberFormatException e)
        {
            try
            {
                Field field = LogLevels.class.getField(level.trim().toUpperCase());
                return field.getInt(null);
            }
            catch (ReflectiveOperationException ex)
            {
                return INFO;
            }
        }
    }

    private static String levelName(int level)
    {
        for (Field field : LogLevels.class.getFields())
        {
            try
            {
                if (field.getInt(null) == level)
                {
                    return field.getName();
                }
            }
            catch (IllegalAccessException e)
            {
                // constants are public
            }
        }
        return String.valueOf(level);
    }
}
