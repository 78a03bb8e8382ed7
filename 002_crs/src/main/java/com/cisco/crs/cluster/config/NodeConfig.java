package com.cisco.crs.cluster.config;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizer;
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
import com.cisco.expression.ExpressionTable;
import com.cisco.expression.IntegerExpressionVetoer;
import com.cisco.io.NativeInputStream;
import com.cisco.io.NativeOutputStream;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * The persistent configuration information for a node.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class NodeConfig extends Config implements ClusterConfig, ClusterConfigSyncByNodeId, Customizable {

    /**
     * @ver serial version identifier.
     */
    static final long serialVersionUID = 9323414942335411L;

    /**
     * @val current serial version.
     */
    private static final int CURRENT_SERIAL_VERSION = 7;

    /**
     * @val Current export version identifier.
     */
    private static final int CURRENT_EXPORT_VERSION = 7;

    /**
     * NodeId column name.
     */
    public static final String NODEID_COL = "NodeId";

    /**
     * NodeId index into NODEID_COL.
     */
    public static final int NODEID_INDEX = 0;

    /**
     * Schema describing the fields in this persistent {@link Config}. The NodeId column will be used as primary key of
     * the persistent data.
     */
    public static final ConfigSchema SCHEMA = new ConfigSchema(NodeConfig.class, 1,
        new ConfigSchema.Column[] { new ConfigSchema.Column(NODEID_COL, Integer.class) }, new int[] { NODEID_INDEX }, 2);

    static {
        // Static initialisers run in textual order, so this block must stay below the SCHEMA
        // field. Placed above it, the block would register null.
        Config.register(SCHEMA);
    }

    /**
     * The {@link Config} instance for the specified nodeId.
     *
     * @param nodeId
     *            the id of the node
     *
     * @return the node config
     * @throws ConfigException the config exception
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     * @throws ConfigNotFoundException the config not found exception
     */
    public static NodeConfig getNodeConfig(int nodeId) throws ConfigException, IOException, ClassNotFoundException,
        ConfigNotFoundException {
        // The key is boxed as Integer because the NodeId column in SCHEMA is declared with
        // Integer.class.
        return (NodeConfig) Config.get(NodeConfig.class, Integer.valueOf(nodeId));
    }

    /**
     * The {@link Config} instance for the specified computer name.
     *
     * @param computerName
     *            the computer name of the node
     *
     * @return the node config
     * @throws ConfigException the config exception
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     * @throws ConfigNotFoundException the config not found exception
     */
    public static NodeConfig getNodeConfig(String computerName) throws ConfigException, IOException,
        ClassNotFoundException, ConfigNotFoundException {
        // Every node config is loaded and scanned, because the only key is NodeId and there is no
        // lookup by name.
        Config[] nodes = getAllNodeConfig();
        if (nodes != null) {
            for (int j = 0; j < nodes.length; j++) {
                String aCompName = ((NodeConfig) nodes[j]).getComputerName();
                // The match is case-insensitive against the shortened name. An argument containing
                // a dot therefore never matches, and a null argument matches nothing. With
                // duplicate names, the first config returned by getAllNodeConfig wins.
                if (aCompName != null && aCompName.equalsIgnoreCase(computerName)) {
                    return (NodeConfig) nodes[j];
                }
            }
        }
        // Reached when no name matches, including when getAllNodeConfig returns null.
        throw new ConfigNotFoundException("Unable to find NodeConfig of " + computerName);
    }

    /**
     * Returns all NodeConfig objects found in the config table.
     *
     * @return the all node config
     * @throws ConfigException the config exception
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     * @throws ConfigNotFoundException the config not found exception
     */
    public static Config[] getAllNodeConfig() throws ConfigException, IOException, ClassNotFoundException,
        ConfigNotFoundException {
        return Config.getAll(NodeConfig.class);
    }

    /**
     * Delete {@link Config} instance for the specified nodeId.
     *
     * @param nodeId
     *            the id of the node to be deleted.
     *
     * @throws ConfigException the config exception
     */
    public static void deleteNodeConfig(int nodeId) throws ConfigException {
        Config.delete(NodeConfig.class, Integer.valueOf(nodeId));
    }

    /**
     * Delete all {@link Config} instances.
     *
     * @throws ConfigException the config exception
     */
    public static void deleteAllNodeConfig() throws ConfigException {
        Config.delete(NodeConfig.class);
    }

    /**
     * Removes the node.
     *
     * @param nodeId the node id
     * @throws ConfigException the config exception
     */
    public static void removeNode(int nodeId) throws ConfigException {
        // Ids outside 1..255 are rejected before any delete is tried. This is the same range that
        // the constructors and the Node Id editor enforce.
        if (nodeId < 1 || nodeId > 255) {
            throw new IllegalArgumentException("invalid node id = " + nodeId);
        } else {
            Integer iNodeId = Integer.valueOf(nodeId);
            Exception e = null;

            StringBuffer errs = new StringBuffer(256);
            errs.append("Failed to delete: ");

            // Each of the five configs keyed by this node id is deleted in its own try block. A
            // failure in one does not stop the deletes that follow it.
            try {
                Config.delete(ClusterDependentConfig.class, iNodeId);
            } catch (Exception ee) {
                e = ee;
                errs.append(ClusterDependentConfig.class.getName());
            }
            try {
                Config.delete(NodeConfig.class, iNodeId);
            } catch (Exception ee) {
                if (e == null) {
                    e = ee;
                    errs.append(NodeConfig.class.getName());
                } else {
                    errs.append(";").append(NodeConfig.class.getName()).append(",e=").append(ee);
                }
            }
            try {
                Config.delete(AppAdminSetupConfig.class, iNodeId);
            } catch (Exception ee) {
                if (e == null) {
                    e = ee;
                    errs.append(AppAdminSetupConfig.class.getName());
                } else {
                    errs.append(";").append(AppAdminSetupConfig.class.getName()).append(",e=").append(ee);
                }
            }
            try {
                Config.delete(ComponentConfig.class, iNodeId);
            } catch (Exception ee) {
                if (e == null) {
                    e = ee;
                    errs.append(ComponentConfig.class.getName());
                } else {
                    errs.append(";").append(ComponentConfig.class.getName()).append(",e=").append(ee);
                }
            }
            try {
                Config.delete(HRConfig.class, iNodeId);
            } catch (Exception ee) {
                if (e == null) {
                    e = ee;
                    errs.append(HRConfig.class.getName());
                } else {
                    errs.append(";").append(HRConfig.class.getName()).append(",e=").append(ee);
                }
            }
            // The first failure becomes the cause of the thrown exception. The message lists the
            // class name of every config type whose delete failed.
            if (e != null) {
                throw new ConfigException(errs.toString(), e);
            }
        }
    }

    /**
     * Add a {@link ConfigListener} that will be notified each time {@link Config} instances of type {@link NodeConfig}
     * are added, removed, or updated.
     *
     * @param l the {@link ConfigListener}
     * @throws ConfigException the config exception
     */
    public static void addConfigListener(ConfigListener l) throws ConfigException {
        Config.addConfigListener(NodeConfig.class, l);
    }

    /**
     * Add a {@link ConfigListener} that will be notified each time {@link Config} instances of type {@link NodeConfig}
     * whose {@link #NODEID_INDEX NodeId} is equal to <i>nodeId</i> are added,
     * removed, or updated.
     *
     * @param l the {@link ConfigListener}
     * @param nodeId the node id to monitor for changes
     * @throws ConfigException the config exception
     */
    public static void addConfigListener(ConfigListener l, int nodeId) throws ConfigException {
        Config.addConfigListener(NodeConfig.class, Integer.valueOf(nodeId), l);
    }

    /**
     * @val The <i>node id</i> to which this {@link Config} instance belongs.
     */
    private int    nodeId            = -1;
    private String computerName      = null;
    private String[] ipAddrs         = null;
    private String model             = null;
    private String nodeGuid          = null;
    private String osArchitecture    = null;
    private String osName            = null;
    private String osVersion         = null;
    private String vendor            = null;
    private Date   instTime          = null;
    private Date   upgradeTime       = null;
    private Date   restoreTime       = null;
    private boolean ccmColocated     = false;
    private int deploymentType       = 0;
    private int harddiskSize         = 0;
    private String installPath       = null;
    private String[] macAddrs        = null;
    private Date graceBeginDate      = null;
    private boolean demoLicenseUsed  = false;

    /**
     * Protected default constructor to satisfy requirements of this
     * {@link Config}. DO NOT USE!
     */
    protected NodeConfig() {
        // Any use of this constructor fails, including an implicit super() from a subclass. Every
        // real instance therefore goes through a constructor that checks the node id.
        throw new IllegalStateException("invalid constructor");
    }


    /**
     * Creates a new {@link NodeConfig} instance for <i>nodeId</i>.
     *
     * @param nodeId
     *            the associated node id. @throws IllegalArgumentException if <i>1 &lt;= nodeId &lt;= 255</i> is
     *            <code>false</code>.
     */
    public NodeConfig(int nodeId) {
        // This sets every object field to null, ccmColocated to false and deploymentType and
        // harddiskSize to 0. The delegate then sets macAddrs, graceBeginDate and demoLicenseUsed
        // to null and false. restoreTime is set by no constructor.
        this(nodeId, null, null, null, null, null, null, null, null, null, null,
             false, 0, 0, null);
    } // constructor


    /**
     * Creates a new {@link NodeConfig} instance for <i>nodeId</i>.
     *
     * @param nodeId
     *            the associated node id. @throws IllegalArgumentException if <i>1 &lt;= nodeId &lt;= 255</i> is
     *            <code>false</code>.
     *
     */
    public NodeConfig(int nodeId, String computerName, String[] ipAddrs, String model, String nodeGuid,
            String osArch, String osName, String osVer, String vendor, Date instTime, Date upgrTime, boolean ccmColocated,
            int deploymentType, int harddiskSize, String installPath) {
        super(SCHEMA);
        // The id is checked after super(SCHEMA) but before any field is set. An out-of-range id
        // throws an IllegalArgumentException, so no instance is ever built with it.
        if (nodeId < 1 || nodeId > 255) {
            throw new IllegalArgumentException("invalid node id = " + nodeId);
        }
        this.nodeId = nodeId;
        this.computerName  = computerName;
        this.ipAddrs       = ipAddrs;
        this.model         = model;
        this.nodeGuid      = nodeGuid;
        this.osArchitecture = osArch;
        this.osName        = osName;
        this.osVersion     = osVer;
        this.vendor        = vendor;
        this.instTime      = instTime;
        this.upgradeTime   = upgrTime;
        this.ccmColocated  = ccmColocated;
        this.deploymentType = deploymentType;
        this.harddiskSize  = harddiskSize;
        this.installPath   = installPath;
        this.macAddrs      = null;
        this.graceBeginDate = null;
        this.demoLicenseUsed = false;

    } // constructor


    /**
     * Creates a new {@link NodeConfig} instance for <i>nodeId</i>.
     *
     * @param nodeId
     *            the associated node id. @param computerName the associated computer name @param ipAddrs an array
     *            of IP addresses. @param model the model number @param macAddrs an array of MAC Address.
     *            @throws IllegalArgumentException if <i>1 &lt;=
     *            nodeId &lt;= 255</i> is <code>false</code>.
     *
     */
    public NodeConfig(int nodeId, String computerName, String[] ipAddrs, String model, String nodeGuid,
            String osArch, String osName, String osVer, String vendor, Date instTime, Date upgrTime, boolean ccmColocated,
            int deploymentType, int harddiskSize, String installPath, String[] macAddrs) {
        super(SCHEMA);
        if (nodeId < 1 || nodeId > 255) {
            throw new IllegalArgumentException("invalid node id = " + nodeId);
        }
        this.nodeId = nodeId;
        this.computerName  = computerName;
        this.ipAddrs       = ipAddrs;
        this.model         = model;
        this.nodeGuid      = nodeGuid;
        this.osArchitecture = osArch;
        this.osName        = osName;
        this.osVersion     = osVer;
        this.vendor        = vendor;
        this.instTime      = instTime;
        this.upgradeTime   = upgrTime;
        this.ccmColocated  = ccmColocated;
        this.deploymentType = deploymentType;
        this.harddiskSize  = harddiskSize;
        this.installPath   = installPath;
        this.macAddrs      = macAddrs;
        this.graceBeginDate  = null;
        this.demoLicenseUsed = false;
    } // constructor


    /**
     * Creates a new {@link NodeConfig} instance for <i>nodeId</i>.
     *
     * @param nodeId
     *            the associated node id. @param computerName the associated computer name @param ipAddrs an array of IP
     *            addresses. @param model the model number @param macAddrs an array of MAC Address. @param
     *            graceBegin the start date of the grace period. @throws IllegalArgumentException if <i>1 &lt;=
     *            nodeId &lt;= 255</i> is <code>false</code>.
     *
     */
    public NodeConfig(int nodeId, String computerName, String[] ipAddrs, String model, String nodeGuid,
            String osArch, String osName, String osVer, String vendor, Date instTime, Date upgrTime, boolean ccmColocated,
            int deploymentType, int harddiskSize, String installPath, String[] macAddrs, Date graceBegin) {
        super(SCHEMA);
        if (nodeId < 1 || nodeId > 255) {
            throw new IllegalArgumentException("invalid node id = " + nodeId);
        }
        this.nodeId = nodeId;
        this.computerName  = computerName;
        this.ipAddrs       = ipAddrs;
        this.model         = model;
        this.nodeGuid      = nodeGuid;
        this.osArchitecture = osArch;
        this.osName        = osName;
        this.osVersion     = osVer;
        this.vendor        = vendor;
        this.instTime      = instTime;
        this.upgradeTime   = upgrTime;
        this.ccmColocated  = ccmColocated;
        this.deploymentType = deploymentType;
        this.harddiskSize  = harddiskSize;
        this.installPath   = installPath;
        this.macAddrs      = macAddrs;
        this.graceBeginDate  = graceBegin;
        this.demoLicenseUsed = false;
    } // constructor


    /**
     * Creates a new {@link NodeConfig} instance for <i>nodeId</i>.
     *
     * @param nodeId
     *            the associated node id. @param computerName the associated computer name @param ipAddrs an array
     *            of IP addresses. @param model the model number @param macAddrs an array of MAC Address. @param
     *            graceBegin the start date of the grace period. @param demoLicense the evaluation license used
     *            flag @throws IllegalArgumentException if <i>1 &lt;= nodeId &lt;= 255</i> is <code>false</code>.
     *
     */

    public NodeConfig(int nodeId, String computerName, String[] ipAddrs, String model, String nodeGuid,
            String osArch, String osName, String osVer, String vendor, Date instTime, Date upgrTime, boolean ccmColocated,
            int deploymentType, int harddiskSize, String installPath, String[] macAddrs, Date graceBegin, boolean demoLicense) {
        super(SCHEMA);
        if (nodeId < 1 || nodeId > 255) {
            throw new IllegalArgumentException("invalid node id = " + nodeId);
        }
        this.nodeId = nodeId;
        this.computerName  = computerName;
        this.ipAddrs       = ipAddrs;
        this.model         = model;
        this.nodeGuid      = nodeGuid;
        this.osArchitecture = osArch;
        this.osName        = osName;
        this.osVersion     = osVer;
        this.vendor        = vendor;
        this.instTime      = instTime;
        this.upgradeTime   = upgrTime;
        this.ccmColocated  = ccmColocated;
        this.deploymentType = deploymentType;
        this.harddiskSize  = harddiskSize;
        this.installPath   = installPath;
        this.macAddrs      = macAddrs;
        this.graceBeginDate  = graceBegin;
        this.demoLicenseUsed = demoLicense;
    } // constructor

    @Override
    public int getNodeId() {
        return nodeId;
    }


    public String getComputerName() {
        // Only the part before the first dot is returned. "alpha.beta" gives "alpha", a name
        // without dots is returned whole, and "" gives "". paramString prints the stored name
        // without shortening it.
        return (computerName == null) ? null : computerName.split("\\.")[0];
    }

    public void setComputerName(String val) {
        computerName = val;
    }

    public String[] getIpAddresses() {
        return ipAddrs;
    }

    public void setIpAddresses(String[] val) {
        ipAddrs = val;
    }

    public String getModel() {
        return model;
    }
    public void setModel(String val) {
        model = val;
    }

    public String getNodeGuid() {
        return nodeGuid;
    }
    public void setNodeGuid(String val) {
        nodeGuid = val;
    }

    public String getOsArchitecture() {
        return osArchitecture;
    }
    public void setOsArchitecture(String val) {
        osArchitecture = val;
    }

    public String getOsName() {
        return osName;
    }
    public void setOsName(String val) {
        osName = val;
    }

    public String getOsVersion() {
        return osVersion;
    }
    public void setOsVersion(String val) {
        osVersion = val;
    }

    public String getVendor() {
        return vendor;
    }
    public void setVendor(String val) {
        vendor = val;
    }

    public Date getInstallTime() {
        return instTime;
    }
    public void setInstallTime(Date val) {
        instTime = val;
    }

    public Date getUpgradeTime() {
        return upgradeTime;
    }
    public void setUpgradeTime(Date val) {
        upgradeTime = val;
    }

    public Date getRestoreTime() {
        return restoreTime;
    }

    public void setRestoreTime(Date restoreTime) {
        this.restoreTime = restoreTime;
    }
    public boolean isCcmColocated() {
        return ccmColocated;
    }
    public void setCcmColocated(boolean val) {
        ccmColocated = val;
    }

    public int getDeploymentType() {
        return deploymentType;
    }
    public void setDeploymentType(int type) {
        deploymentType = type;
    }

    public int getHarddiskSize() {
        return harddiskSize;
    }
    public void setHarddiskSize(int size) {
        harddiskSize = size;
    }

    public String getInstallPath() {
        return installPath;
    }
    public void setInstallPath(String path) {
        installPath = path;
    }

    public String[] getMACAddresses() {
        return macAddrs;
    }

    public void setMACAddresses(String[] val) {
        macAddrs = val;
    }

    public Date getGraceBeginDate() {
        return graceBeginDate;
    }

    public void setGraceBeginDate(Date val) {
        graceBeginDate = val;
    }

    public boolean isDemoLicenseUsed() {
        return demoLicenseUsed;
    }
    public void setDemoLicenseUsed(boolean val) {
        demoLicenseUsed = val;
    }

    /**
     * Returns the String representation of the parameters of this {@link NodeConfig} instance.
     *
     * @return the parameters of this {@link NodeConfig} instance.
     */
    @Override
    public String paramString() {
        StringBuffer buf = new StringBuffer(256);
        // A null array prints the same as an empty one, with elements joined by ", ". For example,
        // {"a","b"} prints as "a, b".
        if (ipAddrs == null) {
            buf.append("");
        } else {
            int len = ipAddrs.length;
            for (int i=0; i<len; i++) {
                buf.append(ipAddrs[i]);
                if ((i + 1) < len) {
                    buf.append(", ");
                }
            }
        }
        StringBuffer macbuf = new StringBuffer(256);
        if (macAddrs == null) {
            macbuf.append("");
        } else {
            int len = macAddrs.length;
            for (int i=0; i<len; i++) {
                macbuf.append(macAddrs[i]);
                if ((i + 1) < len) {
                    macbuf.append(", ");
                }
            }
        }
        // computerName is printed as stored, with any part after the first dot, unlike
        // getComputerName.
        return super.paramString() + ",node id=" + nodeId + ",computer name=" + computerName
                        + ",ip addresses=" + buf.toString() + ",model=" + model
                        + ",nodeGuid=" + nodeGuid
                        + ",osArchitecture=" + osArchitecture + ",osName=" + osName + ",osVersion=" + osVersion
                        + ",vendor=" + vendor
                        + ",installtime=" + instTime + ",upgrade time=" + upgradeTime
                        + ",ccm colocated=" + ccmColocated
                        + ",deployment type=" + deploymentType
                        + ",harddisk size=" + harddiskSize + ",install path=" + installPath
                        + ",mac addresses=" + macbuf.toString()
                        + ",grace period beginning date=" + graceBeginDate
                        + ",demo license used=" + demoLicenseUsed
                        + ",restore time=" + restoreTime;
    } // paramString


    /**
     * Returns the String representation of this {@link NodeConfig} instance.
     *
     * @return the String representation of this {@link NodeConfig} instance.
     */
    @Override
    public String toString() {
        return "NodeConfig[" + paramString() + ']';
    } // toString


    /**
     * DO NOT USE.
     *
     * @param src
     *            {@link Config} instance directly from configuration service. @param base original {@link Config}
     *            instance used for dirty mechanism. @param dest {@link Config} instance cached by the {@link Config}
     *            manager. @throws ConfigMergeException never.
     */
    private void mergeObject(Config src, Config base, Config dest)
    throws ConfigMergeException {
    } // mergeObject


    /**
     * Calls {@link Config#refreshAll(Class)} with {@link NodeConfig} to re-synchronize with the configuration
     * service.
     *
     * @throws ConfigException the config exception
     */
    public static void refreshAll() throws ConfigException {
        Config.refreshAll(NodeConfig.class);
    } // refreshAll

    /**
     * An abstract base that joins JTabbedPane and ConfigCustomizer, so the anonymous editor in
     * getCustomizer can be both a tab container and a customizer.
     */
    private abstract static class TabbedConfigCustomizerPanel extends JTabbedPane implements ConfigCustomizer {

        /**
         * @ver serial version identifier.
         */
        static final long serialVersionUID = 8073415901348408L;

    } // TabbedConfigCustomizerPanel

    /**
     * Creates an editor for this {@link NodeConfig} instance.
     *
     * @return an editor for this {@link NodeConfig} instance.
     */
    private JComponent getCustomizer() {
        return new TabbedConfigCustomizerPanel() {
            private final ConfigCustomizerPanel nodeTab = new ConfigCustomizerPanel() {
                // The editor allows the same 1..255 range that the constructors check, so no id
                // outside that range can be entered here.
                private final ExpressionPanel node = newExpressionPanel("Node Id",
                    Integer.class, false, Integer.valueOf(NodeConfig.this.getNodeId()),
                    new IntegerExpressionVetoer(1, 255, true));
                private final ExpressionPanel nodeGuid = newExpressionPanel("Node GUID",
                    String.class, true, NodeConfig.this.getNodeGuid());
                private final ExpressionPanel instTime = newExpressionPanel("Install Time",
                    Date.class, true, NodeConfig.this.getInstallTime());
                private final ExpressionPanel upgradeTime = newExpressionPanel("Upgrade Time",
                    Date.class, true, NodeConfig.this.getUpgradeTime());
                private final ExpressionPanel restoreTime = newExpressionPanel("Last Restore Time Stamp",
                    Date.class, true, NodeConfig.this.getRestoreTime());
                private final ExpressionPanel ccmColocated = newExpressionPanel("CCM Colocated Flag",
                    Boolean.class, true, (NodeConfig.this.isCcmColocated()? Boolean.TRUE : Boolean.FALSE));
                private final ExpressionPanel deploymentType = newExpressionPanel("Deployment Type Flag",
                    Integer.class, true, Integer.valueOf(NodeConfig.this.getDeploymentType()));
                private final ExpressionPanel installPath = newExpressionPanel("Install Path",
                    String.class, true, NodeConfig.this.getInstallPath());

                {
                    add(new JComponent[] {
                        node,
                        nodeGuid,
                        instTime,
                        upgradeTime,
                        restoreTime,
                        ccmColocated,
                        deploymentType,
                        installPath
                        });
                } // constructor

                @Override
                public boolean canClose() {
                    if (!parseAll()) {
                        return false;
                    }
                    final Object no = node.evaluate();
                    final Object ng = nodeGuid.evaluate();
                    final Object it = instTime.evaluate();
                    final Object ut = upgradeTime.evaluate();
                    final Object rt = restoreTime.evaluate();
                    final Object cc = ccmColocated.evaluate();
                    final Object dt = deploymentType.evaluate();
                    final Object ip = installPath.evaluate();
                    // Every field is evaluated and checked before any is assigned. A single bad
                    // entry therefore leaves this config unchanged and keeps the editor open.
                    if ((no != ExpressionPanel.ERROR) && (ng != ExpressionPanel.ERROR) &&
                        (it != ExpressionPanel.ERROR) && (ut != ExpressionPanel.ERROR) &&
                        (rt != ExpressionPanel.ERROR) 
                        && (cc != ExpressionPanel.ERROR) && (dt != ExpressionPanel.ERROR)
                        && (ip != ExpressionPanel.ERROR)) {
                        // This changes the primary key that exportObject writes, so the edited
                        // object is stored under the new id.
                        NodeConfig.this.nodeId = ((Integer)no).intValue();
                        NodeConfig.this.nodeGuid = (String)ng;
                        NodeConfig.this.instTime = (Date)it;
                        NodeConfig.this.upgradeTime = (Date)ut;
                        NodeConfig.this.restoreTime = (Date)rt;
                        NodeConfig.this.ccmColocated = ((Boolean)cc).booleanValue();
                        NodeConfig.this.deploymentType = ((Integer)dt).intValue();
                        NodeConfig.this.installPath = (String)ip;
                        return true;
                    }
                    return false;
                }
            }; // nodeTab

            private final ConfigCustomizerPanel computerTab = new ConfigCustomizerPanel() {
                private final ExpressionPanel computerName = newExpressionPanel("Computer Name",
                    String.class, true, NodeConfig.this.getComputerName());
                // A null address array is shown as an empty row rather than as no row at all.
                private final ExpressionTable ipAddrs = newExpressionTable("IP Addresse",
                    true, new ExpressionPanel[] {
                        newExpressionPanel("IP Address", String.class, false)
                    }, ( (NodeConfig.this.ipAddrs!=null)
                        ? new Object[][] { NodeConfig.this.ipAddrs }
                        : new Object[][] { new Object[0]})
                    );
                private final ExpressionPanel model = newExpressionPanel("Model",
                    String.class, true, NodeConfig.this.getModel());
                private final ExpressionPanel osArch = newExpressionPanel("OS Architecture",
                    String.class, true, NodeConfig.this.getOsArchitecture());
                private final ExpressionPanel osName = newExpressionPanel("OS Name",
                    String.class, true, NodeConfig.this.getOsName());
                private final ExpressionPanel osVersion = newExpressionPanel("OS Version",
                    String.class, true, NodeConfig.this.getOsVersion());
                private final ExpressionPanel vendor = newExpressionPanel("Vendor",
                    String.class, true, NodeConfig.this.getVendor());
                private final ExpressionPanel harddiskSize = newExpressionPanel("Harddisk Size",
                    Integer.class, true, Integer.valueOf(NodeConfig.this.getHarddiskSize()));
                private final ExpressionPanel graceBeginDate = newExpressionPanel("Grace Period Starting Date",
                    Date.class, true, NodeConfig.this.getGraceBeginDate());
                private final ExpressionPanel demoLicenseUsed = newExpressionPanel("Demo License Flag",
                    Boolean.class, true, (NodeConfig.this.isDemoLicenseUsed() ? Boolean.TRUE : Boolean.FALSE));
                final private ExpressionTable macAddrs = newExpressionTable("MAC Addresse",
                        true, new ExpressionPanel[] {
                            newExpressionPanel("MAC Address", String.class, false)
                        }, ( (NodeConfig.this.macAddrs!=null)
                            ? new Object[][] { NodeConfig.this.macAddrs }
                            : new Object[][] { new Object[0]})
                        );
                {
                    // These three fields are disabled, but canClose still evaluates them and
                    // writes them back. What they display must therefore equal the stored values.
                    macAddrs.setEnabled(false);
                    macAddrs.setToolTipText("MAC Addresses of the node : " + NodeConfig.this.nodeId +
                    		" . This entry is not editable");

                    graceBeginDate.setEnabled(false);
                    graceBeginDate.setToolTipText("Grace Period Beginning date of the node : " + NodeConfig.this.nodeId +
					            	" . This entry is not editable");
                    demoLicenseUsed.setEnabled(false);
                    demoLicenseUsed.setToolTipText("Demo License used field of the node : " + NodeConfig.this.nodeId +
                            " . This entry is not editable");

                    add(new JComponent[] { model, osArch, osName, osVersion, vendor, computerName, ipAddrs,
                                    macAddrs, graceBeginDate, demoLicenseUsed, harddiskSize });
                } // constructor

                @Override
                public boolean canClose() {
                    if (!parseAll()) {
                        return false;
                    }
                    final Object cn = computerName.evaluate();
                    final Object[] ip = ipAddrs.evaluateAt(0);
                    final Object mo = model.evaluate();
                    final Object oa = osArch.evaluate();
                    final Object on = osName.evaluate();
                    final Object ov = osVersion.evaluate();
                    final Object ve = vendor.evaluate();
                    final Object hs = harddiskSize.evaluate();
                    final Object[] mac = macAddrs.evaluateAt(0);
                    final Object gp = graceBeginDate.evaluate();
                    final Object du = demoLicenseUsed.evaluate();
                    if ((cn != ExpressionPanel.ERROR) && (mo != ExpressionPanel.ERROR) &&
                        (oa != ExpressionPanel.ERROR) && (on != ExpressionPanel.ERROR) &&
                        (ov != ExpressionPanel.ERROR) && (ve != ExpressionPanel.ERROR)
                        && (hs != ExpressionPanel.ERROR) && (gp != ExpressionPanel.ERROR)
                        && (du != ExpressionPanel.ERROR) && (mac != ExpressionPanel.ERROR)
                        ) {
                        // The field was filled from getComputerName, so closing the editor stores
                        // the name without anything after the first dot unless the user typed it
                        // back.
                        NodeConfig.this.computerName = (String)cn;
                        if (ip == null) {
                            NodeConfig.this.ipAddrs = null;
                        } else {
                            // Elements are copied one by one into a new String array because the
                            // table returns an Object array. A null result keeps ipAddrs null.
                            NodeConfig.this.ipAddrs = new String[ip.length];
                            for (int i=0; i<ip.length; i++) {
                                NodeConfig.this.ipAddrs[i] = (String)ip[i];
                            }
                        }
                        NodeConfig.this.model = (String)mo;
                        NodeConfig.this.osArchitecture = (String)oa;
                        NodeConfig.this.osName = (String)on;
                        NodeConfig.this.osVersion = (String)ov;
                        NodeConfig.this.vendor = (String)ve;
                        NodeConfig.this.harddiskSize = ((Integer)hs).intValue();
                        NodeConfig.this.graceBeginDate = (Date)gp;
                        NodeConfig.this.demoLicenseUsed = (((Boolean)du).booleanValue());
                        if (mac == null) {
                            NodeConfig.this.macAddrs = null;
                        } else {
                            NodeConfig.this.macAddrs = new String[mac.length];
                            for (int i=0; i<mac.length; i++) {
                                NodeConfig.this.macAddrs[i] = (String)mac[i];
                            }
                        }
                        return true;
                    }
                    return false;
                }
            }; // computerTab

            { // constructor
                addTab("Node Info"     , nodeTab    );
                addTab("Computer Info" , computerTab);
            } // constructor

            @Override
            public boolean canClose() {
                // && stops at the first tab that refuses. If the node tab fails, the computer tab
                // is neither checked nor applied. If the node tab succeeds, its values are already
                // written back even when the computer tab then refuses.
                return (nodeTab.canClose() &&
                
                       computerTab.canClose());
            } // canClose
        }; // TabbedConfigCustomizerPanel
    } // getCustomizer

    /**
     * Initialize these container's contents from the specified data stream.
     *
     * @param record the record
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void importObject(ConfigImportRecord record) throws IOException,
    ClassNotFoundException {
        int v = record.getSchema().getVersion();
        // Only records written with SCHEMA's version are accepted. For any other version
        // importObjectIncompatibleVersion throws an IOException.
        if (v == SCHEMA.getVersion()) {
            importObjectCurrentVersion(record);
        } else {
            importObjectIncompatibleVersion(v, record);
            super.setSchema(SCHEMA);
        }
    } // importObject


    /**
     * Export this class data to the specified stream.
     *
     * @param record the record
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void exportObject(ConfigExportRecord record) throws IOException {
        // Only the key column is written to the record. Every other field travels in the native
        // stream written by exportObject(NativeOutputStream).
        record.writeInt(NODEID_INDEX, nodeId);
    } // exportObject

    /**
     * Initialize these container's contents from the specified data stream, matching the current version.
     *
     * @param record the record
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void importObjectCurrentVersion(ConfigImportRecord record)
    throws IOException, ClassNotFoundException {
        nodeId = record.readInt(NODEID_INDEX);
    } // importObjectCurrentVersion


    /**
     * Initialize these container's contents from the specified data stream, using a version other than the current
     * version.
     *
     * @param version the version
     * @param record the record
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void importObjectIncompatibleVersion(int version,
                                                 ConfigImportRecord record)
    throws IOException, ClassNotFoundException {
        throw new IOException("unsupported schema version: " + version);
    } // importObjectIncompatibleVersion


    /**
     * Initialize these container's contents from the specified data stream.
     *
     * @param in the in
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void importObject(NativeInputStream in) throws IOException,
    ClassNotFoundException {
        // Version 7 is read directly, versions 1 to 6 through the switch, and anything else is
        // rejected with an IOException.
        int v = in.readINT();
        if (v == CURRENT_SERIAL_VERSION) {
            importObjectCurrentVersion(in);
        } else {
            importObjectIncompatibleVersion(v, in);
        }
    } // importObject


    /**
     * Export this class data to the specified stream.
     *
     * @param out the out
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void exportObject(NativeOutputStream out) throws IOException {
        // The version must come first, because importObject(NativeInputStream) reads it before any
        // field to choose the layout.
        out.writeINT(CURRENT_SERIAL_VERSION);
        exportObjectCurrentVersion(out);
    } // exportObject

    /**
     * Initialize these container's contents from the specified data stream, matching the current version.
     *
     * @param in the in
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void importObjectCurrentVersion(NativeInputStream in)
    throws IOException, ClassNotFoundException {
        // The native format has no nodeId, which importObjectCurrentVersion(ConfigImportRecord)
        // sets from the NodeId column. The fields are read in exactly the order
        // exportObjectCurrentVersion(NativeOutputStream) writes them, so any change to one side
        // has to be made to the other as well.
        computerName = in.readUTF8STRING();
        ipAddrs = in.readUTF8STRINGS();
        model = in.readUTF8STRING();
        nodeGuid = in.readUTF8STRING();
        osArchitecture = in.readUTF8STRING();
        osName = in.readUTF8STRING();
        osVersion = in.readUTF8STRING();
        vendor = in.readUTF8STRING();
        instTime = in.readTIME();
        upgradeTime = in.readTIME();
        ccmColocated = in.readBOOL();
        deploymentType = in.readUINT();
        harddiskSize = in.readUINT();
        installPath = in.readUTF8STRING();
        macAddrs = in.readUTF8STRINGS();
        graceBeginDate = in.readTIME();
        demoLicenseUsed = in.readBOOL();
        // Same final field as in the Java stream. Older native versions do not set it.
        restoreTime = in.readTIME();
    } // importObjectCurrentVersion


    /**
     * Initialize these container's contents from the specified data stream, matching version one.
     *
     * @param in the in
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void importObjectVersionOne(NativeInputStream in)
    throws IOException, ClassNotFoundException {
        computerName = in.readUTF8STRING();

        // A null string gives a null array, while any other string is split into a new array.
        String ips = in.readUTF8STRING();
        if (null == ips) {
            ipAddrs = null;
        } else {
            // Version 1 stored all addresses in one string, split on spaces and commas. Runs of
            // separators give no empty entries, so "a, b c" and "a,,b c" both yield {"a","b","c"}.
            // An empty string gives a zero-length array, not null.
            StringTokenizer tokenizer = new StringTokenizer
                (ips, " ,");
            final int len = tokenizer.countTokens ();
            ipAddrs = new String[len];
            for (int i = 0; i < len; i ++) {
                ipAddrs[i] = tokenizer.nextToken ();
            }
        }

        model = in.readUTF8STRING();
        nodeGuid = in.readUTF8STRING();
        osArchitecture = in.readUTF8STRING();
        osName = in.readUTF8STRING();
        osVersion = in.readUTF8STRING();
        vendor = in.readUTF8STRING();
        instTime = in.readTIME();
        upgradeTime = in.readTIME();
        ccmColocated = in.readBOOL();
        // Data from versions 1 and 2 has no deployment type and is given 1. This differs from the
        // 0 that the short constructor uses for a new node.
        deploymentType = 1;
        harddiskSize = 0;
        installPath = null;
        macAddrs = null;
        graceBeginDate = null;
        demoLicenseUsed = false;
    } // importObjectVersionOne


    /**
     * Initialize these container's contents from the specified data stream, matching version two.
     *
     * @param in the in
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void importObjectVersionTwo(NativeInputStream in)
    throws IOException, ClassNotFoundException {
        computerName = in.readUTF8STRING();
        ipAddrs = in.readUTF8STRINGS();
        model = in.readUTF8STRING();
        nodeGuid = in.readUTF8STRING();
        osArchitecture = in.readUTF8STRING();
        osName = in.readUTF8STRING();
        osVersion = in.readUTF8STRING();
        vendor = in.readUTF8STRING();
        instTime = in.readTIME();
        upgradeTime = in.readTIME();
        ccmColocated = in.readBOOL();
        deploymentType = 1;
        harddiskSize = 0;
        installPath = null;
        macAddrs = null;
        graceBeginDate = null;
        demoLicenseUsed = false;
    } // importObjectVersionTwo

    /**
     * Initialize these container's contents from the specified data stream, matching version three.
     *
     * @param in the in
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void importObjectVersionThree(NativeInputStream in)
    throws IOException, ClassNotFoundException {
        computerName = in.readUTF8STRING();
        ipAddrs = in.readUTF8STRINGS();
        model = in.readUTF8STRING();
        nodeGuid = in.readUTF8STRING();
        osArchitecture = in.readUTF8STRING();
        osName = in.readUTF8STRING();
        osVersion = in.readUTF8STRING();
        vendor = in.readUTF8STRING();
        instTime = in.readTIME();
        upgradeTime = in.readTIME();
        ccmColocated = in.readBOOL();
        deploymentType = in.readUINT();
        harddiskSize = in.readUINT();
        installPath = in.readUTF8STRING();
        // Versions before 4 carry no MAC addresses, grace date or demo flag, so these are reset to
        // their constructor defaults. restoreTime is not touched by any of the older readers.
        macAddrs = null;
        graceBeginDate = null;
        demoLicenseUsed = false;

    } // importObjectVersionThree

    /**
     * Initialize these container's contents from the specified data stream, matching version four.
     *
     * @param in the in
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void importObjectVersionFour(NativeInputStream in)
    throws IOException, ClassNotFoundException {
        computerName = in.readUTF8STRING();
        ipAddrs = in.readUTF8STRINGS();
        model = in.readUTF8STRING();
        nodeGuid = in.readUTF8STRING();
        osArchitecture = in.readUTF8STRING();
        osName = in.readUTF8STRING();
        osVersion = in.readUTF8STRING();
        vendor = in.readUTF8STRING();
        instTime = in.readTIME();
        upgradeTime = in.readTIME();
        ccmColocated = in.readBOOL();
        deploymentType = in.readUINT();
        harddiskSize = in.readUINT();
        installPath = in.readUTF8STRING();
        macAddrs = in.readUTF8STRINGS();
        graceBeginDate = null;
        demoLicenseUsed = false;

    } // importObjectVersionFour

    /**
     * Initialize these container's contents from the specified data stream, matching version five.
     *
     * @param in the in
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void importObjectVersionFive(NativeInputStream in)
    throws IOException, ClassNotFoundException {
        computerName = in.readUTF8STRING();
        ipAddrs = in.readUTF8STRINGS();
        model = in.readUTF8STRING();
        nodeGuid = in.readUTF8STRING();
        osArchitecture = in.readUTF8STRING();
        osName = in.readUTF8STRING();
        osVersion = in.readUTF8STRING();
        vendor = in.readUTF8STRING();
        instTime = in.readTIME();
        upgradeTime = in.readTIME();
        ccmColocated = in.readBOOL();
        deploymentType = in.readUINT();
        harddiskSize = in.readUINT();
        installPath = in.readUTF8STRING();
        macAddrs = in.readUTF8STRINGS();
        graceBeginDate = in.readTIME();
        demoLicenseUsed = false;

    } // importObjectVersionFive

    /**
     * Initialize these container's contents from the specified data stream, matching version six.
     *
     * @param in the in
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void importObjectVersionSix(NativeInputStream in)
    throws IOException, ClassNotFoundException {
        computerName = in.readUTF8STRING();
        ipAddrs = in.readUTF8STRINGS();
        model = in.readUTF8STRING();
        nodeGuid = in.readUTF8STRING();
        osArchitecture = in.readUTF8STRING();
        osName = in.readUTF8STRING();
        osVersion = in.readUTF8STRING();
        vendor = in.readUTF8STRING();
        instTime = in.readTIME();
        upgradeTime = in.readTIME();
        ccmColocated = in.readBOOL();
        deploymentType = in.readUINT();
        harddiskSize = in.readUINT();
        installPath = in.readUTF8STRING();
        macAddrs = in.readUTF8STRINGS();
        graceBeginDate = in.readTIME();
        demoLicenseUsed = in.readBOOL();

    } // importObjectVersionSix



    /**
     * Export this class data to the specified stream.
     *
     * @param out the out
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void exportObjectCurrentVersion(NativeOutputStream out)
    throws IOException {
        // This order is the version 7 native layout. Adding, removing or moving a field means
        // raising CURRENT_SERIAL_VERSION. The current layout then has to be kept as a new case in
        // importObjectIncompatibleVersion so stored version 7 data can still be read.
        out.writeUTF8STRING(computerName);
        out.writeUTF8STRINGS(ipAddrs);
        out.writeUTF8STRING(model);
        out.writeUTF8STRING(nodeGuid);
        out.writeUTF8STRING(osArchitecture);
        out.writeUTF8STRING(osName);
        out.writeUTF8STRING(osVersion);
        out.writeUTF8STRING(vendor);
        out.writeTIME(instTime);
        out.writeTIME(upgradeTime);
        out.writeBOOL(ccmColocated);
        out.writeUINT(deploymentType);
        out.writeUINT(harddiskSize);
        out.writeUTF8STRING(installPath);
        out.writeUTF8STRINGS(macAddrs);
        out.writeTIME(graceBeginDate);
        out.writeBOOL(demoLicenseUsed);
        out.writeTIME(restoreTime);
    } // exportObjectCurrentVersion


    /**
     * Initialize these container's contents from the specified data stream, using a version other than the current
     * version.
     *
     * @param version the version
     * @param in the in
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void importObjectIncompatibleVersion(int version,
                                                 NativeInputStream in)
    throws IOException, ClassNotFoundException {
        // Each older layout is a prefix of the next, with one difference. Version 1 held the IP
        // addresses as a single string and version 2 made them a string array. Version 3 added
        // deploymentType, harddiskSize and installPath, version 4 macAddrs, version 5
        // graceBeginDate, version 6 demoLicenseUsed, and version 7 restoreTime.
        switch (version) {
            case 1:
                importObjectVersionOne(in);
                break;
            case 2:
                importObjectVersionTwo(in);
                break;
            case 3:
                importObjectVersionThree(in);
                break;
            case 4:
                importObjectVersionFour(in);
                break;
            case 5:
                importObjectVersionFive(in);
                break;
            case 6:
                importObjectVersionSix(in);
                break;
            default:
                throw new IOException("unsupported version format: " + version);
        } // switch
    } // importObjectIncompatibleVersion

    /**
     * Initialize this container's contents from the specified stream.
     *
     * @param in the in
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void readObject(ObjectInputStream in) throws IOException,
    ClassNotFoundException {
        // Version 7 is read directly. Versions 1 to 6 go through readObjectIncompatibleVersion,
        // and any other value ends in an IOException.
        int v = in.readInt();
        if (v == CURRENT_SERIAL_VERSION) {
            readObjectCurrentVersion(in);
        } else {
            readObjectIncompatibleVersion(v, in);
        }
    } // readObject


    /**
     * Export this class data to the specified stream, matching the current version.
     *
     * @param out the out
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The version int is written before any field. readObject reads it first to choose the
        // layout, so nothing may be written ahead of it.
        out.writeInt(CURRENT_SERIAL_VERSION);

        writeObjectCurrentVersion(out);
    } // writeObject


    /**
     * Initialize these container's contents from the specified data stream, matching the current version.
     *
     * @param in the in
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void readObjectCurrentVersion(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
        computerName = (String)in.readObject();

        // A length of -1 stands for a null array, and 0 stands for an empty one, so null and empty
        // both survive a round trip. writeObjectCurrentVersion writes the count the same way, and
        // both sides must keep to it.
        int len = in.readInt();
        if (-1 == len) {
            ipAddrs = null;
        } else {
            ipAddrs = new String[len];
            for (int i = 0; i < len; i ++)
                ipAddrs[i] = (String) in.readObject();
        }

        model = (String)in.readObject();
        nodeGuid = (String)in.readObject();
        osArchitecture = (String)in.readObject();
        osName = (String)in.readObject();
        osVersion = (String)in.readObject();
        vendor = (String)in.readObject();
        instTime = (Date)in.readObject();
        upgradeTime = (Date)in.readObject();
        ccmColocated = in.readBoolean();
        // nodeId goes in the Java stream right after ccmColocated in every version this class
        // reads. The native stream never carries it, because there the id comes from the NodeId
        // column of the import record.
        nodeId = in.readInt();
        deploymentType = in.readInt();
        harddiskSize = in.readInt();
        installPath = (String)in.readObject();

        int maclen = in.readInt();
        if (-1 == maclen) {
            macAddrs = null;
        } else {
            macAddrs = new String[maclen];
            for (int i = 0; i < maclen; i ++)
                macAddrs[i] = (String) in.readObject();
        }
        graceBeginDate = (Date)in.readObject();
        demoLicenseUsed = in.readBoolean();
        // restoreTime is the last field of version 7 and is the one field the version 6 reader
        // leaves unset.
        restoreTime = (Date)in.readObject();

    } // readObjectCurrentVersion


    /**
     * Initialize these container's contents from the specified data stream, matching version one.
     *
     * @param in the in
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void readObjectVersionOne(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
        computerName = (String)in.readObject();

        // The same single-string IP layout as the native version 1 reader. A null string keeps
        // ipAddrs null, while "" becomes an empty array.
        String ips = (String)in.readObject();
        if (null == ips) {
            ipAddrs = null;
        } else {
            StringTokenizer tokenizer = new StringTokenizer
                (ips, " ,");
            final int len = tokenizer.countTokens ();
            ipAddrs = new String[len];
            for (int i = 0; i < len; i ++) {
                ipAddrs[i] = tokenizer.nextToken ();
            }
        }

        model = (String)in.readObject();
        nodeGuid = (String)in.readObject();
        osArchitecture = (String)in.readObject();
        osName = (String)in.readObject();
        osVersion = (String)in.readObject();
        vendor = (String)in.readObject();
        instTime = (Date)in.readObject();
        upgradeTime = (Date)in.readObject();
        ccmColocated = in.readBoolean();
        nodeId = in.readInt();
        deploymentType = 1;
        harddiskSize = 0;
        installPath = null;
        macAddrs = null;
        graceBeginDate = null;
        demoLicenseUsed = false;

    } // readObjectVersionOne

    /**
     * Initialize these container's contents from the specified data stream, matching version two.
     *
     * @param in the in
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void readObjectVersionTwo(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
        computerName = (String)in.readObject();

        int len = in.readInt();
        if (-1 == len) {
            ipAddrs = null;
        } else {
            ipAddrs = new String[len];
            for (int i = 0; i < len; i ++)
                ipAddrs[i] = (String) in.readObject();
        }

        model = (String)in.readObject();
        nodeGuid = (String)in.readObject();
        osArchitecture = (String)in.readObject();
        osName = (String)in.readObject();
        osVersion = (String)in.readObject();
        vendor = (String)in.readObject();
        instTime = (Date)in.readObject();
        upgradeTime = (Date)in.readObject();
        ccmColocated = in.readBoolean();
        nodeId = in.readInt();
        deploymentType = 1;
        harddiskSize = 0;
        installPath = null;
        macAddrs = null;
        graceBeginDate = null;
        demoLicenseUsed = false;

    } // readObjectVersionTwo

    /**
     * Initialize these container's contents from the specified data stream, matching version three.
     *
     * @param in the in
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void readObjectVersionThree(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
        computerName = (String)in.readObject();

        int len = in.readInt();
        if (-1 == len) {
            ipAddrs = null;
        } else {
            ipAddrs = new String[len];
            for (int i = 0; i < len; i ++) {
                ipAddrs[i] = (String) in.readObject();
            }
        }

        model = (String)in.readObject();
        nodeGuid = (String)in.readObject();
        osArchitecture = (String)in.readObject();
        osName = (String)in.readObject();
        osVersion = (String)in.readObject();
        vendor = (String)in.readObject();
        instTime = (Date)in.readObject();
        upgradeTime = (Date)in.readObject();
        ccmColocated = in.readBoolean();
        nodeId = in.readInt();
        deploymentType = in.readInt();
        harddiskSize = in.readInt();
        installPath = (String)in.readObject();
        macAddrs = null;
        graceBeginDate = null;
        demoLicenseUsed = false;

    } // readObjectVersionThree


    /**
     * Initialize these container's contents from the specified data stream, matching version four.
     *
     * @param in the in
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void readObjectVersionFour(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
        computerName = (String)in.readObject();

        int len = in.readInt();
        if (-1 == len) {
            ipAddrs = null;
        } else {
            ipAddrs = new String[len];
            for (int i = 0; i < len; i ++) {
                ipAddrs[i] = (String) in.readObject();
            }
        }

        model = (String)in.readObject();
        nodeGuid = (String)in.readObject();
        osArchitecture = (String)in.readObject();
        osName = (String)in.readObject();
        osVersion = (String)in.readObject();
        vendor = (String)in.readObject();
        instTime = (Date)in.readObject();
        upgradeTime = (Date)in.readObject();
        ccmColocated = in.readBoolean();
        nodeId = in.readInt();
        deploymentType = in.readInt();
        harddiskSize = in.readInt();
        installPath = (String)in.readObject();

        int maclen = in.readInt();
        if (-1 == maclen) {
            macAddrs = null;
        } else {
            macAddrs = new String[maclen];
            for (int i = 0; i < maclen; i ++) {
                macAddrs[i] = (String) in.readObject();
            }
        }
        graceBeginDate = null;
        demoLicenseUsed = false;

    } // readObjectVersionFour

    /**
     * Initialize these container's contents from the specified data stream, matching version five.
     *
     * @param in the in
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void readObjectVersionFive(ObjectInputStream in) throws IOException,
    ClassNotFoundException {
        computerName = (String)in.readObject();

        int len = in.readInt();
        if (-1 == len) {
            ipAddrs = null;
        } else {
            ipAddrs = new String[len];
            for (int i = 0; i < len; i ++) {
                ipAddrs[i] = (String) in.readObject();
            }
        }

        model = (String)in.readObject();
        nodeGuid = (String)in.readObject();
        osArchitecture = (String)in.readObject();
        osName = (String)in.readObject();
        osVersion = (String)in.readObject();
        vendor = (String)in.readObject();
        instTime = (Date)in.readObject();
        upgradeTime = (Date)in.readObject();
        ccmColocated = in.readBoolean();
        nodeId = in.readInt();
        deploymentType = in.readInt();
        harddiskSize = in.readInt();
        installPath = (String)in.readObject();

        int maclen = in.readInt();
        if (-1 == maclen) {
            macAddrs = null;
        } else {
            macAddrs = new String[maclen];
            for (int i = 0; i < maclen; i ++) {
                macAddrs[i] = (String) in.readObject();
            }
        }
        graceBeginDate = (Date)in.readObject();
        demoLicenseUsed = false;

    } // readObjectVersionFive

    /**
     * Initialize these container's contents from the specified data stream, matching version Six.
     *
     * @param in the in
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void readObjectVersionSix(ObjectInputStream in) throws IOException,
    ClassNotFoundException {
        computerName = (String)in.readObject();

        int len = in.readInt();
        if (-1 == len) {
            ipAddrs = null;
        } else {
            ipAddrs = new String[len];
            for (int i = 0; i < len; i ++) {
                ipAddrs[i] = (String) in.readObject();
            }
        }

        model = (String)in.readObject();
        nodeGuid = (String)in.readObject();
        osArchitecture = (String)in.readObject();
        osName = (String)in.readObject();
        osVersion = (String)in.readObject();
        vendor = (String)in.readObject();
        instTime = (Date)in.readObject();
        upgradeTime = (Date)in.readObject();
        ccmColocated = in.readBoolean();
        nodeId = in.readInt();
        deploymentType = in.readInt();
        harddiskSize = in.readInt();
        installPath = (String)in.readObject();

        int maclen = in.readInt();
        if (-1 == maclen) {
            macAddrs = null;
        } else {
            macAddrs = new String[maclen];
            for (int i = 0; i < maclen; i ++) {
                macAddrs[i] = (String) in.readObject();
            }
        }
        graceBeginDate = (Date)in.readObject();
        demoLicenseUsed = in.readBoolean();

    } // readObjectVersionSix


    /**
     * Export this class data to the specified stream, matching the current version format.
     *
     * @param out the out
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void writeObjectCurrentVersion(ObjectOutputStream out)
    throws IOException {
        out.writeObject(computerName);

        // -1 marks a null array, and the element count marks any other array, including an empty
        // one.
        if (null == ipAddrs) {
            out.writeInt(-1);
        } else {
            out.writeInt(ipAddrs.length);
            for (int i = 0; i < ipAddrs.length; i ++)
                out.writeObject(ipAddrs[i]);
        }

        out.writeObject(model);
        out.writeObject(nodeGuid);
        out.writeObject(osArchitecture);
        out.writeObject(osName);
        out.writeObject(osVersion);
        out.writeObject(vendor);
        out.writeObject(instTime);
        out.writeObject(upgradeTime);
        out.writeBoolean(ccmColocated);
        out.writeInt(nodeId);
        out.writeInt(deploymentType);
        out.writeInt(harddiskSize);
        out.writeObject(installPath);

        // Same -1 convention as ipAddrs above, so readObjectCurrentVersion can tell a null MAC
        // list from an empty one.
        if (null == macAddrs) {
            out.writeInt(-1);
        } else {
            out.writeInt(macAddrs.length);
            for (int i = 0; i < macAddrs.length; i ++)
                out.writeObject(macAddrs[i]);
        }

        out.writeObject(graceBeginDate);
        out.writeBoolean(demoLicenseUsed);
        out.writeObject(restoreTime);
    } // writeObjectCurrentVersion


    /**
     * Initialize this container's contents from the specified stream, using a version format other than the current.
     *
     * @param version the version
     * @param in the in
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws ClassNotFoundException the class not found exception
     */
    private void readObjectIncompatibleVersion(int version, ObjectInputStream in)
    throws IOException, ClassNotFoundException {
        // Same version history as the native reader, except that every layout here also carries
        // nodeId after ccmColocated.
        switch (version) {
            case 1:
                readObjectVersionOne(in);
                break;

            case 2:
                readObjectVersionTwo(in);
                break;

            case 3:
                readObjectVersionThree(in);
                break;

            case 4:
                readObjectVersionFour(in);
                break;
            case 5:
                readObjectVersionFive(in);
                break;
            case 6:
                readObjectVersionSix(in);
                break;

            default:
                throw new IOException("unsupported version format: " + version);
        } // switch
    } // readObjectIncompatibleVersion

} // NodeConfig
