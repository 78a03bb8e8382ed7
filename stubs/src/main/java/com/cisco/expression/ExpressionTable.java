/*
 * Stand-in for the outside framework: a labelled table of text cells, one column per prototype
 * ExpressionPanel. Each column is parsed by its prototype's rules (type, nullability, vetoers).
 * The initial data is column-major, data[column][row], and is copied, never written into.
 */
package com.cisco.expression;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ExpressionTable extends JComponent
{
    private static final long serialVersionUID = 1L;

    /** The same object as ExpressionPanel.ERROR. */
    public static final Object ERROR = ExpressionPanel.ERROR;

    private final String label;
    private final ExpressionPanel[] prototypes;
    private final DefaultTableModel model;
    private final JTable table;

    /** The boolean argument has no effect: the table is always editable and may be empty. */
    public ExpressionTable(String label, boolean flag, ExpressionPanel[] prototypes, Object[][] data)
    {
        this.label = label;
        this.prototypes = prototypes.clone();
        String[] names = new String[prototypes.length];
        for (int c = 0; c < names.length; c++)
        {
            names[c] = prototypes[c].getLabel();
        }
        model = new DefaultTableModel(names, 0);
        int rows = 0;
        for (int c = 0; data != null && c < Math.min(data.length, names.length); c++)
        {
            rows = Math.max(rows, (data[c] == null) ? 0 : data[c].length);
        }
        for (int r = 0; r < rows; r++)
        {
            Object[] row = new Object[names.length];
            for (int c = 0; c < names.length; c++)
            {
                boolean present = c < data.length && data[c] != null && r < data[c].length;
                row[c] = ExpressionPanel.display(present ? data[c][r] : null);
            }
            model.addRow(row);
        }
        table = new JTable(model);
        setLayout(new BorderLayout());
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    /** The column's typed values, an empty array when there are no rows, or ERROR. */
    public Object[] evaluateAt(int column)
    {
        stopEditing();
        Object[] values = new Object[model.getRowCount()];
        for (int r = 0; r < values.length; r++)
        {
            values[r] = prototypes[column].parse(getValueAt(r, column));
            if (values[r] == ERROR)
            {
                return (Object[]) ERROR;
            }
        }
        return values;
    }

    public Column getColumn(int column)
    {
        return new Column(column);
    }

    /** Rows could be moved up and down; no effect headless. */
    public void setOrderingEnabled(boolean enabled)
    {
    }

    public String getLabel()
    {
        return label;
    }

    public int getColumnCount()
    {
        return prototypes.length;
    }

    public int getRowCount()
    {
        return model.getRowCount();
    }

    /** The text of a cell. */
    public String getValueAt(int row, int column)
    {
        Object text = model.getValueAt(row, column);
        return (text == null) ? "" : text.toString();
    }

    /** Sets the text of a cell; a non-String value is shown as a panel shows it. */
    public void setValueAt(Object text, int row, int column)
    {
        stopEditing();
        model.setValueAt(ExpressionPanel.display(text), row, column);
    }

    /** Appends a row of empty cells. */
    public void addRow()
    {
        stopEditing();
        String[] row = new String[prototypes.length];
        Arrays.fill(row, "");
        model.addRow(row);
    }

    public void removeRow(int row)
    {
        stopEditing();
        model.removeRow(row);
    }

    private void stopEditing()
    {
        if (table.isEditing())
        {
            table.getCellEditor().stopCellEditing();
        }
    }

    /** A handle on one column, given to DuplicateExpressionPanelVetoer. */
    public final class Column
    {
        private final int index;

        private Column(int index)
        {
            this.index = index;
        }

        /** The number of rows whose cell parses (by type) to the value. */
        int count(Object value)
        {
            int count = 0;
            for (int r = 0; r < model.getRowCount(); r++)
            {
                Object cell = prototypes[index].convert(getValueAt(r, index));
                if (cell != ERROR && Objects.deepEquals(cell, value))
                {
                    count++;
                }
            }
            return count;
        }
    }
}
