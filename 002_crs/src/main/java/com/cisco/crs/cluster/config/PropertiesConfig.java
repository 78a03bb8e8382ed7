/*
 * Keeps a named set of properties as a config record. The static block registers a schema whose
 * only column, and key, is the name, so lookup and delete take the name string. The record export
 * carries only that name. The property entries go through the native stream and Java
 * serialization, each prefixed with a version int that is checked on read. A Swing customizer
 * edits the name and entries and writes them back only when every field parses.
 */
package com.cisco.crs.cluster.config;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.Customizable;
import com.cisco.expression.DuplicateExpressionPanelVetoer;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionTable;
import com.cisco.io.NativeInputStream;
import com.cisco.io.NativeOutputStream;
import com.cisco.util.Properties;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;

import javax.swing.JComponent;

/**
 * This defines the config information necessary to hold a {@code Properties}.
 * 
 * @see com.cisco.util.Properties
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class PropertiesConfig extends Config implements ClusterConfig, Customizable {

    static final long serialVersionUID = 9023410002338412L;

    /**
     * Written first by writeObject and also used as the schema version. readObject throws
     * IOException for any other value.
     */
    private static final int CURRENT_SERIAL_VERSION = 1;

    /**
     * Prefixes the native export stream. importObject rejects any other value with IOException.
     */
    private static final int CURRENT_EXPORT_VERSION = 1;

    public static final String NAME_COL = "NAME";

    /**
     * Index 0 is both the position of NAME_COL and the single key column in SCHEMA.
     */
    public static final int NAME_INDEX = 0;

    /**
     * One String column named NAME_COL, keyed by NAME_INDEX, at version CURRENT_SERIAL_VERSION.
     */
    public static final ConfigSchema SCHEMA = new ConfigSchema(PropertiesConfig.class, CURRENT_SERIAL_VERSION,
            new ConfigSchema.Column[] { new ConfigSchema.Column(NAME_COL, String.class) }, new int[] { NAME_INDEX },
                    2);

    static {
        // Runs when the class loads, so the schema is registered before any get, create or delete
        // on this class.
        register(SCHEMA);
    }

    /**
     * Gets the {@link PropertiesConfig} with the given name {@link PropertiesConfig}.
     * 
     * @param name the name
     * @see com.cisco.config.Config#get
     */
    public static PropertiesConfig getPropertiesConfig(String name) throws ConfigException, IOException,
    ClassNotFoundException, ConfigNotFoundException {
        // The name is the key, so a name with no stored record goes to Config.get unchanged.
        return (PropertiesConfig) get(PropertiesConfig.class, name);
    }

    /**
     * Gets all the {@link PropertiesConfig}.
     * 
     * @see com.cisco.config.Config#getAll
     */
    public static Config[] getAllPropertiesConfig() throws ConfigException, IOException, ClassNotFoundException,
    ConfigNotFoundException {
        return getAll(PropertiesConfig.class);
    }

    /**
     * Deletes the {@link PropertiesConfig} with the given name.
     * 
     * @param name the name
     * @see com.cisco.config.Config#delete
     */
    public static void deletePropertiesConfig(String name) throws ConfigException {
        delete(PropertiesConfig.class, name);
    }

    /**
     * Deletes all the {@code PropertiesConfig} objects.
     * 
     * @see com.cisco.config.Config#delete
     */
    public static void deleteAllPropertiesConfig() throws ConfigException {
        delete(PropertiesConfig.class);
    }

    /**
     * Adds a {@link ConfigListener}. Invoking this method is equivalent to having the given listener handle all events
     * for this configuration type.
     * 
     * @param l the config listener
     * @see com.cisco.config.Config#addConfigListener(Class, com.cisco.config.ConfigListener)
     */
    public static void addConfigListener(ConfigListener l) throws ConfigException {
        addConfigListener(PropertiesConfig.class, l);
    }

    /**
     * Throws so that every instance comes from the two-argument constructor with both fields set.
     */
    protected PropertiesConfig() {
        throw new IllegalStateException("invalid constructor");
    }

    /**
     * Constructs a {@code PropertiesConfig}.
     * 
     * @param name the properties file name or identifier
     * @param prop the {@code Properties} object associated with this config object.
     */
    public PropertiesConfig(String name, Properties prop) {
        super(SCHEMA);
        // Together with the next check, this makes name and prop non-null from construction on.
        if (name == null)
            throw new NullPointerException("invalid null properties file name");

        if (prop == null)
            throw new NullPointerException("invalid null properties object");

        this.name = name;
        // Stores the caller's object itself, so later changes made through that reference show in
        // this config.
        this.prop = prop;
    }

    /**
     * Gets the properties file name used by this {@link PropertiesConfig}.
     * 
     * @return the properties file name
     */
    public String getFilename() {
        return name;
    }

    /**
     * Sets the specified properties object.
     * 
     * @param prop the properties object
     */
    public void setProperties(Properties prop) {
        // Keeps prop non-null. The export and write methods call store on it without a check.
        if (prop == null)
            throw new NullPointerException("invalid null properties object");

        this.prop = prop;
    }

    /**
     * Gets the properties object specified in this config.
     * 
     * @return the properties object
     */
    public Properties getProperties() {
        return prop;
    }

    public String paramString() {
        // Stays null only when prop is null, which leaves the properties part out of the string.
        StringBuffer props = null;

        if (prop != null) {
            props = new StringBuffer(256);
            Enumeration keys = prop.propertyNames();
            while (keys != null && keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                props.append(key).append("=").append(prop.getProperty(key));
                // Adds a separator only between entries. For entries a=1 and b=2 the tail is
                // ",properties =a=1;b=2" in enumeration order, and an empty set gives ",properties
                // =".
                if (keys.hasMoreElements())
                    props.append(";");
            }
        }

        return super.paramString() + ",name =" + name
                + (props == null ? "" : ",properties =" + props.toString());
    }

    /**
     * Returns a {@code String} representing this {@code PropertiesConfig}.
     * 
     * @return String representing this {@code PropertiesConfig}.
     */
    public String toString() {
        return "PropertiesConfig[" + paramString() + ']';
    }

    private void mergeObject(Config src, Config base, Config dest) throws ConfigMergeException {
    }

    /**
     * Refresh all the {@code PropertiesConfig}s.
     * 
     * @see com.cisco.config.Config#refreshAll
     */
    public static void refreshAll() throws ConfigException {
        Config.refreshAll(PropertiesConfig.class);
    }

    /**
     * The key value; apart from the constructor, only the customizer's canClose changes it.
     */
    private String name = null;

    private Properties prop = null;

    /**
     * Builds a panel with the filename field prefilled and a two-column name/value table seeded
     * from the current properties.
     */
    private JComponent getCustomizer() {
        return new ConfigCustomizerPanel() {

            private final ExpressionPanel filename = newExpressionPanel("Properties Filename", String.class, false,
                    getFilename());

            private final ExpressionPanel propsName = newExpressionPanel("Name", String.class, false);

            // Row i pairs the i-th element of the keySet array with the i-th element of the values
            // array. A null prop starts the table empty.
            private final ExpressionTable props = newExpressionTable("Properties", true,
                    new ExpressionPanel[] {
                propsName,
                newExpressionPanel("Value", String.class, false)
            },
                    prop != null ? new Object[][] {
                prop.keySet().toArray(),
                prop.values().toArray()
            }
                            : new Object[][] {
                new Object[0],
                new Object[0]
            });

            {
                // Rejects a name already present in the name column, because setProperty in
                // canClose would let a later row overwrite an earlier one.
                propsName.addVetoer(new DuplicateExpressionPanelVetoer(props.getColumn(0)));

                add(new JComponent[] { filename, props });
            }

            // Returns false and leaves the config untouched if parsing fails or any evaluation is
            // ERROR. Otherwise it replaces the name, which is the key, and the whole property set.
            public boolean canClose() {
                if (!parseAll())
                    return false;

                Object fn = filename.evaluate();
                Object[] kn = props.evaluateAt(0);
                Object[] kv = props.evaluateAt(1);

                if ((fn == ExpressionPanel.ERROR) || (kn == ExpressionTable.ERROR) || (kv == ExpressionTable.ERROR))
                    return false;

                PropertiesConfig.this.name = (String) fn;
                // A fresh object is used, so rows deleted in the table do not survive, and the
                // caller's original Properties is left as it was.
                PropertiesConfig.this.prop = new Properties();
                for (int i = 0; i < kn.length; ++i) {
                    PropertiesConfig.this.prop.setProperty((String) kn[i], (String) kv[i]);
                }
                return true;
            }
        };
    }

    private void importObject(ConfigImportRecord record) throws java.io.IOException, ClassNotFoundException {

        // Compares the version stored with the record against the registered schema. On a mismatch
        // importObjectIncompatibleVersion throws, so setSchema is not reached by this class's
        // code.
        int version = record.getSchema().getVersion();
        if (version == SCHEMA.getVersion()) {
            importObjectCurrentVersion(record);
        }
        else {
            importObjectIncompatibleVersion(version, record);
            super.setSchema(SCHEMA);
        }
    }

    private void exportObject(ConfigExportRecord record) throws java.io.IOException {
        // Only the name goes into the record; the properties travel through the native stream
        // instead.
        record.writeObject(NAME_INDEX, name);
    }

    private void importObjectCurrentVersion(ConfigImportRecord record) throws java.io.IOException,
    ClassNotFoundException {
        this.name = (String) record.readObject(NAME_INDEX);
    }

    private void importObjectIncompatibleVersion(int version, ConfigImportRecord record) throws java.io.IOException,
    ClassNotFoundException {
        throw new java.io.IOException("unsupported schema version: " + version);
    }

    private void importObject(NativeInputStream in) throws java.io.IOException, ClassNotFoundException {
        // The version int must be read before the properties, matching the order exportObject
        // writes.
        int version = in.readINT();
        if (version == CURRENT_EXPORT_VERSION) {
            importObjectCurrentVersion(in);
        } else {
            importObjectIncompatibleVersion(version, in);
        }
    }

    private void exportObject(NativeOutputStream out) throws java.io.IOException {
        out.writeINT(CURRENT_EXPORT_VERSION);
        exportObjectCurrentVersion(out);
    }

    private void importObjectCurrentVersion(NativeInputStream in) throws java.io.IOException,
    ClassNotFoundException {
        // A new Properties is created before loading, so no entries from earlier contents remain
        // after import.
        this.prop = new Properties();
        this.prop.load(in);
    }

    private void exportObjectCurrentVersion(NativeOutputStream out) throws java.io.IOException {
        this.prop.store(out, this.name);
    }

    private void importObjectIncompatibleVersion(int version, NativeInputStream in) throws java.io.IOException,
    ClassNotFoundException {
        throw new java.io.IOException("unsupported version format: " + version);
    }

    /**
     * Java serialization hook for this class's fields; readObjectCurrentVersion reads them in the
     * same order that writeObjectCurrentVersion writes them.
     */
    private void readObject(ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        int version = in.readInt();
        if (version == CURRENT_SERIAL_VERSION) {
            readObjectCurrentVersion(in);
        } else {
            readObjectIncompatibleVersion(version, in);
        }
    }

    private void writeObject(ObjectOutputStream out) throws java.io.IOException {
        out.writeInt(CURRENT_SERIAL_VERSION);
        writeObjectCurrentVersion(out);
    }

    private void readObjectCurrentVersion(java.io.ObjectInputStream in) throws java.io.IOException,
    ClassNotFoundException {
        // The name is read as an object first, then the properties are loaded from the same
        // stream. Swapping these two steps would break reading what writeObjectCurrentVersion
        // produced.
        this.name = (String) in.readObject();
        this.prop = new Properties();
        this.prop.load(in);
    }

    private void writeObjectCurrentVersion(java.io.ObjectOutputStream out) throws java.io.IOException {
        // Writes the name before the properties, in the order readObjectCurrentVersion expects.
        out.writeObject(this.name);
        this.prop.store(out, this.name);
    }

    private void readObjectIncompatibleVersion(int version, java.io.ObjectInputStream in) throws java.io.IOException,
    ClassNotFoundException {
        throw new java.io.IOException("unsupported version format: " + version);
    }
}
