package com.cisco.crs.sip;

import com.cisco.app.ApplicationTriggerConfig;
import com.cisco.call.CallApplicationTriggerConfig;
import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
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
 * This class is responsible for the collection of and dissemination of information related to 
 * SIP Triggers that can be invoked on an IP-PBX.
 */
public class SIPTriggerConfig extends CallApplicationTriggerConfig implements Customizable {
    
	/* Constants */
	static final long serialVersionUID	=		-2212564919211407231L;

	/**
	 * Versions the readObject header, which holds only dirNum. CURRENT_EXPORT_VERSION separately
	 * versions the tag block, so a layout change must bump only the matching constant.
	 */
	private static final int			CURRENT_SERIAL_VERSION		= 1;

	private static final int			CURRENT_EXPORT_VERSION		= 3;

	/**
	 * Directory number of the trigger.
	 */
    private String                      dirNum			= null;
	private int							dnTag			= 0;
	private int							poolTag			= 0;
	private boolean						cmeDeviceInvalid			= false;
	private String						cmeDeviceInvalidReason			= null;
	
    /**
     * The type of this trigger.
     */
	public static final String		TYPE				= "Cisco SIP Trigger";
	public static final String			DISPLAY_TYPE		= "Unified CME Telephony Trigger";
	public static final String			SIP_TYPE		= "Unified SIP Telephony Trigger";

	/**
	 * The maximum length of the dirNum field.
	 */
	public static final int				MAX_DN_LENGTH			= 24;

	/**
	 * The legal characters in an DN.
	 */
	public static final String			VB_VALID_RP_DN_CHARS			= "0123456789*!T>.X";
	public static final String			VALID_RP_DN_CHARS			= "0123456789#*X[]-";
	
	/**
	 * Matches configs of the ApplicationTriggerConfig schema whose "type" value is TYPE.
	 */
	public static final ConfigQuery		QUERY				= new ConfigQuery(ApplicationTriggerConfig.SCHEMA, TYPE) { {
																setValue("type",TYPE);
															} };

	/**
	 * Always throws, so instances can only come from the named-argument constructors.
	 */
	protected SIPTriggerConfig(){
        throw new IllegalStateException("invalid constructor");
    }
    
	/**
	 * Returns the SIP trigger with the given directory number.
	 * @param dn Dialed Number of Trigger 
	 * @return the first matching SIPTriggerConfig object
	 */
	public static SIPTriggerConfig getSIPTrigger(final String dn)		throws ConfigException, IOException, ClassNotFoundException
	{
		if(dn==null) throw new NullPointerException("invalid null directory number");
		
		// Copies QUERY and sets index 7, the slot where exportObject stores dirNum, so only
		// triggers with this DN match.
		ConfigQuery cq = new MutableConfigQuery(QUERY, dn) { {
															setValue(7, dn);
													} };

		// The first matching config is returned, in the order Config.getAll yields them.
		Config[] configs = Config.getAll(cq);
	    // Pick 1st SIPTrigger Config Object
		return (SIPTriggerConfig) configs[0];
	}
    
    public static SIPTriggerConfig getSIPTrigger(final String dn, final boolean useXMLConfig)
    	throws ConfigException, IOException, ClassNotFoundException {
        if(dn==null) throw new NullPointerException("invalid null directory number");
        if (!useXMLConfig) {
            return getSIPTrigger(dn);
        }
        for (Config config : getAllSIPTriggers(true)) {
            if (dn.equals(((SIPTriggerConfig) config).getDN())) {
                return (SIPTriggerConfig) config;
            }
        }
        throw new ConfigNotFoundException("No SIP trigger is found with directory number:" + dn);
    }

	/**
	 * Returns all SIP trigger configurations.
	 * @return a <code>Config</code> array which contains the SIPTriggerConfig objects
	 */
	public static Config[]		getAllSIPTriggers()	throws ConfigException, IOException, ClassNotFoundException
	{
		return Config.getAll(QUERY);
	}

    /**
     * Returns all SIP trigger configurations, built from the XML configuration if requested.
     * @param useXMLConfig whether to read the triggers from the XML configuration
     */
    public static Config[] getAllSIPTriggers(final boolean useXMLConfig) throws ConfigException, IOException, ClassNotFoundException {
        if (useXMLConfig) {
            List<SIPTriggerConfigObject> sipTriggerConfigObjects = SIPConfigParser.getAllSIPTriggers();
            List<SIPTriggerConfig> sipTriggerConfigs = new ArrayList<SIPTriggerConfig>();
            for (SIPTriggerConfigObject triggerConfigObject : sipTriggerConfigObjects) {
                String name = triggerConfigObject.getName();
                String description = triggerConfigObject.getDescription();
                String dialedNumber = triggerConfigObject.getDialledNumber();
                // The XML keeps sessions as text, so anything that is not a decimal integer throws
                // NumberFormatException here.
                int sessions =  Integer.valueOf(triggerConfigObject.getSessions());
                SIPTriggerConfig sipTriggerConfig = new SIPTriggerConfig(name, description, dialedNumber, sessions);
                sipTriggerConfig.setApplicationName(triggerConfigObject.getApplicationName());
                sipTriggerConfig.addContactGroup(triggerConfigObject.getContactGroup().getClass(), 0);
                sipTriggerConfig.setEnabled(true);
                sipTriggerConfig.setDN(dialedNumber);
                // The Integer from the XML is unboxed, so a missing controlGroupId element makes
                // this throw.
                sipTriggerConfig.setControlGroupId(triggerConfigObject.getControlGorupId());
                sipTriggerConfigs.add(sipTriggerConfig);
            }
            // Triggers built from XML exist only in this array. They are not stored through
            // Config.
            return sipTriggerConfigs.toArray(new Config[sipTriggerConfigs.size()]);
        }
        return SIPTriggerConfig.getAllSIPTriggers();
    }

	public static List getAllVoiceRegPoolTags()	throws ConfigException, IOException, ClassNotFoundException
	{
		int size = 0;
		Config cfgs[] = null;

		try
		{
			// No stored triggers surfaces as ConfigNotFoundException. It is absorbed here so the
			// method returns an empty list instead.
			cfgs = SIPTriggerConfig.getAllSIPTriggers();
			size = cfgs.length;
		} catch (ConfigNotFoundException cnf)
		{
		}

		// There are at most 'size' number of SIPTrigger configs.
		List tagsList = new ArrayList(size);
		Integer tag = null;
		
		for (int ii = 0; ii < size; ii++)
		{
			tag = Integer.valueOf(((SIPTriggerConfig) cfgs[ii]).getVoiceRegPoolTag());
			// The int is autoboxed back to Integer, so equality holds and each pool tag appears
			// once, in first-seen order.
			if (tagsList.contains(tag)) continue;
			tagsList.add(tag);
		}

		return tagsList;
	}

	// true when the cluster license has deployment type 2 (Unified CME)
	public boolean checCMEDeploymentType() 
	{
		License license = Cluster.getCluster().getLicense();
		int typeOfLicense = license.getDeploymentType();
		boolean cmeLicense = false;
		
		if(typeOfLicense == 2) {
			cmeLicense = true;
		}
		return cmeLicense;
	}

	/**
	 * Returns the SIP triggers belonging to the given control group.
	 * 
	 * @param id
	 *            Control group id
	 * @throws ConfigNotFoundException if no trigger has the given control group id
	 */
	public static SIPTriggerConfig[]		getSIPTriggersByControlGroup(final int id)	throws ConfigException, IOException, ClassNotFoundException
	{
		Config[] triggers = SIPTriggerConfig.getAllSIPTriggers();
		List result = new ArrayList(1);

		if (triggers != null)
		{
			for (int ii = 0; ii < triggers.length; ii++)
			{
				// Collects every trigger in the group, not just the first. The exception below
				// covers the case of no match.
				if (((SIPTriggerConfig) triggers[ii]).getControlGroupId() == id)
				{
					result.add((SIPTriggerConfig) triggers[ii]);
				}
			}
		}

		if (result.isEmpty())
		{
			throw new ConfigNotFoundException("No SIP trigger is found with control group id:" + id);
		}

		return (SIPTriggerConfig[]) result.toArray(new SIPTriggerConfig[result.size()]);
	}

	/**
	 * Refreshes all SIPTrigger configurations.
	 * @throws ConfigException
	 */
	public static void refreshAll()
		throws ConfigException
	{
		Config.refreshAll(QUERY);
	}
    
    /**
     * Constructor for SIPTriggerConfig object
     * @param name Name
     * @param sessions Number of Sessions
     */
	public SIPTriggerConfig(String name, int sessions)
	{
		// The name doubles as the description.
		this(name, name, sessions);
	}

    /**
     * Constructor for SIPTriggerConfig object
     * @param name Name
     * @param desc Descrption
     * @param sessions Number of Sessions
     */
	public SIPTriggerConfig(String name, String desc, int sessions)
	{
		super(name, TYPE, desc, sessions);
	}

    /**
     * @param name
     * @param desc
     * @param dn DN received.
     * @param sessions
     */
    public SIPTriggerConfig(String name, String desc, String dn, int sessions) {
        this(name, desc, sessions);
        // Goes through the same length and character checks as any later setDN call, so a bad DN
        // fails construction.
        this.setDN(dn);
    }
    
    /**
     * @return dn Directory number
     */
	public String getDN()
   {
      return dirNum;
	}

	/**
      * Sets the <code>DN</code> property.
      *
      * @param dn	the new value of the <code>DN</code> property
      * @throws NullPointerException if <code>dn</code> is null
      * @throws IllegalArgumentException if <code>dn</code> is longer than {@link #MAX_DN_LENGTH}.
      */
	public final void setDN(String dn)
	{
		if (dn == null) throw new NullPointerException("invalid null DN");
		if (dn.length() > MAX_DN_LENGTH) throw new IllegalArgumentException("DN is longer than " + MAX_DN_LENGTH + " chars");
		// Only the upper-cased copy is checked, so "5xx" is accepted while the original case is
		// what gets stored. An empty DN passes, since the length check is an upper bound of 24.
		String dds = dn.toUpperCase();
		int j = dds.length();
		char k;

		// The character set depends on the cluster license. Deployment type 2 allows
		// VB_VALID_RP_DN_CHARS and anything else allows VALID_RP_DN_CHARS. For example, "5XX"
		// passes both, "1#" passes only the second and "9T" passes only the first.
		if(checCMEDeploymentType()) {
		    for (int ii = 0; ii < j; ii++) 
		    {
				k = dds.charAt(ii);
				if (VB_VALID_RP_DN_CHARS.indexOf(k) == -1) throw new IllegalArgumentException("invalid DN: " + dn + ", allowed characters are " + VB_VALID_RP_DN_CHARS);
		    }
		} else {
			for (int ii = 0; ii < j; ii++) 
			{
				k = dds.charAt(ii);
				if (VALID_RP_DN_CHARS.indexOf(k) == -1) throw new IllegalArgumentException("invalid DN: " + dn + ", allowed characters are " + VALID_RP_DN_CHARS);
			}
		}
		dirNum = dn;
	}

	/**
	 * @return Returns the dnTag.
	 */
	public int getDNTag()
	{
		return dnTag;
	}

	/**
	 * @param dnTag 	The dnTag to set.
	 */
	public void setDNTag(int dnTag)
	{
		// validate index
		if (dnTag <= 0) throw new IllegalArgumentException("invalid tag: " + dnTag);

		this.dnTag = dnTag;
	}

	/**
	 * @return Returns the poolTag.
	 */
	public int getVoiceRegPoolTag()
	{
		return poolTag;
	}

	/**
	 * @param poolTag 	The poolTag to set.
	 */
	public void setVoiceRegPoolTag(int poolTag)
	{
		// validate index
		if (poolTag <= 0) throw new IllegalArgumentException("invalid tag: " + poolTag);

		this.poolTag = poolTag;
	}

	/**
	 * @return Returns the cmeDeviceInvalid setting
	 */
	public boolean isCMEDeviceInvalid()
	{
		return cmeDeviceInvalid;
	}

	/**
	 * @param cmeDeviceInvalid 	The cmeDeviceInvalid to set.
	 */
	public void setCMEDeviceInvalid(boolean cmeDeviceInvalid)
	{
		this.cmeDeviceInvalid = cmeDeviceInvalid;
	}
	/**
	 * @return Returns the cmeDeviceInvalidReason setting
	 */
	public String getCMEDeviceInvalidReason()
	{
		return cmeDeviceInvalidReason;
	}

	/**
	 * @param cmeDeviceInvalidReason 	The cmeDeviceInvalidReason to set.
	 */
	public void setCMEDeviceInvalidReason(String cmeDeviceInvalidReason) 
	{
		this.cmeDeviceInvalidReason = cmeDeviceInvalidReason;
	}

    /**
     * Return a string representation of the object.
     * @return a string representation of the object.
     */
    @Override
    public String toString()
    {
        return "SIPTriggerConfig[" + this.paramString() + ']';
    }
    
    /**
     * Returns a string representation of the parameters for this SIPTriggerConfig
     * @return a String representing the parameters for this SIPTriggerConfig.
     */
    @Override
    public String paramString()
    {
        return super.paramString() +
               ",dn=" + dirNum +
               ",dnTag=" + dnTag +
               ",poolTag=" + poolTag +
               ",cmDeviceInvalid=" + cmeDeviceInvalid +
               ",cmDeviceInvalidReason=" + cmeDeviceInvalidReason;
    }
	/* Customizable implementation */
	private JComponent getCustomizer()
	{
		return new ConfigCustomizerPanel() {
			// These panel fields shadow the outer fields of the same names, hence the
			// SIPTriggerConfig.this qualifiers. A null DN or reason is shown as "".
			private final ExpressionPanel dirNum				= newExpressionPanel("Directory Number", String.class, false, (SIPTriggerConfig.this.dirNum == null) ? "" : SIPTriggerConfig.this.dirNum, new StringLengthExpressionVetoer(0, MAX_DN_LENGTH));
			private final ExpressionPanel dnTag					= newExpressionPanel("Voice Register DN Tag", Integer.class, false, Integer.valueOf(SIPTriggerConfig.this.dnTag), new IntegerExpressionVetoer(1, Integer.MAX_VALUE, false));
			private final ExpressionPanel poolTag				= newExpressionPanel("Voice Register Pool Tag", Integer.class, false, Integer.valueOf(SIPTriggerConfig.this.poolTag), new IntegerExpressionVetoer(1, Integer.MAX_VALUE, false));
			private final ExpressionPanel cmeDeviceInvalid			= newExpressionPanel("Device Invalid", Boolean.class, false, (SIPTriggerConfig.this.isCMEDeviceInvalid()?Boolean.TRUE:Boolean.FALSE));
			private final ExpressionPanel cmeDeviceInvalidReason		= newExpressionPanel("Invalid Reason", String.class, true, (SIPTriggerConfig.this.getCMEDeviceInvalidReason() == null ? "" : SIPTriggerConfig.this.getCMEDeviceInvalidReason()));
			{
				add(new JComponent[] { dirNum, dnTag, poolTag, cmeDeviceInvalid, cmeDeviceInvalidReason });
			}

			@Override
			public boolean canClose()
			{
				// No setter runs until every panel parses and evaluates without ERROR, so an input
				// rejected here leaves the trigger unchanged.
				if (!parseAll()) return false;

				Object dn = dirNum.evaluate();

				if (dn == ExpressionPanel.ERROR) return false;

				Object dt = dnTag.evaluate();

				if (dt == ExpressionPanel.ERROR) return false;

				Object pt = poolTag.evaluate();

				if (pt == ExpressionPanel.ERROR) return false;

				Object devi = cmeDeviceInvalid.evaluate();
				if (devi == ExpressionPanel.ERROR) return false;

				Object reason = cmeDeviceInvalidReason.evaluate();

				if (reason == ExpressionPanel.ERROR) return false;

				SIPTriggerConfig.this.setDN((String) dn);
				SIPTriggerConfig.this.setDNTag(((Integer) dt).intValue());
				SIPTriggerConfig.this.setVoiceRegPoolTag(((Integer) pt).intValue());
				SIPTriggerConfig.this.setCMEDeviceInvalid(((Boolean) devi).booleanValue());
				SIPTriggerConfig.this.setCMEDeviceInvalidReason(((String) reason));

				return true;
			}
		};
	}

	/* Config implementation */
	private void mergeObject(Config src, Config base, Config dest) throws ConfigMergeException
	{
	}

	/**
	 * A record whose schema version differs from the current ApplicationTriggerConfig schema
	 * version is rejected rather than converted.
	 */
	private void importObject(ConfigImportRecord record) throws IOException, ClassNotFoundException
	{
		int v = record.getSchema().getVersion();
		if (v == ApplicationTriggerConfig.SCHEMA.getVersion()) importObjectCurrentVersion(record);
		else
			importObjectIncompatibleVersion(v, record);
	}

	/**
	 * Config export records carry only the DN, at index 7. This is the same index getSIPTrigger
	 * queries on. Tags and device flags travel only through Java serialization.
	 */
	private void exportObject(ConfigExportRecord record) throws IOException
	{
		record.writeObject(7, dirNum);
	}

	private void importObjectCurrentVersion(ConfigImportRecord record) throws IOException, ClassNotFoundException
	{
		dirNum = (String) record.readObject(7);
	}

	private void importObjectIncompatibleVersion(int version, ConfigImportRecord record) throws IOException, ClassNotFoundException
	{
		throw new IOException("unsupported schema version: " + version);
	}

	/* Serializable implementation */
	private void importObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		int v = in.readInt();
		if (v == CURRENT_EXPORT_VERSION) importObjectCurrentVersion(in);
		else
			importObjectIncompatibleVersion(v, in);
	}

	private void exportObject(ObjectOutputStream out) throws IOException
	{
		out.writeInt(CURRENT_EXPORT_VERSION);
		exportObjectCurrentVersion(out);
	}

	/**
	 * Version 3 adds the invalid-reason string to the version 2 layout, which adds the
	 * device-invalid flag to the version 1 layout. Each reader runs the previous one first and
	 * then reads its own additions.
	 */
	private void importObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		importObjectVersion2(in);
		cmeDeviceInvalidReason      = (String) in.readObject();
	}

	/**
	 * Version 1 streams carry only the two tags. The flag and reason get defaults false and "" so
	 * that older data still yields a complete object.
	 */
	private void importObjectVersion1(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		dnTag							= in.readInt();
		poolTag					       = in.readInt();
		cmeDeviceInvalid				  = false;
		cmeDeviceInvalidReason			= "";
	}

	private void importObjectVersion2(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		importObjectVersion1(in);
		cmeDeviceInvalid = in.readBoolean();
		cmeDeviceInvalidReason = "";
	}
	
	

	/**
	 * Writes the version 3 layout in this order: dnTag, poolTag, flag, reason.
	 * importObjectCurrentVersion must read the same order.
	 */
	private void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException
	{
		out.writeInt(dnTag);
		out.writeInt(poolTag);
		out.writeBoolean(cmeDeviceInvalid);
		out.writeObject(cmeDeviceInvalidReason);
	}

	/**
	 * Export versions 1 and 2 can still be read. Any other value, including anything above 3,
	 * fails with IOException.
	 */
	private void importObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		switch (version)
		{
		case 1:
			importObjectVersion1(in);
			break;
		case 2:
			importObjectVersion2(in);
			break;
		default:
			throw new IOException("unsupported version format: " + version);
		}
	}

	/**
	 * Stream layout is the serial version int, then dirNum, then the export version int and the
	 * tag block read by importObject. writeObject must emit exactly this order, or every field
	 * after the break is misread.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		int v = in.readInt();
		if (v == CURRENT_SERIAL_VERSION) readObjectCurrentVersion(in);
		else
			readObjectIncompatibleVersion(v, in);
		importObject(in);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		out.writeInt(CURRENT_SERIAL_VERSION);
		writeObjectCurrentVersion(out);
		exportObject(out);
	}

	private void readObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		dirNum = (String) in.readObject();
	}

	private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException
	{
		out.writeObject(dirNum);
	}

	private void readObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		throw new IOException("unsupported version format: " + version);
	}
}
