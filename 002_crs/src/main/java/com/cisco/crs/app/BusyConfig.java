/*
 * Configures an application of type "Busy" on top of ApplicationConfig and adds no settings of its
 * own. Each public constructor fixes the type to APP_TYPE, and QUERY selects stored configs of
 * that type for getAllBusyApps. Java serialization writes two integer headers, a serial version
 * and then an export version, both 1, with empty bodies after each. Reading rejects any other
 * header value with IOException.
 */
package com.cisco.crs.app;

import com.cisco.app.ApplicationConfig;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigQuery;
import com.cisco.config.Customizable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class BusyConfig extends ApplicationConfig implements Customizable {

    static final long serialVersionUID = 5363666363330092215L;

    private static final int CURRENT_SERIAL_VERSION = 1;
    private static final int CURRENT_EXPORT_VERSION = 1;


    public static final String APP_TYPE = "Busy";
    /**
     * The anonymous subclass's initializer block sets "type" to APP_TYPE, so Config.getAll(QUERY)
     * matches only Busy entries.
     */
    public static final ConfigQuery QUERY = new ConfigQuery(SCHEMA, APP_TYPE) { { setValue("type", APP_TYPE); } };
    
    
    public static Config[] getAllBusyApps() throws ConfigException, IOException, ClassNotFoundException {
        return Config.getAll(QUERY);
    }

    
    /**
     * Fails at once, so instances must be built through a constructor that takes a name and a
     * session limit.
     */
    protected BusyConfig() { throw new IllegalStateException("invalid constructor"); }


    public BusyConfig(String name, String desc, int maxSession) {
        super(name, APP_TYPE, desc, maxSession);
    }
    
    public BusyConfig(String name, int id, String desc, int maxSession) {
        super(name, APP_TYPE, id, desc, maxSession);
    }

    public BusyConfig(String name, int maxSession) {
        super(name, APP_TYPE, maxSession);
    }
    
    public BusyConfig(String name, int id, int maxSession) {
        super(name, APP_TYPE, id, maxSession);
    }


    /**
     * Reads the export header written by exportObject. The value 1 reads nothing further, and any
     * other value goes to importObjectIncompatibleVersion and throws IOException.
     */
    public void importObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        int v = in.readInt();
        if (v == CURRENT_EXPORT_VERSION) importObjectCurrentVersion(in);
        else importObjectIncompatibleVersion(v, in);
    }
    
    public void exportObject(ObjectOutputStream out) throws IOException {
        out.writeInt(CURRENT_EXPORT_VERSION);
        exportObjectCurrentVersion(out);
    }
    
    private void importObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {
    }

    private void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException {
    }
    
    private void importObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException, ClassNotFoundException {
        throw new IOException("unsupported version format: " + version);
    }


    /**
     * Serialization hook that reads in the same order writeObject writes: first the serial header,
     * which must be 1, then the export block through importObject.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        
        int v = in.readInt();
        if (v == CURRENT_SERIAL_VERSION) readObjectCurrentVersion(in);
        else readObjectIncompatibleVersion(v, in);

        importObject(in);
    }
    
    private void writeObject(ObjectOutputStream out) throws IOException {
        
        out.writeInt(CURRENT_SERIAL_VERSION);
        writeObjectCurrentVersion(out);
        
        exportObject(out);
    }
    
    private void readObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {
    }

    private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException {
    }
    
    private void readObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException, ClassNotFoundException {
        throw new IOException("unsupported version format: " + version);
    }

}
