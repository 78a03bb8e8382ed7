/*
 * Holds a single callmanager string for one node and offers two versioned encodings of it.
 * exportObject and importObject use the native stream classes, writing a version int and then the
 * string through writeUTF8STRING. writeObject and readObject do the same with object streams,
 * writing the string as an object. Both read paths accept only version 1 and throw IOException for
 * any other value.
 */
package com.cisco.crs.jtapi;

import com.cisco.io.NativeInputStream;
import com.cisco.io.NativeOutputStream;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class NodeSpecificJTAPIProviderConfigData implements Serializable {

	private static final long serialVersionUID = -2040734099134803815L;

    private static final int CURRENT_SERIAL_VERSION = 0x01;
    private static final int CURRENT_EXPORT_VERSION = 0x01;

    private String callmanager = null;
    
    /**
     * Package-private; leaves callmanager null until it is set or imported.
     */
    NodeSpecificJTAPIProviderConfigData() {
    }

    public NodeSpecificJTAPIProviderConfigData( String callmanager ) {
        this.callmanager = callmanager;
    }

    public String getCallManager() {
        return callmanager;
    }

    public void setCallManager( String callmanager ) {
        this.callmanager = callmanager;
    }

    public String toString() {
        return "NodeSpecificJTAPIProviderConfigData[" + paramString() + ']';
    }

    public String paramString() {
        return "callmanager=" + callmanager;
    }

   	/**
   	 * Replaces callmanager only when the version read equals CURRENT_EXPORT_VERSION; otherwise it
   	 * throws and the old value stays.
   	 */
   	void importObject( NativeInputStream in ) throws IOException, ClassNotFoundException {
   	    int version = in.readINT();
        if( version == CURRENT_EXPORT_VERSION ) {
            importObjectCurrentVersion( in );
        }
        else {
            importObjectIncompatibleVersion( version, in );
        }
    }

   	/**
   	 * Write order, version then string, must match the read order in importObject.
   	 */
   	void exportObject( NativeOutputStream out ) throws IOException {
       	out.writeINT( CURRENT_EXPORT_VERSION );
        out.writeUTF8STRING( callmanager );
    }

   	private void importObjectCurrentVersion( NativeInputStream in ) throws IOException, ClassNotFoundException {
        callmanager = in.readUTF8STRING();
    }

  	private void importObjectIncompatibleVersion( int version, NativeInputStream in ) throws IOException, ClassNotFoundException {
        throw new IOException("unsupported version format: " + version);
    }
  
    /**
     * Reads the serial version and then the string object written by writeObject; any version
     * other than 1 throws IOException and leaves callmanager unchanged.
     */
    void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
        int version = in.readInt();
        if( version == CURRENT_SERIAL_VERSION ) {
            readObjectCurrentVersion( in );
        }
        else {
            readObjectIncompatibleVersion( version, in );
        }
    }

   	void writeObject( ObjectOutputStream out ) throws IOException {
       	out.writeInt( CURRENT_SERIAL_VERSION );
        out.writeObject( callmanager );
    }

   	/**
   	 * The cast needs the stream object to be a String or null; anything else throws
   	 * ClassCastException.
   	 */
   	private void readObjectCurrentVersion( ObjectInputStream  in ) throws IOException, ClassNotFoundException {
        callmanager = (String)in.readObject();
    }

   	private void readObjectIncompatibleVersion( int version, ObjectInputStream in ) throws IOException, ClassNotFoundException {
        throw new IOException("unsupported version format: " + version);
    }

}
