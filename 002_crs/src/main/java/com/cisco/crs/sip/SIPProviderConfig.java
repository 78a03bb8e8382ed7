package com.cisco.crs.sip;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.config.Customizable;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.IntegerExpressionVetoer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/**
 * Holds all of the configuration parameters for a SIP Provider.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class SIPProviderConfig extends Config implements Customizable,
    SIPConstants {

  /**
   * The schema that defines this class' configuration record.
   */
  public static final ConfigSchema SCHEMA = new ConfigSchema(
      SIPProviderConfig.class, 1, 1);

  static {
    // Runs when the class loads, after SCHEMA above is initialised; static initialisers run in
    // text order, so moving this block above the SCHEMA field would register null.
    Config.register(SCHEMA);
  }

  //
  // private constants
  //
  private static final int CURRENT_SERIAL_VERSION = 1;
  /**
   * The export format is versioned apart from the serial format. Version 1 holds the eight base
   * fields, version 2 adds the providerInvalid boolean, and version 3 adds providerInvalidReason.
   */
  private static final int CURRENT_EXPORT_VERSION = 3;

  static final long serialVersionUID = -6668183032432574127L;

  /**
   * Holds all of the configuration parameters.
   */
  private int remotePort = DEFAULT_REMOTE_SIP_PORT;
  private int localPort = DEFAULT_LOCAL_SIP_PORT;
  private String sigTransport = "TCP";
  private String subTransport = "TCP";
  private int KAInterval = DEFAULT_KEEP_ALIVE;
  /**
   * 0 means never set; setSessionServerTag and the customizer both require at least 1.
   */
  private int ssTag = 0;
  /**
   * Null means never set; setSessionRegID rejects null, and the customizer shows null as "".
   */
  private String srID = null;
  private String useragent = "Cisco-UCCX";
  private boolean providerInvalid = false;
  private String providerInvalidReason = null;

  /**
   * Default constructor.
   */
  public SIPProviderConfig() {
    super(SCHEMA);
  }

  /**
   * Get the configuration instance for a SIP service provider.
   * <p>
   * 
   * @return a non-null instance.
   */
  public static SIPProviderConfig getSIPProviderConfig() throws ConfigException,
      java.io.IOException, ClassNotFoundException {
    return (SIPProviderConfig) Config.get(SIPProviderConfig.class);
  }

  /**
   * Enable notifications when configuration changes occur.
   * <p>
   * 
   * @param l -
   *          the listener for configuration changes.
   */
  public static void addConfigListener(ConfigListener l) throws ConfigException {
    try {
      Config.addConfigListener(SIPProviderConfig.class, l);
    } catch (ConfigSchemaNotFoundException e) {
      // this should never happen
      throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
    }
  }

  /**
   * Get the remote SIP port number.
   * <p>
   * 
   * @return the remote SIP port.
   */
  public int getRemoteSIPPort() {
    return remotePort;
  }

  /**
   * Set the remote SIP port number.
   * <p>
   * 
   * @param port -
   *          the remote SIP port.
   * @exception IllegalArgumentException
   *              unacceptable to the implementation.
   */
  public void setRemoteSIPPort(int port) {
    // Only negatives are rejected; 0 and values above 65535 pass. The customizer's vetoer uses the
    // same 0..Integer.MAX_VALUE range.
    if (port < 0) {
      throw new IllegalArgumentException("invalid port: " + port);
    }
    remotePort = port;
  }

  /**
   * Get the local SIP port number.
   * <p>
   * 
   * @return the local SIP port.
   */
  public int getLocalSIPPort() {
    return localPort;
  }

  /**
   * Set the local SIP port number.
   * <p>
   * 
   * @param port -
   *          the local SIP port.
   * @exception IllegalArgumentException
   *              unacceptable to the implementation.
   */
  public void setLocalSIPPort(int port) {
    if (port < 0) {
      throw new IllegalArgumentException("invalid port: " + port);
    }
    localPort = port;
  }

  /**
   * Get the SIP Signaling Transport.
   * <p>
   * 
   * @return UDP, TCP or SSL.
   */
  public String getSignalTransport() {
    return sigTransport;
  }

  /**
   * Sets the SIP Signaling Transport Method.
   * <p>
   * 
   * @param transport -
   *          UDP, TCP or SSL.
   * @exception IllegalArgumentException
   *              unacceptable to the implementation.
   */
  public void setSignalTransport(String transport) {
    // The match is case-sensitive, so "tcp" is rejected, and a null transport throws
    // NullPointerException rather than IllegalArgumentException.
    if (isTransport(transport)) {
      sigTransport = transport;
    } else {
      throw new IllegalArgumentException("invalid transport: " + transport);
    }
  }

  /** True for UDP, TCP and SSL; a null transport throws NullPointerException. */
  private static boolean isTransport(String transport) {
    return transport.equals("UDP") || transport.equals("TCP") || transport.equals("SSL");
  }

  /**
   * Get the SIP Subscribe Transport.
   * <p>
   * 
   * @return UDP, TCP or SSL.
   */
  public String getSubscribeTransport() {
    return subTransport;
  }

  /**
   * Sets the SIP Subscribe Transport Method.
   * <p>
   * 
   * @param transport -
   *          UDP, TCP or SSL.
   * @exception IllegalArgumentException
   *              unacceptable to the implementation.
   */
  public void setSubscribeTransport(String transport) {
    if (isTransport(transport)) {
      subTransport = transport;
    } else {
      throw new IllegalArgumentException("invalid transport: " + transport);
    }
  }

  /**
   * Get the KAInterval value.
   * <p>
   * 
   * @return KAInterval timer interval.
   */
  public int getKAInterval() {
    return KAInterval;
  }

  /**
   * Set the KAInterval value.
   * <p>
   * 
   * @param keepalive -
   *          the value.
   * @exception IllegalArgumentException
   *              unacceptable to the implementation.
   */
  public void setKAInterval(int keepalive) {
    // Must be positive; the customizer vetoer's minimum of 1 keeps the UI in line with this check.
    if (keepalive <= 0) {
      throw new IllegalArgumentException("invalud keepalive interval: "
          + keepalive);
    }
    KAInterval = keepalive;
  }

  /**
   * Get the Session Server Tag value.
   * <p>
   * 
   * @return Session Server Tag.
   */
  public int getSessionServerTag() {
    return ssTag;
  }

  /**
   * Session Server Tag.
   * <p>
   * 
   * @param tag -
   *          Session Server Tag.
   * @exception IllegalArgumentException
   *              unacceptable to the implementation.
   */
  public void setSessionServerTag(int tag) {
    if (tag <= 0) {
      throw new IllegalArgumentException("invalid tag: " + tag);
    }
    ssTag = tag;
  }

  /**
   * Get the Session Register ID.
   * <p>
   * 
   * @return Session Register ID String.
   */
  public String getSessionRegID() {
    return srID;
  }

  /**
   * SIP Session Register ID.
   * <p>
   * 
   * @param id -
   *          the id.
   * @exception NullPointerException
   *              if the id is null.
   */
  public void setSessionRegID(String id) {
    // Throws before assigning, so a rejected call leaves the previous id in place.
    if (null == id) {
      throw new NullPointerException("invalid null id");
    }
    srID = id;
  }

  public String getUserAgent() {
    return useragent;
  }

  public void setUserAgent(String useragent) {
    if (null == useragent) {
      throw new NullPointerException("invalid null useragent");
    }
    this.useragent = useragent;
  }

  /**
   * Flag to indicate that the provider configuration is not correctly setup.
   * 
   */
  public boolean isProviderInvalid() {
    return providerInvalid;
  }

  /**
   * Set true to indicate that the configuration is not correctly setup.
   * 
   * 
   */
  public void setProviderInvalid(boolean providerInvalid) {
    this.providerInvalid = providerInvalid;
  }

  /**
   * Get reason the provider configuration is not valid.
   * 
   * 
   */
  public String getProviderInvalidReason() {
    return providerInvalidReason;
  }

  /**
   * Set reason the provider configuration is not valid.
   * 
   * 
   */
  public void setProviderInvalidReason(String invalidReason) {
    // Unlike the other string setters, this accepts null.
    providerInvalidReason = invalidReason;
  }

  /**
   * {@inheritDoc}
   * <p>
   * 
   * Returns a string representation of this <code>SIPProviderConfig</code>
   * object.
   * 
   * @return a string representation of this <code>SIPProviderConfig</code>
   *         object.
   */
  public String toString() {
    return "SIPProviderConfig[" + paramString() + ']';
  }

  public String paramString() {
    return super.paramString() + ",remoteport=" + remotePort + ",localport="
        + localPort + ",signal transport=" + sigTransport
        + ",subscribe transport=" + subTransport + ",KAInterval=" + KAInterval
        + ",Session Server Tag=" + ssTag + ",Session Register ID=" + srID
        + ",useragent=" + useragent + ",providerInvalid=" + providerInvalid
        + ",providerInvalidReason=" + providerInvalidReason;
  }

  /**
   * Built fresh on each call; each panel starts from the current field values, with a fallback
   * wherever a field is null.
   */
  private JComponent getCustomizer() {
    return new ConfigCustomizerPanel() {

      private final ExpressionPanel remoteport = ConfigCustomizerPanel
          .newExpressionPanel("Remote Port", Integer.class, false, Integer
              .valueOf(getRemoteSIPPort()), new IntegerExpressionVetoer(0,
              Integer.MAX_VALUE, false));

      private final ExpressionPanel localport = ConfigCustomizerPanel
          .newExpressionPanel("Local Port", Integer.class, true, Integer
              .valueOf(getLocalSIPPort()), new IntegerExpressionVetoer(0,
              Integer.MAX_VALUE, false));

      // Falls back to "TCP", the field default, when the transport is null.
      private final ExpressionPanel sigtransport = ConfigCustomizerPanel
          .newExpressionPanel("Signaling Transport", String.class, false,
              (getSignalTransport() == null) ? "TCP" : getSignalTransport());

      private final ExpressionPanel subtransport = ConfigCustomizerPanel
          .newExpressionPanel("Subscribe Transport", String.class, false,
              (getSubscribeTransport() == null) ? "TCP"
                  : getSubscribeTransport());

      private final ExpressionPanel keepalive = ConfigCustomizerPanel
          .newExpressionPanel("Keepalive Interval", Integer.class, false, Integer
              .valueOf(getKAInterval()), new IntegerExpressionVetoer(1,
              Integer.MAX_VALUE, false));

      private final ExpressionPanel ssTag = ConfigCustomizerPanel
          .newExpressionPanel("Session Server Tag", Integer.class, false, Integer
              .valueOf(getSessionServerTag()), new IntegerExpressionVetoer(1,
              Integer.MAX_VALUE, false));

      private final ExpressionPanel srID = ConfigCustomizerPanel
          .newExpressionPanel("Session Register ID", String.class, true,
              (getSessionRegID() == null) ? "" : getSessionRegID());

      private final ExpressionPanel useragent = ConfigCustomizerPanel
          .newExpressionPanel("User Agent", String.class, false,
              (getUserAgent() == null) ? "Cisco-UCCX" : getUserAgent());

      private final ExpressionPanel providerInvalid = ConfigCustomizerPanel
          .newExpressionPanel("Provider Invalid", Boolean.class, false,
              isProviderInvalid() ? Boolean.TRUE : Boolean.FALSE);

      private final ExpressionPanel providerInvalidReason = ConfigCustomizerPanel
          .newExpressionPanel("Invalid Reason", String.class, true,
              getProviderInvalidReason() == null ? ""
                  : getProviderInvalidReason());

      {
        // Array order is the on-screen order of the fields.
        add(new JComponent[] { remoteport, localport, sigtransport,
            subtransport, keepalive, ssTag, srID, useragent, providerInvalid,
            providerInvalidReason });

        // Offers the same three values that setSignalTransport and setSubscribeTransport accept.
        sigtransport.addItems(new Object[] { "UDP", "TCP", "SSL" });
        subtransport.addItems(new Object[] { "UDP", "TCP", "SSL" });
      }

      public boolean canClose() {
        if (!parseAll())
          return false;

        Object r = remoteport.evaluate();
        Object l = localport.evaluate();
        Object sit = sigtransport.evaluate();
        Object sut = subtransport.evaluate();
        Object ka = keepalive.evaluate();
        Object t = ssTag.evaluate();
        Object i = srID.evaluate();
        Object ua = useragent.evaluate();

        // Every field is evaluated and checked before any setter runs, so one bad entry leaves the
        // whole configuration unchanged and keeps the dialog open.
        if (r == ExpressionPanel.ERROR || l == ExpressionPanel.ERROR
            || sit == ExpressionPanel.ERROR || sut == ExpressionPanel.ERROR
            || ka == ExpressionPanel.ERROR || t == ExpressionPanel.ERROR
            || i == ExpressionPanel.ERROR || ua == ExpressionPanel.ERROR) {
          return false;
        }

        Object pi = providerInvalid.evaluate();
        if (pi == ExpressionPanel.ERROR) {
          return false;
        }

        Object reason = providerInvalidReason.evaluate();
        if (reason == ExpressionPanel.ERROR) {
          return false;
        }

        if (!isTransport((String) sit) || !isTransport((String) sut)) {
          return false;
        }

        // Goes through the validating setters rather than the fields, so a value outside the
        // setter's rules throws IllegalArgumentException here.
        setRemoteSIPPort(((Integer) r).intValue());
        setLocalSIPPort(((Integer) l).intValue());
        setSignalTransport((String) sit);
        setSubscribeTransport((String) sut);
        setKAInterval(((Integer) ka).intValue());
        setSessionServerTag(((Integer) t).intValue());
        setSessionRegID((String) i);
        setUserAgent((String) ua);
        setProviderInvalid(((Boolean) pi).booleanValue());
        setProviderInvalidReason((String) reason);
        return true;
      }
    };
  }

  /**
   * Nothing is merged; src, base and dest are ignored.
   */
  private void mergeObject(Config src, Config base, Config dest)
      throws ConfigMergeException {
    // nothing to do
  }

  private void importObject(ObjectInputStream in) throws IOException,
      ClassNotFoundException {
    // Version 3 takes the direct path; versions 1 and 2 go through
    // importObjectIncompatibleVersion, and any other version throws IOException.
    int v = in.readInt();
    if (v == CURRENT_EXPORT_VERSION)
      importObjectCurrentVersion(in);
    else
      importObjectIncompatibleVersion(v, in);
  }

  private void exportObject(ObjectOutputStream out) throws IOException {
    out.writeInt(CURRENT_EXPORT_VERSION);
    exportObjectCurrentVersion(out);
  }

  /**
   * Version 3 is the version 2 layout followed by the reason string. The read order must match
   * exportObjectCurrentVersion field for field.
   */
  private void importObjectCurrentVersion(ObjectInputStream in)
      throws IOException, ClassNotFoundException {
    importObjectVersion2(in);
    providerInvalidReason = (String) in.readObject();
  }

  private void importObjectVersion1(ObjectInputStream in) throws IOException,
      ClassNotFoundException {
    remotePort = in.readInt();
    localPort = in.readInt();
    sigTransport = (String) in.readObject();
    subTransport = (String) in.readObject();
    KAInterval = in.readInt();
    ssTag = in.readInt();
    srID = (String) in.readObject();
    useragent = (String) in.readObject();
    // Version 1 carries neither flag nor reason, so they are reset: valid, with an empty reason.
    providerInvalid = false;
    // Uses "" rather than the field default null, so imported version 1 and 2 records never carry
    // a null reason.
    providerInvalidReason = "";
  }

  private void importObjectVersion2(ObjectInputStream in) throws IOException,
      ClassNotFoundException {
    importObjectVersion1(in);
    // Version 2 stores the flag straight after the version 1 fields.
    providerInvalid = in.readBoolean();
    // Version 3 import overwrites this with the stored reason right after this returns.
    providerInvalidReason = "";
  }

  /**
   * Layout: remote port, local port, signal transport, subscribe transport, keepalive, tag,
   * register id, user agent, invalid flag, reason. Changing the order or adding a field requires
   * bumping CURRENT_EXPORT_VERSION and keeping a reader for the old layout.
   */
  private void exportObjectCurrentVersion(ObjectOutputStream out)
      throws IOException {
    out.writeInt(remotePort);
    out.writeInt(localPort);
    out.writeObject(sigTransport);
    out.writeObject(subTransport);
    out.writeInt(KAInterval);
    out.writeInt(ssTag);
    out.writeObject(srID);
    out.writeObject(useragent);
    out.writeBoolean(providerInvalid);
    out.writeObject(providerInvalidReason);
  }

  private void importObjectIncompatibleVersion(int version, ObjectInputStream in)
      throws IOException, ClassNotFoundException {
    switch (version) {
      case 1:
        importObjectVersion1(in);
        break;
      case 2:
        importObjectVersion2(in);
        break;
      default:
        throw new IOException("unsupported version format: " + version);
    }
  }

  /**
   * The serial form holds only the eight base fields. providerInvalid and providerInvalidReason
   * are not written, so after deserialization they hold the language defaults false and null.
   */
  private void readObject(ObjectInputStream in) throws IOException,
      ClassNotFoundException {
    int v = in.readInt();
    if (v == CURRENT_SERIAL_VERSION)
      readObjectCurrentVersion(in);
    else
      readObjectIncompatibleVersion(v, in);
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeInt(CURRENT_SERIAL_VERSION);
    writeObjectCurrentVersion(out);
  }

  private void readObjectCurrentVersion(ObjectInputStream in)
      throws IOException, ClassNotFoundException {
    remotePort = in.readInt();
    localPort = in.readInt();
    sigTransport = (String) in.readObject();
    subTransport = (String) in.readObject();
    KAInterval = in.readInt();
    ssTag = in.readInt();
    srID = (String) in.readObject();
    useragent = (String) in.readObject();
  }

  private void writeObjectCurrentVersion(ObjectOutputStream out)
      throws IOException {
    out.writeInt(remotePort);
    out.writeInt(localPort);
    out.writeObject(sigTransport);
    out.writeObject(subTransport);
    out.writeInt(KAInterval);
    out.writeInt(ssTag);
    out.writeObject(srID);
    out.writeObject(useragent);
  }

  /**
   * Only serial version 1 exists, so any other value read from the stream is rejected.
   */
  private void readObjectIncompatibleVersion(int version, ObjectInputStream in)
      throws IOException, ClassNotFoundException {
    throw new IOException("unsupported version format: " + version);
  }
}
