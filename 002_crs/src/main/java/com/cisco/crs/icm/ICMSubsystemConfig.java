/*
 * Holds the settings for one VRU connection: a port (default 5000), a service-control switch
 * (default on) and nine call-information flags, all off at first, kept in one boolean array. The
 * static block registers SCHEMA when the class loads. getICMSubsystem returns the first stored
 * instance or a fresh default one, and the customizer panel checks every field before copying any
 * value back. Port and switch persist through the two record columns. Java serialization writes a
 * serial header, the port, the switch and the flag array, then an export header and the flag array
 * again, and readObject must read them back in that same order.
 */
package com.cisco.crs.icm;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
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
 * The suppressed warning covers private hooks such as getCustomizer, mergeObject, importObject and
 * exportObject, which nothing inside this class calls.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class ICMSubsystemConfig extends Config implements Customizable
{
    /**
     * Column name for the port; its place in SCHEMA's column array must match VRU_PORT_INDEX.
     */
    public static final String VRU_PORT_COL = "vru.port";

    /**
     * Column name for the service-control switch, second in SCHEMA's column array to match
     * SERVICE_CONTROL_INDEX.
     */
    public static final String SERVICE_CONTROL_COL = "service.control";


    /**
     * Record column index that exportObject and importObjectCurrentVersion use for the port; it
     * must equal the port column's position in SCHEMA.
     */
    private static final int VRU_PORT_INDEX = 0;

    private static final int SERVICE_CONTROL_INDEX = 1;
    
    /**
     * Schema version 1 with an Integer port column and a Boolean switch column; importObject
     * compares a stored record's schema version with this one. The call-information flags have no
     * column and travel only in the serialized stream.
     */
    public static final ConfigSchema SCHEMA = new ConfigSchema(ICMSubsystemConfig.class,
                                                               1,
                                                               new ConfigSchema.Column[]
                                                               {
                             new ConfigSchema.Column(VRU_PORT_COL, Integer.class),
                             new ConfigSchema.Column(SERVICE_CONTROL_COL, Boolean.class)
                                                               },
                                                               1);
    /**
     * Fixed so that streams written earlier still match this class when read back; changing it
     * stops existing streams from reading.
     */
    static final long serialVersionUID = 6744047554670027251L;



    /**
     * Header that writeObject writes first; readObject reads the current layout for 2, widens the
     * flags from a version-1 stream and throws IOException for any other value.
     */
    private static final int CURRENT_SERIAL_VERSION = 2;

    /**
     * Header that exportObject writes ahead of the flag array; importObject reads 2 directly,
     * upgrades 1 and rejects the rest. It is separate from both the serial version and the schema
     * version.
     */
    private static final int CURRENT_EXPORT_VERSION = 2;

    /**
     * Slots 0 through 8 of callInfoFlags; every index here is valid only while the array holds at
     * least nine entries.
     */
    private static final int TASKID_INDEX = 0;

    private static final int MEDIAID_INDEX = 1;

    private static final int LASTREDIRECT_INDEX = 2;

    private static final int ARRIVALTYPE_INDEX = 3;

    private static final int NUMSTEPS_INDEX = 4;

    private static final int SESSHANDLED_INDEX = 5;

    private static final int SCRIPTNAME_INDEX = 6;

    private static final int CFGPARAM_INDEX = 7;
    
    /**
     * Ninth slot; version-one streams carry no value for it, so both version-one readers leave it
     * off.
     */
    private static final int AGENT_WHISPER = 8;


    static
    {
        // Runs once when the class initializes, so the schema is registered before any instance is
        // built or any listener is added through this class.
        Config.register(SCHEMA);
    }


    /**
     * Default used by instances made through the protected constructor, including
     * getICMSubsystem's fallback.
     */
    private int port = 5000;

    private boolean scEnabled = true;

    /**
     * Replaced by a new nine-element array when the customizer closes successfully or a
     * version-one stream is read; a current-version stream installs whatever array it holds.
     */
    private boolean[] callInfoFlags = new boolean[] {false, false, false, false, false, 
	                                  false, false, false, false};



    /* PROPERTY ACCESS METHODS */

    private boolean getFlag(int index)
    {
        // A null array, which a stream holding null would install, makes every flag read as off
        // instead of throwing.
        return (callInfoFlags != null ? callInfoFlags[index] : false);
    }
    
    private void setFlag(int index, boolean value)
    {
    	// The index must lie within the array's length, 0 to 8 for the nine-element arrays this
    	// class builds, or ArrayIndexOutOfBoundsException is thrown.
    	callInfoFlags[index] = value;
    }
    
    public static ICMSubsystemConfig getICMSubsystem()
        throws ConfigException, IOException,
               ClassNotFoundException
    {
        ICMSubsystemConfig config = null;

        try
        {
            // getAll returns the stored configurations of this class and only the first is used;
            // when none is stored, the ConfigNotFoundException branch returns a new default
            // instance (port 5000, service control on, all flags off), which this method does not
            // store.
            config = (ICMSubsystemConfig)getAll(ICMSubsystemConfig.class)[0];
        }
        catch (ConfigNotFoundException cnfe)
        {
            // no configuration stored yet, create a new one
            config = new ICMSubsystemConfig();
        }

        return (config);
    }

    public static void addConfigListener(ConfigListener l)
        throws ConfigException
    {
        try
        {
            // A missing schema is reported as a state error rather than a config error, rethrown
            // as IllegalStateException with the original as its cause.
            Config.addConfigListener(ICMSubsystemConfig.class, l);
        }
        catch (ConfigSchemaNotFoundException csnfe)
        {
            throw new com.cisco.lang.IllegalStateException(csnfe.getMessage(), csnfe);
        }
    }


    /**
     * Leaves every field at its default; getICMSubsystem relies on this when nothing is stored.
     */
    protected ICMSubsystemConfig()
    {
        super(SCHEMA);
    }

    public ICMSubsystemConfig(int port, boolean enabled)
    {
        super(SCHEMA);

        // Same rule as setVRUPort: zero or any negative port is rejected before a field changes,
        // e.g. new ICMSubsystemConfig(0, true) throws IllegalArgumentException.
        if (port <= 0)
        {
            throw new IllegalArgumentException("invalid vru connection port: " + port);
        }

        this.port = port;
        this.scEnabled = enabled;
    }


    public int getVRUPort()
    {
        return (this.port);
    }

    public void setVRUPort(int port)
    {
        // Accepts 1 through Integer.MAX_VALUE, the range the customizer's vetoer allows; after a
        // rejection the previous port stays.
        if (port <= 0)
        {
            throw new IllegalArgumentException("invalid vru connection port: " + port);
        }
        
        this.port = port;
    }


    public boolean isSCEnabled()
    {
        return (this.scEnabled);
    }

    public void setServiceControl(boolean enabled)
    {
        this.scEnabled = enabled;
    }


    /**
     * Returns a constant; no field backs this value and nothing in this class changes it.
     */
    public boolean getEventDatafeed()
    {
        return (false);
    }

    /**
     * Also a constant false with no backing field.
     */
    public boolean getTimeSync()
    {
        return (false);
    }

    /**
     * Each flag getter and setter pair reads or writes one fixed slot through getFlag and setFlag,
     * so a getter returns false on a null array while a setter needs the array to exist.
     */
    public boolean getTaskIDFlag()
    {
        return(getFlag(TASKID_INDEX));
    }

    public void setTaskIDFlag(boolean value)
    {
        setFlag(TASKID_INDEX,value);
    }
    
     public boolean getMediaIDFlag()
    {
        return(getFlag(MEDIAID_INDEX));
    }
    
    public void setMediaIDFlag(boolean value)
    {
        setFlag(MEDIAID_INDEX,value);
    }
    
    public boolean getLastRedirectFlag()
    {
        return(getFlag(LASTREDIRECT_INDEX));
    }
    
    public void setLastRedirectFlag(boolean value)
    {
        setFlag(LASTREDIRECT_INDEX, value);
    }
    
    public boolean getArrivalTypeFlag()
    {
        return(getFlag(ARRIVALTYPE_INDEX));
    }
    
    public void setArrivalTypeFlag(boolean value)
    {
        setFlag(ARRIVALTYPE_INDEX,value);
    }
    

    public boolean getSessHandledFlag()
    {
        return(getFlag(SESSHANDLED_INDEX));
    }
    
    public void setSessHandledFlag(boolean value)
    {
        setFlag(SESSHANDLED_INDEX,value);
    }
    
    
    public boolean getScriptNameFlag()
    {
        return(getFlag(SCRIPTNAME_INDEX));
    }
    
    public void setScriptNameFlag(boolean value)
    {
        setFlag(SCRIPTNAME_INDEX,value);
    }
    
    
    public boolean getConfigParamFlag()
    {
        return(getFlag(CFGPARAM_INDEX));
    }
    
    public void setConfigParamFlag(boolean value)
    {
        setFlag(CFGPARAM_INDEX,value);
    }
    
    public boolean getAgentWhisperFlag()
    {
	return(getFlag(AGENT_WHISPER));
    }

    public void setAgentWhisperFlag(boolean value)
    {
	setFlag(AGENT_WHISPER, value);
    }

    /* OBJECT OVERRIDES */

    @Override
    public String toString()
    {
        // Wraps paramString's listing, e.g. a default instance shows ",VRU Connection
        // Port=5000,Service Control=yes,Task ID flag=off" and so on after the base part.
        return ("GED125Config[" + paramString() + ']');
    }

    @Override
    public String paramString()
    {
        // Starts with the base class listing; flags are read through the getters, so a null array
        // prints every flag as off.
        return(super.paramString() + ",VRU Connection Port=" + port + 
                ",Service Control=" + (scEnabled ? "yes" : "no") +
                ",Task ID flag=" + (getTaskIDFlag() ? "on" : "off") +
                ",Media ID flag=" + (getMediaIDFlag() ? "on" : "off") + 
                ",LR Address flag=" + (getLastRedirectFlag() ? "on" : "off") +
                ",Arrival Type flag=" + (getArrivalTypeFlag() ? "on" : "off") + 
                ",Session Handled flag=" + (getSessHandledFlag() ? "on" : "off") + 
                ",VRU Script Name flag=" + (getScriptNameFlag() ? "on" : "off") + 
                ",Config Param flag=" + (getConfigParamFlag() ? "on" : "off") + 
		",Agent Whisper flag=" + (getAgentWhisperFlag() ? "on" : "off") );
    }


    /* INTERNALS */

    private JComponent getCustomizer()
    {
        // The panel's field initializers capture the current values once, when the panel is built;
        // later changes to this object do not reach an open panel.
        return (new ConfigCustomizerPanel()
            {
                // The vetoer limits input to 1 through Integer.MAX_VALUE, so an accepted value
                // also passes setVRUPort's check.
                private final ExpressionPanel port
                    = ConfigCustomizerPanel.newExpressionPanel("VRU Connection Port",
                                                               Integer.class,
                                                               false,
                                                               new Integer(ICMSubsystemConfig.this.port),
                                                               new IntegerExpressionVetoer(1, Integer.MAX_VALUE,
                                                                                           false));

                // Each Boolean panel starts from the current switch or flag value, mapped to
                // Boolean.TRUE or Boolean.FALSE.
                private final ExpressionPanel enabled
                    = ConfigCustomizerPanel.newExpressionPanel("Service Control",
                                                               Boolean.class,
                                                               false,
                                                               ((ICMSubsystemConfig.this.scEnabled)
                                                                ? Boolean.TRUE : Boolean.FALSE));

                private final ExpressionPanel taskId
                = ConfigCustomizerPanel.newExpressionPanel("Task ID",
                                                            Boolean.class,
                                                            false,
                                                            ((ICMSubsystemConfig.this.getTaskIDFlag())
                                                             ? Boolean.TRUE : Boolean.FALSE));

                private final ExpressionPanel mediaId
                = ConfigCustomizerPanel.newExpressionPanel("Media ID",
                                                            Boolean.class,
                                                            false,
                                                            ((ICMSubsystemConfig.this.getMediaIDFlag())
                                                             ? Boolean.TRUE : Boolean.FALSE));

                private final ExpressionPanel lraddr
                = ConfigCustomizerPanel.newExpressionPanel("Last Redirect Address",
                                                            Boolean.class,
                                                            false,
                                                            ((ICMSubsystemConfig.this.getLastRedirectFlag())
                                                             ? Boolean.TRUE : Boolean.FALSE));

                private final ExpressionPanel arrivalType
                = ConfigCustomizerPanel.newExpressionPanel("Arrival Type",
                                                            Boolean.class,
                                                            false,
                                                            ((ICMSubsystemConfig.this.getArrivalTypeFlag())
                                                             ? Boolean.TRUE : Boolean.FALSE));

                private final ExpressionPanel sessHandled                 
                = ConfigCustomizerPanel.newExpressionPanel("Session Handled",
                                                            Boolean.class,
                                                            false,
                                                            ((ICMSubsystemConfig.this.getSessHandledFlag())
                                                             ? Boolean.TRUE : Boolean.FALSE));  

                private final ExpressionPanel scriptName
                = ConfigCustomizerPanel.newExpressionPanel("VRU Script Name",
                                                            Boolean.class,
                                                            false,
                                                            ((ICMSubsystemConfig.this.getScriptNameFlag())
                                                             ? Boolean.TRUE : Boolean.FALSE));

                private final ExpressionPanel configParam
                = ConfigCustomizerPanel.newExpressionPanel("Config Param",
                                                            Boolean.class,
                                                            false,
                                                            ((ICMSubsystemConfig.this.getConfigParamFlag())
                                                             ? Boolean.TRUE : Boolean.FALSE));
		private final ExpressionPanel agentWhisper
                = ConfigCustomizerPanel.newExpressionPanel("Agent Whisper",
                                                            Boolean.class,
                                                            false,
                                                            ((ICMSubsystemConfig.this.getAgentWhisperFlag())
                                                             ? Boolean.TRUE : Boolean.FALSE));

                {
                    // The instance initializer runs after the panel fields above are assigned, so
                    // all ten panels exist when added.
                    add(new JComponent[] { port,
                                         enabled, 
                                         taskId, 
                                         mediaId, 
                                         lraddr, 
                                         arrivalType, 
                                         sessHandled, 
                                         scriptName, 
                                         configParam,
					 agentWhisper} );
                }


                @Override
                public boolean canClose()
                {
                    // If any panel fails to parse, the dialog stays open and nothing is copied
                    // back.
                    if (!parseAll())
                    {
                        return (false);
                    }

                    Object p = port.evaluate();
                    Object e = enabled.evaluate();

                    Object ti = taskId.evaluate();
                    Object mi = mediaId.evaluate();
                    Object lr = lraddr.evaluate();
                    Object at = arrivalType.evaluate();
                    Object sh = sessHandled.evaluate();
                    Object sn = scriptName.evaluate();
                    Object cp = configParam.evaluate();
		    Object aw = agentWhisper.evaluate();

                    // Every value is checked before any setter runs, so an ERROR in one panel
                    // leaves the whole object unchanged rather than half updated.
                    if (p == ExpressionPanel.ERROR ||
                            e == ExpressionPanel.ERROR ||
                            ti == ExpressionPanel.ERROR ||                            
                            mi == ExpressionPanel.ERROR || 
                            lr == ExpressionPanel.ERROR || 
                            at == ExpressionPanel.ERROR || 
                            sh == ExpressionPanel.ERROR || 
                            sn == ExpressionPanel.ERROR || 
                            cp == ExpressionPanel.ERROR ||
			    aw == ExpressionPanel.ERROR)
                    {
                        return(false);
                    }

                    // The casts rely on the panels having been built for Integer and Boolean
                    // values.
                    ICMSubsystemConfig.this.setVRUPort(((Integer)p).intValue());
                    ICMSubsystemConfig.this.setServiceControl(((Boolean)e).booleanValue());

                    //Re-initialize the boolean array which would have the flag values
                    ICMSubsystemConfig.this.callInfoFlags = new boolean[9];
                    // The fresh array above ensures nine slots even when a deserialized array was
                    // null or shorter, so these setters cannot hit a null array or an out-of-range
                    // slot.
                    ICMSubsystemConfig.this.setTaskIDFlag(((Boolean)ti).booleanValue());
                    ICMSubsystemConfig.this.setMediaIDFlag(((Boolean)mi).booleanValue());
                    ICMSubsystemConfig.this.setLastRedirectFlag(((Boolean)lr).booleanValue());
                    ICMSubsystemConfig.this.setArrivalTypeFlag(((Boolean)at).booleanValue()); 
                    ICMSubsystemConfig.this.setSessHandledFlag(((Boolean)sh).booleanValue());
                    ICMSubsystemConfig.this.setScriptNameFlag(((Boolean)sn).booleanValue());
                    ICMSubsystemConfig.this.setConfigParamFlag(((Boolean)cp).booleanValue());
		    ICMSubsystemConfig.this.setAgentWhisperFlag(((Boolean)aw).booleanValue());

                    return (true);
                }
            });
    }


    /**
     * The body is empty, so this class adds no merging of its own fields.
     */
    private void mergeObject(Config src, Config base, Config dest)
        throws ConfigMergeException
    {
        // nothing more to do
    }

    private void importObject(ConfigImportRecord record)
        throws IOException, ClassNotFoundException
    {
        // Schema version the record was stored under, compared with SCHEMA's version 1.
        int v = record.getSchema().getVersion();

        if (v == SCHEMA.getVersion())
        {
            importObjectCurrentVersion(record);
        }
        else
        {
            // Any other stored version goes to importObjectIncompatibleVersion, which throws
            // IOException naming that version.
            importObjectIncompatibleVersion(v, record);

            // upgrades the schema into the one supported in this version
            super.setSchema(SCHEMA);
        }
    }

    private void exportObject(ConfigExportRecord record)
        throws IOException
    {
        // Writes the two schema columns by index; the flags are not part of the record.
        record.writeInt(VRU_PORT_INDEX, this.port);
        record.writeBoolean(SERVICE_CONTROL_INDEX, this.scEnabled);
    }

    private void importObjectCurrentVersion(ConfigImportRecord record)
        throws IOException, ClassNotFoundException
    {
        // Reads back the two columns exportObject writes; the flags keep their current values.
        this.port = record.readInt(VRU_PORT_INDEX);
        this.scEnabled = record.readBoolean(SERVICE_CONTROL_INDEX);
    }

    private void importObjectIncompatibleVersion(int version, ConfigImportRecord record)
        throws IOException, ClassNotFoundException
    {
        // no older schema versions are supported
        throw new IOException("unsupported schema version: " + version);
    }


    private void importObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // Reads the export header that writeObject placed after the serial fields, so readObject
        // calls this only after the serial part is consumed.
        int v = in.readInt();

        if (v == CURRENT_EXPORT_VERSION)
        {
            // For version 2 the flag array is read again and replaces the one
            // readObjectCurrentVersion installed; both copies were written from the same field.
            importObjectCurrentVersion(in);
        }
        else
        {
            importObjectIncompatibleVersion(v, in);
        }
    }

    private void exportObject(ObjectOutputStream out) throws IOException
    {
        // Header first, then the flag array, the order importObject reads them in.
        out.writeInt(CURRENT_EXPORT_VERSION);
        exportObjectCurrentVersion(out);
    }

    private void importObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Installs the stored array as it is, whatever its length, or null.
        this.callInfoFlags = (boolean[])in.readObject();
    }

    private void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException
    {
        out.writeObject(this.callInfoFlags);
    }

    private void importObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Only version 1 can be upgraded; e.g. a stored export version of 3 throws
        // IOException("unsupported version format: 3").
        switch (version)
        {
            case 1:
                importObjectVersionOne(in);
                break;
            default:
                throw new IOException("unsupported version format: " + version);
        }
    }

    private void importObjectVersionOne(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Copies the older flags into a nine-element array; the agent whisper flag starts off
        boolean[] tempArr = (boolean[])in.readObject();
        // Copies slot by slot into the same index, so an array of eight older flags fills slots 0
        // to 7 and the rest stay false.
        this.callInfoFlags = new boolean[9];
        for(int i = 0; i < tempArr.length; i++)
        {
            this.callInfoFlags[i] = tempArr[i];
        }
	this.callInfoFlags[AGENT_WHISPER] = false;
    }


    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Serialization entry point: the serial part restores port, switch and flags, then
        // importObject reads the export part writeObject appended.
        int v = in.readInt();

        if (v == CURRENT_SERIAL_VERSION)
        {
            readObjectCurrentVersion(in);
        }
        else
        {
            readObjectIncompatibleVersion(v, in);
        }

        // Must come after the serial part, because the export header sits after it in the stream.
        importObject(in);
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // Writes version 2, the serial fields, then the export block; readObject expects exactly
        // this order.
        out.writeInt(CURRENT_SERIAL_VERSION);
        writeObjectCurrentVersion(out);
        exportObject(out);
    }

    private void readObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Reads in the order writeObjectCurrentVersion writes: int, boolean, then the array
        // object.
        this.port = in.readInt();
        this.scEnabled = in.readBoolean();
        this.callInfoFlags = (boolean[])in.readObject();
    }

    private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException
    {
        out.writeInt(this.port);
        out.writeBoolean(this.scEnabled);
        out.writeObject(this.callInfoFlags);
    }


    private void readObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        switch (version)
        {
            case 1:
                // A version-1 stream has the same port, switch and array layout, but its array is
                // widened to nine slots.
                readObjectVersionOne(in);
                break;
            default:
                // Any version other than 1 or 2 stops deserialization with an IOException.
                throw new IOException("unsupported version format: " + version);
        }
    }

    private void readObjectVersionOne(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Copies the older flags into a nine-element array; the agent whisper flag starts off
        this.port = in.readInt();
        this.scEnabled = in.readBoolean();
        // Same widening as importObjectVersionOne: slots past the older array's length stay false.
        boolean[] tempArr = (boolean[])in.readObject();
        this.callInfoFlags = new boolean[9];
        for(int i = 0; i < tempArr.length; i++)
        {
            this.callInfoFlags[i] = tempArr[i];
        }
	this.callInfoFlags[AGENT_WHISPER] = false;
    }
}
