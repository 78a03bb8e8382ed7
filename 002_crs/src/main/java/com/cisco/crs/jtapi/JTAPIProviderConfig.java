/*
 * Holds the JTAPI login settings (user id, password kept only in encrypted form, default call
 * manager string) together with optional per-node call manager overrides keyed by node ids 1 to
 * 255. Static helpers fetch, delete and watch the stored instance through Config, using the schema
 * registered when the class loads. The customizer panel loads the current values into form fields
 * and, when closing, validates them and writes them back through the setters, rebuilding the
 * per-node map from its table. Native import/export and Java readObject/writeObject use the same
 * layout: a version int, the three strings, then a node count and (node id, data) pairs; version 1
 * streams stop after the three strings.
 */
package com.cisco.crs.jtapi;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.config.Customizable;
import com.cisco.crs.cluster.config.ClusterConfig;
import com.cisco.expression.DuplicateExpressionPanelVetoer;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionTable;
import com.cisco.expression.IntegerExpressionVetoer;
import com.cisco.io.NativeInputStream;
import com.cisco.io.NativeOutputStream;
import com.cisco.util.password.PasswordUtils;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

/**
 * The private hooks getCustomizer, mergeObject, importObject, exportObject and the stream helpers
 * have no callers inside this class, so the unused-private-method warning is suppressed.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class JTAPIProviderConfig extends Config implements
		ClusterConfig, Customizable {

	/**
	 * The <code>ConfigSchema</code> for <code>JTAPIProviderConfig</code>.
	 */
	public static final ConfigSchema SCHEMA = new ConfigSchema(
			JTAPIProviderConfig.class, 1, 2);

	static final long serialVersionUID = 938766210001865454L;
	/**
	 * Written first by writeObject; readObject accepts this value or 1 and rejects anything else
	 * with an IOException.
	 */
	private static final int CURRENT_SERIAL_VERSION = 2;
	/**
	 * importObject compares the version it reads against CURRENT_SERIAL_VERSION, not this
	 * constant, so the two must stay equal for an export to re-import through the full
	 * current-version path.
	 */
	private static final int CURRENT_EXPORT_VERSION = 2;

	private String userid = null;
	/**
	 * Always the encrypted form; setPassword and the constructor encrypt, getPassword decrypts,
	 * and both stream formats carry this encrypted value.
	 */
	private String password = null;
	private String callmanager = null;

	/**
	 * Keyed by node id; the import and read paths each replace it with a fresh map before filling
	 * it, and array2Map clears and refills it from the customizer table.
	 */
	private Map<Integer, NodeSpecificJTAPIProviderConfigData> nodeSpecificData = 
		new HashMap<Integer, NodeSpecificJTAPIProviderConfigData>(2);

	static {
		// Registering at class load lets Config.get, Config.delete and Config.addConfigListener
		// find the schema for this class.
		Config.register(SCHEMA);
	}

	private static String encrypt(String passwd) {
		return PasswordUtils.encryptPassword(passwd);
	}

	private static String decrypt(String passwd) {
		return PasswordUtils.decryptPassword(passwd);
	}

	/**
	 * Constructs an uninitialized <code>JTAPIProviderConfig</code>.
	 */
	protected JTAPIProviderConfig() {
		// Any subclass that chains to this constructor fails at once, so only the three-argument
		// constructor builds a usable instance.
		throw new IllegalStateException("invalid constructor");
	}

	/**
	 * Constructs an initialized <code>JTAPIProviderConfig</code>.
	 * @param userid the default JTAPI user identification
	 * @param password the default JTAPI user password
	 * @param callmanager the default JTAPI callmanager addresses
	 */
	public JTAPIProviderConfig(String userid, String password, String callmanager) {
		super(SCHEMA);

		// Each argument is checked before any field is set, so a null leaves no half-initialized
		// state in these fields.
		if (userid == null)
			throw new NullPointerException("invalid null userid");
		if (password == null)
			throw new NullPointerException("invalid null password");
		if (callmanager == null)
			throw new NullPointerException("invalid null callmanager");

		this.userid = userid;
		this.password = encrypt(password);
		this.callmanager = callmanager;
	}

	/**
	 * Returns the <code>JTAPIProviderConfig</code>.
	 *
	 * @return the <code>JTAPIProviderConfig</code>.
	 */
	public static JTAPIProviderConfig getJTAPIProviderConfig() 
		throws ConfigException, IOException, ClassNotFoundException {
		// Config.get looks the instance up by class; the cast holds because the schema registered
		// above names this class.
		return (JTAPIProviderConfig)Config.get(JTAPIProviderConfig.class);
	}

	/**
	 * Deletes the <code>JTAPIProviderConfig</code>.
	 */
	public static void deleteJTAPIProviderConfig() throws ConfigException {
		Config.delete(JTAPIProviderConfig.class);
	}

	/**
	 * Adds a <code>ConfigListener</code> that listens for JTAPIProviderConfig 
	 * changes.
	 * @param l A <code>ConfigListener</code>.
	 */
	public static void addConfigListener(ConfigListener l)
		throws ConfigException {
		try {
			Config.addConfigListener(JTAPIProviderConfig.class, l);
		} catch (ConfigSchemaNotFoundException ce) {
			// A missing schema is turned into an unchecked exception carrying the original as its
			// cause, so callers only deal with ConfigException.
			throw new com.cisco.lang.IllegalStateException(ce.getMessage(), ce);
		}
	}

	/**
	 * get default JTAPI user identification
	 */
	public String getUserID() {
		return this.userid;
	}

	/**
	 * get default JTAPI user password
	 */
	public String getPassword() {
		// Decrypts on every call; a null field is returned as null instead of being passed to
		// decrypt.
		if (this.password != null) {
			return decrypt(this.password);
		} else {
			return null;
		}
	}

	/**
	 * get default JTAPI callmanager addresses
	 */
	public String getCallManager() {
		return this.callmanager;
	}

	/**
	 * Set default JTAPI user identification.
	 */
	public void setUserID(String userid) {
		if (userid == null)
			throw new NullPointerException("invalid null userid");

		this.userid = userid;
	}

	/**
	 * Set default JTAPI user password.
	 */
	public void setPassword(String password) {
		if (password == null)
			throw new NullPointerException("invalid null password");

		this.password = encrypt(password);
	}

	/**
	 * Set default JTAPI callmanager addresses.
	 */
	public void setCallManager(String callmanager) {
		if (callmanager == null)
			throw new NullPointerException("invalid null callmanager");

		this.callmanager = callmanager;
	}

	/**
	 * Returns a string representation of this object.
	 */
	public String toString() {
		return "JTAPIProviderConfig[" + paramString() + ']';
	}

	/**
	 * Returns a string representation of the attributes of this object.
	 */
	public String paramString() {
		// The password is always shown masked; each node entry is appended as " [NodeId=n: data]"
		// in the map's iteration order.
		StringBuilder sb = new StringBuilder(1024);
		sb.append(super.paramString()).append(", userid=").
			append(this.userid).
			append(", password=*******").
			append(", callmanager=").
			append(this.callmanager);
		if (this.nodeSpecificData != null) {
			int size = this.nodeSpecificData.size();
			if (size != 0) {
				Iterator<Map.Entry<Integer, NodeSpecificJTAPIProviderConfigData>> i = 
					this.nodeSpecificData.entrySet().iterator();
				while (i.hasNext()) {
					Map.Entry<Integer, NodeSpecificJTAPIProviderConfigData> entry = i.next();
					sb.append(" [NodeId=").append(entry.getKey()).
					append(": ").append(entry.getValue()).append(']');
				}
			}
		}
		return sb.toString();
	}

	public NodeSpecificJTAPIProviderConfigData getNodeSpecificData(int nodeId) {
		// Ids outside 1 to 255 are rejected, the same range the customizer's node id vetoer
		// enforces; the map is created lazily if absent.
		if (nodeId <= 0 || nodeId > 255) {
			throw new IllegalArgumentException("invalid nodeId=" + nodeId);
		}
		if (this.nodeSpecificData == null) {
			this.nodeSpecificData = new HashMap<Integer, NodeSpecificJTAPIProviderConfigData>(2);
		}
		return nodeSpecificData.get(nodeId);
	}

	public Map<Integer, NodeSpecificJTAPIProviderConfigData> getNodeSpecificData() {
		return this.nodeSpecificData;
	}

	public void setNodeSpecificData(int nodeId,
			NodeSpecificJTAPIProviderConfigData data) {
		if (nodeId <= 0 || nodeId > 255) {
			throw new IllegalArgumentException("invalid nodeId=" + nodeId);
		}
		if (this.nodeSpecificData == null) {
			this.nodeSpecificData = new HashMap<Integer, NodeSpecificJTAPIProviderConfigData>(2);
		}
		this.nodeSpecificData.put(nodeId, data);
	}

	public NodeSpecificJTAPIProviderConfigData removeNodeSpecificData(int nodeId) {
		if (nodeId <= 0 || nodeId > 255) {
			throw new IllegalArgumentException("invalid nodeId=" + nodeId);
		}
		// Returns the removed entry, or null when the node had none.
		return nodeSpecificData.remove(nodeId);
	}

	public void clearAllNodeSpecificData() {
		this.nodeSpecificData.clear();
	}

	public boolean hasNodeSpecificData() {
		if (this.nodeSpecificData == null) {
			return false;
		}
		return !this.nodeSpecificData.isEmpty();
	}

	/**
	 * Falls back to the default when the node has no entry or its entry has a null call manager.
	 * Example: default "cmA", node 3 set to "cmB": getCallManager(3) gives "cmB",
	 * getCallManager(4) gives "cmA".
	 */
	public String getCallManager(int nodeId) {
		NodeSpecificJTAPIProviderConfigData tmp = getNodeSpecificData(nodeId);
		if (tmp == null) {
			return this.callmanager;
		}
		String cm = tmp.getCallManager();
		return (cm != null) ? cm : this.callmanager;
	}

	public void setCallManager(int nodeId, String callManager) {
		// Going through getNodeSpecificData applies the node id range check; a missing entry is
		// created and stored before the call manager is set on it.
		NodeSpecificJTAPIProviderConfigData tmp = getNodeSpecificData(nodeId);
		if (tmp == null) {
			tmp = new NodeSpecificJTAPIProviderConfigData();
			setNodeSpecificData(nodeId, tmp);
		}
		tmp.setCallManager(callManager);
	}

	/**
	 * Both password fields start out holding the decrypted current password, so closing without
	 * edits passes the match check in canClose.
	 */
	private JComponent getCustomizer() {
		return new ConfigCustomizerPanel() {

			private final ExpressionPanel userid = newExpressionPanel("UserID",
					String.class, false, getUserID());

			private final JPasswordField password = newPasswordField(
					"Password", true, getPassword());

			private final JPasswordField rpassword = newPasswordField(
					"Retype Password", true, getPassword());

			private final ExpressionPanel callmanager = newExpressionPanel(
					"CallManager", String.class, true, getCallManager());

			// create a new expression panel to check user input
			private final ExpressionPanel nodeIds = ConfigCustomizerPanel.newExpressionPanel("Node Id", 
					Integer.class, false, new IntegerExpressionVetoer(1, 255, true));

			// Column 0 takes node ids and column 1 call managers; rows are seeded from map2Array.
			private final ExpressionTable perNodeConfig = newExpressionTable(
					"per Node config", true, new ExpressionPanel[] {
							nodeIds,
							newExpressionPanel("CallManager", String.class,
									true) }, map2Array());

			{
				// Rejects a node id already present in column 0; without it a repeated id would
				// silently overwrite the earlier row in array2Map.
				nodeIds.addVetoer(new DuplicateExpressionPanelVetoer(perNodeConfig.getColumn(0)));

				add(new JComponent[] { userid, password, rpassword,
						callmanager, perNodeConfig });
			}

			// User id and call manager are stored before the password is checked, so they stay
			// changed even when a password error makes this return false.
			public boolean canClose() {
				// parse all ExpressionFields
				if (!parseAll()) {
					return false;
				}

				// evaluate entered values
				Object u = userid.evaluate();
				Object c = callmanager.evaluate();

				// verify all values are valid
				if (u == ExpressionPanel.ERROR || c == ExpressionPanel.ERROR) {
					return false;
				}

				// store user id and callmanager
				setUserID((String) u);
				setCallManager((String) c);

				// check if the password entered matches
				char[] p = password.getPassword();
				char[] rp = rpassword.getPassword();
				// An empty first field is an invalid password; a non-empty one must be matched
				// exactly by a non-empty retyped value, otherwise both fields are cleared.
				if (null != p && 0 != p.length) {
					if (null != rp && 0 != rp.length && (String.valueOf(rp)).equals(String.valueOf(p))) {
						setPassword(String.valueOf(p));
					} else {
						Toolkit tk = Toolkit.getDefaultToolkit();
						tk.beep();
						JOptionPane.showMessageDialog(password,
								"Mismatching password entered. Try again.",
								"Password Error", JOptionPane.ERROR_MESSAGE);
						password.setText("");
						rpassword.setText("");
						password.requestFocus();
						return false;
					}
				} else {
					Toolkit tk = Toolkit.getDefaultToolkit();
					tk.beep();
					JOptionPane.showMessageDialog(password,
							"Invalid password entered. Try again.",
							"Password Error", JOptionPane.ERROR_MESSAGE);
					password.requestFocus();
					return false;
				}

				// The table is read column by column; na[i] and cma[i] describe the same row.
				Object[] na = perNodeConfig.evaluateAt(0);
				Object[] cma = perNodeConfig.evaluateAt(1);
				if (na.equals(ExpressionPanel.ERROR) ||
						cma.equals(ExpressionTable.ERROR)) {
					return false;
				}

				// Replaces the whole per-node map with the table contents, so rows deleted in the
				// panel are dropped.
				array2Map(na, cma);

				return true;
			}
		};
	}

	private void mergeObject(Config parent, Config src, Config dst)
		throws ConfigMergeException {
		// no merging is performed
	}

	private void importObject(NativeInputStream in) throws IOException,
			ClassNotFoundException {
		// start from an empty container
		this.nodeSpecificData = new HashMap<Integer, NodeSpecificJTAPIProviderConfigData>(2);
		// Version 2 reads the full layout, version 1 only the three strings leaving the map empty,
		// any other version throws IOException.
		int v = in.readINT();
		if (v == CURRENT_SERIAL_VERSION) {
			importObjectCurrentVersion(in);
		} else {
			importObjectIncompatibleVersion(v, in);
		}
	}

	/**
	 * Layout: version, user id, encrypted password, call manager, node count, then for each node
	 * its id followed by the node data's own export.
	 */
	private void exportObject(NativeOutputStream out) throws IOException {
		out.writeINT(CURRENT_EXPORT_VERSION);
		out.writeUTF8STRING(this.userid);
		out.writeUTF8STRING(this.password);
		out.writeUTF8STRING(this.callmanager);

		int size = this.nodeSpecificData.size();
		out.writeINT(size);
		if (size == 0) {
			return;
		}
		Iterator<Map.Entry<Integer, NodeSpecificJTAPIProviderConfigData>> i = 
			this.nodeSpecificData.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<Integer, NodeSpecificJTAPIProviderConfigData> entry = i.next();
			out.writeINT(entry.getKey());
			entry.getValue().exportObject(out);
		}
	}

	private void importObjectCurrentVersion(NativeInputStream in)
		throws IOException, ClassNotFoundException {
		// A version 2 stream is the version 1 strings followed by count and (node id, data) pairs,
		// so the version 1 reader is reused first.
		importObjectVersion1(in);
		int size = in.readINT();
		for (int i = 0; i < size; i++) {
			int nodeId = in.readINT();
			NodeSpecificJTAPIProviderConfigData data = new NodeSpecificJTAPIProviderConfigData();
			data.importObject(in);
			this.nodeSpecificData.put(nodeId, data);
		}
	}

	private void importObjectIncompatibleVersion(int version,
			NativeInputStream in) throws IOException, ClassNotFoundException {
		if (version == 1) {
			importObjectVersion1(in);
		} else {
			throw new IOException("unsupported version format: " + version);
		}
	}

	private void importObjectVersion1(NativeInputStream in) throws IOException,
			ClassNotFoundException {
		this.userid = in.readUTF8STRING();
		this.password = in.readUTF8STRING();
		this.callmanager = in.readUTF8STRING();
	}

	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		// start from an empty container
		this.nodeSpecificData = new HashMap<Integer, NodeSpecificJTAPIProviderConfigData>(2);
		// Mirrors importObject for Java serialization: version 2 reads everything, version 1 only
		// the strings, other values throw.
		int v = in.readInt();
		if (v == CURRENT_SERIAL_VERSION) {
			readObjectCurrentVersion(in);
		} else {
			readObjectIncompatibleVersion(v, in);
		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// The same layout as exportObject, written with ObjectOutputStream primitives and objects.
		out.writeInt(CURRENT_SERIAL_VERSION);
		out.writeObject(this.userid);
		out.writeObject(this.password);
		out.writeObject(this.callmanager);

		int size = this.nodeSpecificData.size();
		out.writeInt(size);
		if (size == 0) {
			return;
		}
		Iterator<Map.Entry<Integer, NodeSpecificJTAPIProviderConfigData>> i = 
			this.nodeSpecificData.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<Integer, NodeSpecificJTAPIProviderConfigData> entry = i.next();
			out.writeInt(entry.getKey());
			entry.getValue().writeObject(out);
		}
	}

	private void readObjectCurrentVersion(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		readObjectVersion1(in);
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			int nodeId = in.readInt();
			NodeSpecificJTAPIProviderConfigData data = new NodeSpecificJTAPIProviderConfigData();
			data.readObject(in);
			this.nodeSpecificData.put(nodeId, data);
		}
	}

	private void readObjectIncompatibleVersion(int version,
			ObjectInputStream in) throws IOException, ClassNotFoundException {
		if (version == 1) {
			readObjectVersion1(in);
		} else {
			throw new IOException("unsupported version format: " + version);
		}
	}

	private void readObjectVersion1(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		this.userid = (String) in.readObject();
		this.password = (String) in.readObject();
		this.callmanager = (String) in.readObject();
	}

	
	/**
	 * Builds a column-major array: row 0 holds node ids, row 1 call managers, both in map
	 * iteration order. Example: {3 to "cmB", 7 to "cmC"} gives a[0] = {3, 7} and a[1] = {"cmB",
	 * "cmC"}; a null or empty map gives a 0 by 0 array.
	 */
	private Object[][] map2Array() {
		if (this.nodeSpecificData == null) {
			return new Object[0][0];
		}
		int size = this.nodeSpecificData.size();
		if (size == 0) {
			return new Object[0][0];
		}
		Object[][] a = new Object[2][size];
		int j = 0;
		Iterator<Map.Entry<Integer, NodeSpecificJTAPIProviderConfigData>> i = 
			this.nodeSpecificData.entrySet().iterator();
		while (i.hasNext()) {
			Map.Entry<Integer, NodeSpecificJTAPIProviderConfigData> entry = i.next();
			a[0][j] = entry.getKey();
			NodeSpecificJTAPIProviderConfigData data = entry.getValue();
			a[1][j] = data.getCallManager();
			// Stops once size slots are filled so j never indexes past the arrays.
			if (++j == size) {
				break;
			}
		}
		return a;
	}

	private void array2Map(Object[] na, Object[] cma) {
		// Clears first, so null column arrays leave the map empty rather than unchanged.
		nodeSpecificData.clear();
		if (na == null || cma == null) {
			return;
		}
		NodeSpecificJTAPIProviderConfigData data = null;
		int size = na.length;
		// Each row becomes a fresh node entry; na and cma are expected to have the same length,
		// with na[i] an Integer already checked to lie in 1 to 255 by the panel's vetoer.
		for (int i = 0; i < size; i++) {
			data = new NodeSpecificJTAPIProviderConfigData(
					(String) cma[i]);
			this.nodeSpecificData.put((Integer) na[i], data);
		}
	}

}
