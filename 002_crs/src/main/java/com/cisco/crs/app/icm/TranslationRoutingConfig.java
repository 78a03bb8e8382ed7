package com.cisco.crs.app.icm;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigQuery;
import com.cisco.config.Customizable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * This class extends the Configuration Object to represent a ICM Translation Route
 * application.
 */
public class TranslationRoutingConfig extends ApplicationConfig implements Customizable {

    /**
     * Fixed value, so instances serialized earlier still deserialize; changing it makes Java
     * reject those streams with InvalidClassException.
     */
    static final long serialVersionUID = 3766440900099399932L;

    /**
     * Written first by writeObject, and readObject accepts only this value. Raising it without
     * teaching readObject the old number makes every stored stream unreadable.
     */
    private static final int CURRENT_SERIAL_VERSION = 1;

    /**
     * Versions the export format on its own, apart from the serial version; importObject accepts
     * only this number.
     */
    private static final int CURRENT_EXPORT_VERSION = 1;

    /**
     * APP_TYPE for translation routing applications
     */
    public static final String APP_TYPE = "Cisco ICM Translation-Routing";

	/**
     * A ConfigQuery to find all of the Translation Route applications 
     */
    public static final ConfigQuery QUERY = new ConfigQuery(SCHEMA, APP_TYPE) {
        {
            // Matches on the same APP_TYPE string every constructor passes up, so changing
            // APP_TYPE hides applications stored under the old string.
            setValue("type", APP_TYPE);
        }
    };

    /**
     * Searches the configuration repository for all ICM Translation-Route
     * application configurations.
     * 
     * @return a Config[] containing the translation-route app
     *         configurations
     * @throws ConfigException
     *             if it is detected that the repository that
     *             this object came from no longer exists
     * @throws IOException
     *             if there is a problem communicating with the
     *             repository
     * @throws ClassNotFoundException
     *             if there is a problem communicating with the
     *             repository
     */
    public static Config[] getAllTranslationRoutingApps() throws ConfigException,
            IOException, ClassNotFoundException {
        return Config.getAll(QUERY);
    }

    // disable the default constructor. This class is serializable,
    // so any constructor used must ensure that the object is
    // appropriately initialized.
    protected TranslationRoutingConfig() {
        // Always throws, so a subclass constructor must chain to one of the public constructors;
        // an implicit super() lands here and fails.
        throw new IllegalStateException("invalid constructor");
    }

    /**
     * Simple constructor for building Translation Route applications before they've
     * been saved to the configuration database.
     * 
     * @param name
     *            a human friendly name for this Translation
     *            Route application
     * @param  desc
     *            description of the configuration object
     * @param numOfSessions
     *            the maximum number of sessions that this Translation
     *            Route application can have    
     */
    public TranslationRoutingConfig(String name, String desc, int numOfSessions) {
        // The type is always APP_TYPE; callers can't choose it.
        super(name, APP_TYPE, desc, numOfSessions);
    }
    
    /**
     * Simple constructor for building Translation Route applications before they've
     * been saved to the configuration database.
     * 
     * @param name
     *            a human friendly name for this Translation
     *            Route application
     * @param id
     *            the unique Id for this Translation Route application
     * @param desc
     *            description of the application
     * @param numOfSessions
     *            the maximum number of sessions that this Translation
     *            Route application can have   
     */
    public TranslationRoutingConfig(String name, int id, String desc, int numOfSessions) {
        super(name, APP_TYPE, id, desc, numOfSessions);
    }

    /**
     * Simple constructor for building Translation Route applications before they've
     * been saved to the configuration database.
     * 
     * @param name
     *            a human friendly name for this Translation
     *            Route application
     * @param numOfSessions
     *            the maximum number of sessions that this Translation
     *            Route application can have 
     */
    public TranslationRoutingConfig(String name, int numOfSessions) {
        super(name, APP_TYPE, numOfSessions);
    }

    /**
     * Simple constructor for building Translation Route applications before they've
     * been saved to the configuration database.
     * 
     * @param name
     *            a human friendly name for this Translation
     *            Route application
     * @param id
     *            the unique Id for this Translation Route application
     * @param numOfSessions
     *            the maximum number of sessions that this Translation
     *            Route application can have 
     */
    public TranslationRoutingConfig(String name, int id, int numOfSessions) {
        super(name, APP_TYPE, id, numOfSessions);
    }
    
    /*
     * Customizable implementation
     */
    
    /**
     * Imports this configuration object from the specified input
     * stream.
     * 
     * @param in
     *            the input stream to import this configuration
     *            object
     * @throws IOException
     *             if an error occurs during the specified import
     * @throws ClassNotFoundException
     *             if an error occurs during the specified import
     * @see ApplicationConfig#importObject(
     *      java.io.ObjectInputStream)
     */
    public void importObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Layout is the version int followed by this version's fields, of which there are none
        // yet.
        int version = in.readInt();
        if (version == CURRENT_EXPORT_VERSION) {
            importObjectCurrentVersion(in);
        } else {
            // Any other version fails with an IOException, leaving the stream just after the
            // version int.
            importObjectIncompatibleVersion(version, in);
        }
    }

    /**
     * Exports this configuration object to the specified output
     * stream.
     * 
     * @param out
     *            the output stream to export this configuration
     *            object
     * @throws IOException
     *             if an error occurs during the specified export
     * @see ApplicationConfig#exportObject(
     *      java.io.ObjectOutputStream)
     */
    public void exportObject(ObjectOutputStream out) throws IOException {
        // Must mirror importObject: the version int first, then the fields in the same order they
        // are read.
        out.writeInt(CURRENT_EXPORT_VERSION);
        exportObjectCurrentVersion(out);
    }

    /**
     * Imports the current version format of this configuration
     * object from the specified input stream.
     * 
     * @param in
     *            the input stream that contains the data for
     *            importing this object
     * @throws IOException
     *             if there is a problem importing this object
     * @throws ClassNotFoundException
     *             if there is a problem importing this object
     * @see #importObject(
     *      java.io.ObjectInputStream)
     */
    private void importObjectCurrentVersion(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        // nothing to do at the moment
    }

    /**
     * Exports the current version format of this configuration
     * object to the specified output stream.
     * 
     * @param out
     *            the output stream to export the data for this
     *            object to
     * @throws IOException
     *             if there is a problem exporting this object
     * @see #exportObject(
     *      java.io.ObjectOutputStream)
     */
    private void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException {
        // nothing to do at the moment
    }

    /**
     * Imports an incompatible version format of this
     * configuration object.
     * 
     * @param version
     *            the incompatible version format
     * @param in
     *            the input stream that contains the data for
     *            importing this object
     * @throws IOException
     *             if there is a problem importing this object
     * @throws ClassNotFoundException
     *             if there is a problem importing this object
     */
    private void importObjectIncompatibleVersion(int version, ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        throw new IOException("unsupported version format: " + version);
    }

    /**
     * Stream layout is: serial version int, serial-version fields (none yet), then the full export
     * format with its own version int. With both versions at 1 the stream for this class holds 1,
     * then 1. This class declares no instance fields, so no default field data is read.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        int version = in.readInt();
        if (version == CURRENT_SERIAL_VERSION) {
            readObjectCurrentVersion(in);
        } else {
            readObjectIncompatibleVersion(version, in);
        }
        // Deserialization reuses the import path, so the export format must stay readable here as
        // well as in importObject.
        importObject(in);
    }

    /**
     * The order here must match readObject step for step, or reads will misalign.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(CURRENT_SERIAL_VERSION);
        writeObjectCurrentVersion(out);
        exportObject(out);
    }

    /**
     * Fields added to the serial form go here, read in the same order writeObjectCurrentVersion
     * writes them.
     */
    private void readObjectCurrentVersion(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
    	// nothing to do at the moment
    }

    private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException {
    	// nothing to do at the moment
    }

    /**
     * Imports an incompatible version format of this
     * configuration object.
     * 
     * @param version
     *            the incompatible version format
     * @param in
     *            the input stream that contains the data for
     *            importing this object
     * @throws IOException
     *             if there is a problem importing this object
     * @throws ClassNotFoundException
     *             if there is a problem importing this object
     */
    private void readObjectIncompatibleVersion(int version, ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        // Rejects the stream before importObject runs, so nothing of an unknown layout is applied.
        throw new IOException("unsupported version format: " + version);
    }

}
