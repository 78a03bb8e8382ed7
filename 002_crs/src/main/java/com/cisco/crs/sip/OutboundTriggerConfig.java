package com.cisco.crs.sip;

import com.cisco.call.CallApplicationTriggerConfig;
import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigQuery;
import com.cisco.config.Customizable;
import com.cisco.config.MutableConfigQuery;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.IntegerExpressionVetoer;
import com.cisco.expression.StringLengthExpressionVetoer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Outbound trigger configuration. The directory number is kept in schema field 7 and is also
 * written to the Java serialization stream. The two tags and the device-invalid state travel only
 * in the versioned export block written after it.
 */
public class OutboundTriggerConfig extends CallApplicationTriggerConfig implements Customizable
{
    /**
     * Serialized instances stay readable only while this value and the stream layout below stay
     * compatible. The layout has its own version numbers in CURRENT_SERIAL_VERSION and
     * CURRENT_EXPORT_VERSION.
     */
    final static long serialVersionUID = -2212564919211407231L;

    /**
     * writeObject writes this first. readObject accepts only this value and throws IOException for
     * any other.
     */
    private static final int CURRENT_SERIAL_VERSION = 1;
    /**
     * Version 2 adds the device-invalid flag and reason after the two tags. Version 1 blocks still
     * import, with those two fields reset.
     */
    private static final int CURRENT_EXPORT_VERSION = 2;
    private String dirNum = null;
    private int dnTag = 0;
    private int poolTag = 0;
    private boolean cmeDeviceInvalid = false;
    private String cmeDeviceInvalidReason = null;

    public static final String TYPE = "Cisco Outbound Trigger";
    /**
     * setDN and the customizer's length vetoer both use this bound, so a DN of 25 characters is
     * rejected either way.
     */
    public static final int MAX_DN_LENGTH = 24;
    /**
     * The check runs on the upper-cased DN, so a lower-case "x" passes, but the DN is stored as
     * given.
     */
    public static final String VALID_RP_DN_CHARS = "0123456789#*X[]-";
    
    /**
     * Matches every config of this trigger type. getOutboundTrigger narrows it by DN.
     */
    public static final ConfigQuery QUERY = new ConfigQuery(com.cisco.app.ApplicationTriggerConfig.SCHEMA, TYPE) {
        {
            setValue("type", TYPE);
        }
    };
    
    // not to be used; always throws
    protected OutboundTriggerConfig() {
        throw new IllegalStateException("invalid constructor");
    }
    
    /** Retrieves the {@link OutboundTriggerConfig} that matches the specified DN.
     * 
     * @param dn the String directory number of a registered trigger.
     * @return the first matching trigger configuration.
     * 
     * @throws ConfigException if the configuration exception occurred while attempting
     * to retrieve the schema.
     * @throws IOException if IO error occurred while attempting to retrieve the schema.
     * @throws ClassNotFoundException if the OutboundTriggerConfig definition
     * is not found in the classpath.
     * @throws NullPointerException if the dn parameter is null.
     */
    public static OutboundTriggerConfig getOutboundTrigger(final String dn) 
        throws ConfigException, IOException, ClassNotFoundException
    {
        if(dn == null) 
        {
            throw new NullPointerException("invalid null directory number");
        }
        
        // Field 7 is the same field exportObject and importObjectCurrentVersion use for the DN, so
        // the query matches on the stored DN.
        ConfigQuery cq = new MutableConfigQuery(QUERY, dn) 
        { 
            {
                // schema field holding the directory number
                setValue(7, dn); 
            } 
        };
        // Only the first match is returned, and any further configs with the same DN are ignored.
        // An empty array would make the index throw ArrayIndexOutOfBoundsException.
        Config[] configs = Config.getAll(cq);
        return (OutboundTriggerConfig)configs[0];
    }
    
    /**
     * Returns the array of all Outbound trigger configurations.
     * @return Array of all Outbound trigger configurations.
     * @throws ConfigNotFoundException if no Outbound trigger configurations were found.
     */
    public static Config[] getAllOutboundTriggers() throws ConfigException, IOException, ClassNotFoundException
    {
        return Config.getAll(QUERY);
    }
     
    /**
     * Returns the list of all Outbound Trigger Voice Register Pool Tag configurations, if any exist. An empty list is
     * returned if none exist.
     * @return List of all Outbound Trigger Voice Register Pool Tag configurations.
     */
    public static List getAllVoiceRegPoolTags() 
        throws ConfigException, IOException, ClassNotFoundException
    {
        // size stays 0 if the lookup fails, so the loop never reads the null array.
        int size = 0;
        Config[] cfgs = null;
        try 
        {
            cfgs = getAllOutboundTriggers();
            size = cfgs.length;
        } 
        catch(ConfigNotFoundException e)
        {}
        List tagsList = new ArrayList(size);
        Integer tag = null;
        for (int ii = 0; ii < size; ii++)
        {
            // The int is boxed to Integer, so contains compares by value. Order is first-seen and
            // duplicates are dropped: pool tags 3, 5, 3 give [3, 5].
            tag = ((OutboundTriggerConfig)cfgs[ii]).getVoiceRegPoolTag();
            if(!tagsList.contains(tag))
            {
                tagsList.add(tag);
            }
        }
        return tagsList;
    }
    
    /**
     * Force all Outbound trigger configurations to be refreshed. Callback events may occur as a
     * result of this method.
     */
    public static void refreshAll() throws ConfigException
    {
        Config.refreshAll(QUERY);
    }
    
    public OutboundTriggerConfig(String name, int sessions)
    {
        // The description defaults to the name.
        this(name, name, sessions);
    }

    public OutboundTriggerConfig(String name, String desc, int sessions) {
        super(name, TYPE, desc, sessions);
    }
    
    public OutboundTriggerConfig(String  name, String desc, String dn, int sessions)
    {
        this(name, desc, sessions);
        // The DN goes through the same length and character checks as later updates. An invalid dn
        // throws after the base object is built.
        setDN(dn);
    }

    /** Retrieve the outbound trigger Directory Number (DN).
     * 
     * @return the trigger DN.
     */
    public String getDN() {
        return dirNum;
    }
    
    /** Sets the trigger Directory Number (DN).
     * The characters of the DN are checked case-insensitively.
     * 
     * @param dn the DN.
     * 
     * @throws NullPointerException if the dn parameter is null.
     * @throws IllegalArgumentException if the dn is length is more than {@link #MAX_DN_LENGTH} dn contains
     *  invalid chars.
     */
    public final void setDN(String dn)
    {
        if(dn == null)
        {
            throw new NullPointerException("invalid null DN");
        }
       
        // Length is checked before the character scan. A null dn has already been rejected above.
        if(dn.length() > MAX_DN_LENGTH)
        {
            throw new IllegalArgumentException("DN is longer than " + MAX_DN_LENGTH + " chars");
        }
        
        // Upper-casing is used only for the character check. dirNum keeps the caller's original
        // case.
        String dds = dn.toUpperCase();
        int j = dds.length();
        for(int i=0; i<j; i++)
        {
            char k = dds.charAt(i);
            if(VALID_RP_DN_CHARS.indexOf(k) == -1)
            {
                throw new IllegalArgumentException("invalid DN: " + dn 
                                                   + ", allowed characters are " + VALID_RP_DN_CHARS);
            }
        }
        this.dirNum = dn;
    }
    
    /**
     * Get the Voice Register DN Tag value.
     * @return the Voice Register DN Tag value.
     */
    public int getDNTag() {
        return dnTag;
    }
    
    /**
     * Sets the Voice Register DN Tag value.
     * @param tag the tag value to set.
     * @throws IllegalArgumentException if the parameter is <= 0.
     */
    public void setDNTag(int tag) {
        // The field starts at 0. Through this setter it can only take values of 1 or more.
        if(tag <= 0) {
            throw new IllegalArgumentException("invalid tag: " + tag);
        }
        this.dnTag = tag;
    }
    
    /**
     * Get the Voice Register Pool Tag value.
     * @return the Voice Register Pool Tag value.
     */
    public int getVoiceRegPoolTag() {
        return poolTag;
    }
    
    /**
     * Sets the Voice Register Pool Tag value.
     * @param tag the tag value to set.
     * @throws IllegalArgumentException if the parameter is <= 0.
     */
    public void setVoiceRegPoolTag(int tag) {
        if(tag <= 0) {
            throw new IllegalArgumentException("invalid tag: " + tag);
        }
        this.poolTag = tag;
    }

    /**
     * @return the cmeDeviceInvalid
     */
    public boolean isCMEDeviceInvalid()
    {
        return cmeDeviceInvalid;
    }

    /**
     * @param cmeDeviceInvalid the cmeDeviceInvalid to set
     */
    public void setCMEDeviceInvalid(boolean cmeDeviceInvalid)
    {
        this.cmeDeviceInvalid = cmeDeviceInvalid;
    }

    /**
     * @return the cmeDeviceInvalidReason
     */
    public String getCMEDeviceInvalidReason()
    {
        return cmeDeviceInvalidReason;
    }

    /**
     * @param cmeDeviceInvalidReason the cmeDeviceInvalidReason to set
     */
    public void setCMEDeviceInvalidReason(String cmeDeviceInvalidReason)
    {
        this.cmeDeviceInvalidReason = cmeDeviceInvalidReason;
    }

    /** Returns the String representation of this config.
     * @return the String representation.
     */
    public String toString()
    {
        return "OutboundTriggerConfig[" + paramString() + ']';
    }
    
    public String paramString()
    {
        return super.paramString() + ",dn=" + dirNum + ",dnTag=" + dnTag +
               ",poolTag=" + poolTag + ",cmDeviceInvalid=" + cmeDeviceInvalid + 
               ",cmDeviceInvalidReason=" +cmeDeviceInvalidReason;
    }
    
    private JComponent getCustomizer() {
        return new ConfigCustomizerPanel() {
            // A null DN is shown as an empty field.
            private final ExpressionPanel dirNum = 
                newExpressionPanel("Directory Number", 
                                   String.class, false, 
                                   ((OutboundTriggerConfig.this.dirNum == null) ? "" : OutboundTriggerConfig.this.dirNum), 
                                   new StringLengthExpressionVetoer(0, MAX_DN_LENGTH));
            
            private final ExpressionPanel dnTag = 
                newExpressionPanel("Voice Register DN Tag", 
                                   Integer.class, false, 
                                   OutboundTriggerConfig.this.dnTag, 
                                   new IntegerExpressionVetoer(1, Integer.MAX_VALUE, false));
            
            private final ExpressionPanel poolTag = 
                newExpressionPanel("Voice Register Pool Tag", 
                                   Integer.class, false, 
                                   OutboundTriggerConfig.this.poolTag, 
                                   new IntegerExpressionVetoer(1, Integer.MAX_VALUE, false));
            private final ExpressionPanel cmeDeviceInvalid = 
                newExpressionPanel("Device Invalid", 
                                   Boolean.class, false, 
                                   OutboundTriggerConfig.this.isCMEDeviceInvalid() ?
                                       Boolean.TRUE:Boolean.FALSE);
            private final ExpressionPanel cmeDeviceInvalidReason = 
                newExpressionPanel("Invalid Reason", 
                                   String.class, true, 
                                   OutboundTriggerConfig.this.getCMEDeviceInvalidReason() == null ?
                                        "":OutboundTriggerConfig.this.getCMEDeviceInvalidReason());
            
            {
                add(new JComponent[] 
                    {
                        dirNum,
                        dnTag,
                        poolTag,
                        cmeDeviceInvalid,
                        cmeDeviceInvalidReason
                    }); 
            }
            
            // Any field evaluating to ERROR returns false before a setter runs, so the config is
            // left unchanged.
            public boolean canClose() {
                if(parseAll() == false) return false;
                
                Object dn = dirNum.evaluate();
                if(dn == ExpressionPanel.ERROR) return false;

                Object dt = dnTag.evaluate();
                if(dt == ExpressionPanel.ERROR) return false;

                Object pt = poolTag.evaluate();
                if(pt == ExpressionPanel.ERROR) return false;

                Object devi = cmeDeviceInvalid.evaluate();
                if(devi == ExpressionPanel.ERROR) return false;

                Object reason = cmeDeviceInvalidReason.evaluate();
                if(reason == ExpressionPanel.ERROR) return false;
                
                // The setters check again. setDN throws on characters outside VALID_RP_DN_CHARS,
                // because the vetoer only limits length.
                OutboundTriggerConfig.this.setDN((String)dn);
                OutboundTriggerConfig.this.setDNTag(((Integer)dt).intValue());
                OutboundTriggerConfig.this.setVoiceRegPoolTag(((Integer)pt).intValue());
                OutboundTriggerConfig.this.setCMEDeviceInvalid(
                    ((Boolean)devi).booleanValue());
                OutboundTriggerConfig.this.setCMEDeviceInvalidReason(
                    (String)reason);
        
                return true;
            }
        };
    }

    /**
     * This class merges no state of its own.
     */
    private void mergeObject(Config src, Config base, Config dest) throws ConfigMergeException
    {
        // nothing to merge
    }

    /** 
     * Performs versioned retrieval of state from schema fields.
     */
    private void importObject(ConfigImportRecord record) throws IOException, ClassNotFoundException
    {
        // The record's schema version is compared with the shared application-trigger schema
        // version. Any other version throws IOException.
        int version = record.getSchema().getVersion();

        if(version == com.cisco.app.ApplicationTriggerConfig.SCHEMA.getVersion()) 
        {
            importObjectCurrentVersion(record);
        } 
        else 
        {
            importObjectIncompatibleVersion(version, record);
        }
    }

    /** 
     * Exports state into schema.
     */
    private void exportObject(ConfigExportRecord record) throws IOException
    {
        // Only the DN goes into the schema record. The tags and device-invalid fields are carried
        // only in the serialized stream.
        record.writeObject(7, dirNum);
    }

    private void importObjectCurrentVersion(ConfigImportRecord record) 
        throws IOException, ClassNotFoundException
    {
        this.dirNum = (String)record.readObject(7);
    }

    private void importObjectIncompatibleVersion(int version, ConfigImportRecord record)
        throws IOException, ClassNotFoundException
    {
        throw new IOException("unsupported schema version: " + version);
    }

    /**
     * Export block layout: an int version, then dnTag and poolTag, and from version 2 the flag and
     * the reason.
     */
    private void importObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        int version = in.readInt();

        if(version == CURRENT_EXPORT_VERSION) 
        {
            importObjectCurrentVersion(in);
        } 
        else 
        {
            importObjectIncompatibleVersion(version, in);
        }
    }

    private void exportObject(ObjectOutputStream out) throws IOException
    {
        // should only be called after exporting the DN data.
        out.writeInt(CURRENT_EXPORT_VERSION);
        exportObjectCurrentVersion(out);
    }

    private void importObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Version 2 is version 1 plus two fields. Reading the version 1 part first keeps the field
        // order matched to exportObjectCurrentVersion.
        importObjectVersion1(in);
        this.cmeDeviceInvalid = in.readBoolean();
        this.cmeDeviceInvalidReason = (String)in.readObject();
    }

    private void importObjectVersion1(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        this.dnTag = in.readInt();
        this.poolTag = in.readInt();
        // Version 1 blocks carry neither field. They import as not invalid with an empty reason,
        // not null.
        this.cmeDeviceInvalid = false;
        this.cmeDeviceInvalidReason = "";
    }
    
    private void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException
    {
        // The order must match importObjectCurrentVersion: dnTag, poolTag, flag, reason.
        out.writeInt(this.dnTag);
        out.writeInt(this.poolTag);
        out.writeBoolean(this.cmeDeviceInvalid);
        out.writeObject(this.cmeDeviceInvalidReason);
    }

    private void importObjectIncompatibleVersion(int version, ObjectInputStream in) 
        throws IOException, ClassNotFoundException
    {
        switch(version) 
        {
            // Older layout holding only the two tags.
            case 1:
                importObjectVersion1(in);
                break;
            default:
                throw new IOException("unsupported version format: " + version);
        }
    }

    // serialization support
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Stream layout: serial version int, the DN object, then the export block. This must
        // mirror writeObject step for step.
        int version = in.readInt();
        if(version == CURRENT_SERIAL_VERSION) {
            readObjectCurrentVersion(in);
        } else {
            readObjectIncompatibleVersion(version, in);
        }
        importObject(in);
    }
    
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(CURRENT_SERIAL_VERSION);
        writeObjectCurrentVersion(out);
        exportObject(out);
    }
    
    private void readObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {
        this.dirNum = (String)in.readObject();
    }
    
    private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException {
        out.writeObject(dirNum);
    }

    private void readObjectIncompatibleVersion(int version, ObjectInputStream in)
        throws IOException, ClassNotFoundException 
    {
        throw new IOException("unsupported version format: " + version);
    }
}
