/*
 * Holds the configuration record for one component on one cluster node, keyed by node id (1 to
 * 255) and component name, and registered with the Config framework through SCHEMA when the class
 * loads. Static helpers forward lookups, deletes, refreshes and listener registration to Config,
 * passing this class and the key values in key order. Data moves through three private paths, each
 * led by its own version number: the key columns go through ConfigImportRecord/ConfigExportRecord,
 * the other fields through NativeInputStream/NativeOutputStream, and Java serialization writes all
 * seven fields. A Swing customizer panel can edit every field and applies the edits only when all
 * of them evaluate.
 */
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
import java.util.Date;

import javax.swing.JComponent;

/**
 * None of the private hooks (mergeObject, getCustomizer, importObject, exportObject) is called
 * within this class, so this annotation silences the uncalled-private-method warning for them.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class ComponentConfig extends Config implements ClusterConfig, Customizable {
	
	// UID for serialization
	static final long serialVersionUID = 9023414902338457L;
	
	/**
	 * The serial version is also the schema version, so it is checked both in readObject() and
	 * against a ConfigImportRecord's schema. The export version guards only the native stream
	 * format.
	 */
	private static final int CURRENT_SERIAL_VERSION = 1;
	private static final int CURRENT_EXPORT_VERSION = 1;
	
	public static final String NODEID_COL = "NodeId";
	public static final String NAME_COL = "ComponentName";
	
	public static final int NODEID_INDEX = 0;
	public static final int NAME_INDEX = 1;
	
	/**
	 * Both columns form the primary key, in the order node id then name. Every key-based helper
	 * below must pass values in that order.
	 */
	public static final ConfigSchema SCHEMA = new ConfigSchema(
		ComponentConfig.class,
		CURRENT_SERIAL_VERSION,
		
		// columns in order of definition
		new ConfigSchema.Column [] {
			new ConfigSchema.Column (
				NODEID_COL,
				Integer.class
			),
			new ConfigSchema.Column (
				NAME_COL,
				String.class
			)
		},
		
		// primary keys
		new int [] {
			NODEID_INDEX,
			NAME_INDEX
		},
		
		2
	);
	
	static {
		// Runs when the class loads, so the schema is registered before any static helper is used.
		Config.register(SCHEMA);
	}
	
	/**
	 * Casts the result of Config.get to this class. The name key must be the same String as the
	 * one used when the record was stored.
	 */
	public static ComponentConfig getComponentConfig(int nodeId, String name) throws ConfigException, IOException, ClassNotFoundException, ConfigNotFoundException {
		return (ComponentConfig) Config.get(ComponentConfig.class, Integer.valueOf(nodeId), name);
	}
	
	/**
	 * Passing only the node id selects every component on that node, going by the first
	 * primary-key column.
	 */
	public static Config[] getAllComponentConfig(int nodeId) throws ConfigException, IOException, ClassNotFoundException, ConfigNotFoundException {
		return Config.getAll(ComponentConfig.class, Integer.valueOf(nodeId));
	}
	
	public static Config[] getAllComponentConfig() throws ConfigException, IOException, ClassNotFoundException, ConfigNotFoundException {
		return Config.getAll(ComponentConfig.class);
	}
	
	public static void deleteComponentConfig(int nodeId, String name) throws ConfigException {
		Config.delete(ComponentConfig.class, Integer.valueOf(nodeId), name);
	}

	public static void deleteAllComponentConfig(int nodeId) throws ConfigException {
		Config.delete(ComponentConfig.class, Integer.valueOf(nodeId));
	}
	
	public static void deleteAllComponentConfig() throws ConfigException {
		Config.delete(ComponentConfig.class);
	}
	
	public static void addConfigListener(ConfigListener l) throws ConfigException {
		Config.addConfigListener(ComponentConfig.class, l);
	}
	
	public static void addConfigListener(ConfigListener l, int nodeId) throws ConfigException {
		Config.addConfigListener(ComponentConfig.class, Integer.valueOf(nodeId), l);
	}
	
	/**
	 * The constructor always replaces these defaults. -1 and null remain only if an instance is
	 * filled in another way before an import or read sets them.
	 */
	private int nodeId = -1;

	private String name = null;

	private boolean enabled = false;
	private Date activeTime = null;
	private String rootDir = null;
	private Date installTime = null;
	private Date upgradeTime = null;

	/**
	 * Throws, so an instance can't be built without keys through this constructor.
	 */
	protected ComponentConfig() {
		throw new IllegalStateException("invalid constructor");
	}
	
	public ComponentConfig(int nodeId, String name) {
		this(nodeId, name, false, null, null, null, null);
	}
	
	public ComponentConfig(int nodeId, String name, boolean enabled,
		Date activeTime, String rootDir, Date installTime, Date upgradeTime) {
		super(SCHEMA);

		// The same 1-255 range is enforced in the customizer through IntegerExpressionVetoer. name
		// may be empty but not null.
		if (nodeId < 1 || nodeId > 255) {
			throw new IllegalArgumentException("invalid node id = " + nodeId);
		}
		if (name == null) {
			throw new NullPointerException("invalid null component name");
		}

		this.nodeId = nodeId;
		this.name = name;

		this.enabled = enabled;
		this.activeTime = activeTime;
		this.rootDir = rootDir;
		this.installTime = installTime;
		this.upgradeTime = upgradeTime;
	}

	public int getNodeId() {
		return nodeId;
	}
	
	public String getName() {
		return name;
	}

	public boolean isEnabled() {
		return enabled;
	}
	
	public void setEnabled(boolean val) {
		this.enabled = val;
	}

	public Date getActivationTime() {
		return activeTime;
	}
	
	public void setActivationTime(Date val) {
		this.activeTime = val;
	}

	public String getRootDirectory() {
		return rootDir;
	}

	public void setRootDirectory(String val) {
		this.rootDir = val;
	}

	public Date getInstallTime() {
		return installTime;
	}
	
	public void setInstallTime(Date val) {
		this.installTime = val;
	}

	public Date getUpgradeTime() {
		return upgradeTime;
	}
	
	public void setUpgradeTime(Date val) {
		this.upgradeTime = val;
	}

	public String paramString() {
		return super.paramString() +
			",node id=" + nodeId +
			",name=" + name +
			",enabled=" + enabled +
			",activation time=" + activeTime +
			",root directory=" + rootDir +
			",install time=" + installTime +
			",upgrade time=" + upgradeTime;
	}
	
	public String toString() {
		return "ComponentConfig[" + paramString() + ']';
	}
	
	/**
	 * Empty: concurrent edits to this record never raise a ConfigMergeException from here.
	 */
	private void mergeObject(Config src, Config base, Config dest) throws ConfigMergeException {
		// nothing to merge
	}
	
	public static void refreshAll() throws ConfigException {
		Config.refreshAll(ComponentConfig.class);
	}
	
	private JComponent getCustomizer() {
		return new ConfigCustomizerPanel() {
			// The customizer exposes the key fields too, so saving it can change the record's node
			// id and name.
			private final ExpressionPanel node = newExpressionPanel("Node Id", Integer.class, false, Integer.valueOf(ComponentConfig.this.nodeId), new IntegerExpressionVetoer(1, 255, true));
			private final ExpressionPanel name = newExpressionPanel("Component Name", String.class, false, ComponentConfig.this.name);
			private final ExpressionPanel enabled = newExpressionPanel("Enabled Flag", Boolean.class, false, ComponentConfig.this.enabled ? Boolean.TRUE : Boolean.FALSE);
			private final ExpressionPanel activeTime = newExpressionPanel("Activation Time", Date.class, true, ComponentConfig.this.activeTime);
			private final ExpressionPanel rootDir = newExpressionPanel("Root Directory Path", String.class, true, ComponentConfig.this.rootDir);
			private final ExpressionPanel installTime = newExpressionPanel("Install Time", Date.class, true, ComponentConfig.this.installTime);
			private final ExpressionPanel upgradeTime = newExpressionPanel("Upgrade Time", Date.class, true, ComponentConfig.this.upgradeTime);

			{
				add(new JComponent [] {
					node, name, enabled, activeTime, rootDir, installTime, upgradeTime
				});
			}
			
			// Returns false and changes nothing if any field fails to parse or evaluate. Only when
			// all seven evaluate are they copied onto the record, so a partial update never
			// happens.
			public boolean canClose() {
				// check if new settings are valid
				if (! parseAll()) {
					return false;
				}
				
				// evaluate the settings
				Object ni = node.evaluate();
				Object cn = name.evaluate();
				Object en = enabled.evaluate();
				Object at = activeTime.evaluate();
				Object rd = rootDir.evaluate();
				Object it = installTime.evaluate();
				Object ut = upgradeTime.evaluate();
				
				// check if all settings evaluated correctly
				if (ni == ExpressionPanel.ERROR || cn == ExpressionPanel.ERROR || en == ExpressionPanel.ERROR || at == ExpressionPanel.ERROR || rd == ExpressionPanel.ERROR || it == ExpressionPanel.ERROR || ut == ExpressionPanel.ERROR) {
					// parseAll() is supposed to catch these errors
					// before this point
					return false;
				}
				
				// apply the changes to the configuration record
				ComponentConfig.this.nodeId = ((Integer) ni).intValue();
				ComponentConfig.this.name = (String) cn;
				ComponentConfig.this.enabled = ((Boolean) en).booleanValue();
				ComponentConfig.this.activeTime = (Date) at;
				ComponentConfig.this.rootDir = (String) rd;
				ComponentConfig.this.installTime = (Date) it;
				ComponentConfig.this.upgradeTime = (Date) ut;
				
				return true;
			}
		};
	}
	
	/**
	 * A record whose schema version matches SCHEMA is read directly. Any other version goes to
	 * importObjectIncompatibleVersion, which throws IOException.
	 */
	private void importObject(ConfigImportRecord record) throws IOException, ClassNotFoundException {
		int v = record.getSchema().getVersion();
		
		if (v == SCHEMA.getVersion()) {
			importObjectCurrentVersion(record);
		}
		else {
			importObjectIncompatibleVersion(v, record);
			
			super.setSchema(SCHEMA);
		}
	}
	
	/**
	 * Only the two key columns are written here. The remaining fields go through the native stream
	 * pair.
	 */
	private void exportObject(ConfigExportRecord record) throws IOException {
		record.writeInt(NODEID_INDEX, nodeId);
		record.writeObject(NAME_INDEX, name);
	}
	
	/**
	 * Reads the same column indexes that exportObject writes.
	 */
	private void importObjectCurrentVersion(ConfigImportRecord record) throws IOException, ClassNotFoundException {
		nodeId = record.readInt(NODEID_INDEX);
		name = (String) record.readObject(NAME_INDEX);
	}
	
	private void importObjectIncompatibleVersion(int version, ConfigImportRecord record) throws IOException, ClassNotFoundException {
		throw new IOException("unsupported schema version: " + version);
	}
	
	/**
	 * The version int comes first. Only CURRENT_EXPORT_VERSION is accepted, and anything else
	 * throws IOException.
	 */
	private void importObject(NativeInputStream in) throws IOException, ClassNotFoundException {
		int v = in.readINT();
		
		if (v == CURRENT_EXPORT_VERSION) {
			importObjectCurrentVersion(in);
		}
		else {
			importObjectIncompatibleVersion(v, in);
		}
	}
	
	private void exportObject(NativeOutputStream out) throws IOException {
		out.writeINT(CURRENT_EXPORT_VERSION);
		
		exportObjectCurrentVersion(out);
	}
	
	/**
	 * The read order must match exportObjectCurrentVersion exactly: enabled, activation time, root
	 * dir, install time, upgrade time. Swapping any pair would misread the stream.
	 */
	private void importObjectCurrentVersion(NativeInputStream in) throws IOException, ClassNotFoundException {
		enabled = in.readBOOL();
		activeTime = in.readTIME();
		rootDir = in.readUTF8STRING();
		installTime = in.readTIME();
		upgradeTime = in.readTIME();
	}

	private void exportObjectCurrentVersion(NativeOutputStream out) throws IOException {
		out.writeBOOL(enabled);
		out.writeTIME(activeTime);
		out.writeUTF8STRING(rootDir);
		out.writeTIME(installTime);
		out.writeTIME(upgradeTime);
	}

	private void importObjectIncompatibleVersion(int version, NativeInputStream in) throws IOException, ClassNotFoundException {
		throw new IOException("unsupported version format: " + version);
	}

	/**
	 * The serialisation method that allows for versioning.
	 */
	private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		// The stream holds a version int and then all seven fields, keys last. Any version other
		// than CURRENT_SERIAL_VERSION throws IOException.
		int v = in.readInt();
		
		if (v == CURRENT_SERIAL_VERSION) {
			readObjectCurrentVersion(in);
		}
		else {
			readObjectIncompatibleVersion(v, in);
		}
	}
	
	private void writeObject(java.io.ObjectOutputStream out) throws IOException {
		out.writeInt(CURRENT_SERIAL_VERSION);

		writeObjectCurrentVersion(out);
	}
	
	/**
	 * The field order mirrors writeObjectCurrentVersion. Changing either method alone would break
	 * reading of stored data, unless CURRENT_SERIAL_VERSION changes with it.
	 */
	private void readObjectCurrentVersion(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		enabled = in.readBoolean();
		activeTime = (Date) in.readObject();
		rootDir = (String) in.readObject();
		installTime = (Date) in.readObject();
		upgradeTime = (Date) in.readObject();
		nodeId = in.readInt();
		name = (String) in.readObject();
	}
	
	private void writeObjectCurrentVersion(java.io.ObjectOutputStream out) throws IOException {
		out.writeBoolean(enabled);
		out.writeObject(activeTime);
		out.writeObject(rootDir);
		out.writeObject(installTime);
		out.writeObject(upgradeTime);
		out.writeInt(nodeId);
		out.writeObject(name);
	}
	
	private void readObjectIncompatibleVersion(int v, java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
		throw new IOException("unsupported version format: " + v);
	}
}
