/*
 * Describes one contact service queue as a Config record with fourteen schema columns, looked up
 * by its integer queue ID. Static helpers fetch by ID, query by name, list, delete, refresh and
 * register listeners through the Config store. Data moves by two paths. On the column path,
 * importObject and exportObject move each field to and from the record column at its *_INDEX, and
 * the import also reads campaign values and parses them to int IDs. On the Java-serialization
 * path, writeObject writes a serial-version int, the fourteen fields in order, then an
 * export-version int with no body.
 */
package com.cisco.crs.rmcm;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.config.MutableConfigQuery;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class ContactServiceQueueConfig extends Config 
{
    /**
     * There is one name per schema column. The *_INDEX constants below give each column's position
     * and must follow the column order in SCHEMA, since the name query and the record reads and
     * writes address columns by index.
     */
    public static final String CSQ_ID_COL = "contactServiceQueueID";
    public static final String CSQ_NAME_COL = "CSQName";
    public static final String RESOURCE_POOL_TYPE_COL = "resourcePoolType";
    public static final String RESOURCE_GROUP_ID_COL = "resourceGroupID";
    public static final String SELECTION_CRITERIA_COL = "selectionCriteria";
    public static final String SKILL_GROUP_ID_COL = "skillGroupID";
    public static final String SERVICE_LEVEL_COL = "serviceLevel";
    public static final String SERVICE_LEVEL_PERCENTAGE_COL = "serviceLevelPercentage";
    public static final String AUTO_WORK_COL = "autoWork";
    public static final String QUEUE_ALGORITHM_COL = "queueAlgorithm";
    public static final String ORDER_LIST_COL = "orderList";
    public static final String WRAPUP_TIME_COL = "wrapupTime";
    public static final String PROMPT_COL = "prompt";
    public static final String QUEUE_TYPE_COL = "queueType";
    
    public static final int CSQ_ID_INDEX = 0;
    public static final int CSQ_NAME_INDEX = 1;
    public static final int RESOURCE_POOL_TYPE_INDEX = 2;
    public static final int RESOURCE_GROUP_ID_INDEX = 3;
    public static final int SELECTION_CRITERIA_INDEX = 4;
    public static final int SKILL_GROUP_ID_INDEX = 5;
    public static final int SERVICE_LEVEL_INDEX = 6;
    public static final int SERVICE_LEVEL_PERCENTAGE_INDEX = 7;
    public static final int AUTO_WORK_INDEX = 8;
    public static final int QUEUE_ALGORITHM_INDEX = 9;
    public static final int ORDER_LIST_INDEX = 10;
    public static final int WRAPUP_TIME_INDEX = 11;
    public static final int PROMPT_INDEX = 12;
    public static final int QUEUE_TYPE_INDEX = 13;
    
    /**
     * The column order here fixes every index. A new column belongs at the end with the next
     * index; inserting one earlier shifts every later index.
     */
    public static final ConfigSchema SCHEMA =
            new ConfigSchema(ContactServiceQueueConfig.class, 1,
            new ConfigSchema.Column[] {
                new ConfigSchema.Column(CSQ_ID_COL, Integer.class),
                new ConfigSchema.Column(CSQ_NAME_COL, String.class),
                new ConfigSchema.Column(RESOURCE_POOL_TYPE_COL, Integer.class),
                new ConfigSchema.Column(RESOURCE_GROUP_ID_COL, Integer.class),
                new ConfigSchema.Column(SELECTION_CRITERIA_COL, String.class),
                new ConfigSchema.Column(SKILL_GROUP_ID_COL, Integer.class),
                new ConfigSchema.Column(SERVICE_LEVEL_COL, Integer.class),
                new ConfigSchema.Column(SERVICE_LEVEL_PERCENTAGE_COL, Integer.class),
                new ConfigSchema.Column(AUTO_WORK_COL, Boolean.class),
                new ConfigSchema.Column(QUEUE_ALGORITHM_COL, String.class),
                new ConfigSchema.Column(ORDER_LIST_COL, Integer.class),
                new ConfigSchema.Column(WRAPUP_TIME_COL, Integer.class),
                new ConfigSchema.Column(PROMPT_COL, String.class),
                new ConfigSchema.Column(QUEUE_TYPE_COL, Integer.class)
            },
            new int[] {  CSQ_ID_INDEX },
            1
            );         
   
    static { Config.register(SCHEMA); }
    static final long serialVersionUID = 4383484858555551154L;

    /**
     * These header numbers are written on the Java stream, and the readers accept only 1 for each.
     */
    private static final int CURRENT_SERIAL_VERSION = 1;
    private static final int CURRENT_EXPORT_VERSION = 1;
        
    private int csqID;
    private String csqName;
    private byte resourcePoolType;
    private int resourceGroupID;
    private String selectionCriteria;
    private int skillGroupID;
    private int serviceLevel;
    /**
     * Held as an int, but both constructors take a byte and both write paths emit a byte, so the
     * value stays within -128..127.
     */
    private int serviceLevelPercentage;
    private boolean autoWork;
    private String queueAlgorithm;
    private int orderList;
    private short wrapupTime;
    private String prompt;
    private short queueType;
    
    public static ContactServiceQueueConfig getContactServiceQueueConfig(int csqID) throws ConfigException, IOException,ClassNotFoundException 
    {        
        // The ID is boxed to Integer to match the Integer type of the ID column.
        return (ContactServiceQueueConfig) Config.get(ContactServiceQueueConfig.class, Integer.valueOf(csqID));
    }
    
    /**
     * Queries on the name column alone and returns every record that matches, so several queues
     * sharing one name all come back.
     */
    public static Config[] getContactServiceQueueConfig(String csqName) throws ConfigException, IOException,ClassNotFoundException
    {
        MutableConfigQuery cq = new MutableConfigQuery(SCHEMA);
        cq.setValue(CSQ_NAME_INDEX,csqName);
        
        return Config.getAll(cq);        
    }
    
    public static Config[] getAllContactServiceQueueConfig() throws ConfigException, IOException,ClassNotFoundException
    {
        return Config.getAll(ContactServiceQueueConfig.class);
    }

    public static void delete(int csqID) throws ConfigException
    {
        Config.delete(ContactServiceQueueConfig.class, Integer.valueOf(csqID));
    }
    
    public static void refreshAll() throws ConfigException {
        Config.refreshAll(ContactServiceQueueConfig.class);
    }
    
    public static void addConfigListener(ConfigListener l) throws ConfigException {
        // A missing schema is rethrown wrapped in com.cisco.lang.IllegalStateException, keeping
        // the message and cause.
        try { Config.addConfigListener(ContactServiceQueueConfig.class, l); }
        catch (ConfigSchemaNotFoundException e) { throw new com.cisco.lang.IllegalStateException(e.getMessage(), e); }
    }
    
    /**
     * Set only by the column-path import. They stay null for objects built by the constructors or
     * read from a Java stream, so getAllCampaigns and getCampaignValues return null for those.
     */
    private String [] campaignvalues = null;
    private int [] campaignIDs = null;
    
    /**
     * This no-argument constructor throws, so a ContactServiceQueueConfig can only be built
     * through the two public constructors.
     */
    protected ContactServiceQueueConfig() {
        throw new IllegalStateException("invalid constructor");
    }
    
    /**
     * This thirteen-argument form never sets queueType, which stays at 0, the default for a short
     * field; the byte percentage is widened to int.
     */
    public ContactServiceQueueConfig(int csqID, String csqName, int resourceGroupID, byte resourcePoolType,
            String selectionCriteria, int skillGroupID, int serviceLevel,byte serviceLevelPercentage,
            boolean autoWork, String queueAlgorithm, int orderList, short wrapupTime, String prompt) {
        super(SCHEMA);
        
        this.csqID = csqID;
        this.csqName = csqName;
        this.resourcePoolType = resourcePoolType;
        this.resourceGroupID = resourceGroupID;
        this.selectionCriteria = selectionCriteria;
        this.skillGroupID = skillGroupID;
        this.serviceLevel = serviceLevel;
        this.serviceLevelPercentage = serviceLevelPercentage;
        this.autoWork = autoWork;
        this.queueAlgorithm = queueAlgorithm;
        this.orderList = orderList;
        this.wrapupTime = wrapupTime;
        this.prompt = prompt;
    }
    
    public ContactServiceQueueConfig(int csqID, String csqName, int resourceGroupID, byte resourcePoolType,
            String selectionCriteria, int skillGroupID, int serviceLevel,byte serviceLevelPercentage,
            boolean autoWork, String queueAlgorithm, int orderList, short wrapupTime, String prompt,short queueType) {
        super(SCHEMA);
        
        this.csqID = csqID;
        this.csqName = csqName;
        this.resourcePoolType = resourcePoolType;
        this.resourceGroupID = resourceGroupID;
        this.selectionCriteria = selectionCriteria;
        this.skillGroupID = skillGroupID;
        this.serviceLevel = serviceLevel;
        this.serviceLevelPercentage = serviceLevelPercentage;
        this.autoWork = autoWork;
        this.queueAlgorithm = queueAlgorithm;
        this.orderList = orderList;
        this.wrapupTime = wrapupTime;
        this.prompt = prompt;        
        this.queueType = queueType;
    }
    
    public String getCSQname() { return this.csqName; }
    /**
     * Both getters return the internal arrays themselves, not copies, so a caller's changes to an
     * element show in this object.
     */
    public int [] getAllCampaigns(){return this.campaignIDs; }
    public String [] getCampaignValues(){ return this.campaignvalues; }
    
    public String toString(){ return "ContactServiceQueueConfig[" + paramString() + ']'; }

    /** Returns a string of additional parameters for this object.
    *  Subclasses may override this method to provide additional
    *  parameters for the toString() method.
    *  @return a string of additional parameters for this object
    *  @see #toString()
    */
    public String paramString() {
        return super.paramString() +
            ",csqID=" + csqID +
            ",csqName" +csqName+
            ",resourcePoolType=" + resourcePoolType +
            ",resourceGroupID=" + resourceGroupID +
            ",selectionCriteria=" + selectionCriteria +
            ",skillGroupID=" + skillGroupID +
            ",serviceLevel" + serviceLevel +
            ",serviceLevelPercentage=" + serviceLevelPercentage +
            ",autoWork=" + autoWork +
            ",queueAlgorithm=" + queueAlgorithm +
            ",orderList=" + orderList +
            ",wrapupTime=" + wrapupTime +
            ",prompt=" + prompt +
            ",queueType=" + queueType;
    }
                    
    private void mergeObject(Config src, Config base, Config dest) throws ConfigMergeException {}
                
    private void importObject(ConfigImportRecord record) throws IOException, ClassNotFoundException 
    {
        // The version comes from the record's schema rather than a stream header. Only a match
        // with SCHEMA's version reads the columns; any other version throws IOException.
        int v = record.getSchema().getVersion();
        if (v == SCHEMA.getVersion()) {
            this.importObjectCurrentVersion(record);
        } else{
            this.importObjectIncompatibleVersion(v, record);
            super.setSchema(SCHEMA);
        }
    }
    
    /**
     * Each field goes to its own column. wrapupTime and queueType are widened to int, and
     * serviceLevelPercentage is narrowed back to a byte.
     */
    private void exportObject(ConfigExportRecord record) throws IOException  {
        record.writeInt(CSQ_ID_INDEX, this.csqID);
        record.writeObject(CSQ_NAME_INDEX, this.csqName);
        record.writeByte(RESOURCE_POOL_TYPE_INDEX, this.resourcePoolType);
        record.writeInt(RESOURCE_GROUP_ID_INDEX, this.resourceGroupID);
        record.writeObject(SELECTION_CRITERIA_INDEX, this.selectionCriteria);
        record.writeInt(SKILL_GROUP_ID_INDEX, this.skillGroupID);
        record.writeInt(SERVICE_LEVEL_INDEX, this.serviceLevel);
        record.writeByte(SERVICE_LEVEL_PERCENTAGE_INDEX, (byte) this.serviceLevelPercentage);
        record.writeBoolean(AUTO_WORK_INDEX, this.autoWork);
        record.writeObject(QUEUE_ALGORITHM_INDEX, this.queueAlgorithm);
        record.writeInt(ORDER_LIST_INDEX, this.orderList);
        record.writeInt(WRAPUP_TIME_INDEX, this.wrapupTime);
        record.writeObject(PROMPT_INDEX, this.prompt);
        record.writeInt(QUEUE_TYPE_INDEX, this.queueType);
    }
    
    private void importObjectCurrentVersion(ConfigImportRecord record) throws IOException, ClassNotFoundException {        
        this.csqID = record.readInt(CSQ_ID_INDEX);
        this.csqName = (String)record.readObject(CSQ_NAME_INDEX);
        this.resourcePoolType = record.readByte(RESOURCE_POOL_TYPE_INDEX);
        this.resourceGroupID = record.readInt(RESOURCE_GROUP_ID_INDEX);
        this.selectionCriteria = (String)record.readObject(SELECTION_CRITERIA_INDEX);
        this.skillGroupID = record.readInt(SKILL_GROUP_ID_INDEX);
        this.serviceLevel = record.readInt(SERVICE_LEVEL_INDEX);
        this.serviceLevelPercentage = record.readByte(SERVICE_LEVEL_PERCENTAGE_INDEX);
        this.autoWork = record.readBoolean(AUTO_WORK_INDEX);
        this.queueAlgorithm = (String)record.readObject(QUEUE_ALGORITHM_INDEX);
        this.orderList = record.readInt(ORDER_LIST_INDEX);
        this.wrapupTime = record.readShort(WRAPUP_TIME_INDEX);
        this.prompt = (String)record.readObject(PROMPT_INDEX);
        this.queueType = record.readShort(QUEUE_TYPE_INDEX);
        
        // When getCSQValues returns null, campaignIDs stays null. Values {"7","12"} give IDs
        // {7,12}. A non-numeric entry makes Integer.parseInt throw NumberFormatException, which
        // ends the import with campaignvalues set and campaignIDs only partly filled, the
        // remaining slots at 0.
        this.campaignvalues = record.getCSQValues();
        
        if(campaignvalues != null){
            this.campaignIDs = new int [campaignvalues.length];

            for(int i =0;i<campaignvalues.length;i++){
                //set the values in the ids here
                campaignIDs[i] = Integer.parseInt(campaignvalues[i]);
            }
        }
    }
    
    private void importObjectIncompatibleVersion(int version, ConfigImportRecord record) throws IOException, ClassNotFoundException {
        throw new IOException("unsupported schema version: " + version);
    }
    
    /**
     * The export section on the Java stream is only the header int 1 with no body. Every field
     * travels in the serial section that writeObjectCurrentVersion writes first.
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
        out.writeInt(CURRENT_EXPORT_VERSION);
        this.exportObjectCurrentVersion(out);
    }

    private void importObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {        
        
    }

    private void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException {
    }

    private void importObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException, ClassNotFoundException {
        throw new IOException("unsupported version format: " + version);
    }
    
    /**
     * Stream layout: int 1, the fourteen fields in the order of readObjectCurrentVersion, then int
     * 1 from exportObject. Any other number at either header throws IOException. The campaign
     * arrays are not part of this stream.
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
        out.writeInt(CURRENT_SERIAL_VERSION);
        this.writeObjectCurrentVersion(out);
        this.exportObject(out);
    }

    /**
     * The reads must mirror writeObjectCurrentVersion field by field and type by type. Strings go
     * through readObject, so a null name or prompt comes back as null.
     */
    private void readObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {
        this.csqID = in.readInt();
        this.csqName = (String)in.readObject();
        this.resourcePoolType = in.readByte();
        this.resourceGroupID = in.readInt();
        this.selectionCriteria = (String)in.readObject();
        this.skillGroupID = in.readInt();
        this.serviceLevel = in.readInt();
        this.serviceLevelPercentage = in.readByte();
        this.autoWork = in.readBoolean();
        this.queueAlgorithm = (String)in.readObject();
        this.orderList = in.readInt();
        this.wrapupTime = in.readShort();
        this.prompt = (String)in.readObject();
        this.queueType = in.readShort();
    }

    private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException {
        out.writeInt(this.csqID);
        out.writeObject(this.csqName);
        out.writeByte(this.resourcePoolType);
        out.writeInt(this.resourceGroupID);
        out.writeObject(this.selectionCriteria);
        out.writeInt(this.skillGroupID);
        out.writeInt(this.serviceLevel);
        out.writeByte(this.serviceLevelPercentage);
        out.writeBoolean(this.autoWork);
        out.writeObject(this.queueAlgorithm);
        out.writeInt(this.orderList);
        out.writeShort(this.wrapupTime);
        out.writeObject(this.prompt);
        out.writeShort(this.queueType);
    }

    private void readObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException, ClassNotFoundException {
        throw new IOException("unsupported version format: " + version);
    }           
    
}
