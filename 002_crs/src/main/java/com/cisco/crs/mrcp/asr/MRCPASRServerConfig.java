package com.cisco.crs.mrcp.asr;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigQuery;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.crs.mrcp.MRCPServerConfig;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Storage for the settings of an MRCP ASR server.
 */

@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class MRCPASRServerConfig extends MRCPServerConfig {
    /**
     * Java serialization compares this against stored streams, so changing it makes previously
     * saved server objects unreadable.
     */
    static final long serialVersionUID = -786577052292149659L;
    /**
     * The serial and export versions differ here (1 and 2); readObject checks the first and
     * importObject the second.
     */
    private static final int CURRENT_SERIAL_VERSION = 1;
    private static final int CURRENT_EXPORT_VERSION = 2;

    /**
     * The configuration object's schema.
     */
    public static final ConfigSchema SCHEMA;
    static {
        SCHEMA = new ConfigSchema(MRCPASRServerConfig.class, 1,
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
     * Convenience method for getting a MRCPASRServer object from persistent storage.
     * 
     * @param key The key field for the requested object.
     * @return the requested object.
     * @see Config#get
     */
    public static MRCPASRServerConfig getMRCPASRServer(String key) throws ConfigException, IOException,
            ClassNotFoundException {
        return (MRCPASRServerConfig) Config.get(MRCPASRServerConfig.class, key);
    }

    /**
     * Convenience method for getting all of the MRCPASRServer objects from persistent storage.
     * 
     * @return an array of matching top level configuration objects.
     * @see Config#getAll
     */
    public static Config[] getAllMRCPASRServers() throws ConfigException, IOException, ClassNotFoundException {
        return Config.getAll(MRCPASRServerConfig.class);
    }

    /**
     * Convenience method for deleting a MRCPASRServer object from persistent storage.
     * 
     * @param key The key field(s) for the object to be deleted.
     * @see Config#delete
     */
    public static void delete(String key) throws ConfigException {
        Config.delete(MRCPASRServerConfig.class, key);
    }

    /**
     * Convenience method for adding a listener for modifications to the MRCPASRServer objects in
     * persistent storage.
     * 
     * @see Config#addConfigListener
     */
    public static void addConfigListener(ConfigListener l) throws ConfigException {
        try {
            Config.addConfigListener(MRCPASRServerConfig.class, l);
        } catch (ConfigSchemaNotFoundException e) {
            // The schema is registered when this class initializes, so a missing schema is
            // reported as a state error.
            throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Conenience method for forcing a refresh of all MRCPASRServer objects.
     * 
     * @see Config#refreshAll
     */
    public static void refreshAll() throws ConfigException {
        Config.refreshAll(QUERY);
    }

    /**
     * Not supported; always throws.
     */
    protected MRCPASRServerConfig() {
        // Any subclass constructor that chains here fails; instances must be built through the
        // name constructor.
        throw new IllegalStateException("Invalid constructor");
    }

    /**
     * Constructs a MRCPASRServerConfig object with the given key fields. The server must not exist.
     */
    public MRCPASRServerConfig(String name) {
        super(SCHEMA, name);
    }

    /**
     * @return the string representation of this config object.
     */
    @Override
    public String toString() {
        // Uses the superclass parameter string directly, since this class keeps no fields of its
        // own.
        return "MRCPASRServerConfig[" + super.paramString() + ']';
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
        int v = in.readInt(); // version

        // Export version 1 holds superclass state in the unversioned form. Every other value,
        // including 0 or negatives, goes through importVersionedObject.
        if (v == 1) {
            super.importObjectNoVersion(in);
        } else {
            super.importVersionedObject(in);
        }

        // Superclass state has already been consumed, so a version above 2 fails only after that
        // read. This class adds no fields, so accepted versions need nothing more.
        if (v > CURRENT_EXPORT_VERSION) {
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
        // Writing 2 routes a later import through importVersionedObject, not
        // importObjectNoVersion.
        out.writeInt(CURRENT_EXPORT_VERSION); // version

        super.exportObjectCurrentVersion(out); // superclass state is written in its current format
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
    private void importObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        throw new IOException("unsupported version format: " + version);
    }

    /**
     * Implements the read function for the input stream.
     * 
     * @param in The stream to read from.
     * @throws ClassNotFoundException if class information is missing or malformed.
     * @throws IOException if an I/O error occurs during processing.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Only serial version 1 is accepted; any other value throws IOException before the export
        // block is read.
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
        // Stream layout: int 1 (serial), int 2 (export), then superclass state only.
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
     * @param out The stream to write to.
     * @throws IOException if an I/O error occurs during processing.
     */
    private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException {
    }

}
