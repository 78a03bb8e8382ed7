package com.cisco.crs.rtsnapshot;

import com.cisco.config.Config;
import com.cisco.config.ConfigAlreadyExistException;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.IntegerExpressionVetoer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/*
 * This class is to create and configure information related realtime_snapshot
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class RealtimeSnapshotConfig extends Config {
  /**
   * The global configuration schema for realtime snapshot (rtsnapshot).
   */
  public static final ConfigSchema SCHEMA = new ConfigSchema(RealtimeSnapshotConfig.class, 1, 1);

  /**
   * Keep this constant fixed. Format changes are tracked by the version ints written into the
   * stream, not by this UID.
   */
  static final long serialVersionUID = 3674567892346783333L;
  /** Current version of serialized format for this class. */
  private static final int CURRENT_SERIAL_VERSION = 2;
  /** Current version of the export format for this class. */
  private static final int CURRENT_EXPORT_VERSION = 2;

  /** The default writer interval set in the interface panel */
  public static final int DEFAULT_WRITE_INTERVAL = 30;
  /** The default writer enable in the interface panel */
  public static final boolean DEFAULT_WRITE_ENABLED = false;
  /** The default csq stats enable in the interface panel */
  public static final boolean DEFAULT_CSQ_STATS_ENABLED = false;
  /** The default system stats enable in the interface panel */
  public static final boolean DEFAULT_SYS_STATS_ENABLED = false;
  /** The default wallboard host name in the interface panel */
  public static final String DEFAULT_WALLBOARD_HOST = "";
  /** The default wallboard server user name in the interface panel */
  public static final String DEFAULT_WALLBOARD_USER = "";
  /** The default wallboard server password in the interface panel */
  public static final String DEFAULT_WALLBOARD_PASSWORD = "";
  /** The default RTSnapshotUI host alias name.*/
  public static final String DEFAULT_HOST_ALIAS = "CRSServer";

  /**
   * The interval in sec at which CRS publishes data.
   */
  private int writeInterval;
  /**
   * RTSnapshot writer enable flag.
   */
  private boolean writeEnabled = DEFAULT_WRITE_ENABLED;

  /**
   * RTSnapshot csq stats enable flag.
   */
  private boolean csqStatsEnabled = DEFAULT_CSQ_STATS_ENABLED;

  /**
   * RTSnapshot system stats enable flag.
   */
  private boolean sysStatsEnabled = DEFAULT_SYS_STATS_ENABLED;

  /**
   * RTSnapshot to specify the PG node_manager host name for Wallboard.
   */
  private String wallboardHost;

  /**
   * RTSnapshot to specify wallboard server user name.
   */
  private String wallboardUser;

  /**
   * RTSnapshot to specify wallboard server user password.
   */
  private String wallboardPassword;
  /**
   * RTSnapshot to specify an alias name for the RTSnapshotUI struct created for this host.
   */
  private String hostAliasName;
  static {
    // The schema is registered when the class is loaded, before any static lookup below can reach
    // the ConfigurationService with this class.
    Config.register(SCHEMA);
  }

  public java.lang.String getAliasName() {
    return hostAliasName;
  }

  public void setAliasName(final java.lang.String alias) {
    this.hostAliasName = alias;
  }

  /**
   * Construct a writer configuration object with no parameter values set. Useful for creating an instance to create after which you set the
   * parameter values before committing it to the configuration repository.
   */
  public RealtimeSnapshotConfig() {
    // The interval 0 here is not a value setWriteInterval accepts. A caller must set a positive
    // interval before the object is committed.
    this(0, DEFAULT_WRITE_ENABLED, DEFAULT_CSQ_STATS_ENABLED, DEFAULT_SYS_STATS_ENABLED, null, null, null, null, DEFAULT_HOST_ALIAS);
  }

  /**
   * The constructor of RealtimeSnapshotConfig.
   *
   * @param writeInterval the writer interval in sec
   * @param writeEnable   the writer enable
   * @param csqstats	  the csq stats enable
   * @param sysstats	  the system stats enable
   * @param wbhost        the Wallboard host name of node_manager.
   * @param wbuser        the Wallboard server user name
   * @param wbpassword    the Wallboard server password
   * @param desc          description.
   */
  public RealtimeSnapshotConfig(final int writeInterval, final boolean writeEnable, final boolean csqstats, final boolean sysstats, final String wbhost, final String wbuser, final String wbpassword, final String desc) {
    super(SCHEMA, desc);

    this.writeInterval = writeInterval;
    this.writeEnabled = writeEnable;
    this.csqStatsEnabled = csqstats;
    this.sysStatsEnabled = sysstats;
    this.wallboardHost = wbhost;
    this.wallboardUser = wbuser;
    this.wallboardPassword = wbpassword;
    // This constructor has no alias parameter, so the alias always starts as DEFAULT_HOST_ALIAS.
    this.hostAliasName = DEFAULT_HOST_ALIAS;
  }

  /**
   * The constructor of RealtimeSnapshotConfig.
   *
   * @param writeInterval the writer interval in sec
   * @param writeEnable   the writer enable
   * @param csqstats	  the csq stats enable
   * @param sysstats	  the system stats enable
   * @param wbhost        the Wallboard host name of node_manager.
   * @param wbuser        the Wallboard server user name
   * @param wbpassword    the Wallboard server password
   * @param desc          description.
   * @param alias		  The RTSnapshotUI alias name.
   */
  public RealtimeSnapshotConfig(final int writeInterval, final boolean writeEnable, final boolean csqstats, final boolean sysstats, final String wbhost, final String wbuser, final String wbpassword,
          final String desc, final String alias) {
    super(SCHEMA, desc);

    this.writeInterval = writeInterval;
    this.writeEnabled = writeEnable;
    this.csqStatsEnabled = csqstats;
    this.sysStatsEnabled = sysstats;
    this.wallboardHost = wbhost;
    this.wallboardUser = wbuser;
    this.wallboardPassword = wbpassword;
    this.hostAliasName = alias;
  }

  /**
   * The factory method for RealtimeSnapshotConfig.
   *
   * @return the latest realtime snapshot configuration or the default one if it does not exist.
   *
   * @throws ConfigException               Thrown if there is an error from the ConfigurationService.
   * @throws IOException                   Thrown if there is an error while processing serialized data.
   * @throws ClassNotFoundException        Thrown if there is an error while processing serialized data.
   */
  public static Config getRealtimeSnapshotConfig() throws ConfigException, java.io.IOException, java.lang.ClassNotFoundException {
    RealtimeSnapshotConfig rtConfig = null;
    try {
      // When a stored config exists it is returned as is, and no defaults are applied to it.
      return (RealtimeSnapshotConfig) Config.getLatestConfig(RealtimeSnapshotConfig.class);
    } catch (ConfigNotFoundException e) {
      // No stored config exists yet, so a default one is built with a 30 second interval, every
      // flag off and empty Wallboard strings.
      rtConfig = new RealtimeSnapshotConfig(DEFAULT_WRITE_INTERVAL, DEFAULT_WRITE_ENABLED, DEFAULT_CSQ_STATS_ENABLED, DEFAULT_SYS_STATS_ENABLED, DEFAULT_WALLBOARD_HOST, DEFAULT_WALLBOARD_USER, DEFAULT_WALLBOARD_PASSWORD,
              "Default RealtimeSnapshotConfig");

      try {
        // Another caller may create the config between the failed lookup and this call. That case
        // lands in the catch below.
        rtConfig.create();

        return rtConfig;
      } catch (ConfigAlreadyExistException ex) {
        // When the create loses a race, the instance the other caller stored is returned instead
        // of the local default.
        return (RealtimeSnapshotConfig) Config.get(RealtimeSnapshotConfig.class);
      }
    }
  }

  /**
   * Adds a Config event listener.
   *
   * @param l the listener that will receive the config events
   * @throws ConfigException Thrown if there is an error from the ConfigurationService.
   */
  public static void addConfigListener(final ConfigListener l) throws ConfigException {
    try {
      Config.addConfigListener(RealtimeSnapshotConfig.class, l);
    } catch (ConfigSchemaNotFoundException e) {
      // SCHEMA is registered in the static block, so a missing schema here is rethrown as an
      // unchecked state error, not as a ConfigException.
      throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
    }
  }

  /**
   * @return the writer interval in sec.
   */
  public int getWriteInterval() {
    return this.writeInterval;
  }

  /**
   * Sets the writer interval in sec.
   *
   * @param writeInterval the interval in sec
   * @throws IllegalArgumentException if writeInterval is not positive.
   */
  public void setWriteInterval(final int writeInterval) {
    // Zero is rejected as well as negatives, so 1 is the smallest accepted interval.
    if (writeInterval <= 0) {
      throw new IllegalArgumentException("writeInterval cannot be negative.  the input value: " + writeInterval);
    }

    this.writeInterval = writeInterval;
  }

  /**
   * Sets the writer enable.
   *
   * @param enabled true to enable the writer otherwise false.
   */
  public void setWriteEnabled(final boolean enabled) {
    this.writeEnabled = enabled;
  }

  /**
   * @return true if the writer enable is set otherwise false.
   */
  public boolean isWriteEnabled() {
    return this.writeEnabled;
  }

  /**
   * Sets the csqStats enable.
   *
   * @param enabled true to enable the csqStats otherwise false.
   */
  public void setCsqStatsEnabled(final boolean enabled) {
    this.csqStatsEnabled = enabled;
  }

  /**
   * @return true if the csqStats enable is set otherwise false.
   */
  public boolean isCsqStatsEnabled() {
    return this.csqStatsEnabled;
  }

  /**
   * Sets the sysstat enable.
   *
   * @param enabled true to enable the system stats otherwise false.
   */
  public void setSysStatsEnabled(final boolean enabled) {
    this.sysStatsEnabled = enabled;
  }

  /**
   * @return true if the sysstat enable is set otherwise false.
   */
  public boolean isSysStatsEnabled() {
    return this.sysStatsEnabled;
  }

  /**
   * @return the Wallboard host name.
   */
  public String getWallboardHost() {
    return this.wallboardHost;
  }

  /**
   * Sets the Wallboard host name.
   *
   * @param wbhost the Wallboard host name of node_manager.
   */
  public void setWallboardHost(final String wbhost) {
    this.wallboardHost = wbhost;
  }

  /**
   * Sets the Wallboard server user name.
   *
   * @param wbuser the Wallboard server user name.
   */
  public void setWallboardUser(final String wbuser) {
    this.wallboardUser = wbuser;
  }

  /**
   * @return the Wallboard server username.
   */
  public String getWallboardUser() {
    return this.wallboardUser;
  }

  /**
   * Sets the Wallboard server user password.
   *
   * @param wbpassword the Wallboard server user password.
   */
  public void setWallboardPassword(final String wbpassword) {
    this.wallboardPassword = wbpassword;
  }

  /**
   * @return the Wallboard server password.
   */
  public String getWallboardPassword() {
    return this.wallboardPassword;
  }

  /**
   * @return a String representation of this object.
   */
  @Override
  public String toString() {
    return "RealtimeSnapshotConfig[" + paramString() + ']';
  }

  /**
   * @return the String representation of parameters.
   */
  @Override
  public String paramString() {
    // The password value is never printed. A fixed mask stands in for it, so this string can be
    // logged.
    return super.paramString() + ',' + "writeInterval=" + writeInterval + ',' + "writeEnabled=" + writeEnabled + ',' + "csqStatsEnabled=" + csqStatsEnabled + ',' + "sysStatsEnabled=" + sysStatsEnabled + ',' + "wallboardHost=" + wallboardHost + ',' + "wallboardUser=" + wallboardUser + ',' + "wallboardPassword=********" + ',' + "hostAliasName=" + hostAliasName;
  }

  /**
   * @return the configuration panel.
   */
  private JComponent getCustomizer() {
    // Each panel starts from the current field value. Edits reach this object only through
    // canClose.
    return (new ConfigCustomizerPanel() {
      // The primitive flag is boxed explicitly so the panel receives a Boolean that matches its
      // declared type.
      private final ExpressionPanel writeEnabled = ConfigCustomizerPanel.newExpressionPanel("Write Enabled", Boolean.class,//
              false, RealtimeSnapshotConfig.this.writeEnabled ? Boolean.TRUE : Boolean.FALSE);//
      private final ExpressionPanel csqStatsEnabled = ConfigCustomizerPanel.newExpressionPanel("CSQ Statistics Enabled", Boolean.class,//
              false, RealtimeSnapshotConfig.this.csqStatsEnabled ? Boolean.TRUE : Boolean.FALSE);//
      private final ExpressionPanel sysStatsEnabled = ConfigCustomizerPanel.newExpressionPanel("System Statistics Enabled", Boolean.class,//
              false, RealtimeSnapshotConfig.this.sysStatsEnabled ? Boolean.TRUE : Boolean.FALSE);//
      private final ExpressionPanel wallboardHost = ConfigCustomizerPanel.newExpressionPanel("Wallboard Host", String.class,//
              false, RealtimeSnapshotConfig.this.wallboardHost);//
      private final ExpressionPanel wallboardUser = ConfigCustomizerPanel.newExpressionPanel("Wallboard User", String.class,//
              false, RealtimeSnapshotConfig.this.wallboardUser);//
      private final ExpressionPanel wallboardPassword = ConfigCustomizerPanel.newExpressionPanel("Wallboard Password", String.class,//
              false, RealtimeSnapshotConfig.this.wallboardPassword);//
      private final ExpressionPanel hostAliasName = ConfigCustomizerPanel.newExpressionPanel("HostAlias Name", String.class,//
              false, RealtimeSnapshotConfig.this.hostAliasName);//
      // The vetoer's lower bound is 1, matching the smallest interval setWriteInterval accepts
      // when canClose applies it.
      private final ExpressionPanel writeInterval = ConfigCustomizerPanel.newExpressionPanel("Write Interval", Integer.class,//
              false, new Integer(RealtimeSnapshotConfig.this.writeInterval),//
              new IntegerExpressionVetoer(1, Integer.MAX_VALUE, false));//

      {
        // Fields are shown in this order, with the interval first.
        add(new JComponent[] { writeInterval, writeEnabled, csqStatsEnabled, sysStatsEnabled, wallboardHost, wallboardUser, wallboardPassword, hostAliasName });
      }

      /**
       * @return true if it is ready to exit from the configuration panel.
       */
      @Override
      public boolean canClose() {
        // Parse all fields, any one fails try to set all fields again
        if (!parseAll()) {
          // Keeping the panel open lets the user correct a field that did not parse.
          return false;
        }

        // Every field is evaluated before any setter runs.
        Object wi = writeInterval.evaluate();
        Object we = writeEnabled.evaluate();
        Object cs = csqStatsEnabled.evaluate();
        Object ss = sysStatsEnabled.evaluate();
        Object wh = wallboardHost.evaluate();
        Object wu = wallboardUser.evaluate();
        Object wp = wallboardPassword.evaluate();
        Object ha = hostAliasName.evaluate();
        // If any field evaluates to ERROR, nothing is written back and this object keeps all of
        // its previous values.
        if (wi.equals(ExpressionPanel.ERROR) //
                || we.equals(ExpressionPanel.ERROR)//
                || cs.equals(ExpressionPanel.ERROR)//
                || ss.equals(ExpressionPanel.ERROR)//
                || wh.equals(ExpressionPanel.ERROR)//
                || wu.equals(ExpressionPanel.ERROR)//
                || wp.equals(ExpressionPanel.ERROR)//
                || ha.equals(ExpressionPanel.ERROR)) {
          return false;
        }

        // These casts rely on each panel's declared type (Integer, Boolean, String). Changing a
        // panel's type without changing its cast here throws ClassCastException.
        setWriteInterval((Integer) wi);
        setWriteEnabled((Boolean) we);
        setCsqStatsEnabled((Boolean) cs);
        setSysStatsEnabled((Boolean) ss);
        setWallboardHost((String) wh);
        setWallboardUser((String) wu);
        setWallboardPassword((String) wp);
        setAliasName((java.lang.String) ha);

        return true;
      }
    });
  }

  /**
   * Merges configuration objects.
   *
   * @param orig the original
   * @param base the base
   * @param updt the update
   * @throws ConfigMergeException if the objects cannot be merged (there was a conflict)
   */
  private void mergeObject(final Config orig, final Config base, final Config updt) throws ConfigMergeException {
  }

  /**
   * Read hierarchy import version specific object.
   *
   * @param in Object input stream
   * @throws IOException if cannot read object
   * @throws ClassNotFoundException if cannot find object class
   */
  private void importObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
    // This version int is the first value in the export block and selects the reader used for the
    // rest of it.
    final int v = in.readInt();

    // The export version is numbered separately from the serial version, although both are
    // currently 2.
    if (v == CURRENT_EXPORT_VERSION) {
      importObjectCurrentVersion(in);
    } else if (v == 1) {
      importObjectVersion1(in);
    } else {
      // Any value other than 1 or 2 aborts the whole deserialization with an IOException, and the
      // rest of the stream is left unread.
      importObjectIncompatibleVersion(v, in);
    }

  }

  /**
   * Write hierarchy import version specific object.
   *
   * @param out Object output stream
   * @throws IOException if cannot write object
   */
  private void exportObject(final ObjectOutputStream out) throws IOException {
    // Export always uses the current format, never version 1.
    out.writeInt(CURRENT_EXPORT_VERSION);
    exportObjectCurrentVersion(out);
  }

  /**
   * Read this version of hierarchy import object.
   *
   * @param in Object input stream
   * @throws IOException if cannot read object
   * @throws ClassNotFoundException if cannot find object class
   */
  private void importObjectCurrentVersion(final ObjectInputStream in) throws IOException, ClassNotFoundException {
    readObjectCurrentVersion(in);
  }

  /**
   * Write this version of hierarchy import object.
   *
   * @param out Object output stream
   * @throws IOException if cannot write object
   */
  private void exportObjectCurrentVersion(final ObjectOutputStream out) throws IOException {
    writeObjectCurrentVersion(out);

  }

  /**
   * Read version 1 of hierarchy import object.
   *
   * @param in Object input stream
   * @throws IOException if cannot read object
   * @throws ClassNotFoundException if cannot find object class
   */
  private void importObjectVersion1(final ObjectInputStream in) throws IOException, ClassNotFoundException {
    readObjectVersion1(in);
  }

  /**
   * Read incompatible version of hierarchy import object.
   *
   * @param version Invalid version number read
   * @param in Object input stream
   * @throws IOException if cannot read object
   * @throws ClassNotFoundException if cannot find object class
   */
  private void importObjectIncompatibleVersion(final int version, final ObjectInputStream in) throws IOException, ClassNotFoundException {
    // The stream argument is not touched. Reading stops here.
    throw new IOException("unsupported version format: " + version);
  }

  /**
   * Custom deserialization: reads the versioned serial data followed by the export data.
   *
   * @param in the binary stream
   * @throws ClassNotFoundException if any of the objects in the graph cannot map to a class
   * @throws IOException if an I/O related exception occurs
   */
  private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
    // The stream holds two blocks: a serial-versioned field block, then an export-versioned block
    // read by importObject. Both are read in this order, and the export block's values overwrite
    // the ones read first.
    final int v = in.readInt();

    if (v == CURRENT_SERIAL_VERSION) {
      readObjectCurrentVersion(in);
    } else if (v == 1) {
      // Version 1 is accepted on read, but writeObject only ever writes CURRENT_SERIAL_VERSION.
      readObjectVersion1(in);
    } else {
      readObjectIncompatibleVersion(v, in);
    }

    // This runs whichever serial version was read, so an old serial block is followed by export
    // data that can supply fields the old block lacks.
    importObject(in);

  }

  /**
   * Override writeObject to always use current version.
   *
   * @param out the binary stream
   * @throws IOException if an I/O related exception occurs
   */
  private void writeObject(final ObjectOutputStream out) throws IOException {
    // Layout written for writeInterval 30 with the flags off: int 2, int 30, three false booleans,
    // host, user, password and alias objects, then int 2 and the same eight values again.
    // readObject must consume exactly this sequence.
    out.writeInt(CURRENT_SERIAL_VERSION);
    writeObjectCurrentVersion(out);
    // The export block repeats every field after the serial block, so changing the field order
    // here also changes what importObject expects.
    exportObject(out);

  }

  /**
   * Override readObject for current version.
   *
   * @param in the binary stream
   * @throws ClassNotFoundException if any of the objects in the graph cannot map to a class
   * @throws IOException if an I/O related exception occurs
   */
  private void readObjectCurrentVersion(final ObjectInputStream in) throws IOException, ClassNotFoundException {
    // The read order must match writeObjectCurrentVersion field for field. Reordering either side
    // shifts every later value, and a boolean read where a String was written corrupts the result.
    this.writeInterval = in.readInt();
    this.writeEnabled = in.readBoolean();
    this.csqStatsEnabled = in.readBoolean();
    this.sysStatsEnabled = in.readBoolean();
    this.wallboardHost = (String) in.readObject();
    this.wallboardUser = (String) in.readObject();
    this.wallboardPassword = (String) in.readObject();
    // This is the only field that version 1 lacks. It is read last so the version-1 layout stays a
    // prefix of this one.
    this.hostAliasName = (String) in.readObject();


  }

  /**
   * Override readObject for version 1.
   *
   * @param in the binary stream
   * @throws ClassNotFoundException if any of the objects in the graph cannot map to a class
   * @throws IOException if an I/O related exception occurs
   */
  private void readObjectVersion1(final ObjectInputStream in) throws IOException, ClassNotFoundException {
    // Version 1 has no alias object, so hostAliasName is not set here. Only a version-2 export
    // block that follows supplies it.
    this.writeInterval = in.readInt();
    this.writeEnabled = in.readBoolean();
    this.csqStatsEnabled = in.readBoolean();
    this.sysStatsEnabled = in.readBoolean();
    this.wallboardHost = (String) in.readObject();
    this.wallboardUser = (String) in.readObject();
    this.wallboardPassword = (String) in.readObject();
  }

  /**
   * This method serializes the fields of this object to the specified outputstream in the current version format.
   *
   * @param out the binary stream
   * @throws IOException if an I/O related exception occurs
   */
  private void writeObjectCurrentVersion(final ObjectOutputStream out) throws IOException {
    // Both the serial block and the export block use this layout, so adding a field means bumping
    // both version constants and keeping a reader for the old layout.
    out.writeInt(this.writeInterval);
    out.writeBoolean(this.writeEnabled);
    out.writeBoolean(this.csqStatsEnabled);
    out.writeBoolean(this.sysStatsEnabled);
    out.writeObject(this.wallboardHost);
    out.writeObject(this.wallboardUser);
    out.writeObject(this.wallboardPassword);
    out.writeObject(this.hostAliasName);
  }

  /**
   * Override readObject for incompatible version.
   *
   * @param version unsupported version read from data.
   * @param in the binary stream
   * @throws ClassNotFoundException if any of the objects in the graph cannot map to a class
   * @throws IOException if an I/O related exception occurs
   */
  private void readObjectIncompatibleVersion(final int version, final ObjectInputStream in) throws IOException, ClassNotFoundException {
    // A serial version other than 1 or 2 throws before the export block is reached.
    throw new IOException("unsupported version format: " + version);
  }
}
