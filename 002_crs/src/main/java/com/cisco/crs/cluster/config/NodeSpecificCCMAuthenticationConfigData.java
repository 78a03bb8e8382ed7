package com.cisco.crs.cluster.config;

import com.cisco.io.NativeInputStream;
import com.cisco.io.NativeOutputStream;

import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * This class contains two CCM host names, the selected one and the not selected one.
 * 
 */
public class NodeSpecificCCMAuthenticationConfigData implements Serializable {

    /**
     * Changing this value makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -6400321126446547264L;
    /**
     * The serial and export versions are separate counters for Java serialization and the native
     * stream. Each is written first and must match exactly on read.
     */
    private static final int CURRENT_SERIAL_VERSION = 1;
    private static final int CURRENT_EXPORT_VERSION = 1;

    private String ccmHost = null;
    private String ccmHostOther = null;

    /**
     * Constructs an empty {@code NodeSpecificCCMAuthenticationConfigData} object.
     */
    public NodeSpecificCCMAuthenticationConfigData() {
        // do nothing
    }

    /**
     * Either host may be null. paramString then prints "null" for it.
     */
    public NodeSpecificCCMAuthenticationConfigData(String ccmHost, String ccmHostOther) {
        this.ccmHost = ccmHost;
        this.ccmHostOther = ccmHostOther;
    }

    /**
     * Returns the name of the not selected CCM host
     * 
     * @return the name of the not selected CCM host
     */
    public String getCcmHostUnselected() {
        return ccmHostOther;
    }

    /**
     * Sets the name of the CCM host that is not selected
     * 
     * @param ccmHost the name of the CCM host that is not selected
     */
    public void setCcmHostUnselected(String ccmHost) {
        this.ccmHostOther = ccmHost;
    }

    /**
     * Returns the name of the selected CCM host
     * 
     * @return the name of the selected CCM host
     */
    public String getCcmHost() {
        return ccmHost;
    }

    /**
     * Sets the name of the CCM host that is selected.
     * 
     * @param ccmHost the name of the CCM host that is selected.
     */
    public void setCcmHost(String ccmHost) {
        this.ccmHost = ccmHost;
    }

    /**
     * Returns a {@code String} containing names of current Selected and Not Selected CCM hosts.
     * 
     * @return A {@code String} containing names of current Selected and Not Selected CCM hosts.
     */
    public String paramString() {
        return ("Selected CCM Hosts=" + ccmHost + ", Not Selected CCM Hosts=" + ccmHostOther);
    }

    /**
     * Returns a {@code String} representing this {@code NodeSpecificCCMAuthenticationConfigData} object.
     * 
     * @return a {@code String} representing this {@code NodeSpecificCCMAuthenticationConfigData} object
     */
    public String toString() {
        return "NodeSpecificCCMAuthenticationConfigData[" + paramString() + ']';
    }

    /**
     * The native layout is an int version followed by ccmHost and then ccmHostOther as UTF-8
     * strings. importObject reads them back in this exact order.
     */
    void exportObject(NativeOutputStream out) throws java.io.IOException {
        out.writeINT(CURRENT_EXPORT_VERSION);
        out.writeUTF8STRING(ccmHost);
        out.writeUTF8STRING(ccmHostOther);
    }

    /**
     * Only version 1 is accepted. Any other value throws IOException before either host field is
     * touched.
     */
    void importObject(NativeInputStream in) throws java.io.IOException, ClassNotFoundException {
        int version = in.readINT();
        if (version == CURRENT_EXPORT_VERSION) {
            importObjectCurrentVersion(in);
        } else {
            importObjectIncompatibleVersion(version, in);
        }
    }

    private void importObjectCurrentVersion(NativeInputStream in) throws java.io.IOException, ClassNotFoundException {
        this.ccmHost = in.readUTF8STRING();
        this.ccmHostOther = in.readUTF8STRING();
    }

    private void importObjectIncompatibleVersion(int version, NativeInputStream in) throws java.io.IOException,
        ClassNotFoundException {
        throw new java.io.IOException("unsupported version format: " + version);
    }

    /**
     * This layout is an int version followed by the two host strings written as objects, in the
     * same order readObject expects.
     */
    void writeObject(ObjectOutputStream out) throws java.io.IOException {
        out.writeInt(CURRENT_SERIAL_VERSION);
        out.writeObject(ccmHost);
        out.writeObject(ccmHostOther);
    }

    /**
     * A version other than CURRENT_SERIAL_VERSION throws IOException and leaves both hosts
     * unchanged.
     */
    void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        int version = in.readInt();
        if (version == CURRENT_SERIAL_VERSION) {
            readObjectCurrentVersion(in);
        } else {
            readObjectIncompatibleVersion(version, in);
        }
    }

    private void readObjectCurrentVersion(java.io.ObjectInputStream in) throws java.io.IOException,
        ClassNotFoundException {
        this.ccmHost = (String) in.readObject();
        this.ccmHostOther = (String) in.readObject();
    }

    private void readObjectIncompatibleVersion(int version, java.io.ObjectInputStream in) throws java.io.IOException,
        ClassNotFoundException {
        throw new java.io.IOException("unsupported version format: " + version);
    }

}
