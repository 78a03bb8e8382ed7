/*
 * Holds a standalone CUIC connection setting (host name, datasource name, user name, password) as
 * a Config registered under SCHEMA. getStandAloneCuicConfig returns the last stored instance or
 * creates the first one. The Swing customizer edits the four strings and copies them back into
 * this object only when every field evaluates. Java serialization writes a serial version int,
 * then, through exportObject, an export version int followed by the four strings, and readObject
 * reads them back in that same order.
 */
package com.cisco.crs.standalonecuic;

import com.cisco.config.Config;
import com.cisco.config.ConfigAlreadyExistException;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.config.Customizable;
import com.cisco.expression.ExpressionPanel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class StandAloneCuicConfig
	extends Config
	implements Customizable {

	// public //

	/*************************
	 * Retrieve the Config   *
	 *************************/
	public static StandAloneCuicConfig
		getStandAloneCuicConfig()
		throws
			ConfigException,
			IOException,
			ClassNotFoundException,
			ConfigNotFoundException {

		// Config.getAll returns every stored instance, and the last element of the array is the
		// one returned.
		StandAloneCuicConfig cuicConf = null;

		try {
			Config[] cfgs = Config.getAll(StandAloneCuicConfig.class, (Object[])null);
			cuicConf = (StandAloneCuicConfig)cfgs[cfgs.length - 1];
		}
		catch (ConfigNotFoundException ce) {
			// first config, create new
			try {
				// If nothing is stored yet, a fresh instance with all four fields null is built
				// and create() is called to persist it.
				cuicConf = new StandAloneCuicConfig();
				cuicConf.create();
			}
			catch(ConfigAlreadyExistException ex) {
				// create() reported that an instance already exists, so the lookup is repeated and
				// the last stored instance is returned instead of the new object.
				Config[] cfgs = Config.getAll(StandAloneCuicConfig.class, (Object[])null);
				cuicConf = (StandAloneCuicConfig)cfgs[cfgs.length - 1];
			}
		}
		return cuicConf;
	}

	public static void addConfigListener(ConfigListener l)
		throws ConfigException {

		try {
			Config.addConfigListener(StandAloneCuicConfig.class, l);
		} catch (ConfigSchemaNotFoundException e) {
			// The checked ConfigSchemaNotFoundException is rethrown as an unchecked exception that
			// keeps the original as its cause.
			throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
		}
	}

	public String toString() {
		return "CuicConfig[" + paramString() + ']';
	}

	public String paramString() {
		// The user name and password values are never included; only fixed asterisk masks appear
		// in their place.
		return super.paramString() + ",hostName" + hostName + ",datasourceName" + datasourceName + ",userName******" + ",password******";
	}

	private JComponent getCustomizer() {
		return new ConfigCustomizerPanel() {
			// The panel fields share names with the outer fields, so the outer values are reached
			// through StandAloneCuicConfig.this.
			private final ExpressionPanel hostName =
				ConfigCustomizerPanel.newExpressionPanel(
					"FQDN", String.class,false, StandAloneCuicConfig.this.hostName);
			
			private final ExpressionPanel datasourceName =
				ConfigCustomizerPanel.newExpressionPanel(
					"Datasource Name", String.class,false, StandAloneCuicConfig.this.datasourceName);
			
			private final ExpressionPanel userName =
				ConfigCustomizerPanel.newExpressionPanel(
					"User Name", String.class,false,StandAloneCuicConfig.this.userName);
			
			private final ExpressionPanel password =
				ConfigCustomizerPanel.newExpressionPanel(
					"Password", String.class, false,StandAloneCuicConfig.this.password);

			{
				add(new JComponent[] { hostName, datasourceName, userName, password});
			}

			// parseAll runs first, then all four panels are evaluated; any ERROR keeps the dialog
			// open and leaves every field unchanged, so no partial update is ever stored.
			public boolean canClose() {
				if (!parseAll()) {
					return false;
				}
				
				// Check expressions
				Object hostname = hostName.evaluate();
				Object datasourcename = datasourceName.evaluate();
				Object usrname = userName.evaluate();
				Object passwrd = password.evaluate();
				
				if(hostname == ExpressionPanel.ERROR){
					return false;
				}
				if(datasourcename == ExpressionPanel.ERROR){
					return false;
				}
				if(usrname == ExpressionPanel.ERROR){
					return false;
				}
				if(passwrd == ExpressionPanel.ERROR){
					return false;
				}

				//everything was passed, store the values in the instance variables
				StandAloneCuicConfig.this.setHostname((String) hostname);
				StandAloneCuicConfig.this.setDatasourceName((String) datasourcename);
				StandAloneCuicConfig.this.setUserName((String) usrname);
				StandAloneCuicConfig.this.setPassword((String) passwrd);
				return true;
			}
		};
	}

	public StandAloneCuicConfig() {
		super(SCHEMA);
	}

	// private ////////////////////////////////////////////////////////////////

	private void mergeObject(Config src, Config base, Config dest)
		throws ConfigMergeException {

	}

	/**
	 * The leading int is compared with CURRENT_SERIAL_VERSION, while exportObject writes
	 * CURRENT_EXPORT_VERSION, so the two constants must stay equal for exported data to take the
	 * current-version path.
	 */
	private void importObject(ObjectInputStream  in)
		throws IOException, ClassNotFoundException {

		int v = in.readInt();
		if (v == CURRENT_SERIAL_VERSION) {
			importObjectCurrentVersion(in);
		}
		else {
			importObjectIncompatibleVersion(v, in);
		}
	}
	
	private void exportObject(ObjectOutputStream out)
		throws IOException {

		out.writeInt(CURRENT_EXPORT_VERSION);
		exportObjectCurrentVersion(out);
	}
		
	/**
	 * The read order (datasource, host, user, password) must match exportObjectCurrentVersion
	 * exactly, or the values land in the wrong fields.
	 */
	private void importObjectCurrentVersion(ObjectInputStream in)
			throws IOException, ClassNotFoundException {

			datasourceName = (String) in.readObject();
			hostName = (String) in.readObject();
			userName = (String) in.readObject();
			password = (String) in.readObject();
	}
	
	private void exportObjectCurrentVersion(ObjectOutputStream out)
			throws IOException {

			out.writeObject(datasourceName);
			out.writeObject(hostName);
			out.writeObject(userName);
			out.writeObject(password);
	}
	
	private void importObjectIncompatibleVersion(int v, ObjectInputStream in)
			throws IOException, ClassNotFoundException {

	}
	
	// Object serialization ///////////////////////////////////////////////////

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {

		// With both versions at 1, writeObject produces the int 1, nothing from
		// writeObjectCurrentVersion, the int 1 from exportObject, then four strings; this method
		// consumes them in that order.
		int v = in.readInt();
		if (v == CURRENT_SERIAL_VERSION) {
			readObjectCurrentVersion(in);
		}
		else {
			readObjectIncompatibleVersion(v, in);
		}
		
		// Read the serializable fields
		importObject(in);
	}

	private void writeObject(ObjectOutputStream out)
		throws IOException {

		// Both current-version hooks write and read nothing, so the only payload is what
		// exportObject writes afterwards.
		out.writeInt(CURRENT_SERIAL_VERSION);
		writeObjectCurrentVersion(out);
		
		// Write the serializable fields
		exportObject(out);
	}

	private void readObjectCurrentVersion(ObjectInputStream in)
		throws IOException, ClassNotFoundException {

	}

	private void writeObjectCurrentVersion(ObjectOutputStream out)
		throws IOException {

	}

	private void readObjectIncompatibleVersion(int v, ObjectInputStream in)
		throws IOException, ClassNotFoundException {

	}

	// private //////////////////////////////////////////////////////////////////

	private static final int CURRENT_SERIAL_VERSION = 1;
	private static final int CURRENT_EXPORT_VERSION = 1;

	private static final long serialVersionUID = 1343134313431313134L;

	// place global parameters here
	private String hostName = null;
	/**
	 * All four strings start as null and change only through the setters or
	 * importObjectCurrentVersion; writeObject stores a null as null and it is read back as null.
	 */
	private String datasourceName = null;
	private String password = null;
	private String userName = null;
	
	// the schema
	public static final
	ConfigSchema SCHEMA =
		new ConfigSchema(
			StandAloneCuicConfig.class, 1, CURRENT_SERIAL_VERSION
		);

	// register the config schema
	static {
		// Registration runs when the class is initialised, so SCHEMA is already registered before
		// any static method of this class performs its lookup.
		Config.register(SCHEMA);
	}

	public String getHostname() {
		return hostName;
	}


	public void setHostname(String hostname) {
		this.hostName = hostname;
	}


	public String getDatasourceName() {
		return datasourceName;
	}


	public void setDatasourceName(String datasourceName) {
		this.datasourceName = datasourceName;
	}


	public String getPassword() {
		return password;
	}


	public void setPassword(String password) {
		this.password = password;
	}


	public String getUserName() {
		return userName;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}
}
