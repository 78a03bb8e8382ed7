package com.cisco.crs.mrcp.asr;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigQuery;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.crs.mrcp.MRCPProviderConfig;
import com.cisco.expression.ExpressionPanel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/**
 * Storage for the settings of an MRCP ASR provider.
 */

@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class MRCPASRProviderConfig extends MRCPProviderConfig {
    /**
     * Java serialization compares this against stored streams, so changing it makes previously
     * saved provider objects unreadable.
     */
    static final long serialVersionUID = -3877802366571055138L;
    /**
     * writeObject writes this as the first int. importObject also compares the export version it
     * reads against this constant, so both are 2 and should move together.
     */
    private static final int CURRENT_SERIAL_VERSION = 2;
    /**
     * Bumping this without adding a matching branch in importObject makes every newly exported
     * object fail to import.
     */
    private static final int CURRENT_EXPORT_VERSION = 2;

    /**
     * The configuration object's schema.
     */
    public static final ConfigSchema SCHEMA;
    static {
        SCHEMA = new ConfigSchema(MRCPASRProviderConfig.class, 1,
                new ConfigSchema.Column[] {
                    new ConfigSchema.Column("provider", String.class),
                }, new int[] { PROVIDER_INDEX, }, 1);
    }

    /**
     * A query object that is pre-configured to return the "provider" column.
     * This is used, for example, with the Config.refreshAll() method.
     */
    public static final ConfigQuery QUERY = new ConfigQuery(SCHEMA, "provider") {
        {
            setValue(PROVIDER_INDEX, "provider");
        }
    };

    /**
     * These codes are persisted in the variant field. Renumbering them changes the meaning of
     * stored configurations, and version-1 streams are mapped onto them.
     */
    public static final int GRAMMAR_VARIANT_OSR_3_1_x = 1;
    public static final int GRAMMAR_VARIANT_NUANCE = 2;
    public static final int GRAMMAR_VARIANT_SISR_2003 = 3;

    /**
     * The grammar variant used by this provider.
     */
    private Integer variant = GRAMMAR_VARIANT_OSR_3_1_x;

    static {
        // Static initializers run in textual order, so SCHEMA and QUERY are already built when the
        // schema is registered.
        Config.register(SCHEMA);
    }

    /**
     * Convenience method for getting a MRCPASRProvider object from persistent storage.
     * 
     * @param key The key field for the requested object.
     * @return the requested object.
     * @see Config#get
     */
    public static MRCPASRProviderConfig getMRCPASRProvider(String key) throws ConfigException, IOException,
            ClassNotFoundException {
        return (MRCPASRProviderConfig) Config.get(MRCPASRProviderConfig.class, key);
    }

    /**
     * Convenience method for getting all of the MRCPASRProvider objects from persistent storage.
     * 
     * @return an array of matching top level configuration objects.
     * @see Config#getAll
     */
    public static Config[] getAllMRCPASRProviders() throws ConfigException, IOException, ClassNotFoundException {
        return Config.getAll(MRCPASRProviderConfig.class);
    }

    /**
     * Convenience method for deleting a MRCPASRProvider object from persistent storage.
     * 
     * @param key The key field(s) for the object to be deleted.
     * @see Config#delete
     */
    public static void delete(String key) throws ConfigException {
        Config.delete(MRCPASRProviderConfig.class, key);
    }

    /**
     * Convenience method for adding a listener for modifications to the MRCPASRProvider objects in
     * persistent storage.
     * 
     * @see Config#addConfigListener
     */
    public static void addConfigListener(ConfigListener l) throws ConfigException {
        try {
            Config.addConfigListener(MRCPASRProviderConfig.class, l);
        } catch (ConfigSchemaNotFoundException e) {
            // The schema is registered when this class initializes, so a missing schema is
            // reported as a state error rather than a checked exception.
            throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Conenience method for forcing a refresh of all MRCPASRProvider objects.
     * 
     * @see Config#refreshAll
     */
    public static void refreshAll() throws ConfigException {
        Config.refreshAll(QUERY);
    }

    /**
     * Not supported; always throws.
     */
    protected MRCPASRProviderConfig() {
        // Any subclass constructor that chains here fails; instances must be built through the
        // name constructor.
        throw new IllegalStateException("Invalid constructor");
    }

    /**
     * Constructs a MRCPASRProviderConfig object with the given key fields. The provider must not
     * exist.
     */
    public MRCPASRProviderConfig(String name) {
        super(SCHEMA, name);
    }

    /**
     * @return the variant value.
     */
    public int getVariant() {
        // Unboxes the stored Integer; throws NullPointerException if an import or the customizer
        // left variant null.
        return variant;
    }

    /**
     * Sets the variant value.
     * 
     * @param value the new variant value.
     */
    public void setVariant(int value) {
        // No range check: any int is stored, not only the GRAMMAR_VARIANT_* codes.
        variant = value;
    }

    /**
     * @return the string representation of this config object.
     */
    @Override
    public String toString() {
        return "MRCPASRProviderConfig[" + paramString() + ']';
    }

    /**
     * @return the parameter string of this config object. This is useful for sub-classes to provide
     *         additional information about this object.
     */
    @Override
    public String paramString() {
        return super.paramString() + ",variant=" + variant;
    }

    /**
     * Provides the GUI customizer for this class.
     * 
     * @return the GUI customizer for the object.
     */
    private JComponent getCustomizer() {
        // Private with no caller in this class; the class-level annotation silences the
        // uncalled-private-method warning for this and the other private hooks.
        return new ConfigCustomizerPanel() {
            // This field shadows the outer variant, hence the qualified
            // MRCPASRProviderConfig.this.variant. The panel starts with the current value.
            private final ExpressionPanel variant = newExpressionPanel("Variant", Integer.class, false,
                    MRCPASRProviderConfig.this.variant);

            {
                add(new JComponent[] { variant, });
            }

            @Override
            public boolean canClose() {
                // Parsing and evaluation are both checked before the field is written, so a
                // refused close leaves the object unchanged.
                if (!parseAll()) {
                    return false;
                }

                Object v = variant.evaluate();
                // ERROR is a sentinel compared by identity, not a value.
                if (v == ExpressionPanel.ERROR) {
                    return false;
                }

                MRCPASRProviderConfig.this.variant = (Integer) v;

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
        // Export version 2 is read as the current layout and 1 takes the legacy path; any other
        // value ends in IOException.
        int v = in.readInt(); // version

        if (v == CURRENT_SERIAL_VERSION) {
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
    @Override
    protected void importObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {
        super.importObjectCurrentVersion(in);
        // Read order must mirror exportObjectCurrentVersion: superclass fields first, then variant
        // as an Integer object.
        variant = (Integer) in.readObject();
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
        // Only "Nuance" maps to 2. Any other name, including null, becomes 1, so
        // GRAMMAR_VARIANT_SISR_2003 never comes from a version-1 stream.
        if (1 == version) // version 1 stored the variant as a name
        {
            super.importObjectCurrentVersion(in);
            // Throws ClassCastException if the stored object is not a String.
            final String sVariant = (String) in.readObject();
            if ("Nuance".equals(sVariant)) // 2
            {
                variant = GRAMMAR_VARIANT_NUANCE; // 2
            } else {
                variant = GRAMMAR_VARIANT_OSR_3_1_x; // 1 - default
            }
        } else {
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
        super.exportObjectCurrentVersion(out);
        // Written as an Integer object, which is what importObjectCurrentVersion casts back.
        out.writeObject(variant);
    }

    /**
     * Implements the read function for the input stream.
     * 
     * @param in The stream to read from.
     * @throws ClassNotFoundException if class information is missing or malformed.
     * @throws IOException if an I/O error occurs during processing.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Only serial version 2 is accepted. Anything else throws IOException before the export
        // block is touched.
        final int v = in.readInt(); // serial version

        if (v == CURRENT_SERIAL_VERSION) {
            readObjectCurrentVersion(in);
        } else {
            readObjectIncompatibleVersion(v, in);
        }

        // The export block follows in the same stream, so the readObject and writeObject layouts
        // must stay in step.
        importObject(in);
    }

    /**
     * Implements the write function for the output stream.
     * 
     * @param out The stream to write to.
     * @throws IOException if an I/O error occurs during processing.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Stream layout: int 2 (serial), int 2 (export), superclass fields, then the Integer
        // variant.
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
        // No earlier serial format is readable by this class.
        throw new IOException("unsupported version format: " + version);
    }

    /**
     * Called within writeObject for the version of the object.
     * 
     * @param out The stream to write to.
     * @throws IOException if an I/O error occurs during processing.
     */
    private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException {
    }
}
