package com.cisco.crs.icm;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.config.Customizable;
import com.cisco.expression.ExpressionPanel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/**
 * Configuration holding the addresses of PG A and PG B for the subsystem to
 * communicate with.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class ICMPGHostConfig extends Config implements Customizable
{
    public static final ConfigSchema SCHEMA = new ConfigSchema(ICMPGHostConfig.class, 1, 1) ;

    static { Config.register(SCHEMA); }

    /**
     * Returns the stored ICMPGHostConfig, or a new default one if none is stored.
     * @return the ICMPGHostConfig object.
     * @throws ConfigException, IOException, ClassNotFoundException
     */
    public static ICMPGHostConfig getICMPGHostConfig()
        throws ConfigException, IOException, ClassNotFoundException
    {
        // When nothing is stored, a fresh instance is returned with both addresses set to "ALL".
        // That instance is not persisted by this method.
        ICMPGHostConfig config = null;
        try {
            config=(ICMPGHostConfig)Config.getAll(ICMPGHostConfig.class)[0];
        }
        catch(ConfigNotFoundException cnfe) {
            config = new ICMPGHostConfig();
        }
        return config;
    }

    /**
     * Adds a listener for changes to ICMPGHostConfig.
     * @see Config#addConfigListener
     */
    public static void addConfigListener(ConfigListener l)
        throws ConfigException
    {
        try {
            Config.addConfigListener(ICMPGHostConfig.class, l);
        }
        catch (ConfigSchemaNotFoundException e) {
            // The schema is registered in the static block, so reaching this branch is reported as
            // an unchecked state error. The original exception is kept as the cause.
            throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Deletes the ICMPGHostConfig that is persistently stored.
     */
    public static void deleteAll() throws ConfigException
    {
        Config.delete(ICMPGHostConfig.class);
    }

    static final long serialVersionUID = 1343134313431313234L;

    private static final int CURRENT_SERIAL_VERSION = 1;
    private static final int CURRENT_EXPORT_VERSION = 1;

    /**
     * The PG hostname/IP address of PG A for the subsystem to communicate
     * with.
     * @serial
     * @see #getPg_a_address
     */
    private String  pg_a_address     = "ALL";

    /**
     * The PG hostname/IP address of PG B for the subsystem to communicate
     * with.
     * @serial
     * @see #getPg_b_address
     */
    private String  pg_b_address     = "ALL";

//-----------------------------------------------------------------------------

    /**
     * Creates a new ICMPGHostConfig
     */
    protected ICMPGHostConfig()
    {
        super(SCHEMA) ;
    }

    /**
     * Gets the pg_a_address property.
     * @return a PG hostname/IP of PG A for the subsystem to communicate with.
     */
    public String getPg_a_address() { return pg_a_address; }

    /**
     * Sets the pg_a_address property.
     * @param pg_a_address a PG hostname/IP of PG A for the subsystem to communicate with.
     */
    public void setPg_a_address(String pg_a_address)
    {
        // No validation is done here, so any string, including null, is stored as given.
        this.pg_a_address = pg_a_address;
    }


    /**
     * Gets the pg_b_address property.
     * @return a PG hostname/IP of PG B for the subsystem to communicate with.
     */
    public String getPg_b_address() { return pg_b_address; }

    /**
     * Sets the pg_b_address property.
     * @param pg_b_address a PG hostname/IP of PG B for the subsystem to communicate with.
     */
    public void setPg_b_address(String pg_b_address)
    {
        this.pg_b_address = pg_b_address;
    }


    /**
     * Returns a string describing this object.
     * @return a string describing this object.
     */
    public String toString()
    {
        return (new StringBuffer(100))
            .append("ICMPGHostConfig[")
            .append(paramString())
            .append(']')
            .toString() ;
    }

    public String paramString()
    {
        String pString = super.paramString()+",pg_a_address="+pg_a_address+",pg_b_address="+pg_b_address;
        return pString;
    }

//-----------------------------------------------------------------------------

    private JComponent getCustomizer()
    {
        return new ConfigCustomizerPanel() {
            private static final long serialVersionUID = 19807L;
            private final ExpressionPanel pg_a_address =
                newExpressionPanel("pg_a_address", String.class, false, ICMPGHostConfig.this.pg_a_address);
            private final ExpressionPanel pg_b_address =
                newExpressionPanel("pg_b_address", String.class, false, ICMPGHostConfig.this.pg_b_address);

            {
                add(new JComponent[]{ pg_a_address, pg_b_address });
            }

            public boolean canClose()
            {
                if (!parseAll())
                    return false;

                Object a = pg_a_address.evaluate();
                Object b = pg_b_address.evaluate();

                // Both results are checked before either setter runs. A failure in either field
                // therefore leaves both addresses unchanged.
                if (a.equals(ExpressionPanel.ERROR))
                    return false;
		        if (b.equals(ExpressionPanel.ERROR))
                    return false;

                setPg_a_address((String)a);
                setPg_b_address((String)b);

                return true;
            }
        };
    }

//-----------------------------------------------------------------------------

    private void mergeObject(Config src, Config base, Config dest)
        throws ConfigMergeException
    {

    }


//-----------------------------------------------------------------------------

    private void importObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // A version int must precede the addresses, matching exportObject. Any other version
        // throws an IOException.
        int v = in.readInt();
        if (v == CURRENT_SERIAL_VERSION) importObjectCurrentVersion(in);
            else importObjectIncompatibleVersion(v, in);

    }

    private void exportObject(ObjectOutputStream out) throws IOException
    {
        out.writeInt(CURRENT_SERIAL_VERSION);

        exportObjectCurrentVersion(out);
    }

    private void importObjectCurrentVersion(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // Order matters: PG A is read first, then PG B, mirroring exportObjectCurrentVersion.
        pg_a_address    = (String)in.readObject();
        pg_b_address   = (String)in.readObject();
    }

    private void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException
    {
        out.writeObject(pg_a_address);
        out.writeObject(pg_b_address);
    }

    private void importObjectIncompatibleVersion(int version, ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        throw new IOException("unsupported schema version: "+version);
    }

    /**
     * Must mirror writeObject. The stream holds a version and both addresses twice, once from
     * writeObjectCurrentVersion and once from exportObject. The second pair overwrites the first.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        int v = in.readInt();
        if (v == CURRENT_SERIAL_VERSION) readObjectCurrentVersion(in);
            else readObjectIncompatibleVersion(v, in);

        importObject(in);
    }

    /**
     * Adding or reordering fields here requires the same change in readObject and
     * importObjectCurrentVersion.
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.writeInt(CURRENT_SERIAL_VERSION);
        writeObjectCurrentVersion(out);
        exportObject(out);
    }

    private void readObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        importObjectCurrentVersion(in);
    }

    private void writeObjectCurrentVersion(ObjectOutputStream out)
    throws IOException
    {
        exportObjectCurrentVersion(out);
    }


    /**
     * Shares the message and IOException of the import path, so both entry points reject unknown
     * versions the same way.
     */
    private void readObjectIncompatibleVersion(int version, ObjectInputStream in)
    throws IOException, ClassNotFoundException
    {
        importObjectIncompatibleVersion(version, in);
    }
}
