/*
 * Stores one license as a configuration record: a name that serves as its primary key, plus the
 * raw license bytes. The class registers a one-column schema with Config, and its static helpers
 * hand each lookup, delete, listener and refresh call to Config, keyed by this class. The license
 * bytes can come from an array, a file or a stream, and the file and stream forms are read fully
 * through toByteArray. The record form carries only the name, the stream export form carries only
 * the bytes, and Java serialization writes both before appending the stream export form.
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
import com.cisco.doc.Document;
import com.cisco.doc.util.CachedDocument;
import com.cisco.expression.ExpressionPanel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/**
 * LicenseConfig contains information of a license.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings ("UPM_UNCALLED_PRIVATE_METHOD")
public class LicenseConfig extends Config
implements ClusterConfig,Customizable {

    // Fixed class identifier for Java serialization; changing it makes instances serialized
    // earlier unreadable.
    static final long serialVersionUID = 9023404902353409L;

    // Serial version format.
    private static final int CURRENT_SERIAL_VERSION = 1;

    // Export version format.
    private static final int CURRENT_EXPORT_VERSION = 1;

    /**
     * Column name for license name.
     */
    public static final String NAME_COL = "NAME";
    // Position of NAME in the SCHEMA column array, also listed as the key column; the record
    // import and export read and write the name at this index.
    public static final int NAME_INDEX = 0;

    /**
     * Schema for LicenseConfig.
     *
     *<blockquote><pre>
     *Column		Type
     *NAME		String	(main key)
     *</pre></blockquote>
     */
    public static final ConfigSchema SCHEMA =
        new ConfigSchema(LicenseConfig.class,
                         CURRENT_SERIAL_VERSION,
                         new ConfigSchema.Column[] {
                              new ConfigSchema.Column(NAME_COL, String.class)},
                              new int[] { NAME_INDEX }, 1);
    static {
        // Runs when the class is initialized, so SCHEMA is registered with Config before any
        // constructor or static helper of this class runs.
        Config.register(SCHEMA);
    }
    
    /**
     * Returns the LicenseConfig with the specified key.
     * This is a convenience function for:
     * <blockquote><pre>
     * LicenseConfig config = (LicenseConfig) Config.get(LicenseConfig.class,
     *                                                   name);
     * </pre></blockquote>
     *
     *
     * @param name the name of the LicenseConfig to get.
     * @return A LicenseConfig with the specified key.
     * @throws ConfigNotFoundException if a LicenseConfig with the
     *           specified key does not exist.
     */
    public static LicenseConfig getLicenseConfig(String name)
    throws ConfigException, IOException, ClassNotFoundException, ConfigNotFoundException {
        // Looks the record up by class and name key; the cast holds because the lookup is keyed by
        // LicenseConfig.class.
        return (LicenseConfig) Config.get(LicenseConfig.class, name);
    }

    /**
     * Returns an array of all LicenseConfig's in the system.
     * This is a convenience function for:
     * <blockquote><pre>
     * Config[] all = Config.getAll(LicenseConfig.class);
     * </pre></blockquote>
     *
     * @return an array of all LicenseConfig's in the system.
     */
    public static Config[] getAllLicenseConfig()
    throws ConfigException, IOException, ClassNotFoundException, ConfigNotFoundException {
        return Config.getAll(LicenseConfig.class);
    }

    /**
     * Delete a LicenseConfig from the system.
     * This is a convenience function for:
     * <blockquote><pre>
     * Config.delete(LicenseConfig, String);
     * </pre></blockquote>
     *
     * @param name String for name.
     * @exception ConfigException thrown if a Config could not be deleted.
     */
    public static void deleteLicenseConfig(String name)
    throws ConfigException {
        Config.delete(LicenseConfig.class, name);
    }

    /**
     * Delete all LicenseConfig's from the system.
     * This is a convenience function for:
     * <blockquote><pre>
     * Config.delete(LicenseConfig);
     * </pre></blockquote>
     *
     * @exception ConfigException thrown if a Config could not be deleted.
     */
    public static void deleteAllLicenseConfig()
    throws ConfigException {
        Config.delete(LicenseConfig.class);
    }

    // Registers the listener for LicenseConfig records only, since Config receives this class as
    // the key.
    public static void addConfigListener(ConfigListener l)
    throws ConfigException {
        Config.addConfigListener(LicenseConfig.class, l);
    }

    // Always throws, so every instance must be built through a constructor that supplies a name.
    protected LicenseConfig() {
        throw new IllegalStateException("invalid constructor");
    }

    public LicenseConfig(String name) {
        // Starts with an empty, non-null license array, which keeps the null rule of the
        // two-argument constructor.
        this(name, new byte[0]);
    }
    
    // Both arguments must be non-null; the array is stored by reference, so later changes the
    // caller makes to it show up in this config.
    public LicenseConfig(String name, byte[] lic) {
        super(SCHEMA);
        
        if (name == null)
            throw new NullPointerException("invalid null license name");
        
        if (lic == null)
            throw new NullPointerException("invalid null license");
        
        this.name = name;
        this.lic  = lic;
    }
    
    public String getName() {
        return this.name;
    }
    
    // Stores the array itself, not a copy; null is rejected before the field changes, so a failed
    // call leaves the old license in place.
    public void setLicense(byte[] val) {
        if (val == null)
            throw new NullPointerException("invalid null license");
        
        lic = val;
    }
    
    // Opens the file and reads all of it; a missing file throws FileNotFoundException before
    // anything is stored, and toByteArray closes the stream.
    public void setLicense(File licFile)
    throws FileNotFoundException, IOException {
        if (licFile == null)
            throw new NullPointerException("invalid null license file");
        
        setLicense(toByteArray(new FileInputStream(licFile)));
    }
    
    // A null stream reaches toByteArray, which throws NullPointerException; the stream is closed
    // once it has been read.
    public void setLicense(InputStream licStream)
    throws IOException {
        setLicense(toByteArray(licStream));
    }
    
    // Returns the stored array directly, so writes into it change this config's license.
    public byte[] getLicense() {
        return lic;
    }
        
    // Wraps the bytes as a document whose length is the whole array, for example 40 bytes give a
    // document of length 40; a null license gives an empty document of length 0.
    private CachedDocument getLicenseDocument() {
        if (lic == null) {
            return new CachedDocument(new byte[0], 0);
        }
        else {
            return new CachedDocument(lic, lic.length);            
        }
    }
    
    // Copies the stream into memory until read returns -1, so the result holds every byte up to
    // end of stream.
    private byte[] toByteArray(InputStream inStream)
    throws IOException {
        
        if (inStream == null)
            throw new NullPointerException("invalid null input stream");
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Chunk size only limits each read call; for example a 600-byte stream could arrive as
            // 256, 256 and 88 bytes, and each chunk is appended with its actual count.
            byte[] buf = new byte[256];
            int bytesRead = -1;
            while((bytesRead = inStream.read(buf)) != -1) {
                baos.write(buf, 0, bytesRead);
            }
            
            return baos.toByteArray();
        }
        catch (IOException ioe) {
            throw ioe;
        }
        finally {
            baos = null;
            // The stream is closed whether reading succeeded or failed, and an error from close is
            // ignored so it cannot hide the result or the read error.
            try {
                if (inStream != null)
                    inStream.close();
            }
            catch(IOException e) {
                // eat it
            }
        }
    }
    
    @Override
    public String paramString() {
        // Decodes the bytes with the platform default charset and turns double quotes into single
        // quotes, so the whole license text appears in the string.
        String content = new String(this.lic); 
        content = content.replaceAll("\"", "'");
        return super.paramString() + ",name =" + this.name +
            ", Content =" + content;
    }
    
    @Override
    public String toString() {
        return "LicenseConfig[" + paramString() + ']';
    }
    
    private void mergeObject(Config src, Config base, Config dest)
    throws ConfigMergeException {
        
    }
    
    /**
     * Refreshes all LicenseConfig's.
     */
    public static void refreshAll() throws ConfigException {
        Config.refreshAll(LicenseConfig.class);
    }

    //-----------------------------------------------------------------------
    // Customizable interface
    //-----------------------------------------------------------------------
    
    /**
     * Gets the Customizer for this object.
     */
    private JComponent getCustomizer() {
        // The anonymous panel's field initializers run before its instance initializer block, so
        // both panels exist when they are added.
        ConfigCustomizerPanel ccp = new ConfigCustomizerPanel() {
            
            private final ExpressionPanel name =
                newExpressionPanel("License Name", String.class,
                                   false, LicenseConfig.this.getName());
            
            private final ExpressionPanel licenseDoc =
                newExpressionPanel("License Document", Document.class,
                                   false, LicenseConfig.this.getLicenseDocument());

            {                
                // Both panels are disabled, so the dialog shows the name and license but does not
                // let the user edit them.
                name.setEnabled(false);
                licenseDoc.setEnabled(false);
                add(new JComponent[] {
                    name,
                    licenseDoc
                });
            }

            // Parses every panel first, then writes values back only when neither evaluation
            // returned ERROR; returning false reports that the panel may not close.
            @Override
            public boolean canClose() {
                // Parse the expressions
                
                if (! parseAll())
                    return false;

                // get evaluated values
                
                Object n, l;
                n = name.evaluate();
                l = licenseDoc.evaluate();
                
                if ((n != ExpressionPanel.ERROR)
                    && (l != ExpressionPanel.ERROR)) {
                    LicenseConfig.this.name = (String) n;
                    // A CachedDocument hands over its buffer directly, while any other Document is
                    // read through its input stream and stored through setLicense.
                    if (l instanceof CachedDocument) {
                        LicenseConfig.this.lic = ((CachedDocument)l).getBuffer(); 
                    }
                    else {
                        try {
                            LicenseConfig.this.setLicense(
                                toByteArray(((Document) l).getInputStream()) );
                        }
                        catch (IOException ioe) {} 
                        catch (Exception e) {}
                    }
                    
                    return true;
                }
                
                return false;
            }
        };

        return ccp;
    }
    
    //-----------------------------------------------------------------------
    // Export and import by record
    //-----------------------------------------------------------------------
    
    private void importObject(ConfigImportRecord record)
    throws IOException, ClassNotFoundException {
        // Compares the version of the record's schema with the current schema version; only an
        // exact match reads the name.
        int v = record.getSchema().getVersion();
        if (v == SCHEMA.getVersion())
            importObjectCurrentVersion(record);
        else {
            // Any other version throws IOException from importObjectIncompatibleVersion.
            importObjectIncompatibleVersion(v, record);
            super.setSchema(SCHEMA);
        }
    }
    
    private void exportObject(ConfigExportRecord record)
    throws IOException {
        // Only the name goes into the record; the license bytes are not part of the record form.
        record.writeObject(NAME_INDEX, this.name);
    }
    
    private void importObjectCurrentVersion(ConfigImportRecord record)
    throws IOException, ClassNotFoundException{
        name = (String) record.readObject(NAME_INDEX);      
    }
    
    private void importObjectIncompatibleVersion(int version, ConfigImportRecord record)
    throws IOException, ClassNotFoundException {
        throw new IOException("unsupported schema version: " + version);
    }

    //-----------------------------------------------------------------------
    // Export and import by stream
    //-----------------------------------------------------------------------

     private void importObject(ObjectInputStream in)
     throws IOException, ClassNotFoundException {
         // The stream starts with an export version int; only CURRENT_EXPORT_VERSION (1) is read,
         // and any other value throws IOException.
         int v = in.readInt();
         if (v == CURRENT_EXPORT_VERSION)
             importObjectCurrentVersion(in);
         else
             importObjectIncompatibleVersion(v, in);
     }
     
     private void exportObject(ObjectOutputStream out)
     throws IOException {
         // Writes the version int first so importObject can check it before reading the byte array
         // object.
         out.writeInt(CURRENT_EXPORT_VERSION);
         exportObjectCurrentVersion(out);
     }

     private void importObjectCurrentVersion(ObjectInputStream in)
     throws IOException, ClassNotFoundException{
         lic = (byte[]) in.readObject();
     }
     
     private void exportObjectCurrentVersion(ObjectOutputStream out)
     throws IOException {
         out.writeObject(lic);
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
	// Java serialization calls this private method; the version int comes first, and only
	// CURRENT_SERIAL_VERSION (1) is accepted.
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
	// Writes the serial version, then license and name, then the stream export form with its own
	// version int and the bytes again.
	out.writeInt(CURRENT_SERIAL_VERSION);
	writeObjectCurrentVersion(out);
        exportObject(out);
    }

    private void readObjectCurrentVersion(ObjectInputStream in)
    throws IOException, ClassNotFoundException {
        // Reads the license first and the name second, the same order writeObjectCurrentVersion
        // writes them; swapping either side breaks the casts.
        lic = (byte[]) in.readObject();
        name = (String) in.readObject();
    }

    private void writeObjectCurrentVersion(ObjectOutputStream out)
    throws IOException {
         out.writeObject(lic);
         out.writeObject(name);
    }

    private void readObjectIncompatibleVersion(int version, ObjectInputStream in)
    throws IOException, ClassNotFoundException {
	throw new IOException("unsupported version format: " + version);
    }
    
    // keep the license under a primary key
    private String name = null;
    // The constructors and setLicense reject null, but deserialization assigns whatever was
    // stored; getLicenseDocument handles a null value here.
    private byte[] lic = null;
}
