/*
 * Stand-in for the outside framework: a labelled text field (an editable combo box once items
 * are added) whose text is parsed as a plain literal of the declared type: String and Object
 * as typed, Integer, Long, Byte, Boolean, Date ("yyyy-MM-dd HH:mm:ss"), Locale (language tag,
 * "en_US" also accepted), Document (a file path, read into a CachedDocument) and String[]
 * (comma separated, trimmed). A panel built with an ExpressionValidator holds a TextExpression
 * instead. An empty nullable panel evaluates to null, an empty non-nullable String panel to "",
 * and any other empty, unparsable or vetoed text to ERROR.
 */
package com.cisco.expression;

import com.cisco.doc.Document;
import com.cisco.doc.util.CachedDocument;

import java.awt.BorderLayout;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class ExpressionPanel extends JComponent
{
    private static final long serialVersionUID = 1L;

    /** The result of a failed evaluation; the same object as ExpressionTable.ERROR. */
    public static final Object ERROR = new Object[0];

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DOCUMENT_TEXT = "<document>";

    private final String label;
    private final Class<?> type;
    private final boolean nullable;
    private final ExpressionValidator validator;
    private final Document initialDocument;
    private final List<ExpressionVetoer> vetoers = new ArrayList<>();
    private final JTextField field;
    private JComboBox<String> combo;

    /** A typed panel; the vetoer may be null. */
    public ExpressionPanel(String label, Class<?> type, boolean nullable, Object initial, ExpressionVetoer vetoer)
    {
        this(label, type, nullable, null, initial);
        addVetoer(vetoer);
    }

    /** A panel holding a TextExpression checked by the validator. */
    public ExpressionPanel(String label, ExpressionValidator validator, boolean nullable, TextExpression initial)
    {
        this(label, TextExpression.class, nullable, validator, initial);
    }

    private ExpressionPanel(String label, Class<?> type, boolean nullable, ExpressionValidator validator,
        Object initial)
    {
        this.label = label;
        this.type = (type == null) ? Object.class : type;
        this.nullable = nullable;
        this.validator = validator;
        this.initialDocument = (initial instanceof Document) ? (Document) initial : null;
        this.field = new JTextField(display(initial), 20);
        setLayout(new BorderLayout());
        add(field, BorderLayout.CENTER);
    }

    public Object evaluate()
    {
        return parse(getText());
    }

    /** For a validator panel a new TextExpression of the current text; null for a typed panel. */
    public TextExpression getExpression()
    {
        return (validator == null) ? null : new TextExpression(getText());
    }

    /** Offers the items as suggestions, turning the field into an editable combo box. */
    public void addItems(Object[] items)
    {
        String text = getText();
        if (combo == null)
        {
            combo = new JComboBox<>();
            combo.setEditable(true);
            combo.setEnabled(isEnabled());
            remove(field);
            add(combo, BorderLayout.CENTER);
        }
        if (items != null)
        {
            for (Object item : items)
            {
                combo.addItem(display(item));
            }
        }
        setText(text);
    }

    public void addVetoer(ExpressionVetoer vetoer)
    {
        if (vetoer != null)
        {
            vetoers.add(vetoer);
        }
    }

    public String getLabel()
    {
        return label;
    }

    public String getText()
    {
        if (combo != null)
        {
            Object item = combo.getEditor().getItem();
            return (item == null) ? "" : item.toString();
        }
        return field.getText();
    }

    public void setText(String text)
    {
        String value = (text == null) ? "" : text;
        if (combo != null)
        {
            combo.setSelectedItem(value);
            combo.getEditor().setItem(value);
        }
        else
        {
            field.setText(value);
        }
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
        if (combo != null)
        {
            combo.setEnabled(enabled);
        }
    }

    /** The text parsed by this panel's rules: type, nullability, validator and vetoers. */
    Object parse(String text)
    {
        if (validator != null)
        {
            TextExpression expression = new TextExpression(text);
            try
            {
                expression.parse(null, validator);
            }
            catch (ExpressionException e)
            {
                return ERROR;
            }
            return expression;
        }
        Object value = (initialDocument != null && DOCUMENT_TEXT.equals(text)) ? initialDocument : convert(text);
        if (value == null || value == ERROR)
        {
            return value;
        }
        for (ExpressionVetoer vetoer : vetoers)
        {
            if (!vetoer.accepts(value))
            {
                return ERROR;
            }
        }
        return value;
    }

    /** The text parsed by type and nullability only, vetoers not consulted. */
    Object convert(String text)
    {
        String raw = (text == null) ? "" : text;
        String trimmed = raw.trim();
        boolean empty = (type == String.class) ? raw.isEmpty() : trimmed.isEmpty();
        if (empty)
        {
            if (nullable)
            {
                return null;
            }
            return (type == String.class) ? "" : ERROR;
        }
        try
        {
            if (type == Integer.class)
            {
                return Integer.valueOf(trimmed);
            }
            if (type == Long.class)
            {
                return Long.valueOf(trimmed);
            }
            if (type == Byte.class)
            {
                return Byte.valueOf(trimmed);
            }
            if (type == Boolean.class)
            {
                if (trimmed.equalsIgnoreCase("true") || trimmed.equalsIgnoreCase("false"))
                {
                    return Boolean.valueOf(trimmed);
                }
                return ERROR;
            }
            if (type == Date.class)
            {
                return parseDate(trimmed);
            }
            if (type == Locale.class)
            {
                Locale locale = Locale.forLanguageTag(trimmed.replace('_', '-'));
                return locale.getLanguage().isEmpty() ? ERROR : locale;
            }
            if (type == Document.class)
            {
                byte[] bytes = Files.readAllBytes(Paths.get(trimmed));
                return new CachedDocument(bytes, bytes.length);
            }
            if (type == String[].class)
            {
                List<String> parts = new ArrayList<>();
                for (String part : raw.split(","))
                {
                    if (!part.trim().isEmpty())
                    {
                        parts.add(part.trim());
                    }
                }
                return parts.toArray(new String[0]);
            }
        }
        catch (NumberFormatException | IOException | InvalidPathException e)
        {
            return ERROR;
        }
        return raw;
    }

    /** The text shown for a value: "" for null, joined elements for arrays, else toString(). */
    static String display(Object value)
    {
        if (value == null)
        {
            return "";
        }
        if (value instanceof Date)
        {
            return new SimpleDateFormat(DATE_FORMAT).format((Date) value);
        }
        if (value instanceof Document)
        {
            return DOCUMENT_TEXT;
        }
        if (value instanceof Object[])
        {
            Object[] elements = (Object[]) value;
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < elements.length; i++)
            {
                text.append((i == 0) ? "" : ", ").append(display(elements[i]));
            }
            return text.toString();
        }
        return value.toString();
    }

    private static Object parseDate(String text)
    {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        return (date == null || position.getIndex() != text.length()) ? ERROR : date;
    }
}
