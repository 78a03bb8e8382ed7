package com.cisco.crs.mrcp.tts;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigQuery;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.crs.mrcp.MRCPProviderConfig;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Storage for the settings of an MRCP TTS provider.
 */

@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class MRCPTTSProviderConfig extends MRCPProviderConfig {
    /**
     * Java serialization compares this against stored streams, so changing it makes previously
     * saved provider objects unreadable.
     */
    static final long serialVersionUID = 6019927781768100167L;
    /**
     * importObject compares the export version it reads against this constant. Both are 1, so
     * raising either alone makes fresh exports fail to import.
     */
    private static final int CURRENT_SERIAL_VERSION = 1;
    private static final int CURRENT_EXPORT_VERSION = 1;

    /**
     * The configuration object's schema.
     */
    public static final ConfigSchema SCHEMA;
    static {
        SCHEMA = new ConfigSchema(MRCPTTSProviderConfig.class, 1,
                new ConfigSchema.Column[] {
                    new ConfigSchema.Column("provider", String.class),
                }, new int[] { PROVIDER_INDEX, }, 1);
    }

    /**
     * A query object that is pre-configured to return the "provider" column. This is used, for
     * example, with the Config.refreshAll() method.
     */
    public static final ConfigQuery QUERY = new ConfigQuery(SCHEMA, "provider") {
        {
            setValue(PROVIDER_INDEX, "provider");
        }
    };

    static {
        // Static initializers run in order, so SCHEMA and QUERY exist before registration.
        Config.register(SCHEMA);
    }

    /**
     * Convenience method for getting a MRCPTTSProvider object from persistent storage.
     * 
     * @param key The key field for the requested object.
     * @return the requested object.
     * @see Config#get
     */
    public static MRCPTTSProviderConfig getMRCPTTSProvider(String key) throws ConfigException, IOException,
            ClassNotFoundException {
        return (MRCPTTSProviderConfig) Config.get(MRCPTTSProviderConfig.class, key);
    }

    /**
     * Convenience method for getting all of the MRCPTTSProvider objects from persistent storage.
     * 
     * @return an array of matching top level configuration objects.
     * @see Config#getAll
     */
    public static Config[] getAllMRCPTTSProviders() throws ConfigException, IOException, ClassNotFoundException {
        return Config.getAll(MRCPTTSProviderConfig.class);
    }

    /**
     * Convenience method for deleting a MRCPTTSProvider object from persistent storage.
     * 
     * @param key The key field(s) for the object to be deleted.
     * @see Config#delete
     */
    public static void delete(String key) throws ConfigException {
        Config.delete(MRCPTTSProviderConfig.class, key);
    }

    /**
     * Convenience method for adding a listener for modifications to the MRCPTTSProvider objects in
     * persistent storage.
     * 
     * @see Config#addConfigListener
     */
    public static void addConfigListener(ConfigListener l) throws ConfigException {
        try {
            Config.addConfigListener(MRCPTTSProviderConfig.class, l);
        } catch (ConfigSchemaNotFoundException e) {
            // The schema is registered when this class initializes, so a missing schema is
            // reported as a state error.
            throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Conenience method for forcing a refresh of all MRCPTTSProvider objects.
     * 
     * @see Config#refreshAll
     */
    public static void refreshAll() throws ConfigException {
        Config.refreshAll(QUERY);
    }

    /**
     * Not supported; always throws.
     */
    protected MRCPTTSProviderConfig() {
        // Any subclass constructor that chains here fails; instances must be built through the
        // name constructor.
        throw new IllegalStateException("Invalid constructor");
    }

    /**
     * Constructs a MRCPTTSProviderConfig object with the given key fields. The provider must not
     * exist.
     */
    public MRCPTTSProviderConfig(String name) {
        super(SCHEMA, name);
    }

    /**
     * @return the string representation of this config object.
     */
    @Override
    public String toString() {
        // Uses the superclass parameter string directly, since this class keeps no fields of its
        // own.
        return "MRCPTTSProviderConfig[" + super.paramString() + ']';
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
        // Only export version 1 is readable; any other value throws IOException.
        int v = in.readInt(); // version

        if (v == CURRENT_SERIAL_VERSION) {
            // Not overridden in this class, so this reads only the inherited state; this class
            // adds nothing to the stream.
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
        // Uses the inherited writer, matching the inherited reader used on import.
        exportObjectCurrentVersion(out);
    }

    /**
     * Called within importObject when the persistent version of this Bean is different from the
     * current version.
     * 
     * @param v The version read from the stream.
     * @param s The stream containing the Java serializable data.
     * @throws ClassNotFoundException if class information is missing or malformed.
     * @throws IOException if an I/O error occurs during processing.
     */
    private void importObjectIncompatibleVersion(int v, ObjectInputStream s) throws IOException,
            ClassNotFoundException {
        throw new IOException("unsupported version format: " + v);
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
        // Stream layout: int 1 (serial), int 1 (export), then the inherited state.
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
     * @param v The version read from the stream.
     * @param s The stream containing the Java serializable data.
     * @throws ClassNotFoundException if class information is missing or malformed.
     * @throws IOException if an I/O error occurs during processing.
     */
    private void readObjectIncompatibleVersion(int v, ObjectInputStream s) throws IOException, ClassNotFoundException {
        // No other serial format is readable by this class.
        throw new IOException("unsupported version format: " + v);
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
