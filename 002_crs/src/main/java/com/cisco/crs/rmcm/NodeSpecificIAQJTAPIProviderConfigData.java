package com.cisco.crs.rmcm;

import java.io.IOException;

/**
 * NodeSpecificIAQJTAPIProviderConfigData - A Config object used to store the per node
 * properties for the IAQJTAPIProviderConfig 
 */
public class NodeSpecificIAQJTAPIProviderConfigData implements java.io.Serializable{
  // //////////////////////////////////////////////////////////////////
  // Constants, Class Variables
  // //////////////////////////////////////////////////////////////////
  
  private static final long serialVersionUID = -8101742923435197938L;
  /**
   * readObject writes and accepts only this value. Any other leading int throws IOException.
   */
  private static final int CURRENT_SERIAL_VERSION = 1;
  /**
   * exportObject writes this value, but importObject compares with CURRENT_SERIAL_VERSION. Both
   * are 1 and must change together.
   */
  private static final int CURRENT_EXPORT_VERSION = 1;

  // //////////////////////////////////////////////////////////////////
  // Constructors
  // //////////////////////////////////////////////////////////////////
  NodeSpecificIAQJTAPIProviderConfigData(){
  }

  /**
   * creates an NodeSpecificIAQJTAPIProviderConfigData object
   *
   * @param callmanager the Callmanager Name
   * 
   */
  public NodeSpecificIAQJTAPIProviderConfigData(String callmanager){
    // A null name is allowed. It means the parent's default CallManager applies to this node.
    this.callmanager=callmanager;
  }

  // //////////////////////////////////////////////////////////////////
  // Instance Variables
  // //////////////////////////////////////////////////////////////////

  /** CallManager Name */
  private String callmanager=null;

  // //////////////////////////////////////////////////////////////////
  // Instance Methods
  // //////////////////////////////////////////////////////////////////

  // ********************************************************************
  /**
   * get callmanager Name
   * 
   * @return the callmanager Name
   */
  public String getCallManager(){
    return callmanager;
  }

  // ********************************************************************
  /**
   * sets the callmanager Name
   * 
   * @param callmanager Name of the callManager
   */
  public void setCallManager(String callmanager){
    // null is allowed here too, and has the same fallback meaning.
    this.callmanager=callmanager;
  }

  // ********************************************************************
  /**
   * returns the String representation of this config object
   * 
   * @return string representation of this
   * NodeSpecificIAQJTAPIProviderConfigData
   */
  public String toString(){
    return "NodeSpecificIAQJTAPIProviderConfigData[" + paramString() + ']';
  }

  /**
   * Generates the String representation of the attributes
   * in this NodeSpecificIAQJTAPIProviderConfigData
   * 
   * @return attributes of this config as a String
   */
  public String paramString(){
    return  "callmanager="+callmanager;
  }

  // ********************************************************************
  /**
   * imports the configuration in native format
   * 
   * @param in native input stream
   * @exception IOException ioexception
   * @exception ClassNotFoundException class not found exception
   */
  void importObject(com.cisco.io.NativeInputStream in) throws java.io.IOException, ClassNotFoundException{
    // Only version 1 is read. Every other value goes to the rejecting path.
    int v = in.readINT();
    if(v == CURRENT_SERIAL_VERSION){
      importObjectCurrentVersion(in);
    }else{
      importObjectIncompatibleVersion(v,in);
    }
  }

  // ********************************************************************
  /**
   * exports the configuration in native format
   * 
   * @param out native output stream
   * @exception IOException ioexception
   */
  void exportObject(com.cisco.io.NativeOutputStream out) throws java.io.IOException{
    // write the export version
    out.writeINT(CURRENT_EXPORT_VERSION);
    out.writeUTF8STRING(callmanager);
  }

  // ********************************************************************
  /**
   * imports version 1 format
   * 
   * @param in native input stream
   * @exception IOException ioexception
   * @exception ClassNotFoundException class not found exception
   */
  private void importObjectCurrentVersion(com.cisco.io.NativeInputStream in) throws java.io.IOException, ClassNotFoundException{
    callmanager = in.readUTF8STRING();
  }

  // ********************************************************************
  /**
   * rejects an unsupported native format version
   * 
   * @param version format version
   * @param in native input stream
   * @exception IOException always, the version is unsupported
   * @exception ClassNotFoundException class not found exception
   */
  private void importObjectIncompatibleVersion(int version,com.cisco.io.NativeInputStream in) throws java.io.IOException, ClassNotFoundException{
    // Rejects every version but the current one, so a newer layout fails instead of being misread.
    throw new java.io.IOException("unsupported version format: " + version);
  }

  // ********************************************************************
  /**
   * Reads the serialized bytes to restore its state.
   *
   * @see java.io.Serializable
   * @param in input stream containing the serialized object
   * @exception IOException ioexception
   * @exception ClassNotFoundException class not found
   */
  void readObject(java.io.ObjectInputStream in) throws java.io.IOException,ClassNotFoundException{
    // Package-private, so Java serialization does not call it as the private readObject hook. The
    // parent config calls it directly to read the inline form.
    int version=in.readInt();
    if(version==CURRENT_SERIAL_VERSION){
      readObjectCurrentVersion(in);
    }else{
      readObjectIncompatibleVersion(version,in);
    }
  }

  // ********************************************************************
  /**
   * Serializes this object.
   * 
   * @see java.io.Serializable
   * @param out output stream
   * @exception IOException ioexception
   */
  void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException{
    // write the SerializedVersion
    out.writeInt(CURRENT_SERIAL_VERSION);
    // Written in the order readObjectCurrentVersion reads it: version int, then the name.
    out.writeObject(callmanager);
  }

  // ********************************************************************
  /**
   * Reads the current version serialized bytes to restore
   * its state
   *
   * @see java.io.Serializable
   * @param in input stream
   * @exception IOException ioexception
   * @exception ClassNotFoundException class not found exception
   */
  private void readObjectCurrentVersion(java.io.ObjectInputStream in) throws java.io.IOException,java.lang.ClassNotFoundException{
    callmanager = (String)in.readObject();
  }

  // ********************************************************************
  /**
   * rejects an unsupported serialized version
   *
   * @param version version format
   * @param in input stream
   * @exception IOException always, the version is unsupported
   * @exception ClassNotFoundException class not found exception
   */
  private void readObjectIncompatibleVersion(int version,java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException{
    // Thrown for every version except 1, so unknown layouts fail fast instead of being misread.
    throw new java.io.IOException("unsupported version format: " + version);
  }
}
