/*
 * Stores a named VRU script entry: a name used as its key, a script expression parsed against a
 * Script validator, and an optional array of name/value tuples. Static helpers look entries up,
 * list, refresh and delete them by name through Config. The customizer panel copies the name and
 * expression back only when the name evaluates without error. Config records carry the name and
 * the script's displayable text. Java serialization writes the name, then an export block holding
 * the script expression and tuple array; reading it back preprocesses the script and turns an
 * expression failure into an IOException.
 */
package com.cisco.crs.icm;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.config.Customizable;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionValidator;
import com.cisco.expression.TextExpression;
import com.cisco.script.Script;
import com.cisco.wfapi.WFNameValueTuple;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/**
 * Suppresses the warning for private hooks such as getCustomizer, mergeObject and the import and
 * export methods, which nothing inside this class calls.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class VRUScriptConfig extends Config implements Customizable
{
    /**
     * Name column; its index is also the one listed in SCHEMA's int array.
     */
    public static final String VRU_SCRIPT_NAME_COL = "vru.script.name";

    public static final String SCRIPT_COL = "script";


    private static final int VRU_SCRIPT_NAME_INDEX = 0;

    private static final int SCRIPT_INDEX = 1;


    /**
     * Schema version 1 with two String columns; the int array lists column 0, the script name,
     * which the constructor also passes to the base class.
     */
    public static final ConfigSchema SCHEMA = new ConfigSchema(VRUScriptConfig.class,
                                                               1,
                                                               new ConfigSchema.Column[]
                                                               {
                                   new ConfigSchema.Column(VRU_SCRIPT_NAME_COL, String.class),
                                   new ConfigSchema.Column(SCRIPT_COL, String.class)
                                                               },
                                                               new int[] { VRU_SCRIPT_NAME_INDEX },
                                                               1);
    
    static final long serialVersionUID = 4894168061818731159L;



    /**
     * Serial and export headers are both 1, and the readers have no upgrade path: any other value
     * in either place throws IOException.
     */
    private static final int CURRENT_SERIAL_VERSION = 1;

    private static final int CURRENT_EXPORT_VERSION = 1;


    static
    {
        Config.register(SCHEMA);
    }
    
    /**
     * Shared by all instances and built on first use by getScriptValidator.
     */
    private static ExpressionValidator scriptValidator = null;

    private static ExpressionValidator getScriptValidator()
    {
        // Created on the first call and reused for every later parse, preprocess and customizer
        // panel.
        if (scriptValidator == null)
        {
            scriptValidator = new ExpressionValidator(Script.class, false, false);
        }
    
        return (scriptValidator);
    }

    
    private static String toString(WFNameValueTuple[] vars) 
    {
        // A null array prints as "[]", the same text as an empty one.
        if (vars == null)
        {
            return ("[]");
        }
        
        StringBuffer buf = new StringBuffer(256);
        buf.append('[');
        for (int ii = 0; ii < vars.length; ii++)
        {
            // Commas go only between entries, e.g. two tuples give "[a,b]" where a and b are each
            // tuple's own text; a null entry prints as null.
            if (ii > 0)
            {
                buf.append(',');
            }
            buf.append(vars[ii]);
        }
        buf.append(']');

        return (buf.toString());
    }
    /* PROPERTY ACCESS METHODS */

    public static VRUScriptConfig getVRUScript(String name)
        throws ConfigException, IOException,
               ClassNotFoundException
    {
        // Looks the entry up by its name through Config.get and casts the result to this class.
        return ((VRUScriptConfig)get(VRUScriptConfig.class, name));
    }

    public static Config[] getAllVRUScripts()
        throws ConfigException, IOException,
               ClassNotFoundException
    {
        // Returns the base Config array, so callers cast each element to VRUScriptConfig.
        return (getAll(VRUScriptConfig.class));
    }

    public static void refreshAll()
        throws ConfigException
    {
        Config.refreshAll(VRUScriptConfig.class);
    }

    public static void delete(String key)
        throws ConfigException
    {
        Config.delete(VRUScriptConfig.class, key);
    }

    public static void addConfigListener(ConfigListener l)
        throws ConfigException
    {
        try
        {
            Config.addConfigListener(VRUScriptConfig.class, l);
        }
        catch (ConfigSchemaNotFoundException csnfe)
        {
            // A missing schema becomes IllegalStateException carrying the original exception as
            // its cause.
            throw new com.cisco.lang.IllegalStateException(csnfe.getMessage(), csnfe);
        }
    }


    private String name = null;

    /**
     * Starts as an empty-text expression, so getScriptName and paramString have a value before any
     * script is set.
     */
    private TextExpression script = new TextExpression("");

    /**
     * Stays null until setScriptConfigVars or deserialization supplies an array; toString(vars)
     * handles the null.
     */
    private WFNameValueTuple[] vars = null;
    
    protected String getScriptName()
    {
        // The displayable text is what exportObject writes as the script column.
        return script.getDisplayableText();
    }
    
    protected VRUScriptConfig()
    {
        // Refuses construction without a name, so each instance carries its key.
        throw new IllegalStateException("invalid constructor");
    }

    public VRUScriptConfig(String name)
    {
        // Java requires the super call first, so a null name reaches the base constructor before
        // the check below rejects it.
        super(SCHEMA, name);

        if (name == null)
        {
            throw new NullPointerException("invalid null VRU Script Name");
        }

        this.name = name;
    }


    public String getName()
    {
        return (this.name);
    }

    public Script getScript()
        throws ExpressionException
    {
        // Evaluates the expression again on each call in Config.getContext() and casts the result
        // to Script.
        return ((Script)this.script.evaluate(Config.getContext()));
    }

    public TextExpression getScriptExpression()
    {
        return (this.script);
    }

    public void setScriptExpression(TextExpression expr)
        throws ExpressionException
    {
        if (expr == null)
        {
            throw new NullPointerException("invalid null script expression");
        }

        // Parsing comes before the assignment, so an ExpressionException leaves the previous
        // expression in place.
        expr.parse(Config.getContext(), getScriptValidator());
        this.script = expr;
    }


    public WFNameValueTuple[] getScriptConfigVars()
    {
        return (this.vars);
    }

    public void setScriptConfigVars(WFNameValueTuple[] vars)
    {
        // Keeps the caller's array itself, so later changes to it show through here; null is
        // accepted.
        this.vars = vars;
    }



    /* OBJECT OVERRIDES */

    @Override
	public String toString()
    {
        return ("VRUScriptConfig[" + paramString() + ']');
    }

    @Override
	public String paramString()
    {
        // Goes through the static helper so a null tuple array prints as "[]".
        return (super.paramString() + ",name=" + this.name + 
        ",script=" + this.script +
        ",vars=" + toString(this.vars));
    }


    /* INTERNALS */

    private JComponent getCustomizer()
    {
        return (new ConfigCustomizerPanel()
            {
                // Starts from the current name, or "" when it is null.
                private final ExpressionPanel name
                    = ConfigCustomizerPanel.newExpressionPanel("VRU Script Name",
                                                               String.class,
                                                               false,
                                                               ((VRUScriptConfig.this.name != null)
                                                                ? VRUScriptConfig.this.name : ""));

                // Uses the same Script validator as setScriptExpression, with an empty expression
                // when none is set.
                private final ExpressionPanel script
                    = ConfigCustomizerPanel.newExpressionPanel("Script",
                                                               getScriptValidator(),
                                                               false,
                                                               ((VRUScriptConfig.this.script != null)
                                                                ? VRUScriptConfig.this.script
                                                                : new TextExpression("")));


                {
                    add(new JComponent[] { name, script } );
                }


                @Override
                public boolean canClose()
                {
                    if (!parseAll())
                    {
                        return (false);
                    }

                    // Only the name is evaluated and checked for ERROR; the script panel's
                    // expression is taken as it is after parseAll.
                    Object n = name.evaluate();

                    if (n == ExpressionPanel.ERROR)
                    {
                        return (false);
                    }

                    // Both assignments happen only after the checks above, so a rejected panel
                    // changes nothing.
                    VRUScriptConfig.this.name = (String)n;
                    VRUScriptConfig.this.script = script.getExpression();

                    return (true);
                }
            });
    }


    /**
     * The body is empty, so this class adds no merging of its own fields.
     */
    private void mergeObject(Config src, Config base, Config dest)
    throws ConfigMergeException
    {
        // nothing more to do
    }

    private void importObject(ConfigImportRecord record)
    throws IOException, ClassNotFoundException
    {
        int v = record.getSchema().getVersion();

        // Only records stored under schema version 1 are read; any other version goes to the
        // handler below, which throws.
        if (v == SCHEMA.getVersion())
        {
            importObjectCurrentVersion(record);
        }
        else
        {
            importObjectIncompatibleVersion(v, record);

            // upgrades the schema into the one supported in this version
            super.setSchema(SCHEMA);
        }
    }

    private void exportObject(ConfigExportRecord record) throws IOException
    {
        // Name goes to column 0; the script column is written only when the displayable text is
        // non-null, and otherwise it is left unwritten.
        record.writeObject(VRU_SCRIPT_NAME_INDEX, this.name);
        
        String s = getScriptName();
        if (s == null)
        {
            ; // nothing more to do
        }
        else
        {
            record.writeObject(SCRIPT_INDEX, s);
        }
    }

    private void importObjectCurrentVersion(ConfigImportRecord record)
       throws IOException, ClassNotFoundException
    {
        // Only the name column is read; the script and tuples come from the serialized stream or
        // keep their current values.
        this.name = (String)record.readObject(VRU_SCRIPT_NAME_INDEX);
    }

    private void importObjectIncompatibleVersion(int version, ConfigImportRecord record)
       throws IOException, ClassNotFoundException
    {
       // no older schema versions are supported
        throw new IOException("unsupported schema version: " + version);
    }


    private void importObject(ObjectInputStream in)
       throws IOException, ClassNotFoundException
    {
        // Export header, read after readObjectCurrentVersion has restored the name.
        int v = in.readInt();

        if (v == CURRENT_EXPORT_VERSION)
        {
            importObjectCurrentVersion(in);
        }
        else
        {
            importObjectIncompatibleVersion(v, in);
        }
    }

    private void exportObject(ObjectOutputStream out) throws IOException
    {
        out.writeInt(CURRENT_EXPORT_VERSION);
        exportObjectCurrentVersion(out);
    }

    private void importObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Reads in the order exportObjectCurrentVersion writes: the expression object, then the
        // tuple array, which may be null.
        this.script = (TextExpression)in.readObject();
        this.vars = (WFNameValueTuple[])in.readObject();

        try
        {
            // Prepares the expression just read against the shared context and the Script
            // validator; a failure becomes an IOException, so reading the object stops.
            this.script.preprocess(Config.getContext(), getScriptValidator());
        }
        catch (ExpressionException e)
        {
            throw new com.cisco.io.IOException(e.getMessage(), e);
        }
    }

    private void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException
    {
        out.writeObject(this.script);
        out.writeObject(this.vars);
    }

    private void importObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // No export version other than 1 is accepted.
        throw new IOException("unsupported version format: " + version);
    }


    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Serialization entry point: version header, name, then the export block through
        // importObject, in the same order writeObject uses.
        int v = in.readInt();

        if (v == CURRENT_SERIAL_VERSION)
        {
            readObjectCurrentVersion(in);
        }
        else
        {
            readObjectIncompatibleVersion(v, in);
        }

        importObject(in);
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // Writes header 1 and the name, then exportObject's own header and fields.
        out.writeInt(CURRENT_SERIAL_VERSION);
        writeObjectCurrentVersion(out);
        exportObject(out);
    }

    private void readObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        this.name = (String)in.readObject();
    }

    private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException
    {
        out.writeObject(this.name);
    }

    private void readObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Only serial version 1 can be read; any other value stops deserialization.
        throw new IOException("unsupported version format: " + version);
    }

}
