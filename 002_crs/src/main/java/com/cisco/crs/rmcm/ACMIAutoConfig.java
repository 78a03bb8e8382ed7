/*
 * Keeps one stored record of four counters (agent, application, CSQ and device keys) in the Config
 * store, each starting at 1 and moved forward by pre-increment. getACMIAutoConfig returns the
 * newest stored record or, when none can be read, creates a fresh one with all four keys at 1. A
 * Swing customizer panel lets an operator overwrite the four values, but it writes them back only
 * after every field evaluates. Java serialization goes through readObject and writeObject, which
 * put a serial-version int, then an export-version int, then the four longs in a fixed order.
 */
package com.cisco.crs.rmcm;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.config.Customizable;
import com.cisco.expression.ExpressionPanel;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/**
 * The private hooks below (customizer, merge, import/export, readObject/writeObject) have no
 * caller inside this class, which FindBugs reports as uncalled private methods; the annotation
 * silences that report.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class ACMIAutoConfig extends Config implements Customizable {
    
    /**
     * Registered once, in the static block, when the class initializes, so the Config store knows
     * this type before the first lookup.
     */
    public static final ConfigSchema SCHEMA = new ConfigSchema(ACMIAutoConfig.class,1,1);
    static { Config.register(SCHEMA); }
    static final long serialVersionUID = 1313131313131313131L;
 
    /**
     * These are written as stream headers and compared by the readers. Raising these without a
     * reader branch for the old number makes old data unreadable.
     */
    private static final int CURRENT_SERIAL_VERSION = 1;
    private static final int CURRENT_EXPORT_VERSION = 1;
        
    public static final String AGTKEY_STR = "agtKey";
    public static final String APPKEY_STR = "appKey";
    public static final String CSQKEY_STR = "csqKey";
    public static final String DEVKEY_STR = "devKey";
    public static final String TERMINALKEY_STR = "terminalKey";
    /**
     * A freshly constructed object has every counter at 1; the stream reader overwrites all four.
     */
    private long agtKey=1;
    private long appKey=1;
    private long csqKey=1;
    private long devKey=1;
    
    /**
     * Synchronized on the class, so two threads cannot run the lookup-or-create sequence at the
     * same time.
     */
    public static synchronized ACMIAutoConfig getACMIAutoConfig() throws ConfigException, IOException,ClassNotFoundException 
    {        
        ACMIAutoConfig configKeys = null;
        
        try{
            System.out.println("ACMIAutoConfig getACMIAutoConfig before calling Config.getAll ");
            Config cfgs[] = null;
            
            try{        
                // The cast makes null the whole varargs array rather than a single null element.
                cfgs =  Config.getAll(ACMIAutoConfig.class,(Object []) null);
            }catch(EOFException eof){
                eof.printStackTrace();                
                // An EOFException means the stored blob ended before a whole record was read.
                // Every record of this class is deleted and the error is rethrown as
                // ConfigNotFoundException, which the outer catch turns into a fresh record.
                deleteACMIAutoConfig(); 
                throw new ConfigNotFoundException("ACMIAutoConfig BLOB is corrupted", eof);
            }
            System.out.println("ACMIAutoConfig getACMIAutoConfig after calling Config.getAll, total records: "+cfgs.length);
            // When several records are stored, the last one in the array wins; with three records,
            // index 2 is returned.
            return (ACMIAutoConfig) cfgs[ cfgs.length-1 ];
            
        }
        catch(ConfigNotFoundException ce)
        {   
            
            // Reached both when nothing is stored and after a corrupted blob was deleted; create()
            // is called on the new all-ones object before it is returned.
            configKeys = new ACMIAutoConfig();
            System.out.println("ACMIAutoConfig getACMIAutoConfig Error: "+ce);
            
            //Create new ACMIAutoConfig
            configKeys.create();
            System.out.println("ACMIAutoConfig Created new config entry");
            System.out.println("configKeys: "+configKeys.toString());      
            
            return configKeys;
            
        }
    }
    public static void addConfigListener(ConfigListener l) throws ConfigException
    {
        // A missing schema is rethrown wrapped in com.cisco.lang.IllegalStateException, keeping
        // the message and cause.
        try { Config.addConfigListener(ACMIAutoConfig.class, l); } 
        catch (ConfigSchemaNotFoundException e) { throw new com.cisco.lang.IllegalStateException(e.getMessage(), e); }
    }
    
    public static void deleteACMIAutoConfig() throws ConfigException
    {
        //delete pre-existing ACMIAutoConfig records from cfg table
        Config.delete(ACMIAutoConfig.class);        
    }
    /**
     * Protected, so code outside this package and its subclasses gets instances through
     * getACMIAutoConfig.
     */
    protected ACMIAutoConfig() {  super(SCHEMA, ""); }
    
    //Get operations
    public long getAgtKey(){
        return this.agtKey;
    }
    public long getAppKey(){
        return this.appKey;
    }
    public long getCSQKey() {
        return this.csqKey;
    }
    public long getDevKey() {
        return this.devKey;
    }
    
    //Update Operations
    public long updateAgtKey()   { return ++this.agtKey; }
    /**
     * The four update methods pre-increment and return the new value, so a key at 1 returns 2 and
     * stays 2. Only the field changes; nothing in these methods writes the record back.
     */
    public long updateAppKey()   { return ++this.appKey; }
    public long updateCSQKey()   { return ++this.csqKey; }
    public long updateDevKey()   { return ++this.devKey; }
        
    //Used in customizersetting
    private void setAgtKey(long keyValue) {
        // These private setters are called only from the customizer's canClose, after all four
        // panel values have evaluated without error.
        this.agtKey = keyValue;
    }
    private void setAppKey(long keyValue) {
        this.appKey = keyValue;
    }
    private void setCSQKey(long keyValue) {
        this.csqKey = keyValue;
    }
    private void setDevKey(long keyValue) {
        this.devKey = keyValue;
    }

    

    /** Returns a string description of this configuration object.
    *  @return a string description of this configuration object.
    */
    public String toString(){ return "ACMIAutoConfig[" + paramString() + ']'; }

    /** Returns a string of additional parameters for this object.
    *  Subclasses may override this method to provide additional
    *  parameters for the toString() method.
    *  @return a string of additional parameters for this object
    *  @see #toString()
    */
    public String paramString() { 
        return super.paramString() +
        ",agtKey=" + agtKey +
        ",appKey=" +appKey+
        ",csqKey=" +csqKey+
        ",devKey=" +devKey ;
    }

    /**
     * Each expression panel is seeded with the live field value boxed as a Long, and the instance
     * initializer adds them in the order agent, application, CSQ, device.
     */
    private JComponent getCustomizer()
    {        
        return new ConfigCustomizerPanel() {

            private final ExpressionPanel agtKey = ConfigCustomizerPanel.newExpressionPanel("Agent Key", Long.class, false,Long.valueOf(ACMIAutoConfig.this.agtKey));
            private final ExpressionPanel appKey = ConfigCustomizerPanel.newExpressionPanel("Application Key", Long.class, false,Long.valueOf(ACMIAutoConfig.this.appKey));
            private final ExpressionPanel csqKey = ConfigCustomizerPanel.newExpressionPanel("CSQ Key", Long.class, false,Long.valueOf(ACMIAutoConfig.this.csqKey));
            private final ExpressionPanel devKey = ConfigCustomizerPanel.newExpressionPanel("Device Key", Long.class, false,Long.valueOf(ACMIAutoConfig.this.devKey));                        
                        
            { add(agtKey,appKey,csqKey,devKey); }

            public boolean canClose()
            {
                // Returning false keeps the panel open. A parse failure, or an ERROR result from
                // any one of the four panels, leaves all fields unchanged, because the setters run
                // only after every check passes.
                if (!parseAll()) return false;

                Object ag = agtKey.evaluate();
                Object ap = appKey.evaluate();
                Object c = csqKey.evaluate();
                Object d = devKey.evaluate();
                if ( ag.equals(ExpressionPanel.ERROR) || ap.equals(ExpressionPanel.ERROR) ||
                     c.equals(ExpressionPanel.ERROR) || d.equals(ExpressionPanel.ERROR) )
                    return false;

                {
                    // The casts rely on the panels having been built with Long.class, so any
                    // result that is not ERROR is taken to be a Long.
                    ACMIAutoConfig.this.setAgtKey((Long)ag);
                    ACMIAutoConfig.this.setAppKey((Long)ap);
                    ACMIAutoConfig.this.setCSQKey((Long)c);
                    ACMIAutoConfig.this.setDevKey((Long)d);                    
                }
                return true;
            }          
        };
    }
                
    private void mergeObject(Config src, Config base, Config dest) throws ConfigMergeException {}
       
    /**
     * Only export version 1 is read; any other header number reaches
     * importObjectIncompatibleVersion, which throws IOException before any field is touched.
     */
    private void importObject(ObjectInputStream in) throws IOException, ClassNotFoundException 
    {
        //read object header
        int v = in.readInt();

        //import object per version
        if      (v == CURRENT_EXPORT_VERSION) { this.importObjectCurrentVersion(in); }        
        else                { this.importObjectIncompatibleVersion(v, in); }
    }

    private void exportObject(ObjectOutputStream out) throws IOException 
    {
        //write object header
        out.writeInt(CURRENT_EXPORT_VERSION);

        //export object
        this.exportObjectCurrentVersion(out);
    }

    /**
     * The order must match exportObjectCurrentVersion (agent, application, CSQ, device); swapping
     * two reads would silently swap those key values.
     */
    private void importObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {        
        agtKey = in.readLong();        
        appKey = in.readLong();        
        csqKey = in.readLong();
        devKey = in.readLong();        
    }

    private void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException {              
        out.writeLong( agtKey );
        out.writeLong( appKey );
        out.writeLong( csqKey );
        out.writeLong( devKey );
    }

    private void importObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException, ClassNotFoundException {
        throw new IOException("unsupported version format: " + version);
    }

    /**
     * Full stream layout: serial version int, export version int, then four longs. Keys 5, 2, 3, 4
     * are written as 1, 1, 5, 2, 3, 4. readObjectCurrentVersion reads nothing, because the export
     * section carries every field.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException 
    {
        //read object header
        int v = in.readInt();

        //read object per version
        if      (v == CURRENT_SERIAL_VERSION) { this.readObjectCurrentVersion(in); }
        else                { this.readObjectIncompatibleVersion(v, in); }

        //import object
        this.importObject(in);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        //write object header
        out.writeInt(CURRENT_SERIAL_VERSION);

        //write object
        this.writeObjectCurrentVersion(out);

        //export object
        this.exportObject(out);
    }

    private void readObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // fields are set by imports
    }

    private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException { }

    private void readObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException, ClassNotFoundException {
        throw new IOException("unsupported version format: " + version);
    }    
  
    
}
