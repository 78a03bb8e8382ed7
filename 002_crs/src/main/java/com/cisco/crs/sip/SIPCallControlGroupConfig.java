package com.cisco.crs.sip;

import com.cisco.call.CallControlGroupConfig;
import com.cisco.channel.GroupConfig;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigQuery;
import com.cisco.config.ConfigSchemaNotFoundException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Config for SIP call control groups. It has no fields of its own, but serialization still writes
 * a serial version int and an export version int.
 */
public class SIPCallControlGroupConfig extends CallControlGroupConfig
{
    final static long serialVersionUID = 1146190816287279184L;

    private static final int CURRENT_SERIAL_VERSION = 1;
    private static final int CURRENT_EXPORT_VERSION = 1;
    
    /**
     * Matches group configs whose type is SIPCallControlGroup.TYPE.
     */
    public static final ConfigQuery QUERY = new ConfigQuery(GroupConfig.SCHEMA, SIPCallControlGroup.TYPE)
    {
        {
            setValue("type", SIPCallControlGroup.TYPE);
        }
    };

    /**
     * Returns the SIP call control group configuration that corresponds to id, if none exist a configuration exception is thrown. 
     * @param id the id of the call control group
     * @return the SIP call control group configuration
     * @throws ConfigException if failed to get the <code>SIPCallControlGroupConfig</code>
     * @throws IOException if error occurs during IO 
     * @throws ClassNotFoundException if a configuration class is not found in the classpath
     */    
    public static SIPCallControlGroupConfig getSIPCallControlGroup(int id) throws ConfigException, IOException, ClassNotFoundException
    {
        final CallControlGroupConfig group = getCallControlGroup(id);
        // The type check guards the cast. A missing group, or a group of another type with this
        // id, gives ConfigNotFoundException instead of ClassCastException.
        if (group != null && group.getType().equals(SIPCallControlGroup.TYPE))
        {
            return (SIPCallControlGroupConfig)group;
        }
        throw new ConfigNotFoundException("SIPCallControlGroupConfig with id:" + id + " is not found");
    }

    /**
     * Returns the array of all SIP Call Control Group configurations.
     * @return Array of all SIP Call Control Group configurations.
     */
    public static Config[] getAllSIPCallControlGroups() throws ConfigException, IOException, ClassNotFoundException
    {
        return Config.getAll(QUERY);
    }
    
    public static Config[] getAllSIPCallControlGroups(boolean useXMLConfig) throws ConfigException, IOException, ClassNotFoundException
    {      
        if(useXMLConfig)
        {
            // The XML path builds new config objects from the parsed file and does not read the
            // config store.
            List<SIPCallControlGroupConfigObject> sipCallControlGroupConfigObjects = SIPConfigParser.getAllSIPCallControlGroups();
            List<SIPCallControlGroupConfig> sipCallControlGroupConfigs = new ArrayList<SIPCallControlGroupConfig>();
            for (SIPCallControlGroupConfigObject callControlGroupConfigObject : sipCallControlGroupConfigObjects)
            {
                int groupId = Integer.valueOf(callControlGroupConfigObject.getGroupId());
                int channels = Integer.valueOf(callControlGroupConfigObject.getChannels());
                String description = callControlGroupConfigObject.getDescription();
                
                SIPCallControlGroupConfig sipCallControlGroupConfig = new SIPCallControlGroupConfig(groupId, channels, description);
                sipCallControlGroupConfigs.add(sipCallControlGroupConfig);
            }
            
            // An empty parse result gives an empty array, not an exception.
            return sipCallControlGroupConfigs.toArray(new SIPCallControlGroupConfig[0]);
        }
        
        return getAllSIPCallControlGroups();
    }
    
    /**
     * Registers a listener for SIP call control group configuration changes.
     * @param l config listener.
     */
    public static void addConfigListener(ConfigListener l) throws ConfigException
    {
        try 
        {
            Config.addConfigListener(QUERY, l);
        } catch (ConfigSchemaNotFoundException e) 
        {
            // A missing schema is rethrown as com.cisco.lang.IllegalStateException with the
            // original as cause.
            throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
        }
    }
    
    // not to be used; always throws
    protected SIPCallControlGroupConfig()
    {
        throw new IllegalStateException("invalid constructor");
    }

    public SIPCallControlGroupConfig(int id, int channels)
    {
        super(id, SIPCallControlGroup.TYPE, channels);
    }
    
    public SIPCallControlGroupConfig(int id, int channels, String desc)
    {
        super(id, SIPCallControlGroup.TYPE, channels, desc);
    }

    /** Returns the String representation of this config.
     * @return the String representation.
     */
    public String toString()
    {
        return "SIPCallControlGroupConfig[" + paramString() + ']';
    }

    /**
     * Override to populate object using imported properties.
     */
    public void importObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // The export block is only a version int. Any value other than CURRENT_EXPORT_VERSION
        // throws IOException.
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

    /**
     * Override to export properties into the ObjectOutputStream.
     */
    public void exportObject(ObjectOutputStream out) throws IOException
    {
        out.writeInt(CURRENT_EXPORT_VERSION);
        exportObjectCurrentVersion(out);
    }
    
    /**
     * Nothing follows the version int in the current layout.
     */
    private void importObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
    }
    
    private void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException
    {
    }
    
    private void importObjectIncompatibleVersion(int version, ObjectInputStream in)
        throws IOException, ClassNotFoundException 
    {
        throw new IOException("unsupported version format: " + version);
    }

    // serialization support
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException 
    {
        // Stream layout: serial version int, then the export block. Both versions must currently
        // be 1.
        int version = in.readInt();
        if(version == CURRENT_SERIAL_VERSION) 
        {
            readObjectCurrentVersion(in);
        } 
        else 
        {
            readObjectIncompatibleVersion(version, in);
        }
        importObject(in);
    }

    
    private void writeObject(ObjectOutputStream out) throws IOException 
    {
        // Must mirror readObject: serial version first, then the export block.
        out.writeInt(CURRENT_SERIAL_VERSION);
        writeObjectCurrentVersion(out);
        exportObject(out);
    }

    private void readObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
    }
    
    private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException
    {
    }

    private void readObjectIncompatibleVersion(int version, ObjectInputStream in)
        throws IOException, ClassNotFoundException 
    {
        throw new IOException("unsupported version format: " + version);
    }

}
