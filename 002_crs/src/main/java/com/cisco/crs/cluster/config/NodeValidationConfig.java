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
 * This defines the config information necessary for a uniquely identified {@code node}.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class NodeValidationConfig extends Config implements ClusterConfig, Customizable {

	/**
	 * Changing this value makes previously serialized instances unreadable.
	 */
	static final long				serialVersionUID			= -7554528524982564619L;
	private static final int			CURRENT_SERIAL_VERSION		= 1;
	private static final int			CURRENT_EXPORT_VERSION		= 1;

	public static final String		NODEID_COL				= "NodeId";

	public static final int			NODEID_INDEX			= 0;

	/**
	 * The single key column is NodeId, an Integer at index 0. The schema version is
	 * CURRENT_SERIAL_VERSION, so bumping that constant also changes what
	 * importObject(ConfigImportRecord) accepts.
	 */
	public static final ConfigSchema	SCHEMA					=
																		new ConfigSchema(NodeValidationConfig.class,
																			CURRENT_SERIAL_VERSION,
																			new ConfigSchema.Column[] { new ConfigSchema.Column(NODEID_COL, Integer.class) },
																			new int[] { NODEID_INDEX },
																			2);

	static {
		// The schema is registered when the class is initialized, which happens before any of the
		// static accessors below can run.
		register(SCHEMA);
	}

	/**
	 * Gets the NodeValidationConfig for with the given node-id {@link NodeValidationConfig}.
	 * 
	 * @param nodeId the node-id
	 * @see com.cisco.config.Config#get
	 */
	public static NodeValidationConfig getNodeValidationConfig(int nodeId) throws ConfigException, IOException,
		ClassNotFoundException, ConfigNotFoundException {
		// The key is boxed to Integer to match the Integer type of the NodeId column.
		return (NodeValidationConfig) get(NodeValidationConfig.class, Integer.valueOf(nodeId));
	}

	/**
	 * Gets all the {@link NodeValidationConfig}.
	 * 
	 * @see com.cisco.config.Config#getAll
	 */
	public static Config[] getAllNodeValidationConfig() throws ConfigException, IOException, ClassNotFoundException,
		ConfigNotFoundException {
		return getAll(NodeValidationConfig.class);
	}

	/**
	 * Deletes the {@link NodeValidationConfig} with the given node-id.
	 * 
	 * @param nodeId the node-id
	 * @see com.cisco.config.Config#delete
	 */
	public static void deleteNodeValidationConfig(int nodeId) throws ConfigException {
		delete(NodeValidationConfig.class, Integer.valueOf(nodeId));
	}

	/**
	 * Deletes all the {@code NodeValidationConfig} objects.
	 * 
	 * @see com.cisco.config.Config#delete
	 */
	public static void deleteAllNodeValidationConfig() throws ConfigException {
		delete(NodeValidationConfig.class);
	}

	/**
	 * Mark the {@link NodeValidationConfig} with the given node-id as removed.
	 * 
	 * @param nodeId the node-id
	 */
	public static void removeNode(int nodeId) throws ConfigException {
		// Valid node ids are 1 to 255, the same range enforced by the constructor and the
		// customizer vetoer. Anything outside it is rejected before any lookup.
		if (nodeId < 1 || nodeId > 255)
			throw new IllegalArgumentException("invalid node id = " + nodeId);

		// An existing entry is flagged removed and replaced. If no entry exists, one is created
		// already flagged removed. Either way, a removed node has a stored entry afterwards.
		try {
			NodeValidationConfig obj = getNodeValidationConfig(nodeId);
			obj.setNodeRemoved(true);
			replace(new Config[] { obj });
		}
		catch (ConfigNotFoundException cnfe) {
			// entry not found, create one.
			try {
				NodeValidationConfig obj = new NodeValidationConfig(nodeId, true);
				create(new Config[] { obj });
			}
			catch (Exception e) {
				// A failure to create the entry is rethrown as ConfigException using the cause's
				// toString as the message.
				throw new ConfigException(e.toString(), e);
			}
		}
		catch (Exception e) {
			// Any other failure from the lookup or the replace is also wrapped in a
			// ConfigException, including a ConfigException thrown by replace.
			throw new ConfigException(e.toString(), e);
		}
	}

	/**
	 * Adds a {@link ConfigListener}. Invoking this method is equivalent to having the given listener handle all events
	 * for this configuration type.
	 * 
	 * @param l the config listener
	 * @see com.cisco.config.Config#addConfigListener(Class, com.cisco.config.ConfigListener)
	 */
	public static void addConfigListener(ConfigListener l) throws ConfigException {
		addConfigListener(NodeValidationConfig.class, l);
	}

	/**
	 * Adds a {@link ConfigListener}. Invoking this method is equivalent to having the given listener handle all events
	 * for {@code NodeValidationConfig} with the specified node-id.
	 * 
	 * @param l the config listener
	 * @param nodeId the node-id
	 * @see com.cisco.config.Config#addConfigListener(Class, Object, com.cisco.config.ConfigListener)
	 */
	public static void addConfigListener(ConfigListener l, int nodeId) throws ConfigException {
		addConfigListener(NodeValidationConfig.class, Integer.valueOf(nodeId), l);
	}

	/**
	 * This constructor always throws, so every instance must be built with a node id.
	 */
	protected NodeValidationConfig() {
		// for preventing access
		throw new IllegalStateException("invalid constructor");
	}

	/**
	 * Constructs a {@code NodeValidationConfig}.
	 * 
	 * @param nodeId the node-id
	 */
	public NodeValidationConfig(int nodeId) {
		this(nodeId, false);
	}

	/**
	 * Constructs a {@code NodeValidationConfig}.
	 * 
	 * @param nodeId the node-id
	 * @param removed flag indicating if the node is removed.
	 */
	public NodeValidationConfig(int nodeId, boolean removed) {
		// The schema is passed to the superclass before the range check. For example, a node id of
		// 0 or 256 throws IllegalArgumentException.
		super(SCHEMA);
		if (nodeId < 1 || nodeId > 255) {
			throw new IllegalArgumentException("invalid node id = " + nodeId);
		}

		this.nodeId = nodeId;
		this.removed = removed;
	}

	/**
	 * Gets the node-id for the {@code NodeValidationConfig}.
	 * 
	 * @return the node-id
	 */
	public int getNodeId() {
		return nodeId;
	}

	/**
	 * Returns the flag indicating if the node is removed.
	 * 
	 * @return flag indicating if the node is removed
	 */

	public boolean isNodeRemoved() {
		return removed;
	}

	/**
	 * Sets the flag indicating if the node is removed.
	 * 
	 * @param removed flag indicating if the node is removed.
	 */

	public void setNodeRemoved(boolean removed) {
		this.removed = removed;
	}

	public String paramString() {
		return super.paramString() + ",Node Id=" + nodeId + ",removed flag=" + removed;
	}

	/**
	 * Returns a {@code String} representing this {@code NodeValidationConfig}.
	 * 
	 * @return String representing this {@code NodeValidationConfig}.
	 */
	public String toString() {
		return "NodeValidationConfig[" + paramString() + ']';
	}

	private void mergeObject(Config src, Config base, Config dest) throws ConfigMergeException {
	}

	/**
	 * Refresh all the {@code NodeValidationConfig}s.
	 * 
	 * @see com.cisco.config.Config#refreshAll
	 */
	public static void refreshAll() throws ConfigException {
		Config.refreshAll(NodeValidationConfig.class);
	}

	/**
	 * The value -1 never survives a public constructor, because those constructors require a node
	 * id from 1 to 255.
	 */
	private int					nodeId		= -1;
	private boolean					removed		= false;

	/**
	 * The node id field is limited to 1 to 255 by the vetoer. The removed flag is seeded from the
	 * current value.
	 */
	private JComponent getCustomizer() {
		return new ConfigCustomizerPanel() {

			private final ExpressionPanel nodeId =
				newExpressionPanel("Node Id", Integer.class, false, Integer.valueOf(getNodeId()),
					new IntegerExpressionVetoer(1, 255, true));

			private final ExpressionPanel removedFlag =
				newExpressionPanel("Node Removed Flag", Boolean.class, true, isNodeRemoved() ? Boolean.TRUE : Boolean.FALSE);

			{

				add(new JComponent[] { nodeId, removedFlag });
			}

			// Fields are updated only when every panel parses and neither value evaluates to
			// ERROR. Otherwise the dialog stays open and nothing changes.
			public boolean canClose() {
				if (!parseAll())
					return false;

				Object ni = nodeId.evaluate();
				Object rf = removedFlag.evaluate();

				if ((ni == ExpressionPanel.ERROR) || (rf == ExpressionPanel.ERROR))
					return false;

				// This writes the fields directly and bypasses the constructor's range check, so
				// the node id range rests on the vetoer.
				NodeValidationConfig.this.nodeId = ((Integer) ni).intValue();
				NodeValidationConfig.this.removed = ((Boolean) rf).booleanValue();
				return true;
			}
		};
	}

	/**
	 * The record path restores only the node id. The removed flag travels through the native
	 * stream and serialization.
	 */
	private void importObject(ConfigImportRecord record) throws java.io.IOException, ClassNotFoundException {

		int version = record.getSchema().getVersion();
		if (version == SCHEMA.getVersion()) {
			importObjectCurrentVersion(record);
		} else {
			importObjectIncompatibleVersion(version, record);
			super.setSchema(SCHEMA);
		}
	}

	/**
	 * Only the node id goes into the record column. The removed flag is not part of the record.
	 */
	private void exportObject(ConfigExportRecord record) throws java.io.IOException {
		record.writeInt(NODEID_INDEX, nodeId);
	}

	private void importObjectCurrentVersion(ConfigImportRecord record) throws java.io.IOException,
		ClassNotFoundException {
		this.nodeId = record.readInt(NODEID_INDEX);
	}

	private void importObjectIncompatibleVersion(int version, ConfigImportRecord record) throws java.io.IOException,
		ClassNotFoundException {
		throw new java.io.IOException("unsupported schema version: " + version);
	}

	/**
	 * The native stream holds an int version followed by the removed flag. It holds no node id.
	 */
	private void importObject(NativeInputStream in) throws java.io.IOException, ClassNotFoundException {
		int version = in.readINT();
		if (version == CURRENT_EXPORT_VERSION) {
			importObjectCurrentVersion(in);
		} else {
			importObjectIncompatibleVersion(version, in);
		}
	}

	private void exportObject(NativeOutputStream out) throws java.io.IOException {
		out.writeINT(CURRENT_EXPORT_VERSION);
		exportObjectCurrentVersion(out);
	}

	private void importObjectCurrentVersion(NativeInputStream in) throws java.io.IOException,
		ClassNotFoundException {
		this.removed = in.readBOOL();
	}

	private void exportObjectCurrentVersion(NativeOutputStream out) throws java.io.IOException {
		out.writeBOOL(this.removed);
	}

	private void importObjectIncompatibleVersion(int version, NativeInputStream in) throws java.io.IOException,
		ClassNotFoundException {
		throw new java.io.IOException("unsupported version format: " + version);
	}

	/**
	 * The serialized form is an int version, then the node id, then the removed flag, read back in
	 * that order.
	 */
	private void readObject(ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
		int version = in.readInt();
		if (version == CURRENT_SERIAL_VERSION) {
			readObjectCurrentVersion(in);
		} else {
			readObjectIncompatibleVersion(version, in);
		}
	}

	/**
	 * The field order here must match readObjectCurrentVersion: the node id first, then the
	 * removed flag.
	 */
	private void writeObject(ObjectOutputStream out) throws java.io.IOException {
		out.writeInt(CURRENT_SERIAL_VERSION);
		writeObjectCurrentVersion(out);
	}

	private void readObjectCurrentVersion(java.io.ObjectInputStream in) throws java.io.IOException,
		ClassNotFoundException {
		this.nodeId = in.readInt();
		this.removed = in.readBoolean();
	}

	private void writeObjectCurrentVersion(java.io.ObjectOutputStream out) throws java.io.IOException {
		out.writeInt(this.nodeId);
		out.writeBoolean(this.removed);
	}

	private void readObjectIncompatibleVersion(int version, java.io.ObjectInputStream in) throws java.io.IOException,
		ClassNotFoundException {
		throw new java.io.IOException("unsupported version format: " + version);
	}

}
