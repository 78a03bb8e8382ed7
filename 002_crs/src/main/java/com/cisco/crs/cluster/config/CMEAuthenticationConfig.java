/*
 * Holds a CME host, an AXL user id and an AXL password as a registered Config, and moves them
 * through three paths: a Swing customizer panel, native stream import and export, and Java
 * serialization. Both stream paths write a version int first, then host, user id and the password
 * passed through PasswordUtils encryption, and reading reverses the order, decrypting the
 * password. Readers accept only CURRENT_SERIAL_VERSION and throw IOException for any other value.
 * In memory the password stays in its plain form and is encrypted only when written out or shown
 * by paramString.
 */
package com.cisco.crs.cluster.config;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.Customizable;
import com.cisco.expression.ExpressionPanel;
import com.cisco.io.NativeInputStream;
import com.cisco.io.NativeOutputStream;
import com.cisco.util.password.PasswordUtils;

import java.awt.Toolkit;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class CMEAuthenticationConfig
	extends Config
	implements ClusterConfig, Customizable {

    static final long serialVersionUID = -8488106339451594233L;

    /**
     * Written first by writeObject and the only version readObject and importObject accept, so
     * changing it makes previously stored data fail with IOException unless the
     * incompatible-version methods handle the old number.
     */
    private static final int CURRENT_SERIAL_VERSION = 1;
    /**
     * exportObject writes this value but importObject compares against CURRENT_SERIAL_VERSION, so
     * the two must stay equal for exported data to import again.
     */
    private static final int CURRENT_EXPORT_VERSION = 1;
        
    public static final ConfigSchema SCHEMA = new ConfigSchema(CMEAuthenticationConfig.class, CURRENT_SERIAL_VERSION, 2);

    static {
        // Runs once when the class loads, so the schema is registered before the static lookup,
        // delete and listener helpers below use this class.
        Config.register(SCHEMA);
    }
    
    // public static methods
    public static CMEAuthenticationConfig getCMEAuthenticationConfig() 
    throws ConfigException, IOException, ClassNotFoundException, ConfigNotFoundException {
    	return (CMEAuthenticationConfig)Config.get(CMEAuthenticationConfig.class);
    }
    
    public static void deleteCMEAuthenticationConfig()
        throws ConfigException {
        
        Config.delete(CMEAuthenticationConfig.class);
    }
    
    public static void addConfigListener(ConfigListener l)
        throws ConfigException {
               
        Config.addConfigListener(CMEAuthenticationConfig.class, l);
    }
    
    /**
     * Used for the password on every write path and in paramString; decrypt is its inverse on
     * every read path.
     */
    private static String encrypt (String passwd) {
	    	return PasswordUtils.encryptPassword(passwd);
	}
    
    private static String decrypt (String passwd) {
    		return PasswordUtils.decryptPassword(passwd);
    }
    
    // private members
    private String cmeHost = "";
    private String axlPwd = "";
    private String axlUid = "";

    /**
     * Always throws, so instances made by the framework or by callers must come through the
     * three-argument constructor, which sets the schema.
     */
    protected CMEAuthenticationConfig() { 
    	throw new IllegalStateException("invalid constructor");
    }
    
    /**
     * Constructor
     *
     * @param cmeHost	CME host
     * @param axlPwd	AXL password
     * @param axlUid	AXL user id
     */
    public CMEAuthenticationConfig(String cmeHost, String axlPwd, String axlUid) {
        super(SCHEMA);
        
        // The constructor and setters reject null, keeping each field non-null. The customizer and
        // the readers assign fields directly and skip these checks.
        if (cmeHost == null)
            throw new NullPointerException("invalid null CME host");
        
        if (axlUid == null)
            throw new NullPointerException("invalid null AXL user id");

        if (axlPwd == null)
            throw new NullPointerException("invalid null AXL password");
        
        this.cmeHost = cmeHost;
        this.axlPwd = axlPwd;
        this.axlUid = axlUid;
    }

    public String getCmeHost() {
        return(this.cmeHost);
    }
    
    public void setCmeHost(String cmeHost) {
        if (cmeHost == null)
            throw new NullPointerException("invalid null CCM host list");
        this.cmeHost = cmeHost;
    }
    
    public String getAxlPwd() {
        return(this.axlPwd);
    }
    
    public void setAxlPwd(String axlPwd) {
        if (axlPwd == null)
            throw new NullPointerException("invalid null AXL password");
        this.axlPwd = axlPwd;
    }
    
    public String getAxlUid() {
        return(this.axlUid);
    }
    
    public void setAxlUid(String axlUid) {
        if (axlUid == null)
            throw new NullPointerException("invalid null AXL user id");
        this.axlUid = axlUid;
    }
    
    @Override
    public String paramString() {
        // Host and user id appear as they are, while the password appears only in encrypted form.
        return(super.paramString() + ",CME Host=" + this.cmeHost + ",AXL Uid=" + this.axlUid + ",AXL Pwd=" + encrypt(this.axlPwd));
    }
    
    @Override
    public String toString() {
        return("CMEAuthenticationConfig[" + paramString() + ']');
    }

    private void mergeObject(Config src, Config base, Config dest) throws ConfigMergeException {
    }

    public static void refreshAll() throws ConfigException {
        Config.refreshAll(CMEAuthenticationConfig.class);
    }

	/**
	 * The panel is filled from the current values, and the config changes only inside canClose
	 * once parsing succeeds.
	 */
	private JComponent getCustomizer() {
        return(new ConfigCustomizerPanel() {
        	// Null host or user id is shown as an empty string, while the password fields receive
        	// the stored value unchanged.
        	private final ExpressionPanel cmeHost = newExpressionPanel("CME Host", String.class, false, CMEAuthenticationConfig.this.cmeHost == null ? "" : CMEAuthenticationConfig.this.cmeHost);
    		private final ExpressionPanel axlUid = newExpressionPanel("AXL User Id", String.class, false, CMEAuthenticationConfig.this.axlUid == null ? "" : CMEAuthenticationConfig.this.axlUid);
        	private final JPasswordField axlPwd = newPasswordField("AXL Password", true, CMEAuthenticationConfig.this.axlPwd);
        	// The retype field is filled with the same password, so closing without edits passes
        	// the match check below.
        	private final JPasswordField raxlPwd = newPasswordField("Retype AXL Password", true, CMEAuthenticationConfig.this.axlPwd);

            {
                add(new JComponent[]{cmeHost, axlUid, axlPwd, raxlPwd});
            }
            
            @Override
			public boolean canClose() {
                // If any field fails to parse, the config is left unchanged and the panel stays
                // open.
                if (!parseAll()) return(false);
                final Object ch = this.cmeHost.evaluate();
                final Object au = this.axlUid.evaluate();
                // Host and user id are stored before the password is checked, so a rejected
                // password still leaves the new host and user id applied.
                if ((ch != ExpressionPanel.ERROR) && (au != ExpressionPanel.ERROR)) {
                    CMEAuthenticationConfig.this.cmeHost = (String) ch;
                    CMEAuthenticationConfig.this.setAxlUid((String)au);
                    final char[] ap= this.axlPwd.getPassword();
                    final char[] rap= this.raxlPwd.getPassword();
                    // An empty password is refused with a beep and an error dialog, and focus
                    // returns to the first password field.
                    if (null == ap || 0 == ap.length) {
                    	final Toolkit tk = Toolkit.getDefaultToolkit();
                    	tk.beep();
                    	JOptionPane.showMessageDialog(this.axlPwd, "Invalid AXL password entered. Try again.", "AXL Password Error", JOptionPane.ERROR_MESSAGE);
                    	this.axlPwd.requestFocus();
                    	return false;
                    }
                    else if (null == rap || 0 == rap.length || !String.valueOf(rap).equals(String.valueOf(ap))) {
                    	final Toolkit tk = Toolkit.getDefaultToolkit();
                    	tk.beep();
                    	JOptionPane.showMessageDialog(this.axlPwd, "Mismatching AXL password entered. Try again.", "AXL Password Error", JOptionPane.ERROR_MESSAGE);
                    	this.axlPwd.setText("");
                    	this.raxlPwd.setText("");
                    	this.axlPwd.requestFocus();
                    	return false;
                    } else {
                        // This is the only place the customizer stores the password, and it is
                        // reached only after both checks pass.
                        CMEAuthenticationConfig.this.axlPwd = new String(ap);
                    }
                    return(true);
                }
                return(false);
            }
        });
    }

    /**
	 * import properties from a stream
	 *
	 * @param in input
	 * @throws IOException on I/O error
     * @throws ClassNotFoundException on serial error
	 */
	private void importObject(NativeInputStream in) throws IOException, ClassNotFoundException {
        // For example, a stream starting with 1 is read as the current format, while 2 goes to the
        // incompatible path and raises IOException.
        final int v = in.readINT();
        if (v == CURRENT_SERIAL_VERSION) {
            importObjectCurrentVersion(in);
        } else {
            importObjectIncompatibleVersion(v, in);
        }
    }

	/**
	 * export properties to a stream
	 *
	 * @param out output
	 * @throws IOException on I/O error
	 */
	private void exportObject(NativeOutputStream out) throws IOException {
        out.writeINT(CURRENT_EXPORT_VERSION);        
        exportObjectCurrentVersion(out);
    }

    /**
     * Read properties from a stream (current version)
     *
     * @param in input
     * @throws ClassNotFoundException on serial error
     * @throws IOException on I/O error
     */
    private void importObjectCurrentVersion(NativeInputStream in) throws IOException, ClassNotFoundException {
        // The read order host, user id, password must match exportObjectCurrentVersion exactly, or
        // values land in the wrong fields.
        this.cmeHost = in.readUTF8STRING();
        this.axlUid = in.readUTF8STRING();
        this.axlPwd = decrypt(in.readUTF8STRING());
    }

    /**
     * Write properties to a stream (current version)
     *
     * @param out output
     * @throws IOException on I/O error
     */
    private void exportObjectCurrentVersion(NativeOutputStream out) throws IOException {
        out.writeUTF8STRING(this.cmeHost);
        out.writeUTF8STRING(this.axlUid);
        // The password is written encrypted, so importObjectCurrentVersion must decrypt it.
        out.writeUTF8STRING(encrypt(this.axlPwd));
    }

    /**
     * indication of import version problem (stub)
     * @param version version
     * @param in input
     * @throws ClassNotFoundException on serial error
     * @throws IOException on I/O error
     */
    private void importObjectIncompatibleVersion(int version, NativeInputStream in) throws IOException, ClassNotFoundException {
        // Fails after only the version int has been consumed, so the rest of the stream is left
        // unread.
        throw(new IOException("unsupported version format: " + version));
    }

    /**
     * Read properties from a stream
     *
     * @param in input
     * @throws ClassNotFoundException on serial error
     * @throws IOException on I/O error
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // No default field reading happens, so the three fields come only from the objects written
        // by writeObjectCurrentVersion after this int.
        final int v = in.readInt();
        if (v == CURRENT_SERIAL_VERSION) {
            readObjectCurrentVersion(in);
        } else {
            readObjectIncompatibleVersion(v, in);
        }
    }

    /**
     * Write properties to a stream (current version)
     *
     * @param out output
     * @throws IOException on I/O error
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(CURRENT_SERIAL_VERSION);
        writeObjectCurrentVersion(out);
    }

    /**
     * Read properties from a stream (current version)
     *
     * @param in input
     * @throws ClassNotFoundException on serial error
     * @throws IOException on I/O error
     */
    private void readObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {
        this.cmeHost = (String)in.readObject();
        this.axlUid = (String)in.readObject();
        // Each value must be a String, or the cast throws ClassCastException; the password is
        // decrypted back to its in-memory form.
        this.axlPwd = decrypt((String)in.readObject());
    }

    /**
     * Write properties to a stream (current version)
     *
     * @param out output
     * @throws IOException on I/O error
     */
    private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException {
        out.writeObject(this.cmeHost);
        out.writeObject(this.axlUid);
        // Writes host, user id, then encrypted password, matching the read order in
        // readObjectCurrentVersion.
        out.writeObject(encrypt(this.axlPwd));
    }

    /**
     * indication of read version problem (stub)
     *
     * @param version version
     * @param in input
     * @throws ClassNotFoundException on serial error
     * @throws IOException on I/O error
     */
    private void readObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Any version other than CURRENT_SERIAL_VERSION ends deserialization here with
        // IOException.
        throw(new IOException("unsupported version format: " + version));
    }

}
