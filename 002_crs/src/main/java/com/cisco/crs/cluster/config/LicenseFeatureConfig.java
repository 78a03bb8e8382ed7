/*
 * Holds one cluster-wide feature setting: a filter type string and a flag marking a development
 * feature. Lookup and delete go through Config with the class alone and no key, so there is one
 * record of this type rather than one per name. The customizer edits both values and writes them
 * back only when both evaluate without error. The stream export writes a version int and then both
 * fields, and Java serialization writes its own version and the same fields before appending that
 * export form.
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

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/**
 * LicenseFeatureConfig contains information of enabled features.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings ("UPM_UNCALLED_PRIVATE_METHOD")
public class LicenseFeatureConfig extends Config
implements ClusterConfig,Customizable {

    // Fixed class identifier for Java serialization; changing it makes instances serialized
    // earlier unreadable.
    static final long serialVersionUID = 9023505902353509L;

    // Serial version format.
    private static final int CURRENT_SERIAL_VERSION = 1;

    // Export version format.
    private static final int CURRENT_EXPORT_VERSION = 1;

    /**
     * Schema for LicenseFeatureConfig.
     */
    public static final ConfigSchema SCHEMA =
        new ConfigSchema(LicenseFeatureConfig.class,
                         CURRENT_SERIAL_VERSION,
                         1);
    static {
        // Registers SCHEMA with Config when the class is initialized, which happens before any
        // constructor or static helper of this class runs.
        Config.register(SCHEMA);
    }
    
    /**
     * Returns the LicenseFeatureConfig.
     * This is a convenience function for:
     * <blockquote><pre>
     * LicenseFeatureConfig config = (LicenseFeatureConfig) Config.get(LicenseFeatureConfig.class);
     * </pre></blockquote>
     *
     *
     * @return A LicenseFeatureConfig object.
     * @throws ConfigNotFoundException if a LicenseFeatureConfig
     *           does not exist.
     */
    public static LicenseFeatureConfig getLicenseFeatureConfig()
    throws ConfigException, IOException, ClassNotFoundException, ConfigNotFoundException {
        // No key is passed, so this fetches the single record stored for the class;
        // ConfigNotFoundException signals that none has been created.
        return (LicenseFeatureConfig) Config.get(LicenseFeatureConfig.class);
    }

    /**
     * Delete a LicenseFeatureConfig from the system.
     * This is a convenience function for:
     * <blockquote><pre>
     * Config.delete(LicenseFeatureConfig.class);
     * </pre></blockquote>
     *
     * @exception ConfigException thrown if a Config could not be deleted.
     */
    public static void deleteLicenseFeatureConfig()
    throws ConfigException {
        // Removes the single record for this class through the class-wide delete.
        Config.delete(LicenseFeatureConfig.class);
    }

    public static void addConfigListener(ConfigListener l)
    throws ConfigException {
        Config.addConfigListener(LicenseFeatureConfig.class, l);
    }

    // Always throws, so every instance must supply both values through the public constructor.
    protected LicenseFeatureConfig() {
        throw new IllegalStateException("invalid constructor");
    }

    // No null check is made, so filterType may be null, unlike the name in LicenseConfig.
    public LicenseFeatureConfig(String filterType, boolean devFeature) {
        super(SCHEMA);
        this.filterType = filterType;
        this.devFeature = devFeature;
    }
    
    public String getFilterType() {
        return filterType;
    }
    
    // Accepts any value, including null.
    public void setFilterType(String val) {
        filterType = val;
    }
    
    public boolean isDevFeature() {
        return devFeature;
    }

    public void setDevFeature(boolean val) {
        devFeature = val;
    }

    @Override
    public String paramString() {
        // Adds both fields to the parent's description; a null filter type prints as "null".
        return super.paramString() +
            ",filter type =" + filterType +
            ",dev feature =" + devFeature;
    }
    
    @Override
    public String toString() {
        return "LicenseFeatureConfig[" + paramString() + ']';
    }
    
    private void mergeObject(Config src, Config base, Config dest)
    throws ConfigMergeException {
        
    }
    
    /**
     * Refreshes all LicenseFeatureConfig's.
     */
    public static void refreshAll() throws ConfigException {
        Config.refreshAll(LicenseFeatureConfig.class);
    }

    //-----------------------------------------------------------------------
    // Customizable interface
    //-----------------------------------------------------------------------
    
    /**
     * Gets the Customizer for this object.
     */
    private JComponent getCustomizer() {
        ConfigCustomizerPanel ccp = new ConfigCustomizerPanel() {
            
            // The filter type panel is built with true as its third argument and the dev feature
            // panel with false, so the two panels are configured differently.
            private final ExpressionPanel filterType =
                newExpressionPanel("Filter Type", String.class,
                                   true, LicenseFeatureConfig.this.getFilterType());
            
            private final ExpressionPanel devFeature =
                newExpressionPanel("Dev Feature", Boolean.class,
                                   false, LicenseFeatureConfig.this.devFeature ? Boolean.TRUE : Boolean.FALSE);

            {                
                add(new JComponent[] {
                    filterType,
                    devFeature
                });
            }

            // Parses all panels and then evaluates both; the fields change only when neither
            // result is ERROR, so a failed evaluation leaves the config unchanged and keeps the
            // panel open.
            @Override
            public boolean canClose() {
                // Parse the expressions
                
                if (! parseAll())
                    return false;

                // get evaluated values
                
                Object f, d;
                f = filterType.evaluate();
                d = devFeature.evaluate();
                
                if ((f != ExpressionPanel.ERROR)
                    && (d != ExpressionPanel.ERROR)) {
                    LicenseFeatureConfig.this.filterType = (String) f;
                    // The evaluated value is cast to Boolean and unboxed into the primitive field.
                    LicenseFeatureConfig.this.devFeature = ((Boolean) d).booleanValue();
                    
                    return true;
                }
                
                return false;
            }
        };

        return ccp;
    }
    
    //-----------------------------------------------------------------------
    // Export and import by stream
    //-----------------------------------------------------------------------

    /**
     * Import an object from the specified stream.
     */
    private void importObject(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
        // Reads a version int first; only CURRENT_EXPORT_VERSION (1) goes on to the field reads,
        // and any other value throws IOException.
        int v = in.readInt();
        if (v == CURRENT_EXPORT_VERSION)
            importObjectCurrentVersion(in);
        else
            importObjectIncompatibleVersion(v, in);
    }
    
    /**
     * Export an object to the specified stream.
     */
    private void exportObject(ObjectOutputStream out)
    throws IOException {
        // The version int is written before the fields so importObject can check it first.
        out.writeInt(CURRENT_EXPORT_VERSION);
        exportObjectCurrentVersion(out);
    }

    private void importObjectCurrentVersion(ObjectInputStream in)
    throws IOException, ClassNotFoundException{
        // Reads the string object and then the primitive boolean, the same order
        // exportObjectCurrentVersion writes them.
        filterType = (String) in.readObject();            
        devFeature = in.readBoolean();
    }
    
    private void exportObjectCurrentVersion(ObjectOutputStream out)
    throws IOException {
        out.writeObject(filterType);
        out.writeBoolean(devFeature);
    }
    
    private void importObjectIncompatibleVersion(int version, ObjectInputStream in)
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
     * Writes this object, followed by its stream export form
     * from {@link #exportObject(ObjectOutputStream)}.
     */
    private void writeObject(ObjectOutputStream out)
    throws IOException {
	// Writes the serial version and both fields, then appends the stream export form, which
	// repeats the version int and both fields.
	out.writeInt(CURRENT_SERIAL_VERSION);
	writeObjectCurrentVersion(out);
        exportObject(out);
    }

    private void readObjectCurrentVersion(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
        // The field order must match writeObjectCurrentVersion: the string object first, then the
        // primitive boolean.
        filterType = (String) in.readObject();            
        devFeature = in.readBoolean();
    }

    private void writeObjectCurrentVersion(ObjectOutputStream out)
    throws IOException {
         out.writeObject(filterType);
         out.writeBoolean(devFeature);
    }

    private void readObjectIncompatibleVersion(int version, ObjectInputStream in)
    throws IOException, ClassNotFoundException {
	throw new IOException("unsupported version format: " + version);
    }
    
    // Defaults are overwritten by the constructor, so they only matter if a field read fails
    // partway through.
    private String filterType = null;
    private boolean devFeature = false;
}
