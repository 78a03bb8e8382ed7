package com.cisco.crs.cluster.config;

import com.cisco.config.Config;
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
 * This class defines the DM setup state configuration of a node.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class DmConfig extends Config implements ClusterConfig, ClusterConfigSyncByNodeId, Customizable {

	// static fields used for serialization

	static final long serialVersionUID = 9023414992338401L;

	/**
	 * Also the version given to SCHEMA. importObject compares a stored record's schema version
	 * against SCHEMA.getVersion(), so changing this value makes records stored under the old
	 * number fail to import.
	 */
	private static final int CURRENT_SERIAL_VERSION = 1;

	private static final int CURRENT_EXPORT_VERSION = 1;

	// public static attributes

	public static final String NODEID_COL = "NodeId";

	/**
	 * Position of NODEID_COL in the schema's column array and in its key index list. Record reads
	 * and writes address the node ID through this index.
	 */
	public static final int NODEID_INDEX = 0;

	/**
	 * This schema defines the DM configuration within the system.
	 */
	public static final ConfigSchema SCHEMA = new ConfigSchema(DmConfig.class, CURRENT_SERIAL_VERSION,
			new ConfigSchema.Column[] { new ConfigSchema.Column(NODEID_COL, Integer.class) },
			new int[] { NODEID_INDEX }, 2);

	// static initializers

	static {
		// Registers the schema when the class loads, before any get, delete or listener call made
		// through DmConfig.class.
		Config.register(SCHEMA);
	}

	// persistent member variables

	private int nodeId = -1;

	private String setup = null;

	// static utility methods

	/**
	 * This method retrieves the specified DM configuration from the
	 * persistent store.
	 * 
	 * @param nodeId
	 *            The node ID of the target
	 * @throws ConfigNotFoundException
	 *             If the config is not found
	 * @return The DM configuration for the node identified by the specified
	 *         ID.
	 * @exception ConfigException
	 *                If the API fails to get the config
	 * @exception IOException
	 *                If an error occurs while reading data from the repository
	 * @exception ClassNotFoundException
	 *                If an error occurs while creating an object
	 */
	public static DmConfig getDmConfig(int nodeId) throws ConfigException, IOException, ClassNotFoundException,
			ConfigNotFoundException, ConfigNotFoundException {
		// Lookup uses the single key column, the node ID.
		return (DmConfig) Config.get(DmConfig.class, nodeId);
	}

	/**
	 * This method retrieves all DM configurations from the persistent store.
	 * 
	 * @throws ConfigNotFoundException
	 *             If the config is not found
	 * @return An array of all DM configurations managed by the system.
	 * @exception ConfigException
	 *                If the API fails to get the config
	 * @exception IOException
	 *                If an error occurs while reading data from the repository
	 * @exception ClassNotFoundException
	 *                If an error occurs while creating an object
	 */
	public static Config[] getAllDmConfig() throws ConfigException, IOException, ClassNotFoundException,
			ConfigNotFoundException, ConfigNotFoundException {
		return Config.getAll(DmConfig.class);
	}

	/**
	 * This method deletes the specified DM configuration from the
	 * persisten store.
	 * 
	 * @param nodeId
	 *            The node ID of the target
	 * @exception ConfigException
	 *                If an error occurs within the API
	 */
	public static void deleteDmConfig(int nodeId) throws ConfigException {
		Config.delete(DmConfig.class, nodeId);
	}

	/**
	 * This method deletes all DM configurations from the persistent store.
	 * 
	 * @exception ConfigException
	 *                If an error occurs within the API
	 */
	public static void deleteAllDmConfig() throws ConfigException {
		Config.delete(DmConfig.class);
	}

	/**
	 * This method adds a <tt>ConfigListener</tt> on the
	 * <tt>DmConfig</tt> class.
	 * 
	 * @param l
	 *            The configuration listener
	 */
	public static void addConfigListener(ConfigListener l) throws ConfigException {
		Config.addConfigListener(DmConfig.class, l);
	}

	// constructors/finalizer

	protected DmConfig() {
		// Any subclass that chains here fails. Instances need a node ID from a public constructor.
		throw new IllegalStateException("invalid constructor");
	}

	/**
	 * This constructor creates a <tt>DmConfig</tt> instance using the
	 * default parameters.
	 * 
	 * @param nodeId
	 *            The node ID of the target
	 */
	public DmConfig(int nodeId) {
		// The setup state starts as null.
		this(nodeId, null);
	}

	/**
	 * This constructor creates a <tt>DmConfig</tt> instance using the
	 * specified node ID and setup flag.
	 * 
	 * @param nodeId
	 *            The target node ID
	 * @param setup
	 *            The setup state flag
	 */
	public DmConfig(int nodeId, String setup) {
		super(SCHEMA);
		// Node IDs 0 to 255 are accepted, the same range the customizer allows.
		if (nodeId < 0 || nodeId > 0xff) {
			throw new IllegalArgumentException("invalid node id = " + nodeId);
		}
		this.nodeId = nodeId;
		this.setup = setup;
	}

	// accessors/mutators

	public int getNodeId() {
		return nodeId;
	}

	public String getSetupState() {
		return setup;
	}

	public void setSetupState(String setup) {
		this.setup = setup;
	}

	// Object methods

	/**
	 * This method returns a stringified version of the instance parameters.
	 * 
	 * @return Stringified representation of the instance parameters
	 */
	public String paramString() {
		return super.paramString() + ",node id=" + nodeId + ",setup flag=" + setup;
	}

	/**
	 * This method returns the stringified representation of the instance.
	 * 
	 * @return Stringified instance.
	 */
	public String toString() {
		return "DmConfig[" + paramString() + ']';
	}

	private void mergeObject(Config src, Config base, Config dest) throws ConfigMergeException {
		// no-op
	}

	/**
	 * This method refreshes the static cache of configs.
	 * 
	 * @exception ConfigException
	 *                If an error occurs within the API
	 */
	public static void refreshAll() throws ConfigException {
		Config.refreshAll(DmConfig.class);
	}

	// unused private methods

	private JComponent getCustomizer() {
		return new ConfigCustomizerPanel() {
			private final ExpressionPanel nodeId = newExpressionPanel("Node Id", Integer.class, false,
					DmConfig.this.getNodeId(), new IntegerExpressionVetoer(0x00, 0xff, true));
			private final ExpressionPanel setup = newExpressionPanel("Setup State", String.class, false,
					DmConfig.this.getSetupState());

			{
				// These values are only offered as choices in the panel. The constructor and
				// setSetupState accept any string, null included.
				setup.addItems(new Object[] { "DM1_STARTED", "DM1_DONE", "DM1_FAILED", "DM2_STARTED", "DM2_DONE",
						"DM2_FAILED" });
				add(new JComponent[] { nodeId, setup });
			}

			public boolean canClose() {
				// Both panels are parsed and evaluated before either field is touched. If either
				// value fails, the node ID and setup state both stay unchanged.
				if (!parseAll()) {
					return false;
				}
				Object n = nodeId.evaluate();
				Object s = setup.evaluate();
				if (n == ExpressionPanel.ERROR || s == ExpressionPanel.ERROR) {
					return false;
				}
				DmConfig.this.nodeId = ((Integer) n).intValue();
				DmConfig.this.setSetupState((String) s);
				return true;
			}
		};
	}

	private void importObject(ConfigImportRecord record) throws IOException, ClassNotFoundException {
		int v = record.getSchema().getVersion();

		// A record whose stored schema version differs from SCHEMA's is rejected by the
		// incompatible-version handler.
		if (v == SCHEMA.getVersion()) {
			importObjectCurrentVersion(record);
		} else { // handle incompatible version
			importObjectIncompatibleVersion(v, record);
			super.setSchema(SCHEMA);
		}
	}

	private void exportObject(ConfigExportRecord record) throws IOException {
		// Only the key column goes into the record. The setup state is written to the native
		// stream by exportObject(NativeOutputStream).
		record.writeInt(NODEID_INDEX, nodeId);
	}

	private void importObjectCurrentVersion(ConfigImportRecord record) throws IOException, ClassNotFoundException {
		// Restores the node ID from the key column. The setup state is filled in by the native
		// stream import.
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
		// The native stream carries only the setup state.
		setup = in.readUTF8STRING();
	}

	private void exportObjectCurrentVersion(NativeOutputStream out) throws IOException {
		out.writeUTF8STRING(setup);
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
		// Order must match writeObjectCurrentVersion: node ID int, then the setup string object.
		nodeId = in.readInt();
		setup = (String) in.readObject();
	}

	private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException {
		out.writeInt(nodeId);
		out.writeObject(setup);
	}

	private void readObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		throw new IOException("unsupported version format: " + version);
	}
}
