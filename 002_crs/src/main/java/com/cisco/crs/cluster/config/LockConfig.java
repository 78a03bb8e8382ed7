/*
 * Keeps the cluster's single lock record: who owns the lock, what it is used for, information
 * about the user, and an optional expiry date. getLockConfig returns the stored record or creates
 * an empty one, and if another caller creates it first it fetches that one instead. The three
 * strings must never be null, and the constructor and their setters enforce this, while the expiry
 * may be null. The native stream export writes a version and then the four fields through the
 * stream's own typed methods. Java serialization writes a version and the four fields as objects,
 * with no export form appended.
 */
package com.cisco.crs.cluster.config;

import com.cisco.config.Config;
import com.cisco.config.ConfigAlreadyExistException;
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

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import javax.swing.JComponent;

/**
 * LockConfig contains locking information
 * This is a convenience class to enable locking mechanism.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings ("UPM_UNCALLED_PRIVATE_METHOD")
public class LockConfig extends Config
implements ClusterConfig,Customizable {

    // Fixed class identifier for Java serialization; changing it makes instances serialized
    // earlier unreadable.
    static final long serialVersionUID = 9023414302338410L;

    // Serial version format.
    private static final int CURRENT_SERIAL_VERSION = 1;

    // Export version format.
    private static final int CURRENT_EXPORT_VERSION = 1;

    /**
     * Schema for LockConfig.
     */
    public static final ConfigSchema SCHEMA =
        new ConfigSchema(LockConfig.class,
                         CURRENT_SERIAL_VERSION,
                         2);
    static {
        // Registers SCHEMA with Config when the class is initialized, before any constructor or
        // static helper of this class runs.
        Config.register(SCHEMA);
    }
    
    /**
     * Returns the LockConfig, creating an empty one if none exists yet.
     *
     * @return A LockConfig containing locking info
     */
    public static LockConfig getLockConfig()
    throws ConfigException, IOException, ClassNotFoundException
    {
        // First tries the existing record; on ConfigNotFoundException it creates one with empty
        // strings and no expiry. If create reports ConfigAlreadyExistException because another
        // caller created it in between, the stored record is fetched and returned instead.
        try {
            return (LockConfig) Config.get(LockConfig.class);
        } catch (ConfigNotFoundException ex) {
            try {
                LockConfig lockinfo = new LockConfig("", "", "", null);	
                lockinfo.create();
                return lockinfo;
            } catch (ConfigAlreadyExistException ex2) {
                // it has been created in the meantime,
                // get it and return.
                return (LockConfig) Config.get(LockConfig.class);
            }
            
        }
    }

    /**
     * Delete LockConfig from the system.
     * This is a convenience function for:
     * <blockquote><pre>
     * Config.delete(LockConfig.class);
     * </pre></blockquote>
     *
     * @exception ConfigException thrown if a Config could not be deleted.
     */
    public static void deleteLockInfo()
    throws ConfigException {
        // Removes the single lock record through the class-wide delete.
        Config.delete(LockConfig.class);
    }

    public static void addConfigListener(ConfigListener l)
    throws ConfigException {
        Config.addConfigListener(LockConfig.class, l);
    }

    // Always throws, so every instance must supply its fields through the public constructor.
    protected LockConfig() {
        throw new IllegalStateException("invalid constructor");
    }

    public LockConfig(String owner, String usage,
                      String info, Date expr) 
    {
        super(SCHEMA);
        // The three strings are checked after super(SCHEMA) and before any field is set, so an
        // exception leaves no half-filled fields; the expiry date is not checked and may be null.
        if (owner == null)
            throw new NullPointerException("invalid null lock owner");
    if (usage == null)
        throw new NullPointerException("invalid null lock usage information");
    if (info == null)
        throw new NullPointerException("invalid null lock user information");
        lockOwner = owner;
        lockUsage = usage;
        userInfo = info;
        lockExpiration = expr;
    }

    public String getLockOwner() {
        return this.lockOwner;
    }

    // Rejects null before assigning, so the owner keeps its old value when the call fails.
    public void setLockOwner(String owner) {
        if (owner == null)
            throw new NullPointerException("invalid null lock owner");
        lockOwner = owner;
    }

    public String getLockUsage() {
        return this.lockUsage;
    }

    public void setLockUsage(String usage) {
        if (usage == null)
            throw new NullPointerException("invalid null lock usage information");
        lockUsage = usage;
    }

    public Date getLockExpiration() {
        return this.lockExpiration;
    }

    // Accepts null, which getLockConfig also uses for the record it creates.
    public void setLockExpiration(Date expr) {
        lockExpiration = expr;
    }

    public String getLockUserInfo() {
        return this.userInfo;
    }

    // Rejects null before assigning, matching the constructor's rule for the user information.
    public void setLockUserInfo(String userInfo) {     
        if (userInfo == null)
            throw new NullPointerException("invalid null lock user information");
        this.userInfo = userInfo;
    }

    @Override
    public String paramString() {
        // A null expiry prints as "null".
        return super.paramString() + 
            ",lock owner=" + lockOwner + 
            ",lock usage=" + lockUsage + 
            ",lock expiration=" + lockExpiration + 
            ",lock user info=" + userInfo;
    }
    
    @Override
    public String toString() {
        return "LockConfig[" + paramString() + ']';
    }
    
    private void mergeObject(Config src, Config base, Config dest)
    throws ConfigMergeException {
        
    }
    
    /**
     * Refreshes all LockConfig's.
     */
    public static void refreshAll() throws ConfigException {
        Config.refreshAll(LockConfig.class);
    }

    //-----------------------------------------------------------------------
    // Customizable interface
    //-----------------------------------------------------------------------
    
    /**
     * Gets the Customizer for this object.
     */
    private JComponent getCustomizer() {
        // Owner, usage and user info panels get false as their third argument and the expiry panel
        // gets true, so the Date panel is configured differently from the three String panels.
        ConfigCustomizerPanel ccp = new ConfigCustomizerPanel() {
            
            private final ExpressionPanel owner =
                newExpressionPanel("Lock Owner", String.class,
                                   false, LockConfig.this.getLockOwner());

            private final ExpressionPanel usage =
                newExpressionPanel("Lock Usage", String.class,
                                   false, LockConfig.this.getLockUsage());

            private final ExpressionPanel info =
                newExpressionPanel("Lock User Info", String.class,
                                   false, LockConfig.this.getLockUserInfo());

            private final ExpressionPanel expiration =
                newExpressionPanel("Lock Expiration", Date.class,
                                   true, LockConfig.this.getLockExpiration());

            {
                add(new JComponent[] {
                    owner,
                    usage,
                    info,
                    expiration
                });
            }

            // Parses all four panels and writes back only when none evaluated to ERROR. The values
            // go through the setters, so a null string result makes the matching setter throw
            // NullPointerException.
            @Override
            public boolean canClose() {
                // Parse the expressions
                
                if (! parseAll())
                    return false;

                // get evaluated values
                
                Object o, u, i, e;
                o = owner.evaluate();
                u = usage.evaluate();
                i = info.evaluate();
                e = expiration.evaluate();
                
                if ((o != ExpressionPanel.ERROR)
                    && (u != ExpressionPanel.ERROR)
                    && (i != ExpressionPanel.ERROR)
                    && (e != ExpressionPanel.ERROR)) {
                    LockConfig.this.setLockOwner((String) o);
                    LockConfig.this.setLockUsage((String) u);
                    LockConfig.this.setLockUserInfo((String) i);
                    LockConfig.this.setLockExpiration((Date) e);
                    return true;
                }
                
                return false;
            }
        };

        return ccp;
    }
    
    //-----------------------------------------------------------------------
    // Export and import by native stream
    //-----------------------------------------------------------------------

    /**
     * Import an object from the specified stream.
     */
    private void importObject(NativeInputStream in)
    throws IOException, ClassNotFoundException {
        // Reads the version with the native stream's INT format; only CURRENT_EXPORT_VERSION (1)
        // is accepted, and any other value throws IOException.
        int v = in.readINT();
        if (v == CURRENT_EXPORT_VERSION)
            importObjectCurrentVersion(in);
        else
            importObjectIncompatibleVersion(v, in);
    }
    
    /**
     * Export an object to the specified stream.
     */
    private void exportObject(NativeOutputStream out)
    throws IOException {
        // Writes the version before the fields so importObject can check it first.
        out.writeINT(CURRENT_EXPORT_VERSION);
        exportObjectCurrentVersion(out);
    }

    private void importObjectCurrentVersion(NativeInputStream in)
    throws IOException, ClassNotFoundException{
    // Reads owner, usage and user info as UTF-8 strings, then the expiry as a time value, the same
    // order exportObjectCurrentVersion writes them.
    lockOwner = in.readUTF8STRING();            
    lockUsage = in.readUTF8STRING();            
    userInfo = in.readUTF8STRING();            
        lockExpiration = in.readTIME();            
    }
    
    private void exportObjectCurrentVersion(NativeOutputStream out)
    throws IOException {
    // The field order here defines the native format and must stay in step with
    // importObjectCurrentVersion.
    out.writeUTF8STRING(lockOwner);
    out.writeUTF8STRING(lockUsage);
    out.writeUTF8STRING(userInfo);
        out.writeTIME(lockExpiration);
    }
    
    private void importObjectIncompatibleVersion(int version, NativeInputStream in)
    throws IOException, ClassNotFoundException {
        throw new IOException("unsupported version format: " + version);
    }

    //-----------------------------------------------------------------------
    // Methods to save or restore objects in serialized format
    //-----------------------------------------------------------------------

    /**
     * Reads this object.
     */
    private void readObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
	// Java serialization calls this private method; only CURRENT_SERIAL_VERSION (1) is read, and
	// any other value throws IOException.
	int v = in.readInt();
	if (v == CURRENT_SERIAL_VERSION)
	    readObjectCurrentVersion(in);
	else
	    readObjectIncompatibleVersion(v, in);
    }

    /**
     * Writes this object.
     */
    private void writeObject(ObjectOutputStream out)
    throws IOException {
	// Writes only the version and the four fields, with no export form appended.
	out.writeInt(CURRENT_SERIAL_VERSION);
	writeObjectCurrentVersion(out);
    }

    private void readObjectCurrentVersion(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
        // Reads the four objects in the order writeObjectCurrentVersion writes them; changing the
        // order on one side breaks the casts on the other.
        lockOwner = (String) in.readObject();            
        lockUsage = (String) in.readObject();            
        userInfo = (String) in.readObject();            
        lockExpiration = (Date) in.readObject();            
    }

    private void writeObjectCurrentVersion(ObjectOutputStream out)
    throws IOException {
    out.writeObject(lockOwner);
    out.writeObject(lockUsage);
    out.writeObject(userInfo);
        out.writeObject(lockExpiration);
    }

    private void readObjectIncompatibleVersion(int version, ObjectInputStream in)
    throws IOException, ClassNotFoundException {
	throw new IOException("unsupported version format: " + version);
    }
    
    // Empty strings and a null expiry match the record getLockConfig creates when none exists.
    private String lockOwner = "";
    private String lockUsage = "";
    private Date lockExpiration = null;
    private String userInfo = "";
}
