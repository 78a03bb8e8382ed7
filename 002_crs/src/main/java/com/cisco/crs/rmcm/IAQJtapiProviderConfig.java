package com.cisco.crs.rmcm;

import com.cisco.config.ConfigException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;

/**
 * IAQJtapiProviderConfig - A Config object used to store the JTAPI provider
 * properties: user ID, password, CallManager and the per node CallManager.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings({"UPM_UNCALLED_PRIVATE_METHOD"})
public class IAQJtapiProviderConfig
   extends com.cisco.config.Config
   implements com.cisco.crs.cluster.config.ClusterConfig,
              com.cisco.config.Customizable{
  // //////////////////////////////////////////////////////////////////
  // Constants, Class Variables, Schema
  // //////////////////////////////////////////////////////////////////

  /** SCHEMA */
  public static final com.cisco.config.ConfigSchema SCHEMA = new com.cisco.config.ConfigSchema(IAQJtapiProviderConfig.class,
                                                                                               1,
                                                                                               2);
  
  // Fixed stream identifier for Java serialization. Changing it makes existing serialized copies
  // fail to load with InvalidClassException.
  static final long serialVersionUID = 1122334455667788991L;
  // writeObject writes this number first and readObject checks it. Version 2 is the three
  // version-1 strings followed by the per-node section. When the layout changes, bump this and add
  // the old number as a case in readObjectIncompatibleVersion.
  private static final int CURRENT_SERIAL_VERSION = 2;
  // exportObject writes this value, but importObject compares the leading int with
  // CURRENT_SERIAL_VERSION. Keep both at the same value, or exported data is read through the
  // incompatible-version path.
  private static final int CURRENT_EXPORT_VERSION = 2;

  static{
    // Registration runs at class load, before any of the static factory methods below can be
    // called.
    com.cisco.config.Config.register(SCHEMA);
  }
  
  // //////////////////////////////////////////////////////////////////
  // Class Methods
  // //////////////////////////////////////////////////////////////////
  
  /**
   * used to encrypt password
   * 
   * @param passwd password
   * @return encrypted password
   */
  private static String encrypt(String passwd){
    // Used on every outgoing path (paramString, exportObject, writeObject), so those paths carry
    // the encrypted form, never the plain field value.
    return com.cisco.util.password.PasswordUtils.encryptPassword(passwd);
  }

  // ********************************************************************
  /**
   * used to decrypt password
   * 
   * @param passwd password
   * @return decrypted password
   */
  private static String decrypt(String passwd){
    // Applied on both read paths, so after a read the field holds the same plain form that
    // setPassword stores.
    return com.cisco.util.password.PasswordUtils.decryptPassword(passwd);
  }

  // //////////////////////////////////////////////////////////////////
  // Factory Methods
  // //////////////////////////////////////////////////////////////////

  /**
   * returns the IAQJtapiProviderConfig object previously created in the
   * object store
   * 
   * @return the stored IAQJtapiProviderConfig object
   * @exception ConfigException configuration exception
   * @exception IOException ioexception
   * @exception ClassNotFoundException class not found
   */
  public static IAQJtapiProviderConfig getIAQJtapiProviderConfig() throws com.cisco.config.ConfigException,
                                                                java.io.IOException,
                                                                java.lang.ClassNotFoundException {
    // The cast relies on the store holding an instance of this class under this class key.
    return (IAQJtapiProviderConfig) com.cisco.config.Config.get(IAQJtapiProviderConfig.class);
  }

  // ********************************************************************
  /**
   * removes the IAQJtapiProviderConfig object previously
   * created in the object store and associated with this class
   * 
   * @exception ConfigException configuration exception
   */
  public static void deleteIAQJtapiProviderConfig() throws com.cisco.config.ConfigException {
    com.cisco.config.Config.delete(IAQJtapiProviderConfig.class);
  }

  // ********************************************************************
  /**
   * registers the specified configuration listener for the
   * IAQJtapiProviderConfig object represented by this class
   * 
   * @param l a config listener
   * @exception ConfigException configuration exception
   */
  public static void addConfigListener(com.cisco.config.ConfigListener l) throws com.cisco.config.ConfigException {
    try{
      com.cisco.config.Config.addConfigListener(IAQJtapiProviderConfig.class,
                                                l);
    }
    catch(com.cisco.config.ConfigSchemaNotFoundException e){
      // The schema is registered in the static block, so a missing schema becomes an unchecked
      // state error rather than a ConfigException.
      throw new com.cisco.lang.IllegalStateException(e.getMessage(),
                                                     e);
    }
  }

  // //////////////////////////////////////////////////////////////////
  // Constructors
  // //////////////////////////////////////////////////////////////////

  /**
   * default constructor not available
   */
  protected IAQJtapiProviderConfig(){
    // Blocks instances that lack the three required fields. A subclass that calls super() also
    // fails here.
    throw new IllegalStateException("invalid constructor");
  }

  //*********************************************************************
  /** 
   * creates an IAQJtapiProviderConfig object
   * 
   * @param userid user ID
   * @param password password
   * @param callmanager Call Manager for the proxy
   * @exception NullPointerException if any param is null
   */
  public IAQJtapiProviderConfig(String userid,String password,String callmanager){
    super(SCHEMA);
    // All three fields are non-null after construction, and the setters below keep that rule.
    if(userid == null){
      throw new NullPointerException("invalid null userid");
    }
    if(password == null){
      throw new NullPointerException("invalid null password");
    }
    if(callmanager == null){
      throw new NullPointerException("invalid null callmanager");
    }
    this.userid = userid;
    this.password = password;
    this.callmanager = callmanager;
  }

  // //////////////////////////////////////////////////////////////////
  // Instance Variables
  // //////////////////////////////////////////////////////////////////

  /**  User ID for the Provider */
  private String userid=null;
  /**  Password for the Provider */
  private String password=null;
  /**  CallManager param */
  private String callmanager=null;
  
  /** Map of NodeSpecificIAQJTAPIProviderConfigData objects */
  private Map<Integer, NodeSpecificIAQJTAPIProviderConfigData> nodeSpecificData =
     new HashMap<>(2);

  // //////////////////////////////////////////////////////////////////
  // Instance Methods
  // //////////////////////////////////////////////////////////////////

  // ********************************************************************
  /**
   * get User ID
   * 
   * @return the User ID
   */
  public String getUserID(){
    return userid;
  }

  // ********************************************************************
  /**
   * get Password
   * 
   * @return the Password
   */
  public String getPassword(){
    return password;
  }

  // ********************************************************************
  /**
   * get CallManager
   * 
   * @return the CallManager
   */
  public String getCallManager(){
    return callmanager;
  }

  // ********************************************************************
  /**
   * set User ID
   * 
   * @param userid user ID for the Provider
   * @exception NullPointerException if null userid is specified
   */
  public void setUserID(String userid){
    if(userid == null){
      throw new NullPointerException("invalid null userid");
    }
    this.userid = userid;
  }

  // ********************************************************************
  /**
   * set Password
   * 
   * @param password Password
   * @exception NullPointerException if null password is specified
   */
  public void setPassword(String password){
    if(password == null){
      throw new NullPointerException("invalid null password");
    }
    this.password = password;
  }

  // ********************************************************************
  /**
   * set Call Manager
   * 
   * @param callmanager Call Manager
   * @exception NullPointerException if null callmanager is specified
   */
  public void setCallManager(String callmanager){
    if(callmanager == null){
      throw new NullPointerException("invalid null callmanager");
    }
    this.callmanager = callmanager;
  }

  // ********************************************************************
  /**
   * returns the String representation of this config object
   * 
   * @return string representation of this IAQJtapiProviderConfig
   */
  public String toString(){
    return "IAQJtapiProviderConfig[" + paramString() + ']';
  }

  /**
   * Generates the String representation of the attributes
   * in this IAQJtapiProviderConfig
   * 
   * @return attributes of this config as a String
   */
  public String paramString(){
    // 1024 is only an initial capacity; the builder grows if the text is longer.
    StringBuilder sb=new StringBuilder(1024);           
    // The password is shown encrypted, the same form that is persisted, not the plain value.
    sb.append(super.paramString())
      .append(", userid=")
      .append(userid)
      .append(", password=")
      .append(encrypt(password))
      .append(", callmanager=")
      .append(callmanager);
    if(nodeSpecificData!=null){
      int size=nodeSpecificData.size();
      if(size!=0){
        // Entries come out in HashMap order, not in node id order.
        Iterator<Map.Entry<Integer, NodeSpecificIAQJTAPIProviderConfigData>> i=nodeSpecificData.entrySet().iterator();
        while(i.hasNext()){
          Map.Entry<Integer,NodeSpecificIAQJTAPIProviderConfigData> entry =i.next();
          sb.append(" [NodeId=")
            .append(entry.getKey())
            .append(": ")
            .append(entry.getValue())
            .append(']');
        }
      }
    }
    return sb.toString();
  }

  /**
   * Retrieves the Node Specific data for the specified nodeId
   * @param nodeId the node id 1-255.
   * @return a NodeSpecificIAQJTAPIProviderConfigData or
   * <code>null</code> if none
   * @exception IllegalArgumentException if invalid nodeId
   */
  public NodeSpecificIAQJTAPIProviderConfigData getNodeSpecificData(int nodeId){
    // Node ids must be in 1..255. For example, 0 and 256 both throw.
    if(nodeId<=0||nodeId>255){
      throw new IllegalArgumentException("invalid nodeId="+nodeId);
    }
    // Recreates an absent map so the lookup below cannot fail. The method returns null when the
    // node has no entry.
    if (nodeSpecificData == null)
    {
       nodeSpecificData = new HashMap<>(2);
    }
    return nodeSpecificData.get(nodeId);
  }

  // ********************************************************************
  /**
   * Retrieves the complete Node Specific data
   * @return a map of NodeSpecificIAQJTAPIProviderConfigData
   */
  public Map<Integer, NodeSpecificIAQJTAPIProviderConfigData> getNodeSpecificData(){
    // Returns the live map, not a copy. Puts made through it skip the 1..255 check.
    return nodeSpecificData;
  }

  // ********************************************************************
  /**
   * Sets the Node Specific data for the specified nodeId
   * @param nodeId the node id 1-255.
   * @param data a NodeSpecificIAQJTAPIProviderConfigData
   * @exception IllegalArgumentException if invalid nodeId
   */
  public void setNodeSpecificData(int nodeId,NodeSpecificIAQJTAPIProviderConfigData data){
    if(nodeId<=0||nodeId>255){
      throw new IllegalArgumentException("invalid nodeId="+nodeId);
    }
    // Replaces any earlier entry for the same node.
    nodeSpecificData.put(nodeId, data);
  }

  // ********************************************************************
  /**
   * removes the Node Specific data for the specified nodeId
   * @param nodeId the node id 1-255.
   * @return previous value or <code>null</code> if none
   * @exception IllegalArgumentException if invalid nodeId
   */
  public NodeSpecificIAQJTAPIProviderConfigData removeNodeSpecificData(int nodeId){
    if(nodeId<=0||nodeId>255){
      throw new IllegalArgumentException("invalid nodeId="+nodeId);
    }
    if (nodeSpecificData == null)
    {
       nodeSpecificData = new HashMap<>(2);
    }
    return nodeSpecificData.remove(nodeId);
  }

  // ********************************************************************
  /**
   * Removes all Node Specific data
   */
  public void clearAllNodeSpecificData(){
    nodeSpecificData.clear();
  }

  // ********************************************************************
  /**
   * Checks if we have any Node Specific data defined
   * 
   * @return <code>true</code> if there are node specific data defined
   * <code>false</code> otherwise.
   */
  public boolean hasNodeSpecificData(){
    if(nodeSpecificData==null){
      return false;
    }
    return !nodeSpecificData.isEmpty();
  }

  // ********************************************************************
  /**
   * get CallManager Name for the specified nodeId
   * @param nodeId the node id 1-255.
   * @return a CallManager Name or the default name if not
   * specified for this node.
   *
   */
  public String getCallManager(int nodeId){
    // Goes through getNodeSpecificData, so an out-of-range id throws instead of falling back to
    // the default.
    NodeSpecificIAQJTAPIProviderConfigData tmp = getNodeSpecificData(nodeId);
    if(tmp==null){
      return callmanager;
    }
    String cm = tmp.getCallManager();
    // The per-node name wins when set. For example, a node with no entry, or with an entry whose
    // name is null, gets the cluster-wide callmanager.
    return (cm!=null ? cm : callmanager);
  }

  // ********************************************************************
  /**
   * set CallManager Name for the specified nodeId
   * @param nodeId the node id 1-255.
   * @param callManager a callManager Name
   *
   */
  public void setCallManager(int nodeId,String callManager){
    // Creates the entry on first use. Passing null leaves an entry that still falls back to the
    // default name.
    NodeSpecificIAQJTAPIProviderConfigData tmp = getNodeSpecificData(nodeId);
    if(tmp==null){
      tmp = new NodeSpecificIAQJTAPIProviderConfigData();
      setNodeSpecificData(nodeId,tmp);
    }
    tmp.setCallManager(callManager);
  }

  //  **********************************************************************
  private JComponent getCustomizer(){
    // Builds the editing panel. Values are written back into this config only from canClose.
    return new com.cisco.config.ConfigCustomizerPanel(){
      private final com.cisco.expression.ExpressionPanel userid=newExpressionPanel("UserID",
                                                                                   String.class,
                                                                                   false,
                                                                                   getUserID());
      // Both password fields start with the current password, so a dialog closed without edits
      // passes the match check.
      private final javax.swing.JPasswordField password=newPasswordField("Password",
                                                                           true,
                                                                           getPassword());
      private final javax.swing.JPasswordField rpassword=newPasswordField("Retype Password",
                                                                           true,
                                                                           getPassword());
      private final com.cisco.expression.ExpressionPanel callmanager=newExpressionPanel("CallManager",
                                                                                        String.class,
                                                                                        true,
                                                                                        getCallManager());
      // Accepts only integers 1..255, the same range the nodeId checks enforce.
      private final com.cisco.expression.ExpressionPanel nodeIds=newExpressionPanel("Node Id",
                                                   Integer.class,
                                                   false,
                                                   new com.cisco.expression.IntegerExpressionVetoer(1,
                                                                                                    255,
                                                                                                    true));

      // Initial rows come from map2Array: column 0 holds node ids, column 1 holds CallManager
      // names.
      private final com.cisco.expression.ExpressionTable perNodeConfig=newExpressionTable("per Node config",
                                 true,
                                 new com.cisco.expression.ExpressionPanel[]{
                                    nodeIds,
                                    newExpressionPanel("CallManager",String.class,true)},
                                 map2Array());

      {
        // Rejects a node id already present in column 0. Ids become map keys, so a duplicate row
        // would overwrite another node's entry.
        nodeIds.addVetoer(new com.cisco.expression.DuplicateExpressionPanelVetoer(perNodeConfig.getColumn(0)));
        add(new JComponent[]{userid,
            password,
            rpassword,
            callmanager,
            perNodeConfig});
      }

      public boolean canClose(){
        // Every field must parse before any value is applied.
        if(!parseAll()){
          return false;
        }
        // ERROR is a sentinel compared by identity.
        Object u=userid.evaluate();
        Object c=callmanager.evaluate();                           
        if(u==com.cisco.expression.ExpressionPanel.ERROR ||
           c==com.cisco.expression.ExpressionPanel.ERROR ){
          return false;
        }
        // User ID and CallManager are applied here, before the password checks. A password failure
        // below returns false with these two already stored.
        setUserID((String)u);
        setCallManager((String)c);

        char[] p=password.getPassword();
        char[] rp=rpassword.getPassword();                       
        // An empty password is refused, and the entered text is kept for correction.
        if(null==p || 0==p.length){
          java.awt.Toolkit tk = java.awt.Toolkit.getDefaultToolkit();
          tk.beep();
          javax.swing.JOptionPane.showMessageDialog(password, 
                                                    "Invalid password entered. Try again.",
                                                    "Password Error",
                                                    javax.swing.JOptionPane.ERROR_MESSAGE
                                                    );
           password.requestFocus();
           return false;
           
        }
        // On a mismatch both fields are cleared, so the user must type the password twice again.
        if(null==rp || 0==rp.length|| !(String.valueOf(rp).equals(String.valueOf(p)))){
          // Password mismatch, so sound a beeper
          java.awt.Toolkit tk = java.awt.Toolkit.getDefaultToolkit();
          tk.beep();
          
          javax.swing.JOptionPane.showMessageDialog(password        ,   // Dialog Parent
                                       "Mismatching password entered. Try again."  ,   // Dialog Message
                                       "Password Error"             ,   // Dialog Title
                                       javax.swing.JOptionPane.ERROR_MESSAGE
                                    );
             
          password.setText("");
          rpassword.setText("");
          password.requestFocus();
          return false;
        }
          
        // The password is stored only after both checks pass.
        setPassword(String.valueOf(p));                     
        
        // per node config
        Object[] na=perNodeConfig.evaluateAt(0);
        Object[] cma=perNodeConfig.evaluateAt(1);
        if(na.equals(com.cisco.expression.ExpressionPanel.ERROR) ||
           cma.equals(com.cisco.expression.ExpressionTable.ERROR)){
          return false;
        }
        // Replaces all per-node entries with the table rows, so deleted rows disappear from the
        // map.
        array2Map(na,cma);
        return true;
      }
    };
  }

  private void mergeObject(com.cisco.config.Config src,
                           com.cisco.config.Config base,
                           com.cisco.config.Config dest) throws com.cisco.config.ConfigMergeException{
  }

  // ********************************************************************
  /**
   * exports the configuration in native format
   * 
   * @param out native output stream
   * @exception IOException ioexception
   */
  private void exportObject(com.cisco.io.NativeOutputStream out) throws java.io.IOException{
    // write the export version
    out.writeINT(CURRENT_EXPORT_VERSION);
    // Export layout: version int, userid, encrypted password, callmanager, entry count, then for
    // each entry a node id int and the nested export. importObjectCurrentVersion reads in exactly
    // this order.
    out.writeUTF8STRING(userid);
    out.writeUTF8STRING(encrypt(password));
    out.writeUTF8STRING(callmanager);

    // Entries are written in HashMap order. Import restores them by key, so the order does not
    // matter.
    int size=nodeSpecificData.size();
    out.writeINT(size);
    if(size!=0){
      Iterator<Map.Entry<Integer, NodeSpecificIAQJTAPIProviderConfigData>> i=nodeSpecificData.entrySet().iterator();
      while(i.hasNext()){
        Map.Entry<Integer,NodeSpecificIAQJTAPIProviderConfigData> entry =i.next();
        out.writeINT(entry.getKey());
        NodeSpecificIAQJTAPIProviderConfigData data = entry.getValue();
        // The nested record starts with its own version int.
        data.exportObject(out);
      }
    }
  }

  // ********************************************************************
 /**
  * imports the configuration in native format
  * 
  * @param in native input stream
  * @exception IOException ioexception
  * @exception ClassNotFoundException class not found exception
  */
 private void importObject(com.cisco.io.NativeInputStream in) throws java.io.IOException,ClassNotFoundException{
   // Reset first, so a version-1 stream, which has no per-node section, leaves the map empty
   // instead of holding earlier entries.
   nodeSpecificData = new HashMap<>(2);
   int v = in.readINT();
   if(v == CURRENT_SERIAL_VERSION){
     importObjectCurrentVersion(in);
   }else{
     importObjectIncompatibleVersion(v,in);
   }    
 }

 // ********************************************************************
 /**
  * imports version in current format
  *
  * @param in native input stream
  * @exception IOException ioexception
  * @exception ClassNotFoundException class not found
  */
 private void importObjectCurrentVersion(com.cisco.io.NativeInputStream in) throws java.io.IOException,ClassNotFoundException{
   // Version 2 begins with the version-1 fields, so that reader is reused before the per-node
   // section.
   importObjectVersion1(in);
   // A count of 0 skips the loop and leaves the map empty.
   int size = in.readINT();
   for(int i=0;i<size;i++){
     int nodeId = in.readINT();
     NodeSpecificIAQJTAPIProviderConfigData data =
       new NodeSpecificIAQJTAPIProviderConfigData();
     data.importObject(in);
     // Ids read here are not range-checked. A later duplicate id replaces the earlier entry.
     nodeSpecificData.put(nodeId,data);
   }     
 }

 // ********************************************************************
 /**
  * imports version in incompatible format
  *
  * @param version version
  * @param in native input stream
  * @exception IOException ioexception
  * @exception ClassNotFoundException class not found exception
  */
 private void importObjectIncompatibleVersion(int version,com.cisco.io.NativeInputStream in) throws java.io.IOException,ClassNotFoundException{
   // Besides the current version, only 1 is accepted. Any other value, including newer versions,
   // throws IOException.
   switch(version){
     case 1:         
       importObjectVersion1(in);
       break;
     default:
       throw new java.io.IOException("unsupported version format: " + version);
   }    
 }

 // ********************************************************************
 /**
  * imports version 1 format
  *
  * @param in native input stream
  * @exception IOException ioexception
  * @exception ClassNotFoundException class not found exception
  */
 private void importObjectVersion1(com.cisco.io.NativeInputStream in) throws java.io.IOException,ClassNotFoundException{
   userid = in.readUTF8STRING();
   // Pairs with encrypt in exportObject, so the field holds the plain password again.
   password = decrypt(in.readUTF8STRING());
   callmanager = in.readUTF8STRING();
 }

 // ********************************************************************
 /**
  * Serializes this object.
  * 
  * @see java.io.Serializable
  * @param out output stream
  * @exception IOException ioexception
  */
 private void writeObject(ObjectOutputStream out) throws java.io.IOException{
   // write the SerializedVersion
   out.writeInt(CURRENT_SERIAL_VERSION);
   // Field order must match readObjectVersion1 and readObjectCurrentVersion.
   out.writeObject(userid);
   out.writeObject(encrypt(password));
   out.writeObject(callmanager);
   int size=nodeSpecificData.size();
   out.writeInt(size);
   if(size!=0){
     Iterator<Map.Entry<Integer, NodeSpecificIAQJTAPIProviderConfigData>> i=nodeSpecificData.entrySet().iterator();
     while(i.hasNext()){
       Map.Entry<Integer,NodeSpecificIAQJTAPIProviderConfigData> entry =i.next();
       out.writeInt(entry.getKey());
       NodeSpecificIAQJTAPIProviderConfigData data = entry.getValue();
       // A direct method call, not out.writeObject(data), so the entry is written inline without
       // its own class descriptor. readObjectCurrentVersion reads it back the same way.
       data.writeObject(out);
     }
   }
 }

 // ********************************************************************
 /**
  * Reads the serialized bytes to restore its state.
  * 
  * @see java.io.Serializable
  * @param in input stream
  * @exception ClassNotFoundException class not found exception
  * @exception IOException ioexception
  */
 private void readObject(ObjectInputStream in) throws java.io.IOException, ClassNotFoundException{
   // Same reset as importObject, so a version-1 stream yields an empty map.
   nodeSpecificData = new HashMap<>(2);
   int version=in.readInt();
   if(version==CURRENT_SERIAL_VERSION){
     readObjectCurrentVersion(in);
   }else{
     readObjectIncompatibleVersion(version,in);
   }
 }

 // ********************************************************************
 /**
  * method used to restore contents from current version
  *
  * @param in input stream
  * @exception ClassNotFoundException class not found exception
  * @exception IOException ioexception
  */
 private void readObjectCurrentVersion(ObjectInputStream in) throws java.io.IOException,ClassNotFoundException{
   readObjectVersion1(in);
   int size = in.readInt();
   for(int i=0;i<size;i++){
     int nodeId = in.readInt();
     NodeSpecificIAQJTAPIProviderConfigData data =
        new NodeSpecificIAQJTAPIProviderConfigData();
     // Reads the inline form written by data.writeObject in writeObject.
     data.readObject(in);
     nodeSpecificData.put(nodeId,data);
   }   
 }

 // ********************************************************************
 /**
  * method used to restore incompatible version
  *
  * @param version object version
  * @param in input stream
  * @exception ClassNotFoundException class not found exception
  * @exception IOException ioexception
  */
 private void readObjectIncompatibleVersion(int version,ObjectInputStream in) throws java.io.IOException,ClassNotFoundException{
   switch(version){
     case 1:         
       readObjectVersion1(in);
       break;
     default:
       throw new java.io.IOException("unsupported version format: " + version);
   }    
 }

 // ********************************************************************
 /**
  * method used to restore contents from version 1
  *
  * @param in input stream
  * @exception ClassNotFoundException class not found exception
  * @exception IOException ioexception
  */
 private void readObjectVersion1(ObjectInputStream in) throws java.io.IOException, ClassNotFoundException{
   userid = (String)in.readObject();
   password = decrypt((String)in.readObject());
   callmanager = (String)in.readObject();
 }

  // *******************************************************************
  /**
   * converts the nodeSpecificData tobe displayed in the Table matrix
   * @return Object[][] rows and columns
   */
  private Object[][] map2Array(){
    if(nodeSpecificData==null){
      return new Object[0][0];
    }
    int size=nodeSpecificData.size();
    if(size==0){
      return new Object[0][0];
    }

    // Layout is [column][row]: a[0] holds node ids and a[1] holds names. For example, 2 entries
    // give a[0][0..1] ids and a[1][0..1] names. An empty or absent map returns a 0x0 array
    // instead.
    Object[][] a = new Object[2][size];

    int j=0;
    Iterator<Map.Entry<Integer, NodeSpecificIAQJTAPIProviderConfigData>> i=nodeSpecificData.entrySet().iterator();
    while(i.hasNext()){
      Map.Entry<Integer,NodeSpecificIAQJTAPIProviderConfigData> entry =i.next();
      a[0][j]=entry.getKey();
      NodeSpecificIAQJTAPIProviderConfigData data = entry.getValue();
      a[1][j] = data.getCallManager();
      j++;
      if(j==size){
        break;
      }
    }
    return a;
  }

  // ********************************************************************
  /**
   * converts Objects to Node Specific data
   * @param na node ids
   * @param cma call manamgers
   */
  private void array2Map(Object[] na,Object[] cma){
    // Cleared before the null check, so null input leaves no per-node entries.
    nodeSpecificData.clear();
    if(na==null || cma==null){
      return;
    }

    // na sets the row count, and cma is read at the same index. The casts expect Integer ids in
    // column 0 and String names in column 1.
    int size = na.length;
    for(int i=0;i<size;i++){
      NodeSpecificIAQJTAPIProviderConfigData data = new
        NodeSpecificIAQJTAPIProviderConfigData((String)cma[i]);
      nodeSpecificData.put((Integer)na[i],data);
    }
  }
}
