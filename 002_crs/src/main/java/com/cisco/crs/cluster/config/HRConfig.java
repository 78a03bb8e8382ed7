package com.cisco.crs.cluster.config;

import com.cisco.config.Config;
import com.cisco.config.ConfigAlreadyExistException;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.Customizable;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.IntegerExpressionVetoer;
import com.cisco.io.NativeInputStream;
import com.cisco.io.NativeOutputStream;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/**
 * This class defines the HR configuration of a node.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings({ "UPM_UNCALLED_PRIVATE_METHOD" })
public class HRConfig extends Config implements ClusterConfig, ClusterConfigSyncByNodeId, Customizable {

	// static fields used for serialization

	static final long serialVersionUID = 9023714902338408L;

	// Also the version given to SCHEMA, so changing it makes records stored under the old schema
	// version fail in importObject.
	private static final int CURRENT_SERIAL_VERSION = 1;

	private static final int CURRENT_EXPORT_VERSION = 1;

	// public static attributes

	public static final String NODEID_COL = "NodeId";

	// Index of NODEID_COL in the column array and the sole key index. Record reads and writes use
	// it for the node ID.
	public static final int NODEID_INDEX = 0;

	/**
	 * This schema defines the HR configuration within the system.
	 */
	public static final ConfigSchema SCHEMA = new ConfigSchema(HRConfig.class, CURRENT_SERIAL_VERSION,
			new ConfigSchema.Column[] { new ConfigSchema.Column(NODEID_COL, Integer.class) },
			new int[] { NODEID_INDEX }, 2);

	// static initializers

	static {
		// Registers the schema when the class loads, before any lookup through HRConfig.class.
		Config.register(SCHEMA);
	}

	// persistent member variables

	private int nodeId = -1;

	// Default connection count, also passed by the one-argument constructor. The constructor,
	// setDBConn and the customizer all keep it within 0 to 99.
	private int dbConn = 5;

	// static utility methods

	/**
	 * This method retrieves the specified HR configuration from the
	 * persistent store, creating it with default values if it does not exist.
	 * 
	 * @param nodeId
	 *            The node ID of the target
	 * @return The HR configuration for the node identified by the
	 *         specified ID.
	 * @exception ConfigException
	 *                If the API fails to get the config
	 * @exception IOException
	 *                If an error occurs while reading data from the repository
	 * @exception ClassNotFoundException
	 *                If an error occurs while creating an object
	 * @exception ConfigNotFoundException
	 *                If a config cannot be found
	 */
	public static HRConfig getHRConfig(int nodeId) throws ConfigException, IOException, ClassNotFoundException,
			ConfigNotFoundException {
		// Get-or-create: a missing record is created with defaults instead of raising
		// ConfigNotFoundException.
		try {
			return (HRConfig) Config.get(HRConfig.class, nodeId);
		} catch (ConfigNotFoundException e) {
			// create on demand
		}
		try {
			// A node ID outside 1 to 255 throws IllegalArgumentException here, after the lookup
			// has already missed.
			HRConfig hrConfig = new HRConfig(nodeId);
			hrConfig.create();
			return hrConfig;
		} catch (ConfigAlreadyExistException e) {
			return (HRConfig) Config.get(HRConfig.class, nodeId);
		}
	}

	/**
	 * This method retrieves all HR configurations from the persistent store.
	 * 
	 * @return An array of all HR configurations managed by the system.
	 * @exception ConfigException
	 *                If the API fails to get the config
	 * @exception IOException
	 *                If an error occurs while reading data from the repository
	 * @exception ClassNotFoundException
	 *                If an error occurs while creating an object
	 * @exception ConfigNotFoundException If a config cannot be found
	 */
	public static Config[] getAllHRConfig() throws ConfigException, IOException, ClassNotFoundException,
			ConfigNotFoundException {
		return Config.getAll(HRConfig.class);
	}

	/**
	 * This method deletes the specified HR configuration from the
	 * persisten store.
	 * 
	 * @param nodeId
	 *            The node ID of the target
	 * @exception ConfigException
	 *                If an error occurs within the API
	 */
	public static void deleteHRConfig(int nodeId) throws ConfigException {
		Config.delete(HRConfig.class, nodeId);
	}

	/**
	 * This method deletes all HR configurations from the persistent store.
	 * 
	 * @exception ConfigException
	 *                If an error occurs within the API
	 */
	public static void deleteAllHRConfig() throws ConfigException {
		Config.delete(HRConfig.class);
	}

	/**
	 * This method adds a <tt>ConfigListener</tt> on the
	 * <tt>HRConfig</tt> class.
	 * 
	 * @param l
	 *            The configuration listener
	 */
	public static void addConfigListener(ConfigListener l) throws ConfigException {
		Config.addConfigListener(HRConfig.class, l);
	}

	// constructors/finalizer

	protected HRConfig() {
		// Any subclass that chains here fails. Instances need a node ID from a public constructor.
		throw new IllegalStateException("invalid constructor");
	}

	/**
	 * This constructor creates an <tt>HRConfig</tt> instance using the
	 * default parameters.
	 * 
	 * @param nodeId
	 *            The node ID of the target
	 */
	public HRConfig(int nodeId) {
		this(nodeId, 5);
	}

	/**
	 * This constructor creates an <tt>HRConfig</tt> instance using the
	 * specified node ID and number of connections.
	 * 
	 * @param nodeId
	 *            The target node ID
	 * @param conn
	 *            The connection number
	 */
	public HRConfig(int nodeId, int conn) {
		super(SCHEMA);
		// Node IDs 1 to 255 are accepted here, while DmConfig also accepts 0.
		if (nodeId < 0x01 || nodeId > 0xff) {
			throw new IllegalArgumentException("invalid node id = " + nodeId);
		}
		// Same 0 to 99 bound as setDBConn, so 100 or -1 is rejected on both paths.
		if (conn < 0 || conn > 99) {
			throw new IllegalArgumentException("invalid number of connections = " + conn);
		}
		this.nodeId = nodeId;
		dbConn = conn;
	}

	// accessors/mutators

	public int getNodeId() {
		return nodeId;
	}

	public int getDBConn() {
		return dbConn;
	}

	public void setDBConn(int conn) {
		if (conn < 0 || conn > 99) {
			throw new IllegalArgumentException("invalid number of connections = " + conn);
		}
		this.dbConn = conn;
	}

	// Object methods

	/**
	 * This method returns a stringified version of the instance parameters.
	 * 
	 * @return Stringified representation of the instance parameters
	 */
	public String paramString() {
		return super.paramString() + ",node id=" + nodeId + ",db connection=" + dbConn;
	}

	/**
	 * This method returns the stringified representation of the instance.
	 * 
	 * @return Stringified instance.
	 */
	public String toString() {
		return "HRConfig[" + paramString() + ']';
	}

	private void mergeObject(Config src, Config base, Config dest) throws ConfigMergeException {
		// no-op
	}

	/**
	 * This method refreshes the static cache of configs.
	 * 
	 * @throws ConfigException
	 *             If an error occurs within the API
	 */
	public static void refreshAll() throws ConfigException {
		Config.refreshAll(HRConfig.class);
	}

	// unused private methods

	private JComponent getCustomizer() {
		return new ConfigCustomizerPanel() {
			private final ExpressionPanel node = newExpressionPanel("Node Id", Integer.class, false,
					HRConfig.this.getNodeId(), new IntegerExpressionVetoer(0x01, 0xff, true));
			private final ExpressionPanel conn = newExpressionPanel("DB Connection", Integer.class, false,
					HRConfig.this.getDBConn(), new IntegerExpressionVetoer(0x00, 99, true));

			{
				add(new JComponent[] { node, conn });
			}

			public boolean canClose() {
				// Both panels are parsed and evaluated before either field is assigned. A failed
				// value leaves the node ID and connection count unchanged.
				if (!parseAll()) {
					return false;
				}
				Object n = node.evaluate();
				Object c = conn.evaluate();
				if (n == ExpressionPanel.ERROR || c == ExpressionPanel.ERROR) {
					return false;
				}
				HRConfig.this.dbConn = ((Integer) c).intValue();
				HRConfig.this.nodeId = ((Integer) n).intValue();
				return true;
			}
		};
	}

	private void importObject(ConfigImportRecord record) throws IOException, ClassNotFoundException {
		int v = record.getSchema().getVersion();

		if (v == SCHEMA.getVersion()) {
			importObjectCurrentVersion(record);
		} else { // handle incompatible version
			importObjectIncompatibleVersion(v, record);
			// Runs only if the incompatible-version handler returns normally.
			super.setSchema(SCHEMA);
		}
	}

	private void exportObject(ConfigExportRecord record) throws IOException {
		// Only the node ID goes into the record key column. The connection count travels in the
		// native stream.
		record.writeInt(NODEID_INDEX, nodeId);
	}

	private void importObjectCurrentVersion(ConfigImportRecord record) throws IOException, ClassNotFoundException {
		nodeId = record.readInt(NODEID_INDEX);
	}

	private void importObjectIncompatibleVersion(int version, ConfigImportRecord record) throws IOException,
			ClassNotFoundException {
		throw new IOException("unsupported schema version: " + version);
	}

	private void importObject(NativeInputStream in) throws IOException, ClassNotFoundException {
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

	private void importObjectCurrentVersion(NativeInputStream in) throws IOException, ClassNotFoundException {
		// The native stream holds only the connection count. The node ID comes from the record key
		// column.
		dbConn = in.readINT();
	}

	private void exportObjectCurrentVersion(NativeOutputStream out) throws IOException {
		out.writeINT(dbConn);
	}

	private void importObjectIncompatibleVersion(int version, NativeInputStream in) throws IOException,
			ClassNotFoundException {
		throw new IOException("unsupported version format: " + version);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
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

	private void readObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Order must match writeObjectCurrentVersion: node ID, then connection count, both ints.
		nodeId = in.readInt();
		dbConn = in.readInt();
	}

	private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException {
		out.writeInt(nodeId);
		out.writeInt(dbConn);
	}

	private void readObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		throw new IOException("unsupported version format: " + version);
	}
}
