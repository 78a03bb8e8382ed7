/*
 * Stand-in for the outside framework: the panel a config's customizer is built on. add(...)
 * lays out each component in a labelled row and remembers the ExpressionPanels and
 * ExpressionTables, which parseAll() parses. The static factories build the labelled fields.
 * Subclasses are anonymous classes that reach their outer class's names unqualified, so every
 * member the project does not call is private.
 */
package com.cisco.config;

import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionTable;
import com.cisco.expression.ExpressionValidator;
import com.cisco.expression.ExpressionVetoer;
import com.cisco.expression.TextExpression;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public abstract class ConfigCustomizerPanel extends JPanel implements ConfigCustomizer
{
    private static final long serialVersionUID = 1L;

    private final List<JComponent> parsedComponentsOfPanel = new ArrayList<>();
    private int rowsOfPanel;

    protected ConfigCustomizerPanel()
    {
        super(new GridBagLayout());
    }

    public abstract boolean canClose();

    /** True when no remembered panel or table column evaluates to ERROR. */
    public boolean parseAll()
    {
        boolean parsed = true;
        for (JComponent component : parsedComponentsOfPanel)
        {
            if (component instanceof ExpressionPanel)
            {
                parsed &= ((ExpressionPanel) component).evaluate() != ExpressionPanel.ERROR;
            }
            else
            {
                ExpressionTable table = (ExpressionTable) component;
                for (int c = 0; c < table.getColumnCount(); c++)
                {
                    parsed &= table.evaluateAt(c) != ExpressionTable.ERROR;
                }
            }
        }
        return parsed;
    }

    /** Adds one labelled row per component, in order. */
    public void add(JComponent... components)
    {
        for (JComponent component : components)
        {
            if (component != null)
            {
                addRowOfPanel(component);
            }
        }
    }

    public void add(JComponent first, JComponent second)
    {
        add(new JComponent[] { first, second });
    }

    public static ExpressionPanel newExpressionPanel(String label, Class<?> type, boolean nullable)
    {
        return new ExpressionPanel(label, type, nullable, null, null);
    }

    public static ExpressionPanel newExpressionPanel(String label, Class<?> type, boolean nullable, Object initial)
    {
        return new ExpressionPanel(label, type, nullable, initial, null);
    }

    public static ExpressionPanel newExpressionPanel(String label, Class<?> type, boolean nullable,
        ExpressionVetoer vetoer)
    {
        return new ExpressionPanel(label, type, nullable, null, vetoer);
    }

    public static ExpressionPanel newExpressionPanel(String label, Class<?> type, boolean nullable, Object initial,
        ExpressionVetoer vetoer)
    {
        return new ExpressionPanel(label, type, nullable, initial, vetoer);
    }

    public static ExpressionPanel newExpressionPanel(String label, ExpressionValidator validator, boolean nullable,
        TextExpression initial)
    {
        return new ExpressionPanel(label, validator, nullable, initial);
    }

    /** The boolean argument has no effect. The data is column-major, data[column][row]. */
    public static ExpressionTable newExpressionTable(String label, boolean flag, ExpressionPanel[] columns,
        Object[][] data)
    {
        return new ExpressionTable(label, flag, columns, data);
    }

    /** A null initial password shows as empty. */
    public static JPasswordField newPasswordField(String label, boolean nullable, String initial)
    {
        JPasswordField field = new JPasswordField((initial == null) ? "" : initial, 20);
        field.putClientProperty(ConfigEditor.LABEL, label);
        return field;
    }

    public static JTextField newTextField(String label, boolean editable, Object value)
    {
        JTextField field = new JTextField(String.valueOf(value), 20);
        field.setEditable(editable);
        field.putClientProperty(ConfigEditor.LABEL, label);
        return field;
    }

    public static JTextArea newTextArea(String label, boolean editable, int rows, int columns, String text)
    {
        JTextArea area = new JTextArea(text, rows, columns);
        area.setEditable(editable);
        area.putClientProperty(ConfigEditor.LABEL, label);
        return area;
    }

    private void addRowOfPanel(JComponent component)
    {
        String label = ConfigEditor.labelOf(component);
        GridBagConstraints at = new GridBagConstraints();
        at.gridy = rowsOfPanel++;
        at.insets = new Insets(2, 4, 2, 4);
        at.anchor = GridBagConstraints.NORTHWEST;
        at.gridx = 0;
        super.add(new JLabel((label == null) ? "" : label), at);
        at.gridx = 1;
        at.weightx = 1;
        at.fill = GridBagConstraints.HORIZONTAL;
        super.add(component, at);
        if (component instanceof ExpressionPanel || component instanceof ExpressionTable)
        {
            parsedComponentsOfPanel.add(component);
        }
    }
}
