package com.cisco.crs.hr;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.config.Customizable;
import com.cisco.crs.cluster.config.ClusterConfig;
import com.cisco.expression.ExpressionPanel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/**
 * Suppresses the FindBugs report of uncalled private methods. The private hooks below have no
 * caller within this class.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class DbPurgeStatusConfig extends Config implements ClusterConfig, Customizable {

	/**
	 * Both enums are stored by constant name and read back with valueOf. Renaming or removing a
	 * constant makes older stored data throw IllegalArgumentException on read.
	 */
	public static enum PurgeType {
		MANUAL, SCHEDULED
	};

	public static enum PurgeState {
 		NOT_YET_RUN, RUNNING, COMPLETED_SUCCESSFULLY, COMPLETED_WITH_ERRORS, UNKNOWN
	};

	/**
	 * Initial nodeId until setNodeId is called.
	 */
	public static final int INVALID_NODE_ID = -1;
	private PurgeState state = PurgeState.NOT_YET_RUN;
	private PurgeType type = PurgeType.SCHEDULED;
	private long timestamp = 0L;
	private int nodeId = INVALID_NODE_ID;

	// Serialization Compatibility/Versioning control
	private static final int CURRENT_SERIAL_VERSION = 1;
	private static final int CURRENT_EXPORT_VERSION = 1;
	/**
	 * Built from both version constants. Changing either one changes what readObject and
	 * importObject accept.
	 */
	public static final ConfigSchema SCHEMA = new ConfigSchema(DbPurgeStatusConfig.class, CURRENT_SERIAL_VERSION, CURRENT_EXPORT_VERSION);

	// Register the Config Schema
	static {
		// Registered once, when the class loads, before any lookup or listener call in this class
		// can run.
		register(SCHEMA);
	}

	public DbPurgeStatusConfig() {
		super(SCHEMA);
	}

	public static DbPurgeStatusConfig getDbPurgeStatusConfig() throws ConfigException, IOException, ClassNotFoundException, ConfigNotFoundException {
		// No key values are passed, so the schema's configuration is fetched without an ID.
		return (DbPurgeStatusConfig)get(DbPurgeStatusConfig.class, (Object[]) null);
	}

	public static void addConfigListener(ConfigListener l) throws ConfigException {
		try {
			Config.addConfigListener(DbPurgeStatusConfig.class, l);
		} catch (ConfigSchemaNotFoundException e) {
			// Rewraps the checked schema error as an unchecked one and keeps the cause.
			throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
		}
	}

	public PurgeState getState() {
		return state;
	}

	public void setState(PurgeState state) {
		this.state = state;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public PurgeType getType() {
		return type;
	}

	public void setType(PurgeType type) {
		this.type = type;
	}

	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public String toString() {
		StringBuffer builder = new StringBuffer();
		builder.append("DbPurgeStatusConfig [Type=");
		builder.append(type);
		builder.append(", state=");
		builder.append(state);
		builder.append(", initiated timestamp=");
		builder.append(timestamp);
		builder.append(", initiated on node=");
		builder.append(nodeId);
		return builder.toString();
	}

	/**
	 * Returns a customizer component for the configuration.
	 */
	private JComponent getCustomizer() {
		return new ConfigCustomizerPanel() {
			private final ExpressionPanel purgeType = newExpressionPanel(
					"Purge type", String.class, false, type);

			private final ExpressionPanel purgeState = newExpressionPanel(
					"Purge state", String.class, false, state);

			private final ExpressionPanel timestamp = newExpressionPanel(
					"Initiated timestamp", Long.class, false, DbPurgeStatusConfig.this.timestamp);

			private final ExpressionPanel nodeId = newExpressionPanel(
					"Initiated on node", Integer.class, false, DbPurgeStatusConfig.this.nodeId);
			{
				add(purgeType, purgeState, timestamp, nodeId);
			}

			public boolean canClose() {
				if (!parseAll()) {
					return false;
				}

				// All four values are evaluated before any field is set, so an error in one panel
				// changes nothing.
				Object a = purgeType.evaluate();
				Object b = purgeState.evaluate();
				Object c = timestamp.evaluate();
				Object d = nodeId.evaluate();
				if (a.equals(ExpressionPanel.ERROR)
						|| b.equals(ExpressionPanel.ERROR)
						|| c.equals(ExpressionPanel.ERROR)
						|| d.equals(ExpressionPanel.ERROR)) {
					return false;
				}

				// valueOf needs the exact constant name, including case.
				setType(PurgeType.valueOf((String) a));
				setState(PurgeState.valueOf((String) b));
				setTimestamp(((Long) c).longValue());
				setNodeId(((Integer) d).intValue());

				return true;
			}
		};
	}

	@SuppressWarnings("unused")
	private void mergeObject(Config src, Config base, Config dest)
			throws ConfigMergeException {
	}

	/**
	 * Import configuration data from an object input stream. This is used to
	 * import a specific configuration implementation from a specific
	 * application version.
	 * 
	 * @param in
	 *            input stream
	 * @throws IOException
	 *             if a transmission error occurs
	 * @throws ClassNotFoundException
	 *             if a class is not found
	 */
	private void importObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		int v = in.readInt();
		switch (v) {
		case CURRENT_EXPORT_VERSION:
			importObjectCurrentVersion(in);
			break;
		default:
			// An unknown export version does not throw. Nothing is read, and the fields keep
			// whatever the serial section set.
			importObjectIncompatibleVersion(v, in);
			break;
		}
	}

	/**
	 * Export the configuration data to an object output stream. This is used
	 * to export a specific configuration implementation in a specific
	 * application version.
	 * 
	 * @param out
	 *            output stream
	 * @throws IOException
	 *             if a transmission error occurs
	 */
	private void exportObject(ObjectOutputStream out) throws IOException {
		out.writeInt(CURRENT_EXPORT_VERSION);
		exportObjectCurrentVersion(out);
	}

	/**
	 * Import the current configuration implementation version data from a
	 * object input stream. This data format is used when the value returned
	 * from <code>getVersion</code> matches the value returned from
	 * <code>getVersion</code> for the <code>Version</code> object associated
	 * with the configuration schema.
	 * 
	 * @param in
	 *            input stream
	 * @throws IOException
	 *             if a transmission error occurs
	 * @throws ClassNotFoundException
	 *             if a class is not found
	 */
	private void importObjectCurrentVersion(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		// Each string must be an exact constant name, or valueOf throws IllegalArgumentException.
		type = PurgeType.valueOf((String)in.readObject());	
		state = PurgeState.valueOf((String)in.readObject());
		timestamp = in.readLong();
		nodeId =in.readInt();
	}

	/**
	 * Export the current configuration implementation version data to a
	 * object output stream. This data format is used when the value returned
	 * from <code>getVersion</code> matches the value returned from
	 * <code>getVersion</code> for the <code>Version</code> object associated
	 * with the configuration schema.
	 * 
	 * @param out
	 *            output stream
	 * @throws IOException
	 *             if a transmission error occurs
	 */
	private void exportObjectCurrentVersion(ObjectOutputStream out)
			throws IOException {
		// Neither enum overrides toString, so the constant name is written, which is what valueOf
		// expects on import.
		out.writeObject(type.toString());
		out.writeObject(state.toString());
		out.writeLong(timestamp);
		out.writeInt(nodeId);
	}

	/**
	 * Import the incompatible configuration implementation version data. This
	 * data format is used when the value returned from
	 * <code>getVersion</code> does not match the value returned from
	 * <code>getVersion</code> for the <code>Version</code> object
	 * associated with the configuration schema.
	 * 
	 * @param version
	 *            implementation version
	 * @param in
	 *            input stream
	 * @throws IOException
	 *             if a transmission error occurs
	 * @throws ClassNotFoundException
	 *             if a class is not found
	 */
	private void importObjectIncompatibleVersion(int version,
			ObjectInputStream in) throws IOException, ClassNotFoundException {
		// ignore this version
	}

	/**
	 * Called by the VM to deserialize an instance of this class. All
	 * sub-classes must invoke this method first when implementing the
	 * <code>readObject</code> method.
	 * 
	 * @param in
	 *            input stream
	 * @throws IOException
	 *             if a transmission error occurs
	 * @throws ClassNotFoundException
	 *             if a class is not found
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// Layout: int serial version, the four fields, int export version, then the same four
		// fields again.
		int v = in.readInt();
		switch (v) {
		case CURRENT_SERIAL_VERSION:
			readObjectCurrentVersion(in);
			break;
		default:
			// An unknown serial version is passed over without reading anything. The export
			// section is read next regardless.
			readObjectIncompatibleVersion(v, in);
			break;
		}
		// Runs after the serial section, so the values imported here replace those just read.
		importObject(in); // update state
	}

	/**
	 * Called by the VM to serialize an instance of this class. All
	 * sub-classes must invoke this method first when implementing the
	 * <code>writeObject</code> method.
	 * 
	 * @param out
	 *            output stream
	 * @throws IOException
	 *             if a transmission error occurs
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeInt(CURRENT_SERIAL_VERSION);
		writeObjectCurrentVersion(out);
		// The same four fields are written a second time, inside the export section.
		exportObject(out); // update state
	}

	/**
	 * Read the current configuration implementation version data from a
	 * object input stream. This data format is used when the value returned
	 * from <code>getVersion</code> matches the value returned from
	 * <code>getVersion</code> for the <code>Version</code> object associated
	 * with the configuration schema.
	 * 
	 * @param in
	 *            input stream
	 * @throws IOException
	 *             if a transmission error occurs
	 * @throws ClassNotFoundException
	 *             if a class is not found
	 */
	private void readObjectCurrentVersion(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		// Must read in the same order writeObjectCurrentVersion writes: type, state, timestamp,
		// nodeId.
		type = PurgeType.valueOf((String)in.readObject());	
		state = PurgeState.valueOf((String)in.readObject());
		timestamp = in.readLong();
		nodeId =in.readInt();
	}

	/**
	 * Write the current configuration implementation version data to a
	 * object output stream. This data format is used when the value returned
	 * from <code>getVersion</code> matches the value returned from
	 * <code>getVersion</code> for the <code>Version</code> object associated
	 * with the configuration schema.
	 * 
	 * @param out
	 *            output stream
	 * @throws IOException
	 *             if a transmission error occurs
	 */
	private void writeObjectCurrentVersion(ObjectOutputStream out)
			throws IOException {
		out.writeObject(type.toString());
		out.writeObject(state.toString());
		out.writeLong(timestamp);
		out.writeInt(nodeId);
	}

	/**
	 * Read the incompatible configuration implementation version data. This
	 * data format is used when the value returned from
	 * <code>getVersion</code> does not match the value returned from
	 * <code>getVersion</code> for the <code>Version</code> object
	 * associated with the configuration schema.
	 * 
	 * @param version
	 *            implementation version
	 * @param in
	 *            input stream
	 * @throws IOException
	 *             if a transmission error occurs
	 * @throws ClassNotFoundException
	 *             if a class is not found
	 */
	private void readObjectIncompatibleVersion(int version,
			ObjectInputStream in) throws IOException, ClassNotFoundException {
		// ignore
	}
}
