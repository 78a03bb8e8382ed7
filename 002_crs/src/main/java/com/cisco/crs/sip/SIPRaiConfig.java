package com.cisco.crs.sip;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigQuery;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.config.Customizable;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.IntegerExpressionVetoer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/**
 * Configuration record for a SIP RAI server.
 * <p>
 * Required fields:
 * <ul>
 * <li> Server name<br>
 * </ul>
 * Optional fields:
 * <ul>
 * <li>Interval<br>
 * <li>Port
 * </ul>
 */
public class SIPRaiConfig extends Config implements Customizable {

  private static final long serialVersionUID = 4481150191530635683L;

  /**
   * Three separate version numbers: record schema, Java serial form and export stream. Each is
   * bumped on its own.
   */
  private static final int CURRENT_SCHEMA_VERSION = 1;
  private static final int CURRENT_SERIAL_VERSION = 1;
  private static final int CURRENT_EXPORT_VERSION = 1;

  private static final String SERVERNAME_COLUMN = "serverName";
  private static final int SERVERNAME_INDEX = 0;

  private static final int DEFAULTRAIINTERVAL = 60;
  /**
   * 60 * 60 * 24 = 86400, the largest interval accepted.
   */
  private static final int MAXRAIINTERVAL = 60 * 60 * 24; 
  private static final int DEFAULTRAIPORT = 5060;
  /**
   * 65535 is the largest 16-bit port number.
   */
  private static final int MAXRAIPORT = 65535; 
  /**
   * The lower bound for both interval and port; it is inclusive, so 0 is accepted.
   */
  private static final int ZEROVALUE = 0; 
  
  private String serverName = null;
  private int interval = DEFAULTRAIINTERVAL;
  private int port = DEFAULTRAIPORT;
  
  // Error messages
  private static final String ERRMSG_INVALIDCONSTRUCTOR = "Invalid constructor";
  private static final String ERRMSG_NULLSRVRNAME = "SIP RAI :: Null server name";
  
  /**
   * The schema that defines this class' configuration record.
   */
  public static final ConfigSchema SCHEMA = new ConfigSchema(
      SIPRaiConfig.class, CURRENT_SERIAL_VERSION, new ConfigSchema.Column[]{new ConfigSchema.Column(
          SERVERNAME_COLUMN, String.class)}, new int[]{SERVERNAME_INDEX},
      CURRENT_SCHEMA_VERSION);

  /**
   * The query instance for matching all instances of this class with a
   * particular server name.
   */
  public static final ConfigQuery QUERY = new ConfigQuery(SCHEMA, SERVERNAME_COLUMN) {

    private static final long serialVersionUID = 1L;

    {
      setValue(SERVERNAME_INDEX, SERVERNAME_COLUMN);
    }
  };

  static {
    // Must stay below SCHEMA and QUERY; static initialisers run in text order, so moving it up
    // would register null.
    Config.register(SCHEMA);
  }

  /**
   * Prevent inheriting classes.
   */
  protected SIPRaiConfig() {
    // Always throws, so a subclass must chain to the String constructor.
    throw new IllegalStateException(ERRMSG_INVALIDCONSTRUCTOR);
  }

  /**
   * Creates an SIP RAI Config with the specified Server Name
   */
  public SIPRaiConfig(String serverName) {
    super(SCHEMA);

    // The name is the record key, so null is refused before any instance holds it.
    if (null == serverName)
      throw new NullPointerException(ERRMSG_NULLSRVRNAME);

    this.serverName = serverName;

  }

  /**
   * Returns the RAI config for the specified server name.
   * 
   * @param name The server name.
   * @return a non-null instance of <code>SIPRaiConfig</code>.
   * @throws ConfigException if there is a config related exception.
   * @throws IOException if an I/O error occurs.
   * @throws ClassNotFoundException if a class cannot be found.
   */
  static public SIPRaiConfig getSIPRaiServer(String name)
		  	throws ConfigException, IOException, ClassNotFoundException {
	  return (SIPRaiConfig)Config.get(SIPRaiConfig.class, name);
  }

  
  /**
   * Gets all Sip RAI Server Config. 
   *
   * @return array of <code>SIPRaiConfig</code>.
   * @throws ConfigException if there is a config related exception.
   * @throws IOException if an I/O error occurs.
   * @throws ClassNotFoundException if a class cannot be found.
   */
  static public Config[] getAllSIPRaiConfigServers() 
		  	throws ConfigException, IOException, ClassNotFoundException {
	  return Config.getAll(SIPRaiConfig.class);
  }
  
  /**
   * Deletes the config object for the specified server name.
   * 
   * @param serverName
   * @throws ConfigException
   */
  static public void delete(String serverName) throws ConfigException {
	  Config.delete(SIPRaiConfig.class, serverName);
  }
  
  /**
   * Add the config listener for this schema.
   * 
   * @param listner
   * @throws ConfigException
   */
  static public void addConfigListener(ConfigListener listner)
      throws ConfigException {
    try {
      Config.addConfigListener(SIPRaiConfig.class, listner);
    } catch (ConfigSchemaNotFoundException e) {
      // this should never happen
      throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
    }
  }

  // Accessors
  // Getters
  
  /**
   * Returns the server name.
   * @return Server Name
   */
  public String getServerName() {
	  return serverName;
  }

  /**
   * Returns the RAI Interval.
   * @return RAI Interval
   */
  public int getInterval() {
    return interval;
  }

  /**
   * Sets the RAI Interval.
   * @param interval.
   */
  public void setInterval(int interval) {
	  // Range is 0..86400 inclusive; the customizer's vetoer uses the same bounds.
	  if ( interval < ZEROVALUE || interval > MAXRAIINTERVAL)
		  throw new IllegalArgumentException("Invalid SIP RAI Interval value" + interval); 
	  this.interval = interval;
  }
  
  /**
   * Returns the RAI Port. 
   * @return RAI Port
   */
  public int getPort(){
	  return port;
  }
  
  /** 
   * Sets the RAI Port. 
   * @param Port. 
   */
  public void setPort(int port) {
	  // Range is 0..65535 inclusive; the customizer's vetoer uses the same bounds.
	  if ( port < ZEROVALUE || port > MAXRAIPORT)
		  throw new IllegalArgumentException("Invalid SIP RAI Port value" + port); 
	  this.port = port; 
	  
  }
  
  // end getters/setters, begin utilities

  /**
   * Returns a string representation of this <code>SIPRaiConfig</code> object.
   * 
   * @return a string representation of this <code>SIPRaiConfig</code> object.
   */
  public String toString() {
    return "raiConfig[" + paramString() + ']';
  }

  /**
   * Constructs a string as a part of the toString function.
   * 
   * @return the parameter string
   */
  public String paramString() {
    // Initial capacity only; the builder grows if the string is longer.
    final int STRLEN = 1024;

    StringBuilder sb = new StringBuilder(STRLEN);
    sb.append(super.paramString()).append(" serverName=")
    	.append(serverName).append(", interval=").append(interval)
    	.append(", port=").append(port);
    return sb.toString();
  }

  // Overrides
  
  /**
   * Returns a customizer panel for editing this configuration.
   * @return the customizer panel
   */
  protected JComponent getCustomizer() {
	  return new ConfigCustomizerPanel() {

		  private static final long serialVersionUID = 1L;

	      // Not nullable, so the server name cannot be cleared through the panel.
	      private final ExpressionPanel serverName = 
	    	  ConfigCustomizerPanel.newExpressionPanel("Server Name",		// prompt 
	    			  String.class,											// type
	    			  false,												// nullable 
	    			  SIPRaiConfig.this.serverName);						// initial value 

	      private final ExpressionPanel interval = 
	    	  ConfigCustomizerPanel.newExpressionPanel("Interval",			// prompt  
	    			  Integer.class,										// type
	    			  false,												// nullable
	    			  Integer.valueOf(SIPRaiConfig.this.interval),			// initial value
	    			  new IntegerExpressionVetoer(ZEROVALUE, MAXRAIINTERVAL, false)	// min, max 
	    			  );
	      private final ExpressionPanel port = 
	    	  ConfigCustomizerPanel.newExpressionPanel("Port",
	    			  Integer.class,										// type
	    			  false,												// nullable
	    			  Integer.valueOf(SIPRaiConfig.this.port), 
	    			  new IntegerExpressionVetoer(ZEROVALUE, MAXRAIPORT, false)

	    	  	);
	      
	      {
	    	  add(new JComponent[] { serverName, interval, port});
	      }
	      
	      // Checks every value before assigning any, so a single error leaves all three fields
	      // untouched.
	      public boolean canClose() {				

	    	  if (!parseAll())
	    		  return false;

	    	  Object srvName = serverName.evaluate();
	    	  Object intrVal = interval.evaluate();
	    	  Object portVal = port.evaluate();
	    	  
	    	  if (srvName == ExpressionPanel.ERROR || intrVal == ExpressionPanel.ERROR 
	    			  || portVal == ExpressionPanel.ERROR)
	    		  return false;
	    	  
	    	  // Assigns the fields directly and skips the setters, so the range checks here rest
	    	  // on the vetoers alone.
	    	  SIPRaiConfig.this.serverName = (String) srvName;
	    	  SIPRaiConfig.this.interval = ((Integer) intrVal).intValue();
	    	  SIPRaiConfig.this.port = ((Integer) portVal).intValue();
	    	  
	    	  return true;
	      }

	  };
  }
  
  private void importObject(ObjectInputStream in) throws IOException,
      ClassNotFoundException {
    // Only export version 1 is read. importObjectIncompatibleVersion for streams has an empty
    // body, so any other version reads nothing more and leaves the fields as they were.
    int version = in.readInt();

    if (version == CURRENT_EXPORT_VERSION)
      importObjectCurrentVersion(in);
    else
      importObjectIncompatibleVersion(version, in);
  }

  private void exportObject(ObjectOutputStream out) throws IOException {
    out.writeInt(CURRENT_EXPORT_VERSION);
    exportObjectCurrentVersion(out);
  }

  private void importObjectCurrentVersion(ObjectInputStream in)
      throws IOException, ClassNotFoundException {
	  // Order must match exportObjectCurrentVersion: name, interval, port.
	  serverName=(String)in.readObject();
	  interval=in.readInt();
	  port=in.readInt();
  }

  private void exportObjectCurrentVersion(ObjectOutputStream out)
      throws IOException {
	  out.writeObject(serverName);
	  out.writeInt(interval);
	  out.writeInt(port);
  }

  private void importObjectIncompatibleVersion(int version, ObjectInputStream in)
      throws IOException, ClassNotFoundException {
  }

  /**
   * The serial stream is the serial version, an empty current-version body, then the whole export
   * form. A name "a" with defaults is written as int 1, int 1, "a", int 60, int 5060.
   */
  private void readObject(ObjectInputStream in) throws IOException,
      ClassNotFoundException {
    int version = in.readInt();

    if (version == CURRENT_SERIAL_VERSION)
      readObjectCurrentVersion(in);
    else
      readObjectIncompatibleVersion(version, in);

    // The fields are carried by the export form nested in the serial stream, so this call must
    // follow the serial version check.
    importObject(in);
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeInt(CURRENT_SERIAL_VERSION);
    writeObjectCurrentVersion(out);
    exportObject(out);
  }

  private void readObjectCurrentVersion(ObjectInputStream in)
      throws IOException, ClassNotFoundException {
  }

  private void writeObjectCurrentVersion(ObjectOutputStream out)
      throws IOException {
  }

  private void readObjectIncompatibleVersion(int version, ObjectInputStream in)
      throws IOException, ClassNotFoundException {
    throw new IOException("unsupported version format: " + version);
  }

  /**
   * This import is driven by the record's schema version rather than a version int in a stream.
   */
  void importObject(ConfigImportRecord record) throws IOException,
      ClassNotFoundException {
    int version = record.getSchema().getVersion();

    if (version == SCHEMA.getVersion())
      importObjectCurrentVersion(record);
    else {
      importObjectIncompatibleVersion(version, record);
      // After an older record is read, the instance is moved to the current schema, so a later
      // export writes the current layout.
      super.setSchema(SCHEMA);
    }
  }

  /**
   * The record carries only the key column, serverName; interval and port are not part of it.
   */
  void exportObject(ConfigExportRecord record) throws IOException {
	  record.writeObject(SERVERNAME_INDEX, this.serverName);
  }

  private void importObjectCurrentVersion(ConfigImportRecord record)
      throws IOException, ClassNotFoundException {
	  serverName=(String)record.readObject(SERVERNAME_INDEX);
  }
  
  private void importObjectIncompatibleVersion(int version,
      ConfigImportRecord record) throws IOException, ClassNotFoundException {
    // Schema version 1 has the same single-column layout as the current schema, so it uses the
    // current reader.
    if (version == 1) {
      importObjectCurrentVersion(record);
      return;
    }
    throw new IOException("unsupported version format: " + version);
  }

}
