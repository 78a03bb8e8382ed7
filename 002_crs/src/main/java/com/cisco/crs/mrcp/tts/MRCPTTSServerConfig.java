package com.cisco.crs.mrcp.tts;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigQuery;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.crs.mrcp.MRCPServerConfig;
import com.cisco.expression.DuplicateExpressionPanelVetoer;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionTable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/**
 * Storage for the settings of an MRCP TTS server.
 */

@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class MRCPTTSServerConfig extends MRCPServerConfig {
    /**
     * Java serialization compares this against stored streams, so changing it makes previously
     * saved server objects unreadable.
     */
    static final long serialVersionUID = 7251860803534735958L;
    private static final int CURRENT_SERIAL_VERSION = 1;
    /**
     * Version 2 is the layout written now. Import still accepts 1, whose superclass state is
     * unversioned.
     */
    private static final int CURRENT_EXPORT_VERSION = 2;

    /**
     * The configuration object's schema.
     */

    public static final ConfigSchema SCHEMA;
    static {
        SCHEMA = new ConfigSchema(MRCPTTSServerConfig.class, 1,
                new ConfigSchema.Column[] {
                    new ConfigSchema.Column("serverName", String.class),
                }, new int[] { SERVER_INDEX, }, 1);
    }

    /**
     * A query object that is pre-configured to return the "serverName" column. This is used, for
     * example, with the Config.refreshAll() method.
     */
    public static final ConfigQuery QUERY = new ConfigQuery(SCHEMA, "serverName") {
        {
            setValue(SERVER_INDEX, "serverName");
        }
    };

    static {
        // Static initializers run in order, so SCHEMA and QUERY exist before registration.
        Config.register(SCHEMA);
    }

    /**
     * Convenience method for getting a MRCPTTSServer object from persistent storage.
     * 
     * @param key The key field for the requested object.
     * @return the requested object.
     * @see Config#get
     */
    public static MRCPTTSServerConfig getMRCPTTSServer(String key) throws ConfigException, IOException,
            ClassNotFoundException {
        return (MRCPTTSServerConfig) Config.get(MRCPTTSServerConfig.class, key);
    }

    /**
     * Convenience method for getting all of the MRCPTTSServer objects from persistent storage.
     * 
     * @return an array of matching top level configuration objects.
     * @see Config#getAll
     */
    public static Config[] getAllMRCPTTSServers() throws ConfigException, IOException, ClassNotFoundException {
        return Config.getAll(MRCPTTSServerConfig.class);
    }

    /**
     * Convenience method for deleting a MRCPTTSServer object from persistent storage.
     * 
     * @param key The key field(s) for the object to be deleted.
     * @see Config#delete
     */
    public static void delete(String key) throws ConfigException {
        Config.delete(MRCPTTSServerConfig.class, key);
    }

    /**
     * Convenience method for adding a listener for modifications to the MRCPTTSServer objects in
     * persistent storage.
     * 
     * @see Config#addConfigListener
     */
    public static void addConfigListener(ConfigListener l) throws ConfigException {
        try {
            Config.addConfigListener(MRCPTTSServerConfig.class, l);
        } catch (ConfigSchemaNotFoundException e) {
            // The schema is registered when this class initializes, so a missing schema is
            // reported as a state error.
            throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Conenience method for forcing a refresh of all MRCPTTSServer objects.
     * 
     * @see Config#refreshAll
     */
    public static void refreshAll() throws ConfigException {
        Config.refreshAll(QUERY);
    }

    /**
     * The available genders for this server, and the default values for them.
     */

    private String[] genders = null;

    /**
     * Both arrays stay null until set, imported or edited. Null is written and read back as null.
     */
    private String[] defGenders = null;

    /**
     * Not supported; always throws.
     */
    protected MRCPTTSServerConfig() {
        // Any subclass constructor that chains here fails; instances must be built through the
        // name constructor.
        throw new IllegalStateException("Invalid constructor");
    }

    /**
     * Constructs a MRCPTTSServerConfig object with the given key fields. The server must not exist.
     */
    public MRCPTTSServerConfig(String name) {
        super(SCHEMA, name);
    }

    /**
     * @return the genders value.
     */
    public String[] getGenders() {
        // Returns the stored array itself, so changes to its elements by a caller change this
        // object.
        return genders;
    }

    /**
     * Sets the genders value.
     * 
     * @param value the new genders value.
     */
    public void setGenders(String[] value) {
        // Null is refused here even though the field starts null and import can restore null. The
        // array is kept by reference.
        if (null == value) {
            throw new NullPointerException("Null genders");
        }

        genders = value;
    }

    /**
     * @return the defGenders value.
     */
    public String[] getDefGenders() {
        return defGenders;
    }

    /**
     * Sets the defGenders value.
     * 
     * @param value the new defGenders value.
     */
    public void setDefGenders(String[] value) {
        // Null is refused here even though the field starts null and import can restore null. The
        // array is kept by reference.
        if (null == value) {
            throw new NullPointerException("Null defGenders");
        }

        defGenders = value;
    }

    /**
     * @return the string representation of this config object.
     */
    @Override
    public String toString() {
        return "MRCPTTSServerConfig[" + paramString() + ']';
    }

    /**
     * @return the parameter string of this config object. This is useful for sub-classes to provide
     *         additional information about this object.
     */
    @Override
    public String paramString() {
        // A null array adds nothing, while an empty one adds just its label. For example,
        // {"male","female"} gives ",genders=male,female".
        StringBuffer buf = new StringBuffer(0);

        if (null != genders) {
            buf.append(",genders=");

            for (int i = 0; i < genders.length; ++i) {
                if (0 != i) {
                    buf.append(",");
                }

                buf.append(genders[i]);
            }
        }

        if (null != defGenders) {
            buf.append(",defGenders=");

            for (int i = 0; i < defGenders.length; ++i) {
                if (0 != i) {
                    buf.append(",");
                }

                buf.append(defGenders[i]);
            }
        }

        // Superclass parameters come first, then the gender lists.
        return super.paramString() + buf;
    }

    /**
     * Provides the GUI customizer for this class.
     * 
     * @return the GUI customizer for the object.
     */
    private JComponent getCustomizer() {
        return new ConfigCustomizerPanel() {
            private final ExpressionPanel gendersName = newExpressionPanel("Name", String.class, true);
            // Table data is given per column: column 0 holds the current names and column 1 an
            // equal-length array of nulls. With no genders, both columns start empty.
            private final ExpressionTable genders = newExpressionTable("Gender", true,
                    new ExpressionPanel[] { gendersName, newExpressionPanel("", Object.class, true), }, (null != MRCPTTSServerConfig.this.genders ? new Object[][] {
                        MRCPTTSServerConfig.this.genders,
                        new Object[MRCPTTSServerConfig.this.genders.length],
                    } : new Object[][] {
                        new Object[0],
                        new Object[0],
                    }));
            private final ExpressionPanel defGendersName = newExpressionPanel("Name", String.class, false);
            // Built the same way as the genders table, from defGenders.
            private final ExpressionTable defGenders = newExpressionTable("Default Gender", true,
                    new ExpressionPanel[] { defGendersName, newExpressionPanel("", Object.class, true), }, (null != MRCPTTSServerConfig.this.defGenders ? new Object[][] {
                        MRCPTTSServerConfig.this.defGenders,
                        new Object[MRCPTTSServerConfig.this.defGenders.length],
                    } : new Object[][] {
                        new Object[0],
                        new Object[0],
                    }));

            {
                // Each name panel is checked against column 0 of its own table only, so the two
                // tables are compared separately.
                gendersName.addVetoer(new DuplicateExpressionPanelVetoer(genders.getColumn(0)));
                defGendersName.addVetoer(new DuplicateExpressionPanelVetoer(defGenders.getColumn(0)));

                add(new JComponent[] { genders, defGenders, });
            }

            @Override
            public boolean canClose() {
                if (!parseAll()) {
                    return false;
                }

                // Column 0 holds the names; the second column is not read back.
                Object[] g = genders.evaluateAt(0);
                Object[] d = defGenders.evaluateAt(0);

                // Both tables are checked before either field is written, so a refused close
                // leaves both arrays unchanged.
                if (g == ExpressionPanel.ERROR || d == ExpressionPanel.ERROR) {
                    return false;
                }

                // Copied element by element so the field is a String[] whatever array type
                // evaluateAt returns. An empty table gives an empty array, not null.
                MRCPTTSServerConfig.this.genders = new String[g.length];

                for (int i = 0; i < g.length; ++i) {
                    MRCPTTSServerConfig.this.genders[i] = (String) g[i];
                }

                MRCPTTSServerConfig.this.defGenders = new String[d.length];

                for (int i = 0; i < d.length; ++i) {
                    MRCPTTSServerConfig.this.defGenders[i] = (String) d[i];
                }

                return true;
            }
        };
    }

    /**
     * Merge hook; this class has nothing of its own to merge.
     * 
     * @param src The config object containing src information to use.
     * @param base The base config object.
     * @param dest The config to put the result into.
     * @throws ConfigMergeException if an error occurs while attempting to merge.
     */
    private void mergeObject(Config src, Config base, Config dest) throws ConfigMergeException {
    }

    /**
     * Implements the import function for the input stream.
     * 
     * @param in The stream to read from.
     * @throws ClassNotFoundException if class information is missing or malformed.
     * @throws IOException if an I/O error occurs during processing.
     */
    private void importObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Reached only after readObject; older exports are still accepted here.
        int v = in.readInt(); // version

        // Export version 1 holds superclass state in the unversioned form; other versions go
        // through importVersionedObject.
        if (v == 1) {
            super.importObjectNoVersion(in);
        } else {
            super.importVersionedObject(in);
        }

        // Versions up to 2 read both arrays. Above 2, importObjectIncompatibleVersion is reached,
        // and since such a version never equals 1, it always throws.
        if (v <= CURRENT_EXPORT_VERSION) {
            importObjectCurrentVersion(in);
        } else {
            importObjectIncompatibleVersion(v, in);
        }
    }

    /**
     * Implements the export function for the output stream.
     * 
     * @param out The stream to write to.
     * @throws IOException if an I/O error occurs during processing.
     */
    private void exportObject(ObjectOutputStream out) throws IOException {
        out.writeInt(CURRENT_EXPORT_VERSION); // version
        exportObjectCurrentVersion(out);
    }

    /**
     * Called within importObject for the version of the export object.
     * 
     * @param in The stream to read from.
     * @throws ClassNotFoundException if class information is missing or malformed.
     * @throws IOException if an I/O error occurs during processing.
     */
    protected void importObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Superclass state was already read by importObject, matching the super call at the start
        // of exportObjectCurrentVersion. Order must mirror that method: genders, then defGenders.
        genders = (String[]) in.readObject();
        defGenders = (String[]) in.readObject();
    }

    /**
     * Called within importObject when the persistent version of this Bean is different from the
     * current version.
     * 
     * @param version The version read from the stream.
     * @param in The stream containing the Java serializable data.
     * @throws ClassNotFoundException if class information is missing or malformed.
     * @throws IOException if an I/O error occurs during processing.
     */
    private void importObjectIncompatibleVersion(final int version, final ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        if (CURRENT_SERIAL_VERSION == version) {
            importObjectCurrentVersion(in); // ok
        }

        else {
            throw new IOException("unsupported version format: " + version);
        }
    }

    /**
     * Called within exportObject for the version of the export object.
     * 
     * @param out The stream to write to.
     * @throws IOException if an I/O error occurs during processing.
     */
    @Override
    protected void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException {
        // Superclass state first, then the two arrays in the order importObjectCurrentVersion
        // reads them.
        super.exportObjectCurrentVersion(out);
        out.writeObject(genders);
        out.writeObject(defGenders);
    }

    /**
     * Implements the read function for the input stream.
     * 
     * @param in The stream to read from.
     * @throws ClassNotFoundException if class information is missing or malformed.
     * @throws IOException if an I/O error occurs during processing.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Only serial version 1 is accepted; any other value throws before the export block is
        // read.
        int v = in.readInt(); // serial version

        if (v == CURRENT_SERIAL_VERSION) {
            readObjectCurrentVersion(in);
        } else {
            readObjectIncompatibleVersion(v, in);
        }

        // The export block follows in the same stream, so this must stay in step with writeObject.
        importObject(in);
    }

    /**
     * Implements the write function for the output stream.
     * 
     * @param out The stream to write to.
     * @throws IOException if an I/O error occurs during processing.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Stream layout: int 1 (serial), int 2 (export), superclass state, genders, defGenders.
        out.writeInt(CURRENT_SERIAL_VERSION); // version
        writeObjectCurrentVersion(out);
        exportObject(out);
    }

    /**
     * Called within readObject for the version of the object.
     * 
     * @param in The stream to read from.
     * @throws ClassNotFoundException if class information is missing or malformed.
     * @throws IOException if an I/O error occurs during processing.
     */
    private void readObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {
    }

    /**
     * Called within readObject when the persistent version of this Bean is different from the
     * current version.
     * 
     * @param version The version read from the stream.
     * @param in The stream containing the Java serializable data.
     * @throws ClassNotFoundException if class information is missing or malformed.
     * @throws IOException if an I/O error occurs during processing.
     */
    private void readObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        // No other serial format is readable by this class.
        throw new IOException("unsupported version format: " + version);
    }

    /**
     * Called within writeObject for the version of the object.
     * 
     * @param s The stream to write to.
     * @throws IOException if an I/O error occurs during processing.
     */
    private void writeObjectCurrentVersion(ObjectOutputStream s) throws IOException {
    }

}
