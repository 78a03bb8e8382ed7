/*
 * Stand-in for the outside framework's config editor: getCustomizer(config) returns the
 * customizer component of a config, built by the getCustomizer() declared (in any visibility)
 * by the nearest class of its chain. find(root, label) locates a labelled field in a built
 * customizer, for tests.
 */
package com.cisco.config;

import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionTable;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public final class ConfigEditor
{
    /** The client property holding the label of a field built by ConfigCustomizerPanel. */
    static final String LABEL = "customizer.label";

    private ConfigEditor()
    {
    }

    /** The config's customizer, or null when no class of its chain declares getCustomizer(). */
    public static JComponent getCustomizer(Config config) throws ConfigException
    {
        for (Class<?> level = config.getClass(); level != null; level = level.getSuperclass())
        {
            Method method;
            try
            {
                method = level.getDeclaredMethod("getCustomizer");
            }
            catch (NoSuchMethodException e)
            {
                continue;
            }
            try
            {
                method.setAccessible(true);
                return (JComponent) method.invoke(config);
            }
            catch (InvocationTargetException e)
            {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException)
                {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error)
                {
                    throw (Error) cause;
                }
                throw new ConfigException("customizer of " + config.getClass().getName() + " failed: " + cause, cause);
            }
            catch (IllegalAccessException e)
            {
                throw new ConfigException("customizer of " + config.getClass().getName() + " is not accessible", e);
            }
        }
        return null;
    }

    /**
     * The ExpressionPanel, ExpressionTable, JTextField, JPasswordField or JTextArea carrying the
     * label, searched depth first from root (tabs included); null when there is none.
     */
    public static JComponent find(Container root, String label)
    {
        if ((root instanceof ExpressionPanel || root instanceof ExpressionTable || root instanceof JTextField
            || root instanceof JTextArea) && label != null && label.equals(labelOf(root)))
        {
            return (JComponent) root;
        }
        for (Component child : root.getComponents())
        {
            if (child instanceof Container)
            {
                JComponent found = find((Container) child, label);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    static String labelOf(Component component)
    {
        if (component instanceof ExpressionPanel)
        {
            return ((ExpressionPanel) component).getLabel();
        }
        if (component instanceof ExpressionTable)
        {
            return ((ExpressionTable) component).getLabel();
        }
        if (component instanceof JComponent)
        {
            Object label = ((JComponent) component).getClientProperty(LABEL);
            return (label instanceof String) ? (String) label : null;
        }
        return null;
    }
}
