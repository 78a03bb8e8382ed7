package com.cisco.crs.cluster.config;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigQuery;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.IntegerExpressionVetoer;
import com.cisco.io.NativeInputStream;
import com.cisco.io.NativeOutputStream;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import javax.swing.JComponent;

/**
 * This class defines the DB component configuration of a node.
 */
public class DBComponentConfig extends ComponentConfig {

	/**
	 * Kept fixed so the serialized class identity stays stable across edits. Changes to the stream
	 * layout are tracked by CURRENT_SERIAL_VERSION instead.
	 */
	static final long serialVersionUID = 9233479905336457L;

	/**
	 * Written first by writeObject and checked first by readObject. Any other value read back ends
	 * in an IOException, so change it only together with a matching read path.
	 */
	private static final int CURRENT_SERIAL_VERSION = 1;

	/**
	 * Leading int of the native export format. importObject checks it the same way before reading
	 * any field.
	 */
	private static final int CURRENT_EXPORT_VERSION = 1;

	// persistent member variables

	private boolean invalidDS = false;

	private String instanceName = null;

	/**
	 * Default port, also passed by the two-argument constructor. The constructor and the
	 * customizer accept 1 to 65535.
	 */
	private int instancePort = 4433;

	private boolean primary = false;

	// static fields

	public static final ConfigQuery QUERY = new ConfigQuery(ComponentConfig.SCHEMA, DBComponentConfig.class.getName()) {
		{
			// Instance initializer of the anonymous query subclass: ties the query to
			// DBComponentConfig. The query itself runs over ComponentConfig.SCHEMA under this
			// class name, so these records share the generic component schema.
			setConfigImplClass(DBComponentConfig.class);
		}
	};

	// static utility methods

	/**
	 * This method retrieves a single DBComponentConfig record from the
	 * repository.
	 * 
	 * @param nodeId
	 *            The node ID
	 * @param type
	 *            The name of the component type
	 * @return DBComponentConfig object identified by the criteria
	 * @throws ConfigException
	 *             If an error occurs in the API
	 * @throws IOException
	 *             If an error occurs while reading data from the repository
	 * @throws ClassNotFoundException
	 *             If an error occurs while creating an object
	 * @throws ConfigNotFoundException If a config cannot be found
	 */
	public static DBComponentConfig getDBComponentConfig(int nodeId, String type) throws ConfigException, IOException,
			ClassNotFoundException, ConfigNotFoundException {
		// Matches on node ID and type. Only the first element of the result is returned, cast to
		// DBComponentConfig.
		Config[] cfg = Config.getAll(QUERY, nodeId, type);
		return (DBComponentConfig) cfg[0];
	}

	/**
	 * This method retrieves an array of DBComponentConfig records from the
	 * repository.
	 * 
	 * @param nodeId
	 *            The node ID
	 * @return Array of DBComponentConfig objects identified by the criteria
	 * @throws ConfigException
	 *             In an error occurs in the API
	 * @throws IOException
	 *             If an error occurs while reading data from the repository
	 * @throws ClassNotFoundException
	 *             If an error occurs while creating an object
	 * @throws ConfigNotFoundException If a config cannot be found
	 */
	public static Config[] getAllDBComponentConfig(int nodeId) throws ConfigException, IOException,
			ClassNotFoundException, ConfigNotFoundException {
		// Matches on node ID alone, so every type for that node is returned.
		return Config.getAll(QUERY, nodeId);
	}

	/**
	 * This method returns all DBComponentConfig records in the repository.
	 * 
	 * @return Array of DBComponentConfig object instances.
	 * @throws ConfigException
	 *             If the API fails to get the config
	 * @throws IOException
	 *             If an error occurs while reading data from the repository
	 * @throws ClassNotFoundException
	 *             If an error occurs while creating an object
	 * @throws ConfigNotFoundException If a config cannot be found
	 */
	public static Config[] getAllDBComponentConfig() throws ConfigException, IOException, ClassNotFoundException,
			ConfigNotFoundException {
		return Config.getAll(QUERY);
	}

	/**
	 * This method deletes a single DBComponentConfig record from the
	 * repository.
	 * 
	 * @param nodeId
	 *            The node ID
	 * @param type
	 *            The type of the DB Component
	 * @throws ConfigException
	 *             In an error occurs in the API
	 */
	public static void deleteDBComponentConfig(int nodeId, String type) throws ConfigException {
		Config.delete(QUERY, nodeId, type);
	}

	/**
	 * This method deletes all DBComponentConfig records in the repository for
	 * a particular node.
	 * 
	 * @param nodeId
	 *            The node ID
	 * @throws ConfigException
	 *             In an error occurs in the API
	 */
	public static void deleteAllDBComponentConfig(int nodeId) throws ConfigException {
		Config.delete(QUERY, nodeId);
	}

	/**
	 * This method deletes all DBComponentConfig records in the repository.
	 * 
	 * @throws ConfigException
	 *             If an error occurs within the API
	 */
	public static void deleteAllDBComponentConfig() throws ConfigException {
		Config.delete(QUERY);
	}

	/**
	 * This method adds a <tt>ConfigListener</tt> for the configuration object
	 * type.
	 * 
	 * @param l
	 *            The configuration listener to add
	 * @throws ConfigException
	 *             If an error occurs in the API
	 */
	public static void addConfigListener(ConfigListener l) throws ConfigException {
		Config.addConfigListener(QUERY, l);
	}

	/**
	 * This method adds a <tt>ConfigListener</tt> for the configuration
	 * instances identiied by a particular node ID.
	 * 
	 * @param l
	 *            The configuration listener to add
	 * @param nodeId
	 *            The node ID
	 * @throws ConfigException
	 *             If an error occurs in the API
	 */
	public static void addConfigListener(ConfigListener l, int nodeId) throws ConfigException {
		Config.addConfigListener(QUERY, nodeId, l);
	}

	// constructors

	protected DBComponentConfig() {
		// Any subclass that chains to this constructor fails. Instances must come from a
		// constructor that supplies node ID and type.
		throw new IllegalStateException("invalid constructor");
	}

	/**
	 * This constructor creates a new <tt>DBComponentConfig</tt> using the
	 * specified node ID and type.
	 * 
	 * @param nodeId
	 *            The node ID
	 * @param type
	 *            The component type
	 */
	public DBComponentConfig(int nodeId, String type) {
		// Defaults are disabled, no active time, datastore valid, no instance name, port 4433, not
		// primary, and no root directory or times.
		this(nodeId, type, false, null, false, null, 4433, false, null, null, null);
	}

	/**
	 * This constructor creates a new <tt>DBComponentConfig</tt> using the
	 * specified parameters.
	 * 
	 * @param nodeId
	 *            The node ID
	 * @param type
	 *            The type of the DB Component
	 * @param enabled
	 *            The enabled flag
	 * @param activeTime
	 *            The last active time
	 * @param invalidDS
	 *            The invalid datastore flag
	 * @param instName
	 *            The instance name
	 * @param instPort
	 *            The instance port
	 * @param primary
	 *            The primary instance flag
	 * @param rootDir
	 *            The root directory
	 * @param instTime
	 *            The instance time
	 * @param upgrTime
	 *            The last upgrade time
	 */
	public DBComponentConfig(int nodeId, String type, boolean enabled, Date activeTime, boolean invalidDS,
			String instName, int instPort, boolean primary, String rootDir, Date instTime, Date upgrTime) {
		super(nodeId, type, enabled, activeTime, rootDir, instTime, upgrTime);
		// Rejects ports outside 1 to 65535, such as 0 or 65536, before any field of this class is
		// set. The superclass constructor has already run by then.
		if (instPort < 1 || instPort > 0xffff) {
			throw new IllegalArgumentException("invalid instance port = " + instPort);
		}
		this.invalidDS = invalidDS;
		this.instanceName = instName;
		this.instancePort = instPort;
		this.primary = primary;
	}

	// accessors/mutators

	/**
	 * This method returns the invalid datastore flag.
	 * 
	 * @return The invalid datastore flag.
	 */
	public boolean isInvalidDS() {
		return invalidDS;
	}

	/**
	 * This method sets the invalid datastore flag.
	 * 
	 * @param val
	 *            The invalid datastore flag.
	 */
	public void setInvalidDS(boolean val) {
		invalidDS = val;
	}

	/**
	 * This method returns the instance name.
	 * 
	 * @return Instance name
	 */
	public String getInstanceName() {
		return instanceName;
	}

	/**
	 * This method sets the instance name.
	 * 
	 * @param val
	 *            The unique instance name
	 */
	public void setInstanceName(String val) {
		instanceName = val;
	}

	/**
	 * This method returns the instance port.
	 * 
	 * @return The instance port
	 */
	public int getInstancePort() {
		return instancePort;
	}

	/**
	 * This method sets the instance port.
	 * 
	 * @param val
	 *            The instance port
	 */
	public void setInstancePort(int val) {
		instancePort = val;
	}

	/**
	 * This method returns the primary datastore flag.
	 * 
	 * @return The primary datastore flag
	 */
	public boolean isPrimary() {
		return primary;
	}

	/**
	 * This method sets the primary datastore flag.
	 * 
	 * @param val
	 *            The primary datastore flag
	 */
	public void setPrimary(boolean val) {
		primary = val;
	}

	/**
	 * This method returns a stringified representation of the instance
	 * parameters.
	 * 
	 * @return Stringified representation of the instance parameters
	 */
	public String paramString() {
		// Appends to the superclass string, for example ",invalid DS=false,instance
		// name=null,instance port=4433,primary=false" for the defaults.
		return super.paramString() + ",invalid DS=" + invalidDS + ",instance name=" + instanceName + ",instance port="
				+ instancePort + ",primary=" + primary;
	}

	/**
	 * This method returns a stringified representation of this object.
	 * 
	 * @return This object as a string
	 */
	public String toString() {
		return "DBComponentConfig[" + paramString() + ']';
	}

	/**
	 * This class has no merge step of its own, so nothing is copied into dest.
	 */
	private void mergeObject(Config src, Config base, Config dest) throws ConfigMergeException {
		// no-op
	}

	/**
	 * This method refreshes the static configuration cache.
	 * 
	 * @throws ConfigException
	 *             If the API fails to get the config
	 */
	public static void refreshAll() throws ConfigException {
		Config.refreshAll(QUERY);
	}

	// unused private methods

	private JComponent getCustomizer() {
		return new ConfigCustomizerPanel() {

			// Each panel starts from the current field value. The boolean flags are boxed so the
			// panel gets an object of its declared class.
			private final ExpressionPanel invalidDS = newExpressionPanel("Invalid Datastore", Boolean.class, false,
					(DBComponentConfig.this.invalidDS ? Boolean.TRUE : Boolean.FALSE));
			private final ExpressionPanel instanceName = newExpressionPanel("Instance Name", String.class, true,
					DBComponentConfig.this.instanceName);
			private final ExpressionPanel instancePort = newExpressionPanel("Instance Port", Integer.class, false,
					DBComponentConfig.this.instancePort, new IntegerExpressionVetoer(0x01, 0xffff, true));
			private final ExpressionPanel primary = newExpressionPanel("Primary Datastore Flag", Boolean.class, false,
					(DBComponentConfig.this.primary ? Boolean.TRUE : Boolean.FALSE));

			{
				// The panels appear in this order.
				add(new JComponent[] { invalidDS, instanceName, instancePort, primary });
			}

			public boolean canClose() {
				// Every panel is parsed and evaluated before anything is assigned. The object
				// changes only when all four values succeed, so a rejected edit leaves every field
				// as it was.
				if (!parseAll()) {
					return false;
				}
				Object id = invalidDS.evaluate();
				Object in = instanceName.evaluate();
				Object ip = instancePort.evaluate();
				Object pr = primary.evaluate();
				if (id == ExpressionPanel.ERROR || in == ExpressionPanel.ERROR || ip == ExpressionPanel.ERROR
						|| pr == ExpressionPanel.ERROR) {
					return false;
				}
				DBComponentConfig.this.invalidDS = ((Boolean) id).booleanValue();
				DBComponentConfig.this.instanceName = (String) in;
				DBComponentConfig.this.instancePort = ((Integer) ip).intValue();
				DBComponentConfig.this.primary = ((Boolean) pr).booleanValue();
				return true;
			}
		};
	}

	private void importObject(NativeInputStream in) throws IOException, ClassNotFoundException {
		// The version int comes before the fields. Anything but CURRENT_EXPORT_VERSION raises an
		// IOException before any field is read.
		int v = in.readINT();

		if (v == CURRENT_EXPORT_VERSION) {
			importObjectCurrentVersion(in);
		} else { // handle incompatible version
			importObjectIncompatibleVersion(v, in);
		}
	}

	private void exportObject(NativeOutputStream out) throws IOException {
		out.writeINT(CURRENT_EXPORT_VERSION);

		exportObjectCurrentVersion(out);
	}

	/**
	 * Reads must follow exportObjectCurrentVersion exactly: flag, name, port, flag. A change on
	 * one side alone shifts every later field.
	 */
	private void importObjectCurrentVersion(NativeInputStream in) throws IOException, ClassNotFoundException {
		invalidDS = in.readBOOL();
		instanceName = in.readUTF8STRING();
		instancePort = in.readINT();
		primary = in.readBOOL();
	}

	private void exportObjectCurrentVersion(NativeOutputStream out) throws IOException {
		out.writeBOOL(invalidDS);
		out.writeUTF8STRING(instanceName);
		out.writeINT(instancePort);
		out.writeBOOL(primary);
	}

	private void importObjectIncompatibleVersion(int version, NativeInputStream in) throws IOException,
			ClassNotFoundException {
		throw new IOException("unsupported version format: " + version);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// defaultReadObject is never called, so only the four fields handled below are restored
		// for this class.
		int v = in.readInt();

		if (v == CURRENT_SERIAL_VERSION) {
			readObjectCurrentVersion(in);
		} else { // handle incompatible version
			readObjectIncompatibleVersion(v, in);
		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeInt(CURRENT_SERIAL_VERSION);

		writeObjectCurrentVersion(out);
	}

	/**
	 * Order must match writeObjectCurrentVersion: boolean, name object, int, boolean.
	 */
	private void readObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {
		invalidDS = in.readBoolean();
		instanceName = (String) in.readObject();
		instancePort = in.readInt();
		primary = in.readBoolean();
	}

	/**
	 * A new field has to be appended here and in readObjectCurrentVersion together, or
	 * CURRENT_SERIAL_VERSION raised with a new read path.
	 */
	private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException {
		out.writeBoolean(invalidDS);
		out.writeObject(instanceName);
		out.writeInt(instancePort);
		out.writeBoolean(primary);
	}

	private void readObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		throw new IOException("unsupported version format: " + version);
	}

}
