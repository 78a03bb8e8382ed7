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
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.IntegerExpressionVetoer;
import com.cisco.expression.LongExpressionVetoer;
import com.cisco.io.NativeInputStream;
import com.cisco.io.NativeOutputStream;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/**
 * Cluster Config object specific to a particular
 * node, including a historical datastore, repository datastore,
 * icd language, jtapi version, crs version information.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings(
                    value={"UPM_UNCALLED_PRIVATE_METHOD"})
public class ClusterDependentConfig extends Config implements ClusterConfig,
        ClusterConfigSyncByNodeId, Customizable {
    // This stays fixed while the stream layout changes. Layout changes are tracked by
    // CURRENT_SERIAL_VERSION and CURRENT_EXPORT_VERSION instead.
    static final long serialVersionUID = 9023414702368405L;

    // used by the ObjectOutputStream
    private static final int CURRENT_SERIAL_VERSION = 2;

    // used by the NativeOutputStream
    private static final int CURRENT_EXPORT_VERSION = 2;

    /**
     * node id column name
     */
    public static final String NODEID_COL = "NodeId";

    /**
     * node id column index
     */
    public static final int NODEID_INDEX = 0;

    /**
     * the config schema for this config type
     */
    public static final ConfigSchema SCHEMA = new ConfigSchema(
            ClusterDependentConfig.class,
            1,
            new ConfigSchema.Column[] { new ConfigSchema.Column(NODEID_COL,
                    Integer.class) }, new int[] { NODEID_INDEX },
            CURRENT_EXPORT_VERSION);

    static {
        // Registration runs when the class is loaded, so the schema is known before any get or
        // delete call on this type.
        register(SCHEMA);
    }

    /**
     * Get the config object from the database for the given primary key
     */
    public static ClusterDependentConfig getClusterDependentConfig(int nodeId)
            throws ConfigException, IOException, ClassNotFoundException,
            ConfigNotFoundException {
        return (ClusterDependentConfig) Config.get(
                ClusterDependentConfig.class, Integer.valueOf(nodeId));
    }

    /**
     * Get the first config object from the database.
     */
    public static ClusterDependentConfig getClusterDependentConfig()
            throws ConfigException, IOException, ClassNotFoundException,
            ConfigNotFoundException {
        // This takes the first element of whatever order getAll returns. If the returned array is
        // empty, the index raises ArrayIndexOutOfBoundsException.
        return (ClusterDependentConfig) Config
                .getAll(ClusterDependentConfig.class)[0];
    }

    /**
     * Get all the config objects from the database.
     */
    public static Config[] getAllClusterDependentConfig()
            throws ConfigException, IOException, ClassNotFoundException,
            ConfigNotFoundException {
        return Config.getAll(ClusterDependentConfig.class);
    }

    /**
     * Delete the config object from the database for the given primary key.
     */
    public static void deleteClusterDependentConfig(int nodeId)
            throws ConfigException {
        Config.delete(ClusterDependentConfig.class, Integer.valueOf(nodeId));
    }

    /**
     * Delete all the config objects from the database.
     */
    public static void deleteAllClusterDependentConfig() throws ConfigException {
        Config.delete(ClusterDependentConfig.class);
    }

    /**
     * Add a listener on the changes made to this config type.
     */
    public static void addConfigListener(ConfigListener l)
            throws ConfigException {
        Config.addConfigListener(ClusterDependentConfig.class, l);
    }

    // Configuration Data Fields
    private int nodeId = -1;

    private String dbVersion = null;

    private String dbEdition = null;

    private String crsSRel = null;

    private String crsRel = null;

    private String crsEngSR = null;

    private String jtapiVer = null;

    private long rdSize = 0;

    private long hdSize = 0;

    private String icdLang = null;

    // codec and ivrLang have getters but no setters, and the constructors never set them; only the
    // version-1 readers fill them.
    private String ivrLang = null;

    private String codec = null;

    /**
     * Not supported; always throws.
     */
    protected ClusterDependentConfig() {
        super();
        // super() still runs first because Java requires it, so this always fails after the base
        // is built. Every instance must come from a constructor that takes a node id.
        throw new IllegalStateException("invalid constructor");
    }

    /**
     * Used to create a new config. The node id must be between 0 and 255.
     * 
     * @exception IllegalArgumentException
     *                if one of the arguments is invalid
     */
    public ClusterDependentConfig(int nodeId) {
        // Delegates with null for all text fields and 0 for both sizes. Both values pass the
        // checks in the full constructor.
        this(nodeId, null, null, null, null,null,null,null, 0, 0);
    }

    /**
     * Used to create a new config. The node id must be between 0 and 255
     * and the datastore sizes must not be negative.
     * 
     * @exception IllegalArgumentException
     *                if one of the arguments is invalid
     */

    public ClusterDependentConfig(int nodeId, 
            String dbVer, 
            String dbEd,
            String srel,
            String rel,
            String esRel,
            String icdLang,
            String jtapiVer,
            long hdSize, long rdSize) {
        
        // super(SCHEMA) must be the first statement. The argument checks therefore run after the
        // base is initialised, and a bad argument throws before any field is assigned.
        super(SCHEMA);
        
        // The range is inclusive, so 0 and 255 are accepted and -1 or 256 throw.
        if ((nodeId < 0) || (nodeId > 255)) {
            throw new IllegalArgumentException("invalid node id = " + nodeId);
        }
       
        // Zero is accepted; only a negative size is rejected.
        if (hdSize < 0) {
            throw new IllegalArgumentException(
                    "invalid histrical datastore size = " + hdSize);
        }
        if (rdSize < 0) {
            throw new IllegalArgumentException(
                    "invalid repository datastore size = " + rdSize);
        }

        this.nodeId = nodeId;
        
        this.dbVersion = dbVer;
        this.dbEdition = dbEd;
        this.crsSRel = srel;
        this.crsRel = rel;
        this.crsEngSR = esRel;
        this.icdLang = icdLang;
        this.jtapiVer = jtapiVer;
        this.hdSize = hdSize;
        this.rdSize = rdSize;
    }

    /**
     * Get the node id for this config
     */
    @Override
    public int getNodeId() {
        return nodeId;
    }

    public String getDBVersion() {
        return dbVersion;
    }
    
    // The text setters do no checks, so null and empty strings are stored as given.
    public void setDBVersion(String val){
        this.dbVersion = val;
    }
    
    public String getDBEdition() {
        return dbEdition;
    }
    
    public void setDBEdition(String val){
        this.dbEdition = val;
    }
    
    public void setSR(String val){
        this.crsSRel = val;
    }
    public String getSR() {
        return crsSRel;
    }
    
    public void setRelease(String val){
        this.crsRel = val;
    }
    
    public String getRelease() {
        return crsRel;
    }
    
    public void setES(String val){
        this.crsEngSR = val;
    }
    
    public String getES() {
        return crsEngSR;
    }
    
    public String getICDLang(){
        return icdLang;
    }
    
    public void setICDLang(String val){
        this.icdLang = val;
    }
    
    public String getJtapiVer(){
        return jtapiVer;
    }
    
    public void setJtapiVer(String val){
        this.jtapiVer = val;
    }


    public long getDBHdSize(){
        return hdSize;
    }

    public void setDBHdSize(long val){
        
        // A negative value throws before assignment, so the previous size is kept. Zero is
        // allowed.
        if(val< 0)
        {
            throw new IllegalArgumentException(
                    "invalid historical datastore size = " + val);
        }
        this.hdSize = val;
    }
    
    public long getDBRdSize(){
        return rdSize;
    }

    public void setDBRdSize(long val){
        
        // A negative value throws before assignment, so the previous size is kept. Zero is
        // allowed.
        if(val< 0)
        {
            throw new IllegalArgumentException(
                    "invalid repository datastore size = " + val);
        }
        this.rdSize = val;
    }
    
    
    public String getIVRLang() {
        return this.ivrLang;
    }
    
    public String getCodec() {
        return this.codec;
    }

    /*
     * this method is invoked by the toString method
     */
    @Override
    public String paramString() {
        return super.paramString() + ",node id=" + nodeId  +",db version=" + dbVersion +",db edition="+dbEdition+",Unified CCX service release=" + crsSRel + ",Unified CCX release=" +
                crsRel + ",Unified CCX engineering special release=" + crsEngSR   +
                ",icd language=" + icdLang +
                ",jtapi client version=" + jtapiVer  +
                ",hd size="
                + hdSize + ",rd size=" + rdSize;
    }

    /**
     * Returns a string that represents the value of this cluster dependent
     * config object.
     * 
     * @return a configuration object's string.
     */
    @Override
    public String toString() {
        return "ClusterDependentConfig[" + paramString() + ']';
    }

    /**
     * Merging is not needed for this config, so this is left empty.
     */
    private void mergeObject(Config src, Config base, Config dest)
            throws ConfigMergeException {
    }

    /**
     * Refresh all objects from the database. This might be necessary if the
     * database is updated some other way than through the config APIs.
     */
    public static void refreshAll() throws ConfigException {
        Config.refreshAll(ClusterDependentConfig.class);
    }

    /**
     * This method is used by our framework to get the customizer gui.
     */
    private JComponent getCustomizer() {
        return new ConfigCustomizerPanel() {
            // The 0 to 255 bounds match the node id check in the constructor.
            private final ExpressionPanel node = newExpressionPanel(
                    "Node Id", Integer.class, false,
                    Integer.valueOf(ClusterDependentConfig.this.getNodeId()),
                    new IntegerExpressionVetoer(0, 255, true));

            private final ExpressionPanel dbVer = newExpressionPanel(
                    "DB Version", String.class, true, ClusterDependentConfig.this.dbVersion);
            
            private final ExpressionPanel dbEd = newExpressionPanel(
                    "DB Edition", String.class, true, ClusterDependentConfig.this.dbEdition);
            
            private final ExpressionPanel sRel = newExpressionPanel(
                    "Unified CCX Service Release", String.class, true, ClusterDependentConfig.this.crsSRel);
            
            private final ExpressionPanel rel = newExpressionPanel(
                    "Unified CCX Release", String.class, true, ClusterDependentConfig.this.crsRel);
            
            private final ExpressionPanel engSR = newExpressionPanel(
                    "Unified CCX Engineering Special Release", String.class, true, ClusterDependentConfig.this.crsEngSR);
            
            private final ExpressionPanel icdLang = newExpressionPanel(
                    "ICD Language", String.class, true, ClusterDependentConfig.this.icdLang);
            
            private final ExpressionPanel jtapiVer = newExpressionPanel(
                    "JTAPI Version", String.class, true, ClusterDependentConfig.this.jtapiVer);
            // A lower bound of 0 matches the non-negative size checks in the constructor and
            // setters. Long.MAX_VALUE leaves the top unbounded.
            private final ExpressionPanel hdSize = newExpressionPanel(
                    "Database Size", Long.class, false,
                    Long.valueOf(ClusterDependentConfig.this.hdSize),
                    new LongExpressionVetoer(0, Long.MAX_VALUE, true));
            
            private final ExpressionPanel rdSize = newExpressionPanel(
                    "Repository Database Size", Long.class, false,
                    Long.valueOf(ClusterDependentConfig.this.rdSize),
                    new LongExpressionVetoer(0, Long.MAX_VALUE, true));
            
           
            
            {
                add(new JComponent[] { node,dbVer,dbEd,sRel,rel,engSR,icdLang,jtapiVer,hdSize,rdSize});
            }

            /**
             * Check if it is okay to close the window. Return false if a
             * problem is detected.
             */
            @Override
            public boolean canClose() {
                // Every panel must parse before any value is evaluated. If any check fails, this
                // returns false before a single field is assigned, so a rejected dialog leaves the
                // config unchanged.
                if (!parseAll()) {
                    return false;
                }

                Object nodeIdValue = node.evaluate();
                 Object dbVerValue = dbVer.evaluate();
                Object dbEdValue = dbEd.evaluate();
                Object sRelValue = sRel.evaluate();
                Object relValue = rel.evaluate();
                Object engSRValue = engSR.evaluate();
                Object icdLangValue = icdLang.evaluate();
                Object jtapiVerValue = jtapiVer.evaluate();
                Object hdSizeValue=hdSize.evaluate();
                Object rdSizeValue=rdSize.evaluate();
               

                // If even one panel reports ERROR, the window stays open and none of the fields
                // below are written.
                if (nodeIdValue == ExpressionPanel.ERROR ||
                        dbVerValue== ExpressionPanel.ERROR ||
                        dbEdValue== ExpressionPanel.ERROR ||
                        sRelValue == ExpressionPanel.ERROR||
                        relValue == ExpressionPanel.ERROR||
                        engSRValue== ExpressionPanel.ERROR||
                        icdLangValue== ExpressionPanel.ERROR||
                        jtapiVerValue== ExpressionPanel.ERROR||
                        hdSizeValue == ExpressionPanel.ERROR ||
                        rdSizeValue == ExpressionPanel.ERROR) {
                    return false;
                }

                // Set each field
                ClusterDependentConfig.this.nodeId = ((Integer) nodeIdValue)
                        .intValue();
                ClusterDependentConfig.this.dbVersion = (String)dbVerValue;
                
                ClusterDependentConfig.this.dbEdition = (String)dbEdValue;
                ClusterDependentConfig.this.crsSRel = (String)sRelValue;
                ClusterDependentConfig.this.crsRel = (String)relValue;
                ClusterDependentConfig.this.crsEngSR = (String)engSRValue;
                ClusterDependentConfig.this.icdLang = (String)icdLangValue;
                ClusterDependentConfig.this.jtapiVer = (String)jtapiVerValue;
                // These casts rely on the panel types declared above: Integer for the node id,
                // String for the text fields and Long for both sizes.
                ClusterDependentConfig.this.hdSize = ((Long)hdSizeValue).longValue();
                ClusterDependentConfig.this.rdSize = ((Long)rdSizeValue).longValue();
                
                return true;
            }
        };
    }

    /**
     * If the schema version of the imported config object is not the same as
     * the current version, we say the object is incompatible and import the
     * field from the record.
     */
    private void importObject(ConfigImportRecord record) throws IOException,
            ClassNotFoundException {
        int version;

        // Import according to the schema.
        version = record.getSchema().getVersion();
        // This compares the record's schema version with SCHEMA. That is separate from the native
        // stream version, which is checked in importObject(NativeInputStream).
        if (version == SCHEMA.getVersion()) {
            importObjectCurrentVersion(record);
        } else {
            importObjectIncompatibleVersion(version, record);
            super.setSchema(SCHEMA);
        }
    }

    /**
     * Writes out the object according to the schema specification, in the
     * same record format the database stores.
     */
    private void exportObject(ConfigExportRecord record) throws IOException {
        // Export according to the schema
        record.writeInt(NODEID_INDEX, nodeId);
    }

    /**
     * Import the object according to the current version of the schema. We don't
     * handle the version but just import all the fields.
     */
    private void importObjectCurrentVersion(ConfigImportRecord record)
            throws IOException, ClassNotFoundException {
        // Only the node id is kept in the record, matching exportObject(ConfigExportRecord). The
        // other fields come from the native stream.
        nodeId = record.readInt(NODEID_INDEX);
    }

    /**
     * No older schema versions are supported, so any other version is
     * rejected.
     */
    private void importObjectIncompatibleVersion(int version,
            ConfigImportRecord record) throws IOException,
            ClassNotFoundException {
        // Any record whose schema version differs from SCHEMA ends here and raises IOException.
        throw new IOException("unsupported version format: " + version);
    }

    /**
     * Reads the version from the native input stream and dispatches to the
     * matching import method.
     */
    private void importObject(NativeInputStream in) throws IOException,
            ClassNotFoundException {
        int version;

        version = in.readINT();
        // The version int written by exportObject decides the layout. 2 reads the current fields,
        // 1 goes to the version-1 reader, and any other value raises IOException.
        if (version == CURRENT_EXPORT_VERSION) {
            importObjectCurrentVersion(in);
        } else {
            importObjectIncompatibleVersion(version, in);
        }
    }

    /**
     * Writes the current export version to the native output stream, followed
     * by the fields.
     */
    private void exportObject(NativeOutputStream out) throws IOException {
        // The version must be written before the fields so that importObject can choose the
        // matching reader.
        out.writeINT(CURRENT_EXPORT_VERSION);
        exportObjectCurrentVersion(out);
    }

    /**
     * Import the object according to the current version of the native input
     * stream format. We don't handle the version but just import all the
     * fields.
     */
    private void importObjectCurrentVersion(NativeInputStream in)
            throws IOException, ClassNotFoundException {
      // The read order here must match exportObjectCurrentVersion exactly: two sizes, then
      // jtapiVer, icdLang, crsEngSR, crsRel, crsSRel, dbEdition, dbVersion. Reordering either side
      // misaligns every field that follows. The node id is not in this stream; it travels in the
      // config record.
      this.hdSize= in.readUINT_L();
      this.rdSize = in.readUINT_L();
      this.jtapiVer = in.readUTF8STRING();
      this.icdLang = in.readUTF8STRING();
      this.crsEngSR = in.readUTF8STRING();
      this.crsRel = in.readUTF8STRING();
      this.crsSRel = in.readUTF8STRING();
      this.dbEdition = in.readUTF8STRING();
      this.dbVersion = in.readUTF8STRING();
    }
    
    
    // version 1 also carries the codec and IVR language in front
    private void importObjectVersionOne(NativeInputStream in)
    throws IOException, ClassNotFoundException {
        // Version 1 data puts codec and ivrLang ahead of the fields that version 2 still carries.
        // This method and readObjectVersionOne are the only places in the class that assign these
        // two fields, so they stay null for objects built any other way.
        this.codec = in.readUTF8STRING();
        this.ivrLang = in.readUTF8STRING();

        importObjectCurrentVersion(in);
      }

    /**
     * Export the object according to the current version of the native output
     * stream format.
     */
    private void exportObjectCurrentVersion(NativeOutputStream out)
            throws IOException {
        
        // The sizes are written as unsigned. The constructor, the size setters and the customizer
        // vetoers all keep them at zero or above.
        out.writeUINT_L(this.hdSize);
        out.writeUINT_L(this.rdSize);
        out.writeUTF8STRING(this.jtapiVer);
        out.writeUTF8STRING(this.icdLang);
        out.writeUTF8STRING(this.crsEngSR);
        out.writeUTF8STRING(this.crsRel);
        out.writeUTF8STRING(this.crsSRel);
        out.writeUTF8STRING(this.dbEdition);
        out.writeUTF8STRING(this.dbVersion);
    }

    /**
     * Handles older native stream versions. Only version 1 is supported;
     * any other version is rejected.
     */
    private void importObjectIncompatibleVersion(int version,
            NativeInputStream in) throws IOException, ClassNotFoundException {
        switch (version) {
        case 1:
            importObjectVersionOne(in);
            break;
        default:
            // Unknown native versions, including ones newer than CURRENT_EXPORT_VERSION, are
            // rejected rather than partly read.
            throw new IOException("unsupported version format: " + version);
        }
    }

    /**
     * Reads the serial version from the object input stream and dispatches to
     * the matching read method. Notice that the schema is not read from
     * the stream.
     */
    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        int version;

        // The first int selects the layout: CURRENT_SERIAL_VERSION (2) reads the current fields, 1
        // reads the older layout with codec and ivrLang first, and anything else raises
        // IOException.
        version = in.readInt();
        if (version == CURRENT_SERIAL_VERSION) {
            readObjectCurrentVersion(in);
        } else {
            readObjectIncompatibleVersion(version, in);
        }
    }

    /**
     * Writes the current serial version to the object output stream, followed
     * by the fields. Notice that the schema is not written to the stream.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The version is written before the fields so that readObject can dispatch on it.
        out.writeInt(CURRENT_SERIAL_VERSION);
        writeObjectCurrentVersion(out);
    }

    /**
     * Import the object according to the current version of the object input
     * stream format. We don't handle the version but just import all the
     * fields.
     */
    private void readObjectCurrentVersion(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        hdSize= in.readLong();
        rdSize = in.readLong();
        jtapiVer = (String)in.readObject();
        icdLang = (String)in.readObject();
        crsEngSR = (String)in.readObject();
        crsRel = (String)in.readObject();
        crsSRel = (String)in.readObject();
        dbEdition = (String)in.readObject();
        dbVersion= (String)in.readObject();
        // The node id is read last, after the strings, because writeObjectCurrentVersion writes it
        // last.
        nodeId = in.readInt();
    }
    
    // version 1 also carries the codec and IVR language in front
    private void readObjectVersionOne(ObjectInputStream in) throws IOException, ClassNotFoundException {
      this.codec =  (String)in.readObject();
      this.ivrLang = (String)in.readObject();

        readObjectCurrentVersion(in);
    }
    
    /**
     * Export the object according to the current version of the object output
     * stream format.
     */
    private void writeObjectCurrentVersion(ObjectOutputStream out)
            throws IOException {
        // This write order must match readObjectCurrentVersion and, after the two leading strings,
        // readObjectVersionOne. The node id comes last here, unlike the native stream, which omits
        // it.
        out.writeLong(hdSize);
        out.writeLong(rdSize);
        out.writeObject(jtapiVer);
        out.writeObject(icdLang);
        out.writeObject(crsEngSR);
        out.writeObject(crsRel);
        out.writeObject(crsSRel);
        out.writeObject(dbEdition);
        out.writeObject(dbVersion);
        out.writeInt(nodeId);
    }

    /**
     * Handles older serial versions. Only version 1 is supported; any other
     * version is rejected.
     */
    private void readObjectIncompatibleVersion(int version,
            ObjectInputStream in) throws IOException, ClassNotFoundException {
        switch (version) {
        case 1:
           readObjectVersionOne(in);
            break;        
        
        default:
            // Unknown serial versions, including ones newer than CURRENT_SERIAL_VERSION, are
            // rejected rather than partly read.
            throw new IOException("unsupported version format: " + version);
        }
    }

}
