/*
 * Holds one JDBC driver entry, a driver class name plus the jar it comes from, and offers static
 * lookup, listing, deletion and listener registration by passing this class to Config. The driver
 * class is the only schema column and moves through a ConfigImportRecord or ConfigExportRecord at
 * index 0. The jar path travels separately in an object stream behind a version int. Java
 * serialization writes its own version int followed by both fields. A Swing customizer panel edits
 * both values and copies them back only after every expression parses and evaluates.
 */
package com.cisco.crs.edbs;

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
import com.cisco.expression.ExpressionPanel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/**
 * Registers JDBC Driver.
 *
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class JdbcDriverConfig extends Config implements Customizable {

    /**
     * Name of the only schema column; its position is DRIVER_ID_INDEX, which the record import and
     * export use to find the driver class.
     */
    public static final String DRIVER_ID_COL = "driverclass";
    private static final int DRIVER_ID_INDEX = 0;

    /**
     * Registered once by the static block below; importObject compares an incoming record's schema
     * version against this schema's version.
     */
    public static final ConfigSchema SCHEMA = new ConfigSchema
            (
                    JdbcDriverConfig.class,
                    1,
                    new ConfigSchema.Column[]{
                            new ConfigSchema.Column(DRIVER_ID_COL, String.class)},
                    new int[]{DRIVER_ID_INDEX},
                    1
            );

    /**
     * Never null after the public constructor, and setDriverclass also rejects null, whereas
     * driverjar can be set to null through setDriverjar.
     */
    private String driverclass = null;
    private String driverjar = null;

    static final long serialVersionUID = 1313131313131313131L;
    /**
     * Both stream versions are 1 today, but importObject(ObjectInputStream) checks against
     * CURRENT_SERIAL_VERSION, so raising CURRENT_EXPORT_VERSION alone would make it reject what
     * exportObject writes.
     */
    private static final int CURRENT_SERIAL_VERSION = 1;
    private static final int CURRENT_EXPORT_VERSION = 1;

    static {
        Config.register(SCHEMA);
    }

    /**
     * Rejects construction without a driver class and jar; only the two-argument constructor
     * yields a usable instance.
     */
    protected JdbcDriverConfig() {
        throw new IllegalStateException("invalid constructor");
    }

    public JdbcDriverConfig(String driverclass, String driverjar) {
        // The super call must come first, so the checks below run after Config has the value; a
        // null class then raises NullPointerException and a null jar raises
        // IllegalArgumentException.
        super(SCHEMA, driverclass);
        if (driverclass == null)
        {
            throw new NullPointerException("invalid null driver class");
        }
        if (driverjar == null)
        {
            throw new IllegalArgumentException("invalid null driver jar");
        }
        this.driverclass = driverclass;
        this.driverjar = driverjar;
    }

    public static JdbcDriverConfig getDriverInfo(String driverclass)
            throws ConfigException, IOException, ClassNotFoundException {
        // The driver class string is the lookup argument, the same value the constructor hands to
        // the superclass.
        return (JdbcDriverConfig)Config.get(JdbcDriverConfig.class, driverclass);
    }

    public static Config[] getAllDriverInfo()
            throws ConfigException, IOException, ClassNotFoundException
    {
        return Config.getAll(JdbcDriverConfig.class);
    }

    public static void addConfigListener(ConfigListener l)
            throws ConfigException
    {
        try
        {
            Config.addConfigListener(JdbcDriverConfig.class, l);
        }
        catch (ConfigSchemaNotFoundException e)
        {
            throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
        }
    }

    public static void delete(String driverclass) throws ConfigException {
        Config.delete(JdbcDriverConfig.class, driverclass);
    }

    /**
     * Returns the same field as getDriverclass.
     */
    public String getDriverid() {
        return driverclass;
    }

    public String getDriverclass() {
        return driverclass;
    }

    public void setDriverclass(String driverclass) {
        if (driverclass == null)
        {
               throw new NullPointerException("Invalid null Driver Class");
        }
        this.driverclass = driverclass;
    }

        public String getDriverjar() {
        return driverjar;
    }

    /**
     * Accepts null, unlike setDriverclass; the customizer substitutes an empty string instead of
     * storing null.
     */
    public void setDriverjar(String driverjar) {
        this.driverjar = driverjar;
    }

    public String toString() {
        return "JdbcDriverConfig[" + paramString() + ']';
    }

    /**
     * Appends both fields, the jar included, after the superclass parameters; toString wraps it,
     * e.g. JdbcDriverConfig[<super>,driverclass=com.example.Driver,driverjar=driver.jar].
     */
    public String paramString() {
        return super.paramString()
                + ",driverclass=" + driverclass
                + ",driverjar=" + driverjar
                ;
    }

    /**
     * Builds a panel with one expression field per value, seeded with an empty string when the
     * field is null; edits reach this object only through canClose.
     */
    private JComponent getCustomizer() {
        return new ConfigCustomizerPanel() {
            private final ExpressionPanel driverclass
                    = ConfigCustomizerPanel.newExpressionPanel
                    (
                            "Driver Class",
                            String.class,
                            false,
                            JdbcDriverConfig.this.driverclass !=
                                    null ? JdbcDriverConfig.this.driverclass : ""
                    );
            private final ExpressionPanel driverjar
                    = ConfigCustomizerPanel.newExpressionPanel
                    (
                            "Driver Jar",
                            String.class,
                            false,
                            JdbcDriverConfig.this.driverjar !=
                                    null ? JdbcDriverConfig.this.driverjar : ""
                    );
            {
                add(
                        new JComponent[]
                                {
                                        driverclass,
                                        driverjar
                                }
                );
            }

            // Returns false, leaving the config unchanged, if any field fails to parse or either
            // value evaluates to ExpressionPanel.ERROR; otherwise copies both values back, storing
            // an empty string for a null jar.
            public boolean canClose() {
                if (!parseAll()) {
                    return (false);
                }

                Object driverclassValue = driverclass.evaluate();
                Object driverjarValue = driverjar.evaluate();
                // ERROR is compared by identity, so only the sentinel instance itself counts as a
                // failed evaluation.
                if (driverclassValue == ExpressionPanel.ERROR ||
                        driverjarValue == ExpressionPanel.ERROR ) {
                    return (false);
                } else {
                    JdbcDriverConfig.this.setDriverclass((String) driverclassValue);
                    JdbcDriverConfig.this.setDriverjar
                            (driverjarValue != null ? (String)driverjarValue : "");
                    return true;
                }
            }
        };
    };

    private void mergeObject(Config src, Config base, Config dest) throws ConfigMergeException {
    }

    /**
     * Reads the driver class from index 0 when the record's schema version equals this schema's;
     * any other version ends in an IOException naming that version.
     */
    private void importObject(ConfigImportRecord record) throws IOException, ClassNotFoundException {
        int version = record.getSchema().getVersion();
        if (version == SCHEMA.getVersion()) {
            importObjectCurrentVersion(record);
        } else {
            importObjectIncompatibleVersion(version, record);
            super.setSchema(SCHEMA);
        }
    }

    private void exportObject(ConfigExportRecord record) throws IOException {
        // Only the driver class goes into the record; the jar is carried by the stream form in
        // exportObject(ObjectOutputStream).
        record.writeObject(DRIVER_ID_INDEX, driverclass);
    }

    private void importObjectCurrentVersion(ConfigImportRecord record) throws IOException, ClassNotFoundException {
        driverclass = (String)record.readObject(DRIVER_ID_INDEX);
    }

    private void importObjectIncompatibleVersion(int version, ConfigImportRecord record)
            throws IOException, ClassNotFoundException
    {
        throw new IOException("unsupported schema version: " + version);
    }

    /**
     * Expects the layout exportObject(ObjectOutputStream) writes, an int version and then the jar
     * string; version 1 reads the jar, and any other value throws IOException.
     */
    private void importObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        int version = in.readInt();
        if (version == CURRENT_SERIAL_VERSION) {
            importObjectCurrentVersion(in);
        } else {
            importObjectIncompatibleVersion(version, in);
        }
    }

    private void exportObject(ObjectOutputStream out) throws IOException {
        out.writeInt(CURRENT_EXPORT_VERSION);
        exportObjectCurrentVersion(out);
    }

    private void importObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {
        driverjar = (String)in.readObject();
    }

    private void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException {
        out.writeObject(driverjar);
    }

    private void importObjectIncompatibleVersion(int version, ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {
        throw new IOException("unsupported version format: " + version);
    }

    /**
     * Java serialization hook that reads an int version, then driverclass and driverjar in that
     * order; a version other than CURRENT_SERIAL_VERSION throws IOException before any field is
     * read.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        int version = in.readInt();
        if (version == CURRENT_SERIAL_VERSION) {
            readObjectCurrentVersion(in);
        } else {
            readObjectIncompatibleVersion(version, in);
        }
    }

    /**
     * Writes the version first so readObject can check it before reading the fields.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(CURRENT_SERIAL_VERSION);
        writeObjectCurrentVersion(out);
    }

    private void readObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {
        driverclass = (String)in.readObject();
        driverjar = (String)in.readObject();
    }

    /**
     * Order must match readObjectCurrentVersion: the class first, then the jar.
     */
    private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException {
        out.writeObject(driverclass);
        out.writeObject(driverjar);
    }

    private void readObjectIncompatibleVersion(int version, ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {
        throw new IOException("unsupported version format: " + version);
    }
}
