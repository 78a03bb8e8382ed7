/*
 * Holds the settings of one cluster (credentials, install and upgrade stamps, archive state, media
 * options and network deployment mode) as a Config object registered with the config framework
 * under SCHEMA. Callers load, delete, refresh and watch it through the static helpers, and read or
 * change it through the accessors. A two-tab Swing customizer edits it, and its canClose methods
 * validate input before writing values back into the fields. Two persisted forms exist: a native
 * export stream and Java serialization. Each starts with a format number and reads fields through
 * a chain of per-step methods, each calling the previous step first, so newer fields follow older
 * ones.
 */
package com.cisco.crs.cluster.config;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.Customizable;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionTable;
import com.cisco.io.NativeInputStream;
import com.cisco.io.NativeOutputStream;
import com.cisco.util.password.PasswordUtils;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;

/**
 * The cluster specific configuration information.
 */

@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class ClusterSpecificConfig extends Config implements ClusterConfig, Customizable {
   
    /**
     * The two network deployment modes. The customizer offers them as choices, and isNodeSpecific
     * compares against WAN_MODE ignoring case.
     */
    public static final String LAN_MODE = "LAN";
    public static final String WAN_MODE = "WAN";

    /**
     * MRCPV1 is assigned to mrcpVersion whenever either reader loads a format number of 10 or
     * less, because those layouts carry no MRCP field.
     */
    public static final String MRCPV1 = "MRCPv1";
    public static final String MRCPV2 = "MRCPv2";

    /**
     * Java serialization class identifier. It is separate from the format number that writeObject
     * writes as the first int of its custom stream.
     */
    static final long serialVersionUID = 9023414902338406L;

    /**
     * Format number written first by writeObject. readObject takes the readObjectCurrentVersion
     * path only on an exact match and sends any other number through
     * readObjectIncompatibleVersion, so raising it needs a matching case and field layout there.
     */
    private static final int CURRENT_SERIAL_VERSION = 12;

    /**
     * Format number written first by exportObject, which importObject compares against in the same
     * way. Both format numbers are 12 and both map to the version-nine readers, so they must move
     * together with the field lists.
     */
    private static final int CURRENT_EXPORT_VERSION = 12;

    /**
     * The cluster specific configuration schema definition.
     */
    public static final ConfigSchema SCHEMA = new ConfigSchema(ClusterSpecificConfig.class, 1, 2);

    /**
     * Registers the cluster specific config schema with the config framework.
     */
    static {
        // Registration runs during class initialization, before any static helper of this class
        // can execute.
        Config.register(SCHEMA);
    }

    /**
     * Returns the configuration cached in memory or retrieved from the persistent config file.
     * 
     * @exception ConfigException if there is an error retrieving the
     *            configuration
     * 
     * @return the cluster specific configuration object
     */
    public static ClusterSpecificConfig getClusterSpecificConfig() throws ConfigException, IOException,
            ClassNotFoundException, ConfigNotFoundException {
        // The framework keys the object by this class, and the result is cast back to the concrete
        // type.
        return (ClusterSpecificConfig)Config.get(ClusterSpecificConfig.class);
    }

    /**
     * Deletes the persistent configuration and any customizations (if any).
     * 
     * @exception ConfigException if there is a problem deleting the
     *            configuration file
     */
    public static void deleteClusterSpecific() throws ConfigException {
        Config.delete(ClusterSpecificConfig.class);
    }

    /**
     * Add config listener to cluster specific config.
     */
    public static void addConfigListener(ConfigListener l) throws ConfigException {
        Config.addConfigListener(ClusterSpecificConfig.class, l);
    }

    /**
     * The archive node component status.
     */
    private boolean archiveNodeComponentExist = false;

    /**
     * The four credential fields start as empty strings, and the constructor and their setters
     * refuse null, so they are non-null after construction or any setter call.
     */
    private String adminNtUid = "";

    private String adminPwd = "";

    private String histRptUid = "";

    private String histRptPwd = "";

    private Date instId = null;

    private String archiveId = null;

    private String archiveReq = null;

    private Date archiveTime = null;

    private String archiveInfo = null;

    /**
     * Null means no addresses. Java serialization keeps null distinct from an empty array by
     * writing -1 as the length.
     */
    private String[] archiveClientIPAddresses = null;

    private boolean archiveSilentOverride = false;;

    private Date instTime = null;

    private boolean newInstall = true;

    private Date upgradeTime = null;

    private String clusterType = null;

    private Date archiveLastKnownGoodBackupTime = null;

    private String ivrLang = null;

    private String codec = null;

    private String mrcpVersion = null;

    private boolean srtpConfig = false;

	/**
	 * The public constructor overwrites this empty-string initial value with null.
	 */
	private String ntpAddress = "";

    /**
     * These three heartbeat values have no accessors in this class. They are only written and read
     * by the two persisted forms, from format 7 on. Objects built by the constructor keep these
     * initial values.
     */
    private long keepAliveHeartbeatIntervalMSec = 500;

    private int missingHeartbeats4FailureDetection = 5;

    private int dscp4keepAliveHeartbeat = 0;

    // whether it is LAN or WAN, global config or node config
    private String networkDeploymentType = null;
    
    private String primaryEngineComputerName = null;


    /**
     * Constructor needed for parser. This should NOT be used.
     */
    protected ClusterSpecificConfig() {
        // Always throws IllegalStateException, so any caller, reflective or not, gets that
        // exception instead of an instance.
        throw new IllegalStateException("invalid constructor");
    }

    /**
     * The constructor.
     */
    public ClusterSpecificConfig(
        String adminUid, String adminPwd,
        String histRptUid, String histRptPwd,
        Date instId,
        String archiveId,
        String archiveReq,
        Date archiveTime,
        String archiveInfo,
        Date instTime, boolean newInstall,
        Date upgradeTime,
        String clusterType,
        Date archiveLastKnownGoodBackupTime,
        String ivrLang, String codec,
        String mrcpVersion,
        boolean srtpConfig) {

        // Delegates with a null address list and silent override off. Every other argument passes
        // through unchanged.
        this(adminUid, adminPwd, histRptUid, histRptPwd, instId,
             archiveId, archiveReq, archiveTime, archiveInfo, instTime,
             newInstall, upgradeTime, clusterType, archiveLastKnownGoodBackupTime,
             null, false, ivrLang, codec, mrcpVersion, srtpConfig);
    }

    /**
     * The constructor including fields like Archive Client IP Addresses and
     * Archive Silent Override etc.
     */
    public ClusterSpecificConfig(String adminUid, String adminPwd,
            String histRptUid, String histRptPwd, Date instId,
            String archiveId,
            String archiveReq,
            Date archiveTime,
            String archiveInfo,
            Date instTime, boolean newInstall,
            Date upgradeTime,
            String clusterType,
            Date archiveLastKnownGoodBackupTime,
            String[] archiveClientIPAddresses,
            boolean archiveSilentOverride,
            String ivrLang, String codec,
            String mrcpVersion,
            boolean srtpConfig) {

        // The schema goes to the superclass before any check. A rejected argument therefore fails
        // after the Config part is built but before any field here is assigned.
        super(SCHEMA);
        // Only the four credential strings are checked. All other arguments, dates and strings
        // alike, may be null.
        if (adminUid == null) {
            throw new NullPointerException("invalid null Admin NT user id");
        }
        if (adminPwd == null) {
            throw new NullPointerException("invalid null Admin NT password");
        }
        if (histRptUid == null) {
            throw new NullPointerException("invalid null system HR user id");
        }
        if (histRptPwd == null) {
            throw new NullPointerException("invalid null system HR password");
        }
        this.adminNtUid = adminUid;
        this.adminPwd = adminPwd;
        this.histRptUid = histRptUid;
        this.histRptPwd = histRptPwd;
        this.instId = instId;
        this.archiveId = archiveId;
        this.archiveReq = archiveReq;
        this.archiveInfo = archiveInfo;
        this.archiveTime = archiveTime;
        this.instTime = instTime;
        this.newInstall = newInstall;
        this.upgradeTime = upgradeTime;
        this.clusterType = clusterType;
        this.archiveLastKnownGoodBackupTime = archiveLastKnownGoodBackupTime;

        // The array is stored by reference, so later changes the caller makes to its elements show
        // through this object.
        this.archiveClientIPAddresses = archiveClientIPAddresses;
        this.archiveSilentOverride = archiveSilentOverride;

        this.ivrLang = ivrLang;
        this.codec = codec;
        // Always null here, because this constructor takes no NTP parameter. A freshly built
        // object reports null until setNTPAddress, the customizer or a reader sets the field.
        this.ntpAddress = null;
        this.mrcpVersion = mrcpVersion;
        this.srtpConfig = srtpConfig;
    }

    /**
     * Encrypt a decrypted string.
     */
    private static String encrypt(String passwd) {
        // Applied only to the two passwords, when either writer stores them and when paramString
        // prints them. The fields themselves hold the decrypted value.
        return PasswordUtils.encryptPassword(passwd);
    }

    /**
     * Decrypt an encrypted string.
     */
    private static String decrypt(String passwd) {
        // Inverse of encrypt, applied by both step-one readers to the two password strings. A
        // stream must therefore carry values produced by encrypt.
        return PasswordUtils.decryptPassword(passwd);
    }

    /**
     * Returns the adminUid in the configuration.
     * 
     * @return the admin uid as a String
     */
    public String getAdminUid() {
        return adminNtUid;
    }

    /**
     * Sets the admin uid in the configuration.
     * 
     * @param val the uid as a String
     * @exception NullPointerException when string is null
     */
    public void setAdminUid(String val) {
        // Same null rule and message as the constructor. The other three credential setters follow
        // the same pattern.
        if (val == null) {
            throw new NullPointerException("invalid null Admin NT user id");
        }
        this.adminNtUid = val;
    }

    /**
     * Returns the admin Password in the configuration.
     * 
     * @return the admin password as a String
     */
    public String getAdminPwd() {
        return adminPwd;
    }

    /**
     * Sets the admin password in the configuration.
     * 
     * @param val the password as a String
     * @exception NullPointerException when string is null
     */
    public void setAdminPwd(String val) {
        if (val == null) {
            throw new NullPointerException("invalid null Admin NT password");
        }
        this.adminPwd = val;
    }

    /**
     * Returns the historical report uid in the configuration.
     * 
     * @return the report uid as a String
     */
    public String getHistRptUid() {
        return histRptUid;
    }

    /**
     * Sets the historical report uid in the configuration.
     * 
     * @param val the uid as a String
     * @exception NullPointerException when string is null
     */
    public void setHistRptUid(String val) {
        if (val == null) {
            throw new NullPointerException("invalid null system HR user id");
        }
        this.histRptUid = val;
    }

    /**
     * Returns the report password in the configuration.
     * 
     * @return the report password as a String
     */
    public String getHistRptPwd() {
        return histRptPwd;
    }

    /**
     * Sets the report password in the configuration.
     * 
     * @param val the password as a String
     * @exception NullPointerException when string is null
     */
    public void setHistRptPwd(String val) {
        if (val == null) {
            throw new NullPointerException("invalid null system HR password");
        }
        this.histRptPwd = val;
    }

    /**
     * Returns the installation id in the configuration.
     * 
     * @return the installation id as a Date
     */
    public Date getInstallId() {
        return instId;
    }

    /**
     * Sets the installationid in the configuration.
     * 
     * @param val the installation id as a Date
     */
    public void setInstallId(Date val) {
        this.instId = val;
    }

    /**
     * Returns the archive id in the configuration.
     * 
     * @return the archive id as a String
     */
    public String getArchiveId() {
        return archiveId;
    }

    /**
     * Sets the archive id in the configuration.
     * 
     * @param val the archive id as a String
     */
    public void setArchiveId(String val) {
        this.archiveId = val;
    }

    /**
     * Returns the archive request id in the configuration.
     * 
     * @return the archive request id as a String
     */
    public String getArchiveRequest() {
        return archiveReq;
    }

    /**
     * Sets the archive request id in the configuration.
     * 
     * @param val the archive request id as a String
     */
    public void setArchiveRequest(String val) {
        this.archiveReq = val;
    }

    /**
     * Returns the archive user info in the configuration.
     * 
     * @return the archive user info as a String
     */
    public String getArchiveUserInfo() {
        return archiveInfo;
    }

    /**
     * Sets the archive user info in the configuration.
     * 
     * @param val the archive user info as a String
     */
    public void setArchiveUserInfo(String val) {
        this.archiveInfo = val;
    }

    /**
     * Returns the archive time in the configuration.
     * 
     * @return the archive date as a Date
     */
    public Date getArchiveTime() {
        return archiveTime;
    }

    /**
     * Sets the archive time in the configuration.
     * 
     * @param val the archive time as a Date
     */
    public void setArchiveTime(Date val) {
        this.archiveTime = val;
    }

    /**
     * Returns the archive client IP addresses in the configuration.
     */
    public String[] getArchiveClientIPAddresses() {
        // Returns the stored array itself, not a copy. The Archive tab replaces the field with a
        // new array rather than changing the old one in place.
        return archiveClientIPAddresses;
    }

    /**
     * Sets the archive client IP addresses in the configuration.
     */
    public void setArchiveClientIPAddresses(String[] val) {
        this.archiveClientIPAddresses = val;
    }

    /**
     * Returns the archive silent override in the configuration.
     */
    public boolean isArchiveSilentOverride() {
        return archiveSilentOverride;
    }

    /**
     * Sets the archive silent override in the configuration.
     */
    public void setArchiveSilentOverride(boolean val) {
        this.archiveSilentOverride = val;
    }

    /**
     * Returns true if archive node component exist on any node in a cluster.
     */
    public boolean isArchiveNodeComponentExist() {
        return archiveNodeComponentExist;
    }

    /**
     * Sets the flag if any node in a cluster has ArchiveNodeComponent exists.
     */
    public void setArchiveNodeComponentExist(boolean val) {
        this.archiveNodeComponentExist = val;
    }
   
 
    /**
     * Returns the installation time in the configuration.
     * 
     * @return the installation time as a Date
     */
    public Date getInstallTime() {
        return instTime;
    }

    /**
     * Sets the installation time in the configuration.
     * 
     * @param val the installation time as a Date
     */
    public void setInstallTime(Date val) {
        this.instTime = val;
    }

    /**
     * Returns true if this is a new installation in the configuration.
     * 
     * @return true if new installation
     */
    public boolean isNewInstall() {
        return newInstall;
    }

    /**
     * Sets the new install flag in the configuration.
     * 
     * @param val a boolean value
     */
    public void setNewInstall(boolean val) {
        this.newInstall = val;
    }

    /**
     * Returns the upgrade time in the configuration.
     * 
     * @return the upgrade time as a Date
     */
    public Date getUpgradeTime() {
        return upgradeTime;
    }

    /**
     * Sets the upgrade time in the configuration.
     * 
     * @param val the upgrade time as a Date
     */
    public void setUpgradeTime(Date val) {
        this.upgradeTime = val;
    }

    /**
     * Returns the type of the cluster in the configuration.
     * 
     * @return the type of the cluster as a String
     */
    public String getClusterType() {
        return clusterType;
    }

    /**
     * Sets the cluster type in the configuration.
     * 
     * @param type the cluster type as a String
     */
    public void setClusterType(String type) {
        this.clusterType = type;
    }

    /**
     * Returns the time of the last known good backup archive operation.
     */
    public Date getArchiveLastKnownGoodBackupTime() {
        return archiveLastKnownGoodBackupTime;
    }

    /**
     * Sets the time of last time when an archive backup operation was
     * successfully completed.
     */
    public void setArchiveLastKnownGoodBackupTime(Date time) {
        this.archiveLastKnownGoodBackupTime = time;
    }

    public String getIVRLang() {
        return ivrLang;
    }

    public void setIVRLang(String val) {
        this.ivrLang = val;
    }

    public String getCodec() {
        return codec;
    }

    public void setCodec(String val) {
        this.codec = val;
    }

    public String getMrcp() {
        return mrcpVersion;
    }

    public void setMrcp(String val) {
        this.mrcpVersion = val;
    }
    
    public boolean isSRTPConfigured() {
        return srtpConfig;
    }

    public void setSRTPConfig(boolean val) {
        this.srtpConfig = val;
    }

    public String getNTPAddress() {
        return ntpAddress;
    }

    public void setNTPAddress(String val) {
        this.ntpAddress = val;
    }
    
    public String getNetworkDeploymentType() {
        return networkDeploymentType;
    }

    public void setNetworkDeploymentType(String networkDeploymentType) {
        this.networkDeploymentType = networkDeploymentType;
    }
    
    public String getPrimaryEngineComputerName() {
        return primaryEngineComputerName;
    }

    public void setPrimaryEngineComputerName(String primaryEngineComputerName) {
        this.primaryEngineComputerName = primaryEngineComputerName;
    }

    /**
     * True only when networkDeploymentType matches WAN_MODE ignoring case, so "wan" and "WAN" both
     * qualify. A null type or "LAN" gives false, since equalsIgnoreCase returns false for null.
     */
    public boolean isNodeSpecific(){
    	return WAN_MODE.equalsIgnoreCase(networkDeploymentType);
    }

    /**
     * Returns a descrpiton of each field in the config.
     * 
     * @return the object description
     */
    public String paramString() {
        // Builds the address list first so it can be spliced into one concatenation. The initial
        // capacity is only a sizing hint.
        StringBuffer buf = new StringBuffer(256);

        // Null yields an empty list. Otherwise entries are joined with ", " and no trailing
        // separator, so {"a", "b"} gives "a, b" and a one-element array gives just "a".
        if (this.archiveClientIPAddresses == null) {
            buf.append("");
        } else {
            int len = this.archiveClientIPAddresses.length;
            for (int i = 0; i < len; i++) {
                buf.append(this.archiveClientIPAddresses[i]);
                if ((i + 1) < len) {
                    buf.append(", ");
                }
            }
        }

        // Passwords go through encrypt, so the text shows their encrypted form, not the stored
        // value. The three heartbeat fields are not included.
        return super.paramString() + ",AdminUid=" + adminNtUid + ",AdminPwd="
                + encrypt(adminPwd) + ",HR Uid=" + histRptUid + ",HR Pwd="
                + encrypt(histRptPwd) + ",Install Id=" + instId
                + ",Archive Id=" + archiveId + ",Archive request=" + archiveReq
                + ",Archive User Info=" + archiveInfo + ",Archive Time="
                + archiveTime + ",Archive Clients Ip Addresses="
                + buf.toString() + ",Archive Silent Override="
                + archiveSilentOverride + ",Archive Node Component Exists="
                + this.archiveNodeComponentExist + ",New Install="
                + newInstall + ",Install time=" + instTime + ",Upgrade time="
                + upgradeTime + ",Cluster Type=" + clusterType
                + ",Last Known Good Backup Time="
                + archiveLastKnownGoodBackupTime + ",ivr language=" + ivrLang
                + ",codec=" + codec + ",mrcpVersion=" + mrcpVersion +",srtpConfig=" + srtpConfig+",NTP Address="+ntpAddress
                + ", networkDeploymentType=" + networkDeploymentType + ", primaryEngineComputerName=" + primaryEngineComputerName;
    }

    /**
     * Returns a string representation of the config object.
     * 
     * @return the string representation
     */
    public String toString() {
        // Wraps paramString in the class name and brackets, so passwords appear here only in
        // encrypted form too.
        return "ClusterSpecificConfig[" + paramString() + ']';
    }

    private void mergeObject(Config src, Config base, Config dest) throws ConfigMergeException {
    }

    public static void refreshAll() throws ConfigException {
        Config.refreshAll(ClusterSpecificConfig.class);
    }

    /**
     * Combines JTabbedPane with ConfigCustomizer, so getCustomizer can return one anonymous object
     * that is both a Swing component and the customizer whose canClose accepts or rejects edits.
     */
    private static abstract class TabbedConfigCustomizerPanel extends JTabbedPane implements ConfigCustomizer {
        static final long serialVersionUID = 8083414902338408L;
    }

    /**
     * Each panel is seeded from the current field values when it is created. Values are written
     * back into this object only when the matching canClose succeeds.
     */
    private JComponent getCustomizer() {
        return new TabbedConfigCustomizerPanel() {
            // The General tab covers the historical report credentials, install and upgrade
            // stamps, cluster type, media options, NTP address and deployment settings. The admin
            // NT user and password are not shown here.
            private final ConfigCustomizerPanel generalTab = new ConfigCustomizerPanel() {
                private final ExpressionPanel histRptUid = newExpressionPanel("Historical Report User Id", String.class,
                        true, ClusterSpecificConfig.this.histRptUid);

                // Both password fields are created with the stored historical report password.
                private final JPasswordField histRptPwd = newPasswordField("Historical Report Password", true,
                        ClusterSpecificConfig.this.histRptPwd);

                private final JPasswordField rhistRptPwd = newPasswordField("Retype Historical Report Password", true,
                        ClusterSpecificConfig.this.histRptPwd);

                private final ExpressionPanel instId = newExpressionPanel("Installation Id", Date.class, true,
                        ClusterSpecificConfig.this.instId);

                private final ExpressionPanel instTime = newExpressionPanel("Install Time", Date.class, true,
                        ClusterSpecificConfig.this.instTime);

                private final ExpressionPanel newInstall = newExpressionPanel("New Install Flag", Boolean.class, false,
                        ClusterSpecificConfig.this.newInstall ? Boolean.TRUE : Boolean.FALSE);

                private final ExpressionPanel upgradeTime = newExpressionPanel("Upgrade Time", Date.class, true,
                        ClusterSpecificConfig.this.upgradeTime);

                private final ExpressionPanel clusterType = newExpressionPanel("Cluster Type", String.class, true,
                        ClusterSpecificConfig.this.clusterType);

                private final ExpressionPanel ivrLang = newExpressionPanel("IVR Language", String.class, true,
                        ClusterSpecificConfig.this.ivrLang);

                private final ExpressionPanel codec = newExpressionPanel("Codec", String.class, true,
                        ClusterSpecificConfig.this.codec);
                private final ExpressionPanel ntpAddr = newExpressionPanel("NTP Server Address", String.class, true,
                		ClusterSpecificConfig.this.ntpAddress);
                
                private final ExpressionPanel epNetworkDeploymentType = newExpressionPanel("Network Deployment Type [LAN or WAN]", String.class, true,
                		ClusterSpecificConfig.this.networkDeploymentType);
                
                private final ExpressionPanel epPrimaryEngineComputerName = 
                    newExpressionPanel("Primary Engine Computer Name", String.class, true,
                                       ClusterSpecificConfig.this.primaryEngineComputerName);

                private final ExpressionPanel mrcpVersion = newExpressionPanel("MRCP Version", String.class, true,
                        ClusterSpecificConfig.this.mrcpVersion);
                private final ExpressionPanel srtpConfig = newExpressionPanel("SRTP Configuration", Boolean.class, false,
                		Boolean.valueOf(ClusterSpecificConfig.this.srtpConfig));
                {
                	// The deployment type panel gets LAN_MODE and WAN_MODE as items before all
                	// panels are added in display order.
                	epNetworkDeploymentType.addItems(new Object[] {LAN_MODE,WAN_MODE});
                    add(new JComponent[] {histRptUid, histRptPwd, rhistRptPwd,
                            instId, instTime, newInstall, upgradeTime,
                            clusterType, ivrLang, codec, ntpAddr, epNetworkDeploymentType, 
                            epPrimaryEngineComputerName, mrcpVersion, srtpConfig });
                }

                public boolean canClose() {
                    // parseAll runs first, so evaluate below sees parsed input. On any parse
                    // failure the dialog stays open and no field has changed.
                    if (!parseAll())
                        return false;
                    Object hu = histRptUid.evaluate();
                    Object id = instId.evaluate();
                    Object it = instTime.evaluate();
                    Object ni = newInstall.evaluate();
                    Object ut = upgradeTime.evaluate();
                    Object ct = clusterType.evaluate();
                    
                    Object il = ivrLang.evaluate();
                    Object cd = codec.evaluate();
                    Object na = ntpAddr.evaluate();
                    Object networkDeploymentTypeValue = epNetworkDeploymentType.evaluate();
                    Object primaryEngineComputerNameValue = epPrimaryEngineComputerName.evaluate();
                    
                    Object mc = mrcpVersion.evaluate();
                    Object cfg = srtpConfig.evaluate();
                    
                    // A value of ExpressionPanel.ERROR in any of these nine checked results
                    // rejects the close before any field is written.
                    if (hu == ExpressionPanel.ERROR || id == ExpressionPanel.ERROR || it == ExpressionPanel.ERROR
                            || ni == ExpressionPanel.ERROR || ut == ExpressionPanel.ERROR
                            || ct == ExpressionPanel.ERROR
                            || na == ExpressionPanel.ERROR
                            || networkDeploymentTypeValue == ExpressionPanel.ERROR
                            || primaryEngineComputerNameValue == ExpressionPanel.ERROR) {
                        return false;
                    }

                    // The user id is written back before the password and NTP checks. It therefore
                    // stays updated even when this method then returns false for one of those
                    // errors.
                    ClusterSpecificConfig.this.histRptUid = (String)hu;
                    char[] hp = histRptPwd.getPassword();
                    char[] rhp = rhistRptPwd.getPassword();
                  
                    // Accepts only when the retyped password equals the first as text. "abc" and
                    // "abc" pass. "abc" and "abd" clear both fields and refocus the first.
                    if (null != hp) {
                        if (null != rhp && String.valueOf(rhp).equals(String.valueOf(hp))) {
                           
                            try {
                            	// The NTP address must resolve as a host name or literal address.
                            	// A lookup failure beeps, shows an error, focuses the NTP panel
                            	// and returns false before the password or any later field is
                            	// stored.
                            	InetAddress.getByName((String)na);
                            } catch (UnknownHostException e) {
                            	Toolkit tk = Toolkit.getDefaultToolkit();
                                tk.beep();
                                JOptionPane.showMessageDialog(ntpAddr,
                                                              "Unknown Host. Try again.",
                                                              "NTP Server Address Error.",
                                                              JOptionPane.ERROR_MESSAGE);

                                ntpAddr.requestFocus();
                                return false;
                            }
                            // All remaining General fields are committed together, and only after
                            // both the password and NTP checks pass.
                            ClusterSpecificConfig.this.histRptPwd = String.valueOf(hp);
                            ClusterSpecificConfig.this.instId = (Date)id;
                            ClusterSpecificConfig.this.instTime = (Date)it;
                            ClusterSpecificConfig.this.newInstall = ((Boolean)ni).booleanValue();
                            ClusterSpecificConfig.this.upgradeTime = (Date)ut;
                            ClusterSpecificConfig.this.clusterType = (String)ct;
                            ClusterSpecificConfig.this.ivrLang = (String)il;
                            

                            ClusterSpecificConfig.this.codec = (String)cd;
                            ClusterSpecificConfig.this.ntpAddress = (String)na;
                            ClusterSpecificConfig.this.networkDeploymentType = (String)networkDeploymentTypeValue;
                            ClusterSpecificConfig.this.primaryEngineComputerName = 
                                (String)primaryEngineComputerNameValue;
                            
                            ClusterSpecificConfig.this.mrcpVersion = (String)mc;
                            ClusterSpecificConfig.this.srtpConfig = ((Boolean)cfg).booleanValue();
                            
                            return true;
                        } else {
                            Toolkit tk = Toolkit.getDefaultToolkit();
                            tk.beep();
                            JOptionPane.showMessageDialog(histRptPwd,
                                    "Mismatching Historical Report passwords entered. Try again.",
                                    "Historical Report Password Error",
                                    JOptionPane.ERROR_MESSAGE);

                            // Both password fields are emptied, so the user must type and retype
                            // the password from scratch.
                            histRptPwd.setText("");
                            rhistRptPwd.setText("");
                            histRptPwd.requestFocus();
                            return false;
                        }
                    } else {
                        // Reached when the first password field yields null. Unlike the mismatch
                        // branch, the fields are not cleared.
                        Toolkit tk = Toolkit.getDefaultToolkit();
                        tk.beep();
                        JOptionPane.showMessageDialog(histRptPwd,
                                "Invalid Historical Report password entered. Try again.",
                                "Historical Report Password Error",
                                JOptionPane.ERROR_MESSAGE);

                        histRptPwd.requestFocus();
                        return false;
                    }
                }
            };

            // The Archive tab edits archive identifiers, times, flags and the client address list.
            private final ConfigCustomizerPanel archiveTab = new ConfigCustomizerPanel() {

                private final ExpressionPanel archiveId = newExpressionPanel(
                        "Archive ID", String.class, true,
                        ClusterSpecificConfig.this.archiveId);

                private final ExpressionPanel archiveReq = newExpressionPanel(
                        "Archive Request Info", String.class, true,
                        ClusterSpecificConfig.this.archiveReq);

                private final ExpressionPanel archiveTime = newExpressionPanel(
                        "Archive Time", Date.class, true,
                        ClusterSpecificConfig.this.archiveTime);

                private final ExpressionPanel archiveInfo = newExpressionPanel(
                        "Archive User Info", String.class, true,
                        ClusterSpecificConfig.this.archiveInfo);

                private final ExpressionPanel archiveSilent = newExpressionPanel(
                        "Archive Silent Override", Boolean.class, false,
                        ClusterSpecificConfig.this.archiveSilentOverride ? Boolean.TRUE
                                : Boolean.FALSE);

                private final ExpressionPanel lastKnownGoodBackupTime = newExpressionPanel(
                        "Last Known Good Backup Time", Date.class, true,
                        ClusterSpecificConfig.this.archiveLastKnownGoodBackupTime);

                private final ExpressionPanel archiveNodeCompExist = newExpressionPanel(
                        "Archive Node Component Exist", Boolean.class, false,
                        ClusterSpecificConfig.this.archiveNodeComponentExist ? Boolean.TRUE : Boolean.FALSE);

                // A one-column table of addresses. It is seeded with the stored array as its
                // single inner array, or with an empty array when none is stored.
                private final ExpressionTable archiveClients = newExpressionTable(
                        "Archive Client", true, new ExpressionPanel[] { newExpressionPanel(
                                "IP Address", String.class, false) },
                        ClusterSpecificConfig.this.archiveClientIPAddresses != null ? new Object[][] { ClusterSpecificConfig.this.archiveClientIPAddresses }
                                : new Object[][] { new Object[0] });

                {
                    add(new JComponent[] {
                            this.archiveId,
                            this.archiveReq,
                            this.archiveTime,
                            this.archiveInfo,
                            this.archiveSilent,
                            this.lastKnownGoodBackupTime,
                            this.archiveNodeCompExist,
                            this.archiveClients
                    });
                }

                public boolean canClose() {
                    // Same parse-then-evaluate pattern as the General tab. All seven scalar
                    // results are checked for ERROR, and on any error nothing is written.
                    if (!parseAll())
                        return false;

                    Object ri = this.archiveId.evaluate();
                    Object rr = this.archiveReq.evaluate();
                    Object rt = this.archiveTime.evaluate();
                    Object ai = this.archiveInfo.evaluate();
                    Object rs = this.archiveSilent.evaluate();
                    Object bt = this.lastKnownGoodBackupTime.evaluate();
                    Object rnce = this.archiveNodeCompExist.evaluate();
                    Object[] ip = this.archiveClients.evaluateAt(0);

                    if (ri == ExpressionPanel.ERROR || rr == ExpressionPanel.ERROR || rt == ExpressionPanel.ERROR
                            || ai == ExpressionPanel.ERROR || rs == ExpressionPanel.ERROR
                            || bt == ExpressionPanel.ERROR || rnce == ExpressionPanel.ERROR) {
                        return false;
                    }

                    // With no errors every archive field is replaced, and the Boolean results are
                    // unboxed into the primitive flags.
                    ClusterSpecificConfig.this.archiveId = (String)ri;
                    ClusterSpecificConfig.this.archiveReq = (String)rr;
                    ClusterSpecificConfig.this.archiveTime = (Date)rt;
                    ClusterSpecificConfig.this.archiveInfo = (String)ai;
                    ClusterSpecificConfig.this.archiveSilentOverride = ((Boolean)rs)
                            .booleanValue();
                    ClusterSpecificConfig.this.archiveLastKnownGoodBackupTime = (Date)bt;
                    ClusterSpecificConfig.this.archiveNodeComponentExist = ((Boolean)rnce).booleanValue();

                    // A null table result clears the list. Otherwise a new String array is filled
                    // by casting each entry, so two entries give a new two-element array and the
                    // old array is left untouched.
                    if (ip == null) {
                        ClusterSpecificConfig.this.archiveClientIPAddresses = null;
                    } else {
                        ClusterSpecificConfig.this.archiveClientIPAddresses = new String[ip.length];
                        for (int i = 0; i < ip.length; i++) {
                            ClusterSpecificConfig.this.archiveClientIPAddresses[i] = (String)ip[i];
                        }
                    }

                    return true;
                }
            };

            {
                // Tab order sets display order only; the order of validation comes from canClose
                // below.
                addTab("General", this.generalTab);
                addTab("Archive", this.archiveTab);
            }

            public boolean canClose() {
                // The && short-circuits. If the General tab rejects, the Archive tab's canClose
                // never runs, so its edits are neither validated nor written back on that attempt.
                // If General passes and Archive rejects, the General values are already stored.
                return this.generalTab.canClose() && this.archiveTab.canClose();
            }
        };
    }

    /**
     * Reads the native format number first. Format 12 goes straight to the current reader; any
     * other value goes to the version switch, which rejects unknown numbers with IOException.
     */
    private void importObject(NativeInputStream in) throws IOException, ClassNotFoundException {
        int v = in.readINT();

        if (v == CURRENT_EXPORT_VERSION) {
            importObjectCurrentVersion(in);
        } else {
            importObjectIncompatibleVersion(v, in);
        }
    }

    private void exportObject(NativeOutputStream out) throws IOException {
        // Always writes the current format number followed by the full current field list,
        // matching what importObject reads for format 12.
        out.writeINT(CURRENT_EXPORT_VERSION);
        exportObjectCurrentVersion(out);
    }

    /**
     * Format 12 maps to the version-nine reader. The method names count layout steps, not format
     * numbers.
     */
    private void importObjectCurrentVersion(NativeInputStream in) throws IOException, ClassNotFoundException {
        importObjectVersionNine(in);
    }

    /**
     * Each importObjectVersionN first calls the reader one step older, then reads the fields its
     * own step added, so the stream holds fields oldest first. Here the SRTP flag follows the MRCP
     * version string.
     */
    private void importObjectVersionNine(NativeInputStream in) throws IOException, ClassNotFoundException {
        importObjectVersionEight(in);
        this.srtpConfig = in.readBOOL();
    }
    
    private void importObjectVersionEight(NativeInputStream in) throws IOException, ClassNotFoundException {
        importObjectVersionSeven(in);
        // Step eight, used for format 11, adds the MRCP version string after the step-seven
        // fields.
        this.mrcpVersion = in.readUTF8STRING();
    }

    private void importObjectVersionSeven(NativeInputStream in) throws IOException, ClassNotFoundException {
        importObjectVersionSix(in);

        // Step seven covers formats 7 through 10. It adds, in this order, the three heartbeat
        // values, the deployment type and the engine computer name. The interval uses the unsigned
        // long reader that pairs with writeUINT_L.
        this.keepAliveHeartbeatIntervalMSec = in.readUINT_L();
        this.missingHeartbeats4FailureDetection = in.readINT();
        this.dscp4keepAliveHeartbeat = in.readINT();
        this.networkDeploymentType = in.readUTF8STRING();
        this.primaryEngineComputerName = in.readUTF8STRING();
    }

    private void importObjectVersionSix(NativeInputStream in) throws IOException, ClassNotFoundException {
        importObjectVersionFive(in);

        // Step six adds the NTP address string after the step-five fields.
        this.ntpAddress = in.readUTF8STRING();
    }

    private void importObjectVersionFive(NativeInputStream in) throws IOException, ClassNotFoundException {
        importObjectVersionFour(in);

        // Codec comes before IVR language here and in both writers. Swapping the order on one side
        // only would silently exchange the two values.
        this.codec = in.readUTF8STRING();
        this.ivrLang = in.readUTF8STRING();
    }

    private void importObjectVersionFour(NativeInputStream in) throws IOException, ClassNotFoundException {
        importObjectVersionThree(in);

        // Step four adds the cluster type and the last known good backup time.
        this.clusterType = in.readUTF8STRING();
        this.archiveLastKnownGoodBackupTime = in.readTIME();
    }

    private void importObjectVersionThree(NativeInputStream in) throws IOException, ClassNotFoundException {
        importObjectVersionTwo(in);

        // Step three adds only the archive node component flag.
        this.archiveNodeComponentExist = in.readBOOL();
    }

    private void importObjectVersionTwo(NativeInputStream in) throws IOException, ClassNotFoundException {
        importObjectVersionOne(in);

        // Step two adds the client address list, read as one string array, followed by the silent
        // override flag.
        this.archiveClientIPAddresses = in.readUTF8STRINGS();
        this.archiveSilentOverride = in.readBOOL();
    }

    private void importObjectVersionOne(NativeInputStream in) throws IOException, ClassNotFoundException {
        // Step one is the base layout every format shares. It reads credentials, install id,
        // archive id, request, time and info, then install time, the new-install flag and upgrade
        // time. Both passwords pass through decrypt.
        this.adminNtUid = in.readUTF8STRING();
        this.adminPwd = decrypt(in.readUTF8STRING());
        this.histRptUid = in.readUTF8STRING();
        this.histRptPwd = decrypt(in.readUTF8STRING());
        this.instId = in.readTIME();
        this.archiveId = in.readUTF8STRING();
        this.archiveReq = in.readUTF8STRING();
        this.archiveTime = in.readTIME();
        this.archiveInfo = in.readUTF8STRING();
        this.instTime = in.readTIME();
        this.newInstall = in.readBOOL();
        this.upgradeTime = in.readTIME();
    }

    /**
     * Writes the fields flat, in exactly the order the step-one to step-nine readers consume them.
     * A field added later must go at the end here and get a new reader step that calls step nine
     * first.
     */
    private void exportObjectCurrentVersion(NativeOutputStream out) throws IOException {
        out.writeUTF8STRING(adminNtUid);
        out.writeUTF8STRING(encrypt(adminPwd));
        out.writeUTF8STRING(histRptUid);
        out.writeUTF8STRING(encrypt(histRptPwd));
        out.writeTIME(instId);
        out.writeUTF8STRING(archiveId);
        out.writeUTF8STRING(archiveReq);
        out.writeTIME(archiveTime);
        out.writeUTF8STRING(archiveInfo);

        out.writeTIME(instTime);
        out.writeBOOL(newInstall);
        out.writeTIME(upgradeTime);

        out.writeUTF8STRINGS(archiveClientIPAddresses);
        out.writeBOOL(archiveSilentOverride);

        out.writeBOOL(archiveNodeComponentExist);
        out.writeUTF8STRING(clusterType);
        out.writeTIME(archiveLastKnownGoodBackupTime);
        out.writeUTF8STRING(codec);
        out.writeUTF8STRING(ivrLang);
        out.writeUTF8STRING(ntpAddress);
        // Written as an unsigned long so step seven's readUINT_L reads back the same value.
        out.writeUINT_L(keepAliveHeartbeatIntervalMSec);
        out.writeINT(missingHeartbeats4FailureDetection);
        out.writeINT(dscp4keepAliveHeartbeat);
        out.writeUTF8STRING(networkDeploymentType);
        out.writeUTF8STRING(primaryEngineComputerName);

        out.writeUTF8STRING(mrcpVersion);
        out.writeBOOL(srtpConfig);
    }

    private void importObjectIncompatibleVersion(int version, NativeInputStream in) throws IOException,
            ClassNotFoundException {
        // Maps each older format number to the reader for its layout. Formats 7 to 10 share one
        // layout, 11 adds MRCP and 12 adds SRTP. Any other number, including 0 or a negative,
        // throws IOException before any field is read.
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
        case 7:
        case 8:
        case 9:
        case 10:
            importObjectVersionSeven(in);
            break;
        case 11:
            importObjectVersionEight(in);
            break;
        case 12:
            importObjectVersionNine(in);
            break;
        default:
            throw new IOException("unsupported version format: " + version);
        }
        
        // Formats up to 10 carry no MRCP field, so the version is set to MRCPV1. For example,
        // format 9 reads through step seven and then gets "MRCPv1", while srtpConfig is not read
        // and keeps its prior value. Format 11 keeps the MRCP string it read.
        if (version <= 10) {
            this.mrcpVersion = MRCPV1;
        }
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Java serialization calls this private hook. It reads the custom format number that
        // writeObject wrote, then dispatches the same way importObject does.
        int v = in.readInt();
        if (v == CURRENT_SERIAL_VERSION) {
            readObjectCurrentVersion(in);
        } else {
            readObjectIncompatibleVersion(v, in);
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Java serialization calls this private hook. It writes the format number and then the
        // fields directly, with no default field writing, so readObject must consume exactly this
        // sequence.
        out.writeInt(CURRENT_SERIAL_VERSION);
        writeObjectCurrentVersion(out);
    }

    private void readObjectLatestVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {
        readObjectVersionNine(in);
    }

    private void readObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Format 12 maps to the version-nine reader, mirroring the native path.
        readObjectVersionNine(in);
    }

    /**
     * Same stepwise layout as the native readers, but using ObjectInputStream primitives and
     * readObject casts. A cast throws ClassCastException if the stream holds a different type at
     * that position.
     */
    private void readObjectVersionNine(ObjectInputStream in) throws IOException, ClassNotFoundException {
        readObjectVersionEight(in);
        this.srtpConfig = in.readBoolean();
    }
    
    private void readObjectVersionEight(ObjectInputStream in) throws IOException, ClassNotFoundException {
        readObjectVersionSeven(in);
        this.mrcpVersion = (String)in.readObject();
    }

    private void readObjectVersionSeven(ObjectInputStream in) throws IOException, ClassNotFoundException {
        readObjectVersionSix(in);

        // The primitive reads must match writeLong and the two writeInt calls in
        // writeObjectCurrentVersion exactly, or every later field is read from the wrong bytes.
        this.keepAliveHeartbeatIntervalMSec = in.readLong();
        this.missingHeartbeats4FailureDetection = in.readInt(); 
        this.dscp4keepAliveHeartbeat = in.readInt();
        this.networkDeploymentType = (String)in.readObject();
        this.primaryEngineComputerName = (String)in.readObject();
    }
    
    private void readObjectVersionSix(ObjectInputStream in) throws IOException, ClassNotFoundException {
        readObjectVersionFive(in);

        this.ntpAddress = (String)in.readObject();
    }

    private void readObjectVersionFive(ObjectInputStream in) throws IOException, ClassNotFoundException {
        readObjectVersionFour(in);

        // Codec then IVR language, the same order as in writeObjectCurrentVersion.
        this.codec = (String)in.readObject();
        this.ivrLang = (String)in.readObject();
    }

    private void readObjectVersionFour(ObjectInputStream in) throws IOException, ClassNotFoundException {
        readObjectVersionThree(in);

        this.clusterType = (String)in.readObject();
        this.archiveLastKnownGoodBackupTime = (Date)in.readObject();
    }

    private void readObjectVersionThree(ObjectInputStream in) throws IOException, ClassNotFoundException {
        readObjectVersionTwo(in);

        this.archiveNodeComponentExist = in.readBoolean();
    }

    private void readObjectVersionTwo(ObjectInputStream in) throws IOException, ClassNotFoundException {
        readObjectVersionOne(in);

        // The address list is a length prefix followed by that many string objects, with -1
        // meaning null. A length of 2 reads two strings, and 0 gives an empty array distinct from
        // null. Any other negative length makes the array allocation throw
        // NegativeArraySizeException.
        int len = in.readInt();
        if (-1 == len) {
            this.archiveClientIPAddresses = null;
        } else {
            this.archiveClientIPAddresses = new String[len];
            for (int i = 0; i < len; i++)
                this.archiveClientIPAddresses[i] = (String)in.readObject();
        }

        this.archiveSilentOverride = in.readBoolean();
    }

    private void readObjectVersionOne(ObjectInputStream in) throws IOException, ClassNotFoundException {
        this.adminNtUid = (String)in.readObject();
        // Passwords were written encrypted and are decrypted on read, so in memory they hold the
        // decrypted value.
        this.adminPwd = decrypt((String)in.readObject());
        this.histRptUid = (String)in.readObject();
        this.histRptPwd = decrypt((String)in.readObject());
        this.instId = (Date)in.readObject();
        this.archiveId = (String)in.readObject();
        this.archiveReq = (String)in.readObject();
        this.archiveTime = (Date)in.readObject();
        this.archiveInfo = (String)in.readObject();
        this.instTime = (Date)in.readObject();
        this.newInstall = in.readBoolean();
        this.upgradeTime = (Date)in.readObject();
    }

    /**
     * Writes the serialized layout flat, field for field, in the order the readObject steps
     * consume it.
     */
    private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException {
        out.writeObject(adminNtUid);
        out.writeObject(encrypt(adminPwd));
        out.writeObject(histRptUid);
        out.writeObject(encrypt(histRptPwd));
        out.writeObject(instId);
        out.writeObject(archiveId);
        out.writeObject(archiveReq);
        out.writeObject(archiveTime);
        out.writeObject(archiveInfo);

        out.writeObject(instTime);
        out.writeBoolean(newInstall);
        out.writeObject(upgradeTime);

        // Mirrors readObjectVersionTwo: -1 for null, otherwise the length followed by each address
        // as an object.
        if (this.archiveClientIPAddresses == null) {
            out.writeInt(-1);
        } else {
            int len = this.archiveClientIPAddresses.length;
            out.writeInt(len);
            for (int i = 0; i < len; i++) {
                out.writeObject(this.archiveClientIPAddresses[i]);
            }
        }

        out.writeBoolean(archiveSilentOverride);

        out.writeBoolean(archiveNodeComponentExist);
        out.writeObject(clusterType);
        out.writeObject(archiveLastKnownGoodBackupTime);
        out.writeObject(codec);
        out.writeObject(ivrLang);
        out.writeObject(ntpAddress);
        
        // Heartbeat values use fixed-width primitives here, unlike the native writer's unsigned
        // long form for the interval.
        out.writeLong(keepAliveHeartbeatIntervalMSec);
        out.writeInt(missingHeartbeats4FailureDetection);
        out.writeInt(dscp4keepAliveHeartbeat);
        out.writeObject(networkDeploymentType);
        out.writeObject(primaryEngineComputerName);

        out.writeObject(mrcpVersion);
        out.writeBoolean(srtpConfig);
    }

    private void readObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        // Same mapping as the native switch: 7 to 10 share step seven, 11 is step eight, 12 is
        // step nine, and anything else throws IOException.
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
        case 7:
        case 8:
        case 9:
        case 10:
            readObjectVersionSeven(in);
            break;
        case 11:
            readObjectVersionEight(in);
            break;
        case 12:
            readObjectVersionNine(in);
            break;
        default:
            throw new IOException("unsupported version format: " + version);
        }
        
        // Serialized formats up to 10 have no MRCP field and are given MRCPV1, as on the native
        // path.
        if (version <= 10) {
            this.mrcpVersion = MRCPV1;
        }
    }
}
