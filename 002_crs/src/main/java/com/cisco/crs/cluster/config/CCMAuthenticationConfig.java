package com.cisco.crs.cluster.config;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.Customizable;
import com.cisco.expression.DuplicateExpressionPanelVetoer;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionTable;
import com.cisco.expression.IntegerExpressionVetoer;
import com.cisco.io.NativeInputStream;
import com.cisco.io.NativeOutputStream;
import com.cisco.util.password.PasswordUtils;

import java.awt.Toolkit;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPasswordField;

/**
 * This class stores the informations required to authenticate the CCM and AXL
 * Users.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class CCMAuthenticationConfig extends Config implements ClusterConfig, Customizable {
    /** Class ID. */
    static final long serialVersionUID = 9124414902333406L;

    /**
     * Both formats are at version 3, and the readers also accept versions 1 and 2. Adding a field
     * means raising the matching constant and keeping a reader branch for the old layout.
     */
    private static final int CURRENT_SERIAL_VERSION = 3;
    private static final int CURRENT_EXPORT_VERSION = 3;

    public static final ConfigSchema SCHEMA = new ConfigSchema(CCMAuthenticationConfig.class, 1, 2);

    static {
        // Registers the schema once, when the class is first loaded.
        Config.register(SCHEMA);
    }

    public static CCMAuthenticationConfig getCCMAuthenticationConfig() throws ConfigException, IOException, ClassNotFoundException, ConfigNotFoundException {
        return (CCMAuthenticationConfig) Config.get(CCMAuthenticationConfig.class);
    }

    public static void deleteCCMAuthenticationConfig() throws ConfigException {
        Config.delete(CCMAuthenticationConfig.class);
    }

    public static void addConfigListener(ConfigListener l) throws ConfigException {
        Config.addConfigListener(CCMAuthenticationConfig.class, l);
    }

    /**
     * Encrypts the given password.
     *
     * @param passwd the password string to be encrypted
     * @return an encrypted <code>passwd</code> object
     */
    private static String encrypt(String passwd) {
       return PasswordUtils.encryptPassword(passwd);
    }

    /**
     * Decrypts the given password.
     *
     * @param passwd the password string to be decrypted
     * @return a decrypted <code>passwd</code> object
     */
    private static String decrypt(String passwd) {
        return PasswordUtils.decryptPassword(passwd);
    }

    private String ccmHost = "";
    private String ccmHostOther = "";
    private String ccmCluster = "";
    private String ccmUid = "";
    private String ccmPwd = "";
    private String axlPwd = "";
    private String axlUid = "";
    private String ccmVersion = "";

    private Map<Integer, NodeSpecificCCMAuthenticationConfigData> nodeSpecificData
            = new HashMap<Integer, NodeSpecificCCMAuthenticationConfigData>(2);

    /** Default constructor is not supported and always throws. */
    protected CCMAuthenticationConfig() {
        throw new IllegalStateException("invalid constructor");
    }

    /**
     * Creates a new <code>CCMAuthenticationConfig</code> object whose parameters are specified.
     * @param ccmHost a comma separated list of CCM hostnames/IPs selected for AXL use(with failover)
     * @param ccmUid the CCM user Id
     * @param ccmPwd the CCM user's password
     * @param axlPwd the AXL user's password
     * @param axlUid the AXL user's id
     */
    public CCMAuthenticationConfig(String ccmHost, String ccmUid, String ccmPwd, String axlPwd, String axlUid) {
        // The unselected host list and the cluster name default to "". The UCM version is not set
        // by any constructor and stays "".
        this(ccmHost, ccmUid, ccmPwd, axlPwd, axlUid, "", "");
    }

    /**
     * Creates a new <code>CCMAuthenticationConfig</code> object whose parameters are specified.
     * @param ccmHost a comma separated list of CCM hostnames/IPs selected for AXL use(with failover)
     * @param ccmUid the CCM user Id
     * @param ccmPwd the CCM user's password
     * @param axlPwd the AXL user's password
     * @param axlUid the AXL user's id
     * @param ccmHostOther a comma separated list of CCM hostnames/IPs not selected for AXL use(with failover)
     * @param ccmCluster the CCM cluster name
     */
    public CCMAuthenticationConfig(String ccmHost, String ccmUid, String ccmPwd, String axlPwd, String axlUid, String ccmHostOther, String ccmCluster) {
        super(SCHEMA);

        // Every string field is checked for null here and in its setter, which is what lets the
        // getters promise a non-null result.
        if (ccmHost == null)
            throw new NullPointerException("invalid null CCM host list used for AXL failover");
        if (ccmHostOther == null)
            throw new NullPointerException("invalid null CCM host list not used for AXL failover");
        if (ccmCluster == null)
            throw new NullPointerException("invalid null CCM cluster");
        if (ccmUid == null)
            throw new NullPointerException("invalid null CCM user id");
        if (ccmPwd == null)
            throw new NullPointerException("invalid null CCM password");
        if (axlUid == null)
            throw new NullPointerException("invalid null AXL user id");
        if (axlPwd == null)
            throw new NullPointerException("invalid null AXL password");


        this.ccmHost = ccmHost;
        this.ccmHostOther = ccmHostOther;
        this.ccmCluster = ccmCluster;
        this.ccmUid = ccmUid;
        this.ccmPwd = ccmPwd;
        this.axlPwd = axlPwd;
        this.axlUid = axlUid;
    }

    /**
     * Returns the CCM Server hostname/IP that the <code>CCMAuthenticationConfig</code>
     * is to use.
     * @return a String that is host used to connect. String will not be <code>null</code>.
     */
    public String getCcmHost() {
        return ccmHost;
    }

    /**
     * Sets the CCM Host server list that the <code>CCMAuthenticationConfig</code> will
     * use for AXL.
     * @param ccmHost the host list to use as AXL link.
     */

    public void setCcmHost(String ccmHost) {
        if (ccmHost == null)
            throw new NullPointerException("invalid null CCM host list");

        this.ccmHost = ccmHost;
    }

    /**
     * Returns the all CCM Server hostname/IP that is possible in this cluster
     * @return a String that is host and not-host list
     */
    public String getAllCcmHost() {
        // Joins the two lists and skips the comma when one side is empty. For example, "a,b" and
        // "c" give "a,b,c", "" and "c" give "c", and two empty lists give "".
        if ((ccmHost.length() > 0) && (ccmHostOther.length() > 0))
            return ccmHost + ',' + ccmHostOther;
        else if (ccmHost.length() > 0)
            return ccmHost;
        else
            return ccmHostOther;
    }

    /**
     * Returns the CCM Server hostname/IP that the <code>CCMAuthenticationConfig</code>
     * doesn't use for AXL
     * @return a String that is host not used. String will not be <code>null</code>.
     */

    public String getCcmHostUnselected() {
        return ccmHostOther;
    }

    public void setCcmHostUnselected(String ccmHost) {
        if (ccmHost == null)
            throw new NullPointerException("invalid null CCM host list");

        ccmHostOther = ccmHost;
    }

    /**
     * Returns the CCM cluster name.
     * @return the CCM cluster name
     */
    public String getCcmCluster() {
        return ccmCluster;
    }

    public void setCcmCluster(String ccmCluster) {
        if (ccmCluster == null)
            throw new NullPointerException("invalid null CCM cluster name");

        this.ccmCluster = ccmCluster;
    }

    /**
     * Returns the CCM user id that the current <code>CCMAuthenticationConfig</code> is to use.
     * @return a String that is user id to connect.
     * String will not be <code>null</code>.
     */
    public String getCcmUid() {
        return ccmUid;
    }

    /**
     * Sets the CCM user id that the <code>CCMAuthenticationConfig</code>
     * is to use.
     * @param uid a String that is the user id to logon to the server.
     * @exception NullPointerException if <code>uid</code> is <code>null</code>.
     */

    public void setCcmUid(String uid) {
        if (uid == null)
            throw new NullPointerException("invalid null CCM user id ");

        this.ccmUid = uid;
    }

    /**
     * Returns the CCM Pwd that the current <code>CCMAuthenticationConfig</code> is to use.
     * @return a String that is user password to connect.
     * String will not be <code>null</code>.
     */

    public String getCcmPwd() {
        return ccmPwd;
    }

    /**
     * Sets the CCM Pwd that the <code>CCMAuthenticationConfig</code>
     * is to use.
     * @param pwd a String that is the password to logon to the server.
     * @exception NullPointerException if <code>pwd</code> is <code>null</code>.
     */

    public void setCcmPwd(String pwd) {
        if (pwd == null)
            throw new NullPointerException("invalid null CCM password");

        ccmPwd = pwd;

    }

    /**
     * Returns the AXL adminPwd that the current <code>CCMAuthenticationConfig</code> is to use.
     * @return a String that is admin password to connect. String will not be <code>null</code>.
     */
    public String getAxlPwd() {
        return axlPwd;
    }

    /**
     * Sets the AXL password that the <code>CCMAuthenticationConfig</code>
     * is to use.
     * @param adminPwd a String that is the password to logon to the AXL server.
     * @exception NullPointerException if <code>adminPwd</code> is <code>null</code>.
     */

    public void setAxlPwd(String adminPwd) {
        if (adminPwd == null)
            throw new NullPointerException("invalid null AXL password");

        axlPwd = adminPwd;

    }

    /**
     * Returns the AXL user id that the CCMAuthenticationConfig is to use.
     * @return a String that is user id to connect.
     * String will not be <code>null</code>.
     */

    public String getAxlUid() {
        return this.axlUid;
    }

    /**
     * Sets the AXL user Id that the <code>CCMAuthenticationConfig</code>
     * is to use.
     * @param adminId a String that is the user id to logon to the server.
     * @exception NullPointerException if <code>adminId</code> is <code>null</code>.
     */

    public void setAxlUid(String adminId) {
        if (adminId == null)
            throw new NullPointerException("invalid null AXL user id");

        this.axlUid = adminId;
    }

    /**
     * Returns the UCM version that the <code>CCMAuthenticationConfig</code> is to use.
     * @return a String that is the UCM version.
     * A String will be returned but may be of length 0
     */

    public String getUCMVersion() {
        return this.ccmVersion;
    }

    /**
     * Sets the UCM version that the <code>CCMAuthenticationConfig</code>
     * is to use.
     * @param ucmVer a String that is the UCM version.
     * @exception NullPointerException if <code>ucmVer</code> is <code>null</code>.
     */

    public void setUCMVersion(String ucmVer) {
        if (ucmVer == null)
            throw new NullPointerException("invalid null AXL user id");

        ccmVersion = ucmVer;
    }

    @Override
    public String paramString() {
        StringBuilder sb = new StringBuilder(1024);
        // The passwords are written through encrypt so the plain text never appears in paramString
        // or toString output.
        sb.append(super.paramString()).append(", Selected CCM Hosts=").append(ccmHost).append(", Not Selected CCM Hosts=").
                append(ccmHostOther).append(", CCM Cluster=").append(ccmCluster).append(", CCM Uid=").append(ccmUid).
                append(", CCM Pwd=").append(encrypt(ccmPwd)).append(", AXL Uid=").append(axlUid).append(", AXL Pwd=").append(encrypt(axlPwd));

        if (nodeSpecificData != null) {
            int size = nodeSpecificData.size();
            if (size != 0) {	// have some stuff
                Iterator<Map.Entry<Integer, NodeSpecificCCMAuthenticationConfigData>> i = nodeSpecificData.entrySet().iterator();
                while (i.hasNext()) {
                    Map.Entry<Integer, NodeSpecificCCMAuthenticationConfigData> entry = i.next();
                    sb.append(" [NodeId=").append(entry.getKey()).append(": ").
                            append(entry.getValue()).append(']');
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns a string representation of this <code>CCMAuthenticationConfig</code> object.
     * @return a string representing this object.
     */
    @Override
    public String toString() {
        return "CCMAuthenticationConfig[" + paramString() + ']';
    }

    public NodeSpecificCCMAuthenticationConfigData getNodeSpecificData(int nodeId) {
        // Node ids must be in 1..255, otherwise IllegalArgumentException. The map is created on
        // demand, and null is returned when the node has no entry.
        if ((nodeId <= 0) || (nodeId > 255))
            throw new IllegalArgumentException("invalid nodeId=" + nodeId);

        if (nodeSpecificData == null)
            nodeSpecificData = new HashMap<Integer, NodeSpecificCCMAuthenticationConfigData>(2);
        return nodeSpecificData.get(nodeId);
    }

    /**
     * Returns the live map, not a copy, so changes made through it alter this config.
     */
    public Map<Integer, NodeSpecificCCMAuthenticationConfigData> getNodeSpecificData() {
        return nodeSpecificData;
    }

    public void setNodeSpecificData(int nodeId, NodeSpecificCCMAuthenticationConfigData  data) {
        if ((nodeId <= 0) || (nodeId > 255))
            throw new IllegalArgumentException("invalid nodeId=" + nodeId);

        if (nodeSpecificData == null)
            nodeSpecificData = new HashMap<Integer, NodeSpecificCCMAuthenticationConfigData>(2);
        nodeSpecificData.put(nodeId, data);
    }

    public NodeSpecificCCMAuthenticationConfigData removeNodeSpecificData(int nodeId) {
        if ((nodeId <= 0) || (nodeId > 255))
            throw new IllegalArgumentException("invalid nodeId=" + nodeId);

        return nodeSpecificData.remove(nodeId);
    }

    public void clearAllNodeSpecificData() {
        nodeSpecificData.clear();
    }

    public boolean hasNodeSpecificData() {
        if (nodeSpecificData == null)
            return false;
        return !nodeSpecificData.isEmpty();
    }

    /**
     * Falls back to the cluster-wide unselected host list when the node has no entry or its entry
     * holds none.
     */
    public String getCcmHostUnselected(int nodeId) {
        NodeSpecificCCMAuthenticationConfigData tmp = getNodeSpecificData(nodeId);
        if (tmp == null)
            return ccmHostOther;

        String cm = tmp.getCcmHostUnselected();
        if (cm == null)
            return ccmHostOther;

        return cm;
    }

    /**
     * Creates and stores an empty entry for the node first if it has none, then sets only its
     * unselected host list.
     */
    public void setCcmHostUnselected(int nodeId, String ccmHost) {
        NodeSpecificCCMAuthenticationConfigData tmp = getNodeSpecificData(nodeId);
        if (tmp == null) {
            tmp = new NodeSpecificCCMAuthenticationConfigData();
            setNodeSpecificData(nodeId, tmp);
        }

        tmp.setCcmHostUnselected(ccmHost);
    }

    /**
     * Falls back to the cluster-wide selected host list when the node has no entry or its entry
     * holds no host list.
     */
    public String getCcmHost(int nodeId) {
        NodeSpecificCCMAuthenticationConfigData tmp = getNodeSpecificData(nodeId);
        if (tmp == null)
        	return ccmHost;

        String cm = tmp.getCcmHost();
        if (cm == null)
            return ccmHost;

        return cm;
    }

    /**
     * Creates and stores an empty entry for the node first if it has none, then sets only its
     * selected host list.
     */
    public void setCcmHost(int nodeId, String ccmHost) {
        NodeSpecificCCMAuthenticationConfigData tmp = getNodeSpecificData(nodeId);
        if (tmp == null) {
            tmp = new NodeSpecificCCMAuthenticationConfigData();
            setNodeSpecificData(nodeId, tmp);
        }

        tmp.setCcmHost(ccmHost);
    }

    private void mergeObject(Config src, Config base, Config dest) throws ConfigMergeException {
    }

    /**
     * Causes all of the <code>CCMAuthenticationConfig</code> to refresh the values it
     * contains.
     * @throws ConfigException thrown on error
     */
    public static void refreshAll() throws ConfigException {
        Config.refreshAll(CCMAuthenticationConfig.class);
    }

    private JComponent getCustomizer() {
        return new ConfigCustomizerPanel() {
            private final ExpressionPanel ccmHost = newExpressionPanel("Selected CCM Host(s)", String.class,
                    false, CCMAuthenticationConfig.this.ccmHost);
            private final ExpressionPanel ccmHostOther = newExpressionPanel("Not Selected CCM Host(s)", String.class,
                    false, CCMAuthenticationConfig.this.ccmHostOther);
            private final ExpressionPanel ccmCluster = newExpressionPanel("CCM Cluster Name", String.class,
                    false, CCMAuthenticationConfig.this.ccmCluster);
            private final ExpressionPanel ccmUid = newExpressionPanel("CCM User Id", String.class,
                    false, CCMAuthenticationConfig.this.ccmUid);
            // Both the password field and its retype field start with the stored value, so closing
            // without edits passes the match check.
            private final JPasswordField ccmPwd = newPasswordField("CCM Password", true,
                    CCMAuthenticationConfig.this.ccmPwd);
            private final JPasswordField rccmPwd = newPasswordField("Retype CCM Password", true,
                    CCMAuthenticationConfig.this.ccmPwd);
            private final JPasswordField axlPwd = newPasswordField("AXL Password", true,
                    CCMAuthenticationConfig.this.axlPwd);
            private final JPasswordField raxlPwd = newPasswordField("Retype AXL Password", true,
                    CCMAuthenticationConfig.this.axlPwd);
            private final ExpressionPanel axlUid = newExpressionPanel("AXL User Id", String.class,
                    false, CCMAuthenticationConfig.this.axlUid);
            private final ExpressionPanel ucmVersion = newExpressionPanel("CallManager Version", String.class,
                    false, CCMAuthenticationConfig.this.ccmVersion);
            // The 1 to 255 limit matches the nodeId check in getNodeSpecificData and
            // setNodeSpecificData.
            private final ExpressionPanel nodeIds = newExpressionPanel("Node Id", Integer.class,
                    false, new IntegerExpressionVetoer(1, 255, true));
            private final ExpressionTable perNodeConfig = newExpressionTable("per Node config",
                    true, new ExpressionPanel [] {nodeIds,
                    newExpressionPanel("Selected CCM Host(s)", String.class, true),
                    newExpressionPanel("Not Selected CCM Host(s)", String.class, true)},
                    map2Array());

            {
                // Duplicate node ids are vetoed because array2Map keys on node id, and a repeated
                // id would silently overwrite the earlier row.
                nodeIds.addVetoer(new DuplicateExpressionPanelVetoer(perNodeConfig.getColumn(0)));

                add(new JComponent [] {ccmHost, ccmHostOther, ccmCluster, ccmUid, ccmPwd, rccmPwd,
                axlUid, axlPwd, raxlPwd, ucmVersion, perNodeConfig});
            }
            @Override
            public boolean canClose() {
                // Every panel must parse before anything is read. A failure returns false with the
                // config unchanged.
                if (! parseAll())
                    return false;

                Object ch = ccmHost.evaluate();
                Object ah = ccmHostOther.evaluate();
                Object cl = ccmCluster.evaluate();
                Object cu = ccmUid.evaluate();
                Object au = axlUid.evaluate();

                // The five text fields are assigned only when none evaluates to ERROR, so one bad
                // field leaves them all unchanged.
                if ((ch == ExpressionPanel.ERROR) || (ah == ExpressionPanel.ERROR)
                || (cl == ExpressionPanel.ERROR) || (cu == ExpressionPanel.ERROR) || (au == ExpressionPanel.ERROR))
                    return false;
                else {
                    CCMAuthenticationConfig.this.ccmHost = (String) ch;
                    CCMAuthenticationConfig.this.ccmHostOther = (String) ah;
                    CCMAuthenticationConfig.this.ccmCluster = (String) cl;
                    CCMAuthenticationConfig.this.ccmUid = (String) cu;
                    setAxlUid((String) au);
                }

                // The text fields above are already stored at this point, so a password failure
                // below returns false with those values kept.
                char [] cp = ccmPwd.getPassword();
                char [] rcp = rccmPwd.getPassword();
                // An empty password is rejected. A non-empty one must equal its retyped copy. On a
                // mismatch both fields are cleared and focus goes back to the first one.
                if ((cp != null) && (cp.length != 0)) {
                    if ((rcp == null) || (rcp.length == 0) || (! String.valueOf(rcp).equals(String.valueOf(cp)))) {
                        Toolkit tk = Toolkit.getDefaultToolkit();
                        tk.beep();
                        javax.swing.JOptionPane.showMessageDialog(ccmPwd, "Mismatching CCM password entered. Try again.",
                                             "CCM Password Error", javax.swing.JOptionPane.ERROR_MESSAGE);
                        ccmPwd.setText("");
                        rccmPwd.setText("");
                        ccmPwd.requestFocus();
                        return false;
                    }
                    CCMAuthenticationConfig.this.ccmPwd = new String(cp);
                } else
                {
                    Toolkit tk = Toolkit.getDefaultToolkit();
                    tk.beep();
                    javax.swing.JOptionPane.showMessageDialog(ccmPwd, "Invalid CCM password entered. Try again.",
                                 "CCM Password Error", javax.swing.JOptionPane.ERROR_MESSAGE);
                    ccmPwd.requestFocus();
                    return false;
                }

                // Same rules as the CCM password: non-empty, equal to its retyped copy, and both
                // fields cleared on a mismatch.
                char [] ap = axlPwd.getPassword();
                char [] rap = raxlPwd.getPassword();
                if ((ap != null) && (ap.length != 0)) {
                    if ((rap == null) || (rap.length == 0) || (! String.valueOf(rap).equals(String.valueOf(ap)))) {
                        Toolkit tk = Toolkit.getDefaultToolkit();
                        tk.beep();
                        javax.swing.JOptionPane.showMessageDialog(axlPwd, "Mismatching AXL password entered. Try again.",
                                             "AXL Password Error", javax.swing.JOptionPane.ERROR_MESSAGE);
                        axlPwd.setText("");
                        raxlPwd.setText("");
                        axlPwd.requestFocus();
                        return false;
                    }
                    CCMAuthenticationConfig.this.axlPwd = new String(ap);
                } else
                {
                    Toolkit tk = Toolkit.getDefaultToolkit();
                    tk.beep();
                    javax.swing.JOptionPane.showMessageDialog(axlPwd, "Invalid AXL password entered. Try again.",
                                 "AXL Password Error", javax.swing.JOptionPane.ERROR_MESSAGE);
                    axlPwd.requestFocus();
                    return false;
                }

                // Columns are node id, selected hosts and unselected hosts, in the order given to
                // newExpressionTable.
                Object [] na = perNodeConfig.evaluateAt(0);
                Object [] cm = perNodeConfig.evaluateAt(1);
                Object [] cmu = perNodeConfig.evaluateAt(2);
                	
                if (na.equals(ExpressionPanel.ERROR) || cm.equals(ExpressionTable.ERROR) || cmu.equals(ExpressionTable.ERROR))
                    return false;
                else
                	array2Map(na, cm, cmu);

                return true;
            }
        };
    }

    /**
     * The write order is the format: version, selected hosts, unselected hosts, cluster, CCM uid,
     * encrypted CCM password, AXL uid, encrypted AXL password, UCM version, entry count, then a
     * node id and its data for each entry. importObjectCurrentVersion must read the same fields in
     * the same order.
     */
    private void exportObject(NativeOutputStream out) throws IOException {
        out.writeINT(CURRENT_EXPORT_VERSION);
        out.writeUTF8STRING(ccmHost);
        out.writeUTF8STRING(ccmHostOther);
        out.writeUTF8STRING(ccmCluster);
        out.writeUTF8STRING(ccmUid);
        // Passwords are stored only in encrypted form. importObjectVersion1 decrypts them, so the
        // encrypt and decrypt calls must stay paired.
        out.writeUTF8STRING(encrypt(ccmPwd));
        out.writeUTF8STRING(axlUid);
        out.writeUTF8STRING(encrypt(axlPwd));
        out.writeUTF8STRING(ccmVersion);
        if (nodeSpecificData == null)
            out.writeINT(0);
        else {
            int size = nodeSpecificData.size();
            out.writeINT(size);
            if (size != 0) {	// have some stuff
                Iterator<Map.Entry<Integer, NodeSpecificCCMAuthenticationConfigData>> i = nodeSpecificData.entrySet().iterator();
                while (i.hasNext()) {
                    Map.Entry<Integer, NodeSpecificCCMAuthenticationConfigData> entry = i.next();
                    out.writeINT(entry.getKey());
                    entry.getValue().exportObject(out);
                }
            }
        }
    }

    /**
     * The map is replaced before the version is read, so every accepted version, including 1 and 2
     * which carry no per-node entries, leaves an empty map rather than entries from a previous
     * state.
     */
    private void importObject(NativeInputStream in) throws IOException, ClassNotFoundException {
        nodeSpecificData = new HashMap<Integer, NodeSpecificCCMAuthenticationConfigData>(2);
        int v = in.readINT();
        if (v == CURRENT_EXPORT_VERSION)
            importObjectCurrentVersion(in);
        else
            importObjectIncompatibleVersion(v, in);
    }

    /**
     * This reads exactly what exportObject writes after the version number. A change on either
     * side must be matched on the other and needs a new CURRENT_EXPORT_VERSION.
     */
    private void importObjectCurrentVersion(NativeInputStream in) throws IOException, ClassNotFoundException {
        importObjectVersion1(in);
        ccmVersion = in.readUTF8STRING();
        int size = in.readINT();
        for (int i = 0; i < size; i++) {
            int nodeId = in.readINT();
            NodeSpecificCCMAuthenticationConfigData data = new NodeSpecificCCMAuthenticationConfigData();
            data.importObject(in);
            nodeSpecificData.put(nodeId, data);
        }
    }

    /**
     * Version 1 streams end after the AXL password, and version 2 streams add only the UCM
     * version. Neither has per-node entries. Any other version is rejected with an IOException.
     */
    private void importObjectIncompatibleVersion(int version, NativeInputStream in) throws IOException, ClassNotFoundException {
        if (version == 1)
            importObjectVersion1(in);
        else if (version == 2) {
            importObjectVersion1(in);
            ccmVersion = in.readUTF8STRING();
        } else
            throw new IOException("unsupported version format: " + version);
    }

    private void importObjectVersion1(NativeInputStream in) throws IOException, ClassNotFoundException {
        ccmHost = in.readUTF8STRING();
        ccmHostOther = in.readUTF8STRING();
        ccmCluster = in.readUTF8STRING();
        ccmUid = in.readUTF8STRING();
        ccmPwd = decrypt(in.readUTF8STRING());
        axlUid = in.readUTF8STRING();
        axlPwd =decrypt(in.readUTF8STRING());
    }

    /**
     * Same field order as exportObject, but written through Java serialization.
     * readObjectCurrentVersion must read it back in this order.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws IOException {
        out.writeInt(CURRENT_SERIAL_VERSION);
        out.writeObject(ccmHost);
        out.writeObject(ccmHostOther);
        out.writeObject(ccmCluster);
        out.writeObject(ccmUid);
        out.writeObject(encrypt(ccmPwd));
        out.writeObject(axlUid);
        out.writeObject(encrypt(axlPwd));
        out.writeObject(ccmVersion);
        int size = nodeSpecificData.size();
        out.writeInt(size);
        if (size != 0) {
            Iterator<Map.Entry<Integer, NodeSpecificCCMAuthenticationConfigData>> i = nodeSpecificData.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry<Integer, NodeSpecificCCMAuthenticationConfigData> entry = i.next();
                out.writeInt(entry.getKey());
                entry.getValue().writeObject(out);
            }
        }
    }

    /**
     * Field initializers do not run when an object is deserialized, so the map has to be created
     * here before any branch reads entries into it.
     */
    private void readObject(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        nodeSpecificData = new HashMap<Integer, NodeSpecificCCMAuthenticationConfigData>(2);
        int v = in.readInt();

        if (v == CURRENT_SERIAL_VERSION)
            readObjectCurrentVersion(in);
        else
            readObjectIncompatibleVersion(v, in);
    }

    private void readObjectCurrentVersion(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        readObjectVersion1(in);
        ccmVersion = (String) in.readObject();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            int nodeId = in.readInt();
            NodeSpecificCCMAuthenticationConfigData data = new NodeSpecificCCMAuthenticationConfigData();
            data.readObject(in);
            nodeSpecificData.put(nodeId, data);
        }
    }

    /**
     * Same version rules as importObjectIncompatibleVersion. Version 1 has no UCM version and no
     * node entries, and an unknown version throws.
     */
    private void readObjectIncompatibleVersion(int version, java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        if (version == 1)
            readObjectVersion1(in);

        else if (version == 2) {
            readObjectVersion1(in);
            ccmVersion = (String) in.readObject();
        } else
            throw new IOException("unsupported version format: " + version);
    }

    private void readObjectVersion1(java.io.ObjectInputStream in) throws IOException, ClassNotFoundException {
        ccmHost = (String) in.readObject();
        ccmHostOther = (String) in.readObject();
        ccmCluster = (String) in.readObject();
        ccmUid = (String) in.readObject();
        ccmPwd = decrypt((String) in.readObject());
        axlUid = (String) in.readObject();
        axlPwd = decrypt((String) in.readObject());
    }

    /**
     * Builds a column-major table for the per-node editor. Row 0 holds node ids, row 1 holds
     * selected hosts and row 2 holds unselected hosts. Two nodes give an Object[3][2]. An empty or
     * null map gives a table with no columns.
     */
    private Object [][] map2Array() {
        if (nodeSpecificData == null)
            return new Object [0][0];

        int size = nodeSpecificData.size();
        if (size == 0)
            return new Object [0][0];

        Object [][] table = new Object [3][size];

        int index = 0;
        Iterator<Map.Entry<Integer, NodeSpecificCCMAuthenticationConfigData>> i = nodeSpecificData.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<Integer, NodeSpecificCCMAuthenticationConfigData> entry = i.next();
            table[0][index] = entry.getKey();
            
            NodeSpecificCCMAuthenticationConfigData data = entry.getValue();
            table[1][index] = data.getCcmHost();
            table[2][index] = data.getCcmHostUnselected();

            // Stops once every one of the size slots is filled, so the index never goes past the
            // array.
            if (++index == size)
            	break;
        }

        return table;
    }

    /**
     * Replaces every per-node entry with the edited table. If any column is null the map is left
     * empty. Node ids come from row 0, and the other two columns are read at the same index, so
     * all three must have the same length.
     */
    private void array2Map(Object [] na, Object [] cm, Object [] cmu) {
        nodeSpecificData.clear();
        if ((na == null) || (cm == null) || (cmu == null))
            return;

        int size = na.length;
        for (int i = 0; i < size; i++) {
            NodeSpecificCCMAuthenticationConfigData data = new NodeSpecificCCMAuthenticationConfigData(
                    (String) cm[i], (String) cmu[i]);
            nodeSpecificData.put((Integer) na[i], data);
        }

    }
}
