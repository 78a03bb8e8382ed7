/*
 * Defines an outbound campaign as a stored configuration row. It is a Config subclass whose SCHEMA
 * has fourteen columns, and it also holds dialer, retry and contact-import settings that sit
 * outside those columns. Static helpers build MutableConfigQuery filters over the schema columns
 * and pass them to Config's get, getAll and delete. Column values move through ConfigExportRecord
 * and ConfigImportRecord by column index. Java serialization writes a versioned block of column
 * fields followed by a second, separately versioned block of the remaining settings, and readers
 * for older layouts fill the fields those layouts lack with defaults. A synchronized static set
 * tracks which campaign IDs are active for every caller in the JVM.
 */
package com.cisco.crs.outbound;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.config.MutableConfigQuery;
import com.cisco.crs.rmcm.ContactServiceQueueConfig;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.IntegerExpressionVetoer;
import com.cisco.expression.StringLengthExpressionVetoer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import javax.swing.JComponent;

@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public
class CampaignConfig
	extends Config
{
	/**
	 * Upper bound on name length, enforced by the second constructor and passed to the name
	 * panel's length vetoer in getCustomizer. A name of exactly 50 characters is accepted and a
	 * 51-character name throws IllegalArgumentException.
	 */
	public	static	final	int		MAX_NAME_LENGTH		= 50;
	public	static	final	int		MAX_TYPE_LENGTH		= 128;
	
	//Column names
	public	static final	String		CAMPAIGN_ID_COL				= "campaignID";
	/**
	 * These names identify schema columns. CAMPAIGN_ID_COL is also the join column in the schema's
	 * ConfigMap to the queue configuration, and CAMP_DIALER_TYPE_COL is the one column
	 * importObjectCurrentVersion reads by name rather than by index.
	 */
	public	static final	String		CAMPAIGN_NAME_COL			= "campaignName";
	public	static	final	String		ENABLED_COL					= "enabled";
	public	static	final	String		DESCRIPTION_COL				= "description";
	public	static	final	String		START_TIME_COL				= "startTime";
	public	static	final	String		END_TIME_COL				= "endTime";
	public	static	final	String		CACHE_SIZE_COL				= "cacheSize";
	public	static	final	String		MAX_ATTEMPTS_COL			= "maxAttempts";
	public	static	final	String		ANS_MC_RETRY_COL			= "ansMachineRetry";
	public	static	final	String		CALLBACK_TIME_LIMIT_COL		= "callbackTimeLimit";
	public	static	final	String		MISSED_CALLBACK_ACTION_COL	= "missedCallbackAction";
	public	static	final	String		CAMP_DIALER_TYPE_COL		= "dialerType";
	public	static	final	String		CAMP_TYPE_COL				= "campaignType";
	
	//Column indexes
	private	static final	int			CAMPAIGN_ID_INDEX			= 0;
	/**
	 * Each index must equal the position of its column in SCHEMA's column array, because queries,
	 * exportObject and importObjectCurrentVersion address columns only by these numbers. Inserting
	 * a column in the middle of the schema would shift every later index, and each of those users
	 * would then read or filter the wrong column.
	 */
	private	static final	int			CAMPAIGN_NAME_INDEX			= 1;
	private	static final	int			ENABLED_INDEX				= 2;
	private	static final	int			DESCRIPTION_INDEX			= 3;
	private	static final	int			START_TIME_INDEX			= 4;
	private	static final	int			END_TIME_INDEX				= 5;
	private	static final	int			CACHE_SIZE_INDEX			= 6;
	private	static final	int			MAX_ATTEMPTS_INDEX			= 7;
	private	static final	int			ANS_MC_RETRY_INDEX			= 8;	
	private	static final	int			CALLBACK_TIME_LIMIT_INDEX	= 9;
	private	static final	int			MISSED_CALLBACK_ACTION_INDEX= 10;
	private	static final	int			CAMP_DIALER_TYPE_INDEX		= 11;
	/**
	 * The filter position used by getCampaign(byte), and therefore by getCampaignForTrigger. It
	 * must stay 12, the campaignType column, for IVR and ICD lookups to filter on the right
	 * values.
	 */
	private	static final	int			CAMP_TYPE_COL_INDEX			= 12;
	
	//SupervisorID
	private String supervisorID = "";
	/**
	 * The supervisor column is the fourteenth and last schema column. It is exported through
	 * getSupervisorID, so a null field reaches the record as an empty string.
	 */
	public	static final	String		SUPERVISOR_ID_COL			= "supervisorID";
	private	static final	int			SUPERVISOR_ID_COL_INDEX		= 13;
	
	//Active campaign IDs
	private static Set<Integer> campaignSet = Collections.synchronizedSet(new HashSet<Integer>());
	
	//Get The Config Map
	public	static	ConfigSchema.ConfigMap	configmap = null;
	
	//Contact import details
	private int serverType;
	/**
	 * The contact-import settings from serverType down are not schema columns. They travel only in
	 * the export-versioned second block of the serialized form. The constructors do not set them,
	 * so a newly built object has null strings, false flags and a repeatInterval of 0 until
	 * setters run. The stream readers for versions 1 to 8 call setDefaultValuesForImportDetails,
	 * which gives them empty strings and a repeat interval of 24.
	 */
	private String ipAddress;
	private String rsaKey;
	private String sftpUserName;
	/**
	 * paramString prints asterisks for this field and for httpsPassword instead of their contents,
	 * so logging toString output does not show either password.
	 */
	private String sftpPassword;
	private String csvFilePath;
	private boolean sftpAllowDuplicateContact;
	private String httpsUrl;
	private String httpsUserName;
	private String httpsPassword;
	private boolean isHttpsCertificateUploaded;
	private boolean httpsAllowDuplicateContact;
	/**
	 * Both arrays start as CONTACT_HEADER_MAX_SIZE zeros, because the stream code reads exactly
	 * that many ints.
	 */
	private int [] manualImportContactFields = new int[CONTACT_HEADER_MAX_SIZE];
	/**
	 * The two contact-field arrays sit at different points in the stream. The manual array comes
	 * right after the treatment triggers, before serverType, and this auto array comes after the
	 * HTTPS flags. A reader that swaps those positions misreads every field that follows.
	 */
	private int [] autoImportContactFields = new int[CONTACT_HEADER_MAX_SIZE];
	private long scheduleTime;
	private boolean allowRepeat;
	private int repeatInterval;
	private boolean isAutomaticScheduleEnabled;

	
	//Constants for contact import
	public static final String EMPTY_STRING = "";
	/**
	 * Fixed length of both contact-field arrays. The stream writers emit one int per element and
	 * the readers read exactly this many, so changing the value changes the serialized layout of
	 * every version that carries the arrays.
	 */
	public static final int CONTACT_HEADER_MAX_SIZE = 7;
	/**
	 * Applied by setDefaultValuesForImportDetails when an older stream has no repeat interval. The
	 * field itself starts at 0 on a newly constructed object.
	 */
	public static final int DEFAULT_REPEAT_INTERVAL = 24;
	public static final long DEFAULT_SCHEDULE_TIME = 0;
	
	//Serialization and export format versions
	private static final int CURRENT_SERIAL_VERSION = 10;
	/**
	 * Both this and the serial version equal the SCHEMA version, 10. writeObject writes the serial
	 * version before the column fields and exportObject writes this export version before the
	 * remaining settings. A stream therefore carries two version ints, and readObject and
	 * importObject check each one on its own.
	 */
	private static final int CURRENT_EXPORT_VERSION = 10;
	
	//Contact Header
	public enum ContactHeader{
		NONE("None"),
		ACCOUNT_NUMBER("Account Number"),
		FIRST_NAME("First Name"),
		LAST_NAME("Last Name"),
		PHONE1("Phone1"),
		PHONE2("Phone2"),
		PHONE3("Phone3"),
		DIAL_TIME("Dial Time");
		private String value;
		
		private ContactHeader(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
		
		/**
		 * Linear search over all eight constants that compares display labels with case-sensitive
		 * equals. A value with no match, including null, yields NONE rather than null, because
		 * header.value.equals(null) is false. For example, "Phone2" gives PHONE2, but "phone2" and
		 * "Phone 2" both give NONE.
		 */
		public static ContactHeader getFromValue(String value) {
			ContactHeader contact = NONE;
			for(ContactHeader header : ContactHeader.values()) {
				if(header.value.equals(value)) {
					contact = header;
					break;
				}
			}
			return contact;
		}
	}
	
	
	//Schema
	//////////////////////////////////////////////////////////////////////
	public	static	final	ConfigSchema
	SCHEMA	= new ConfigSchema(
		CampaignConfig.class,
		10,
		new ConfigSchema.Column[] {
			new ConfigSchema.Column(CAMPAIGN_ID_COL,				Integer.class),					//0
			new ConfigSchema.Column(CAMPAIGN_NAME_COL,			String.class),					//1
			new ConfigSchema.Column(ENABLED_COL,					Boolean.class),					//2
			new ConfigSchema.Column(DESCRIPTION_COL,				String.class),					//3
			new ConfigSchema.Column(START_TIME_COL,				Integer.class),					//4
			new ConfigSchema.Column(END_TIME_COL,				Integer.class),					//5
			new ConfigSchema.Column(CACHE_SIZE_COL,				Integer.class),					//6
			new ConfigSchema.Column(MAX_ATTEMPTS_COL,			Integer.class),					//7
			new ConfigSchema.Column(ANS_MC_RETRY_COL,			Boolean.class),					//8
			new ConfigSchema.Column(CALLBACK_TIME_LIMIT_COL,		Integer.class),					//9
			new ConfigSchema.Column(MISSED_CALLBACK_ACTION_COL,	Integer.class),					//10
			new ConfigSchema.Column(CAMP_DIALER_TYPE_COL, 		Byte.class),					//11
			new ConfigSchema.Column(CAMP_TYPE_COL, 				Byte.class),					//12
			new ConfigSchema.Column(SUPERVISOR_ID_COL,			String.class)					//13
		},
		new int[] { CAMPAIGN_ID_INDEX, },
		1,
		new	ConfigSchema.ConfigMap(
			CampaignConfig.class,
			ContactServiceQueueConfig.class,
			CAMPAIGN_ID_COL,
			"contactServiceQueueID",
			1
		)
	);
	
	/**
	 * A fixed serialVersionUID keeps the class's stream identity stable when fields are added.
	 * Layout changes are then handled by the version ints that writeObject and exportObject write,
	 * not by this number.
	 */
	static	final	long	serialVersionUID	= 6505605070777773375L;
	
	//Dialer types
	public	static	final	byte	DIRECT_PREVIEW	= 0;
	/**
	 * Dialer type codes form the contiguous range 0 to 2. The constructors and setDialerType
	 * reject anything outside it, and the customizer offers exactly these three codes as items.
	 */
	public	static	final	byte	PREDICTIVE		= 1;
	public	static	final	byte	PROGRESSIVE		= 2;
	
	//Campaign types
	public	static	final	byte	IVR_CAMPAIGN	= 0;
	/**
	 * Campaign type codes are 0 and 1, checked by the constructors and setCampaignType.
	 * getCampaignForTrigger searches only rows with IVR_CAMPAIGN.
	 */
	public	static	final	byte	ICD_CAMPAIGN	= 1;
	
	/**
	 * There is no public setter for the name. It is set by the constructors, by the column and
	 * stream readers, and by the customizer's canClose.
	 */
	private	String	campaignName;
	private	static	final	int		INVALID_CAMPAIGN_ID	= -1;
	
	//Static Block
	//////////////////////////////////////////////////////////////////////
	static
    {
        // Runs once when the class is initialized. SCHEMA is declared above this block, so it is
        // already built when it is registered. Calling any static helper of this class triggers
        // initialization first, so the registration is in place before those helpers pass
        // CampaignConfig.class or SCHEMA to Config.
        Config.register(SCHEMA);
    }
	
	//get Campaign by CampaignID
	//////////////////////////////////////////////////////////////////////
	public	static	CampaignConfig
	getCampaign(
		int		campaignID	)
	throws
		ConfigException,
		IOException,
		ClassNotFoundException
	{
		// The schema's key column is CAMPAIGN_ID_INDEX, so the ID is matched against that column.
		// The cast throws ClassCastException if Config.get returns an object of another type.
		return (CampaignConfig) Config.get(CampaignConfig.class, campaignID);
	}
	
	//get Campaign By Campaignname
	//////////////////////////////////////////////////////////////////////
	public	static	Config[]
	getCampaign(
		String	campaignName	)
	throws
		ConfigException,
		IOException,
		ClassNotFoundException
	{
		// A query on this schema with only the name column set. getAll returns the matching rows
		// as Config objects, which callers cast to CampaignConfig themselves.
		MutableConfigQuery	cq	= new MutableConfigQuery(SCHEMA);
		cq.setValue(CAMPAIGN_NAME_INDEX, campaignName);
		return Config.getAll(cq);
	}
	
	//get Campaign by type
	//////////////////////////////////////////////////////////////////////
	public	static	Config[]
	getCampaign(
		byte	campaignType	)
	throws
		ConfigException,
		IOException,
		ClassNotFoundException
	{
		MutableConfigQuery	cq	= new MutableConfigQuery(SCHEMA);
		// Filters on the campaign type column alone. Callers pass IVR_CAMPAIGN or ICD_CAMPAIGN,
		// and getCampaignForTrigger uses this with IVR_CAMPAIGN.
		cq.setValue(CAMP_TYPE_COL_INDEX, campaignType);
		return Config.getAll(cq);
	}
	
		// return in a list all the IVR_CAMPAIGN with application triger trigger if null the list will be empty
	public	static	List
	getCampaignForTrigger(
		String	trigger	)
	throws
		ConfigException,
		IOException,
		ClassNotFoundException
	{
		// A raw List of CampaignConfig objects. It stays empty when trigger is null, when
		// getCampaign returns null, or when no IVR campaign has an equal trigger. Callers
		// therefore never receive null from this method.
		List triggerCampaigns = new ArrayList();
		if (null != trigger)
		{

			// Reuses the type query, so only rows whose campaign type column holds IVR_CAMPAIGN
			// are scanned. ICD campaigns with the same trigger are never returned.
			Config[] configs = getCampaign(IVR_CAMPAIGN);	
			if (null != configs)
			{
			for(Config camp : configs)
			{
				// The comparison is trigger.equals(...) with trigger known to be non-null, so a
				// campaign whose applicationTrigger is null simply does not match. The match is
				// exact and case-sensitive.
				if(trigger.equals(((CampaignConfig) camp).getApplicationTrigger()))
				triggerCampaigns.add(camp);

			}
			}
		}
		return triggerCampaigns;
	}
	
	//get Started Campaigns
	//////////////////////////////////////////////////////////////////////
	public	static	Config[]
	getStartedCampaigns(
		int		startTime	)
	throws
		ConfigException,
		IOException,
		ClassNotFoundException
	{
		MutableConfigQuery	cq	= new MutableConfigQuery(SCHEMA);
		// Both values are set on the same query. Only enabled campaigns whose start time column
		// matches the given startTime are requested, so a disabled campaign is left out even when
		// its start time matches.
		cq.setValue(ENABLED_INDEX,		Boolean.TRUE);
		cq.setValue(START_TIME_INDEX,	startTime);
		return Config.getAll(cq);
	}
	
	//get Ended Campaigns
	//////////////////////////////////////////////////////////////////////
	public	static	Config[]
	getEndedCampaigns(
		int		endTime	)
	throws
		ConfigException,
		IOException,
		ClassNotFoundException
	{
		MutableConfigQuery	cq	= new MutableConfigQuery(SCHEMA);
		// Same pattern as getStartedCampaigns, keyed on the end time column instead. Disabled
		// campaigns are filtered out by the enabled value.
		cq.setValue(ENABLED_INDEX,	Boolean.TRUE);
		cq.setValue(END_TIME_INDEX,	endTime);
		return Config.getAll(cq);
	}
	
	//get all Campaigns
	//////////////////////////////////////////////////////////////////////
	public	static	Config[]
	getAllCampaigns()
	throws
		ConfigException,
		IOException,
		ClassNotFoundException
	{
		return Config.getAll(CampaignConfig.class);
	}
	
	//delete Campaign By Campaign Name
	//////////////////////////////////////////////////////////////////////
	public	static	void
	delete(
		String	campaignName	)
	throws
		ConfigException
	{
		// The query form lets Config.delete select rows by the name column rather than by the key
		// column that delete(int) uses.
		MutableConfigQuery	cq	= new MutableConfigQuery(SCHEMA);
		cq.setValue(CAMPAIGN_NAME_INDEX, campaignName);
		Config.delete(cq);
	}
	
	//delete Campaign by Campaign ID
	//////////////////////////////////////////////////////////////////////
	public	static	void
	delete(
		int		campaignID	)
	throws
		ConfigException
	{
		Config.delete(CampaignConfig.class, campaignID);
	}
	
	//refresh All
	//////////////////////////////////////////////////////////////////////
	public	static	void
	refreshAll()
	throws
		ConfigException
	{
		Config.refreshAll(CampaignConfig.class);
	}
	
	//AddConfiglistener
	//////////////////////////////////////////////////////////////////////
	public static void
	addConfigListener	(ConfigListener l)
	throws
		ConfigException
	{
		try
		{
			Config.addConfigListener(CampaignConfig.class, l);
		}
		catch(ConfigSchemaNotFoundException e)
		{
			// addConfigListener declares only ConfigException, so the schema-not-found case is
			// rethrown as an unchecked IllegalStateException. The original exception's message and
			// the exception itself are kept as the message and cause.
			throw 	new com.cisco.lang.IllegalStateException(
						e.getMessage(),
						e
					);
		}
	}
	
	//Instance fields
	//////////////////////////////////////////////////////////////////////
	private	int		campaignID					= INVALID_CAMPAIGN_ID;
	/**
	 * Defaults to true, but every public constructor overwrites it with its enabled argument.
	 */
	private	boolean	enabled						= true;
	private	String	description;
	private	int		startTime;
	private	int		endTime;
	private	int		cacheSize;
	private	int		maxAttempts;
	private	boolean	ansMachineRetry;
	private	int		callbackTimeLimit			= 15;
	private	int		missedCallbackAction;
	private	String	campaignCallingNum;
	private	String	applicationTrigger;
	private	String	ansMacTrmtAppTrgr;
	private	String	abanCallTrmtAppTrgr;
	private	byte	dialerType;
	/**
	 * A separate value from dialerType and not range checked. It is printed by paramString but is
	 * not written by writeObject, by the stream exportObject or by the record exportObject, so a
	 * deserialized copy reads it back as 0.
	 */
	private	int		dialer;
	private	byte	campaignType;
	/**
	 * These defaults match the values importObjectVersionOne and importObjectVersionTwo assign. An
	 * object built by the shorter constructors and one read from a version 1 or 2 stream therefore
	 * agree on lines per port, ring and wait times, retry intervals, abandon limit and predictive
	 * settings.
	 */
	private	float	linesPerPort				= 1.0f;
	private	int		dialerRingNoAnswerTime		= 15;
	private	int		abandonedCallWaitTime		= 2;
	private	int		retryIntervalForNoAnswer	= 60;
	private	int		retryIntervalForBusyCall	= 60;
	private	int		retryIntervalForCustomerAbandonedCall	= 30;
	private	int		retryIntervalForDialerAbandonedCall		= 60;
	private	float	callAbandonLimit			= 3.0f;
	private	boolean	lowVolumeHandledAsVoice		= true;
	private	byte	ansMachineTreatment			= 0;
	private	byte	abandonCallTreament			= 0;
	/**
	 * The string form of csqIDs, rebuilt by the constructor and setCSQIDs whenever csqIDs is
	 * non-null. This string array is what exportObject hands to the record, and
	 * importObjectCurrentVersion parses it back into csqIDs.
	 */
	private	String[]	csqvalues				= null;
	private	int[]	csqIDs						= null;
	private	int		dedicatedPorts				= 0;
	/**
	 * Written in the export block of the stream, so the flag survives a serialization round trip.
	 * The static campaignSet is kept separately and is not serialized.
	 */
	private	boolean	running						= false;
	private	float	maxLinesPerPort				= 3.0f;
	private	int		predictiveCorrectionPace	= 0;
	private	double	predictiveGain				= 0.0;
	
	/**
	 * int counterparts of the dialer codes. readObjectVersionOne and readObjectVersionTwo assign
	 * PREVIEW to the byte dialerType; this compiles because a constant 0 fits in a byte.
	 */
	public	static	final	int		PREVIEW			= 0;
	public	static	final	int		IVR_DIALER		= 1;
	public	static	final	int		AGENT_DIALER	= 2;
	
	/**
	 * Named values for missedCallbackAction. The constructor accepts any value from 0 through 2.
	 */
	public	static	final	int		TRANSFER_TO_IVR	= 0;
	public	static	final	int		ABANDON_CALL	= 1;
	
	//Constructor
	//////////////////////////////////////////////////////////////////////
	protected CampaignConfig()
	{
		super();
		// Throws every time after super() returns, so no instance can be produced through the
		// no-argument form, whether from a subclass constructor or by reflection. Real
		// construction goes through the SCHEMA-passing constructors below.
		throw new java.lang.IllegalStateException("invalid constructor");
	}
	
	//Constructor 2
	//////////////////////////////////////////////////////////////////////
	public CampaignConfig(
				String	campaignName,
				boolean	enabled,
				String	campDesc,
				int		campaignStartTime,
				int		campaignEndTime,
				int		cacheSize,
				int		maxAttempts,
				boolean	ansMachineRetry,
				int		callbackTimeLimit,	
				int		missedCallbackAction,
				int[]  csqIDs
			)
	{
		// SCHEMA is handed to Config before validation. The checks then run in a fixed order and
		// the first failure throws, so a null name is reported even when cacheSize or maxAttempts
		// is also invalid.
		super(SCHEMA);
		
		if(campaignName == null)
		{
			throw new NullPointerException("invalid null campaign name");
		}
		else if(campaignName.length() > MAX_NAME_LENGTH)
		{
			throw new IllegalArgumentException(
				"campaign name too long: "
				+ campaignName
			);
		}
		else if(cacheSize < 1)
		{
			// cacheSize and maxAttempts must each be at least 1, so 0 or a negative value throws.
			// The start and end times, callbackTimeLimit and the description are not checked here.
			throw new IllegalArgumentException(
				"invalid cacheSize: "
				+ cacheSize
			);
		}
		else if(maxAttempts < 1)
		{
			throw new IllegalArgumentException(
				"invalid maxAttempts: "
				+ maxAttempts
			);
		}
		else if(
			(missedCallbackAction < 0)
			|| (missedCallbackAction > 2)
		)
		{
			// missedCallbackAction must lie in 0 to 2. For example, 3 or -1 throws with the
			// offending value in the message.
			throw new IllegalArgumentException(
				"invalid missedCallbackAction: "
				+ missedCallbackAction
			);
		}
		else
		{
			// Fields are assigned only after every check has passed. A rejected call therefore
			// throws before any of these values is stored. The description may be null and is kept
			// as given.
			this.campaignName			= campaignName;
			this.enabled				= enabled;
			this.description			= campDesc;
			this.startTime				= campaignStartTime;
			this.endTime				= campaignEndTime;
			this.cacheSize				= cacheSize;
			this.maxAttempts			= maxAttempts;
			this.ansMachineRetry		= ansMachineRetry;
			this.callbackTimeLimit		= callbackTimeLimit;
			this.missedCallbackAction	= missedCallbackAction;
			// The caller's array is stored, not copied, so later changes to it show through
			// getCSQIDs. The csqvalues array built below is a snapshot taken now and does not
			// follow such changes.
			this.csqIDs					= csqIDs;
			
			if(csqIDs != null)
			{
				// The parallel string form of the IDs. For example, csqIDs {4, 12} gives csqvalues
				// {"4", "12"}. When csqIDs is null, both arrays stay null.
				this.csqvalues = new String[csqIDs.length]; 
				
				for(int i = 0; i < csqIDs.length; i++)
				this.csqvalues[i] = String.valueOf(csqIDs[i]);
			}
			this.dialerType = DIRECT_PREVIEW; // by default the dialer type is direct preview
			this.campaignType = ICD_CAMPAIGN; // by default the campaigntype is a ICD campaign	
		}
	}
	
	//Constructor 3
	//////////////////////////////////////////////////////////////////////
	public CampaignConfig(
				String	campaignName,
				boolean	enabled,
				String	campDesc,
				int		campaignStartTime,
				int		campaignEndTime,
				int		cacheSize,
				int		maxAttempts,
				boolean	ansMachineRetry,
				int		callbackTimeLimit,	
				int		missedCallbackAction,
				int[]  csqIDs,
				String	campaignCallingNum,
				String	applicationTrigger,
				byte 	dialerType,
				byte 	campaignType
			)
	{
		// Delegates the shared validation to the eleven-argument constructor. That constructor has
		// already set dialerType to DIRECT_PREVIEW and campaignType to ICD_CAMPAIGN before the
		// checks here run.
		this(	
				campaignName,
				enabled,
				campDesc,
				campaignStartTime,
				campaignEndTime,
				cacheSize,
				maxAttempts,
				ansMachineRetry,
				callbackTimeLimit,	
				missedCallbackAction,
				csqIDs
			);
		this.campaignCallingNum = campaignCallingNum;
		this.applicationTrigger = applicationTrigger;
		// Checked before assignment, so on a bad value the exception leaves the constructor and no
		// object is returned. A dialerType of 3 or -1 throws. campaignCallingNum and
		// applicationTrigger are stored without checks.
		if(dialerType >2 || dialerType < 0)
		throw new IllegalArgumentException("Invalid dialer type: " + dialerType);
		else
		{
		this.dialerType = dialerType;
		
		// The campaign type check sits inside the else branch, so it is reached only once the
		// dialer type is valid. A value of 2 or -1 throws.
		if(campaignType >1 || campaignType < 0)
		throw new IllegalArgumentException("Invalid campaign type: " + campaignType);
		else
		this.campaignType = campaignType;
		}
	}
	
	//Constructor 4
	//////////////////////////////////////////////////////////////////////
	public CampaignConfig(
		String	campaignName,
		boolean	enabled,
		String	campDesc,
		int		campaignStartTime,
		int		campaignEndTime,
		int		cacheSize,
		int		maxAttempts,
		boolean	ansMachineRetry,
		int		callbackTimeLimit,
		int		missedCallbackAction,
		int[]  csqIDs,
		
		String  campaignCallingNum,
		String	applicationTrigger,
		byte 	dialerType,
		byte 	campaignType,
			
		float	linesPerPort,
		int 	dialerRingNoAnswerTime,
		int 	abandonedCallWaitTime,
		int 	retryIntervalForNoAnswer,
		int 	retryIntervalForBusyCall,
		int 	retryIntervalForCustomerAbandonedCall,
		int 	retryIntervalForDialerAbandonedCall,
		boolean lowVolumeHandledAsVoice,
		byte	ansMachineTreatment,
		int		dedicatedPorts
	)
	{
		// Chains to the fifteen-argument constructor for all validation, then stores the dialer
		// tuning values as given, without range checks.
		this(	
				campaignName,
				enabled,
				campDesc,
				campaignStartTime,
				campaignEndTime,
				cacheSize,
				maxAttempts,
				ansMachineRetry,
				callbackTimeLimit,	
				missedCallbackAction,
				csqIDs,
				campaignCallingNum,
				applicationTrigger,
				dialerType,
				campaignType
		);
		
		this.linesPerPort 							= linesPerPort;
		this.dialerRingNoAnswerTime					= dialerRingNoAnswerTime;
		this.abandonedCallWaitTime					= abandonedCallWaitTime;
		this.retryIntervalForNoAnswer				= retryIntervalForNoAnswer;
		this.retryIntervalForBusyCall				= retryIntervalForBusyCall;
		this.retryIntervalForCustomerAbandonedCall	= retryIntervalForCustomerAbandonedCall;
		this.retryIntervalForDialerAbandonedCall	= retryIntervalForDialerAbandonedCall;
		this.lowVolumeHandledAsVoice				= lowVolumeHandledAsVoice;
		this.ansMachineTreatment					= ansMachineTreatment;
		this.dedicatedPorts							= dedicatedPorts;
	}
	
	//Constructor 5
	//////////////////////////////////////////////////////////////////////
	public CampaignConfig(
		String	campaignName,
		boolean	enabled,
		String	campDesc,
		int		campaignStartTime,
		int		campaignEndTime,
		int		cacheSize,
		int		maxAttempts,
		boolean	ansMachineRetry,
		int		callbackTimeLimit,
		int		missedCallbackAction,
		int[]  csqIDs,
			
		String  campaignCallingNum,
		String	applicationTrigger,
		byte 	dialerType,
		byte 	campaignType,
			
		float	linesPerPort,
		int 	dialerRingNoAnswerTime,
		int 	abandonedCallWaitTime,
		int 	retryIntervalForNoAnswer,
		int 	retryIntervalForBusyCall,
		int 	retryIntervalForCustomerAbandonedCall,
		int 	retryIntervalForDialerAbandonedCall,
		float 	callAbandonLimit,
		boolean lowVolumeHandledAsVoice,
		byte	ansMachineTreatment,
		int		dedicatedPorts,
		float 	maxLinesPerPort,
		int 	predictiveCorrectionPace,
		double 	predictiveGain
	)
	{
		// Chains to the previous constructor for validation and the tuning values.
		this(	
				campaignName,
				enabled,
				campDesc,
				campaignStartTime,
				campaignEndTime,
				cacheSize,
				maxAttempts,
				ansMachineRetry,
				callbackTimeLimit,	
				missedCallbackAction,
				csqIDs,
			
				campaignCallingNum,
				applicationTrigger,
				dialerType,
				campaignType,
			
				linesPerPort,
				dialerRingNoAnswerTime,
				abandonedCallWaitTime,
				retryIntervalForNoAnswer,
				retryIntervalForBusyCall,
				retryIntervalForCustomerAbandonedCall,
				retryIntervalForDialerAbandonedCall,
				lowVolumeHandledAsVoice,
				ansMachineTreatment,
				dedicatedPorts
		);
		
		// callAbandonLimit sits among the retry intervals in this parameter list but is not passed
		// on to the chained constructor. It is assigned here, after the chain returns, together
		// with the three predictive values, and none of the four is range checked.
		this.callAbandonLimit						= callAbandonLimit;
		this.maxLinesPerPort                        = maxLinesPerPort;
		this.predictiveCorrectionPace               = predictiveCorrectionPace;
		this.predictiveGain                         = predictiveGain;
	}
	
	//Set Default Value For ImportDetails
	//////////////////////////////////////////////////////////////////////
	private void setDefaultValuesForImportDetails() {
		// Resets every contact-import setting to a known state. Strings become empty, flags false,
		// both contact-field arrays become new zero-filled arrays of CONTACT_HEADER_MAX_SIZE,
		// scheduleTime becomes 0 and repeatInterval 24. The stream readers for versions 1 through
		// 8 call it, because those layouts carry no import block.
		serverType = 0;
		ipAddress = EMPTY_STRING;
		rsaKey = EMPTY_STRING;
		sftpUserName = EMPTY_STRING;
		sftpPassword = EMPTY_STRING;
		csvFilePath = EMPTY_STRING;
		sftpAllowDuplicateContact = false;
		httpsUrl = EMPTY_STRING;
		httpsUserName = EMPTY_STRING;
		httpsPassword = EMPTY_STRING;
		isHttpsCertificateUploaded = false;
		httpsAllowDuplicateContact = false;
		manualImportContactFields = new int[CONTACT_HEADER_MAX_SIZE];
		autoImportContactFields = new int[CONTACT_HEADER_MAX_SIZE];
		scheduleTime = DEFAULT_SCHEDULE_TIME;
		allowRepeat = false;
		repeatInterval = DEFAULT_REPEAT_INTERVAL;
		isAutomaticScheduleEnabled = false;
	}
	
	//Get CampaignName
	//////////////////////////////////////////////////////////////////////
	public String
	getCampaignName()
	{
		return this.campaignName;
	}
	
	//Get Campaign ID
	//////////////////////////////////////////////////////////////////////
	public int
	getCampaignID()
	{
		// INVALID_CAMPAIGN_ID is the initial value and means no ID has been set on this object;
		// the ID then comes from getSecondaryId.
		return (INVALID_CAMPAIGN_ID == campaignID)?(super.getSecondaryId()) : campaignID;
	}
	
	//Get Dialer
	//////////////////////////////////////////////////////////////////////
	public int 	
	getDialer()
	{
		return dialer;
	}
	
	//Set Dialer
	//////////////////////////////////////////////////////////////////////
	public void
	setDialer	(int dialer)
	{
		this.dialer = dialer;
	}
	
	//Set Enabled
	//////////////////////////////////////////////////////////////////////
	public void
	setEnabled	(boolean enabled)
	{
		this.enabled = enabled;
	}
	
	//Is Enabled
	//////////////////////////////////////////////////////////////////////
	public boolean
	isEnabled()
	{
		return enabled;
	}
	
	//SetDescription
	//////////////////////////////////////////////////////////////////////
	public void
	setDesc	(String desc)
	{
		description = desc;
	}
	
	//GetDescription
	//////////////////////////////////////////////////////////////////////
	public String
	getDesc()
	{
		return description;
	}
	
	//Set StartTime
	//////////////////////////////////////////////////////////////////////
	public void
	setStartTime(int startTime)
	{
		this.startTime = startTime;
	}
	
	//GetStartTime
	//////////////////////////////////////////////////////////////////////
	public int
	getStartTime()
	{
		return startTime;
	}
	
	//Set EndTime
	//////////////////////////////////////////////////////////////////////
	public void
	setEndTime(int endTime)
	{
		this.endTime = endTime;
	}
	
	//getEndTime
	//////////////////////////////////////////////////////////////////////
	public int
	getEndTime()
	{
		return endTime;
	}
	
	//Set Cache Size
	//////////////////////////////////////////////////////////////////////
	public void
	setCacheSize(int cacheSize)
	{
		// The setters for fields the constructor validates store their argument unchecked. Only
		// the constructor rejects a cacheSize or maxAttempts below 1, or a missedCallbackAction
		// outside 0 to 2.
		this.cacheSize = cacheSize;
	}
	
	//getCacheSize
	//////////////////////////////////////////////////////////////////////
	public int
	getCacheSize()
	{
		return cacheSize;
	}
	
	//Set MaxAttempts
	//////////////////////////////////////////////////////////////////////
	public void
	setMaxAttempts(int maxAttempts)
	{
		this.maxAttempts = maxAttempts;
	}
	
	//GetMaxAttempts
	//////////////////////////////////////////////////////////////////////
	public int
	getMaxAttempts()
	{
		return maxAttempts;
	}
	
	//Set AnsMc Retry
	//////////////////////////////////////////////////////////////////////
	public void
	setAnsMcRetry(boolean ansMachineRetry)
	{
		this.ansMachineRetry = ansMachineRetry;
	}
	
	//Is AnsMc Retry
	//////////////////////////////////////////////////////////////////////
	public boolean
	isAnsMcRetry()
	{
		return ansMachineRetry;
	}
	
	//Set CallbackTimeLimit
	//////////////////////////////////////////////////////////////////////
	public void
	setCallbackTimeLimit(int callbackTimeLimit)
	{
		this.callbackTimeLimit = callbackTimeLimit;
	}
	
	//GetCallbackTimeLimit
	//////////////////////////////////////////////////////////////////////
	public int
	getCallbackTimeLimit()
	{
		return callbackTimeLimit;
	}
	
	//Set MissedCallbackAction
	//////////////////////////////////////////////////////////////////////
	public void
	setMissedCallbackAction(int missedCallbackAction)
	{
		// Stored unchecked. The customizer's vetoer for this field is built with 0 and 2, the same
		// bounds the constructor enforces.
		this.missedCallbackAction = missedCallbackAction;
	}
	
	//GetMissedCallbackAction
	//////////////////////////////////////////////////////////////////////
	public int
	getMissedCallbackAction()
	{
		return missedCallbackAction;
	}
	
	//Get Campaign Calling Num
	//////////////////////////////////////////////////////////////////////
	public String
	getCampaignCallingNum()
	{
		return campaignCallingNum;
	}
	
	//Set Campaign Calling Num
	//Number used as CLID for calls made by the campaign dialer.
	/////////////////////////////////////////////////////////////////////
	public void
	setCampaignCallingNum(String campaignCallingNum)
	{
		this.campaignCallingNum = campaignCallingNum;
	}
	
	//Get ApplicationTrigger
	//////////////////////////////////////////////////////////////////////
	public String
	getApplicationTrigger()
	{
		return applicationTrigger;
	}
	
	//Set Application Trigger
	//////////////////////////////////////////////////////////////////////
	public void
	setApplicationTrigger(String applicationTrigger)
	{
		this.applicationTrigger = applicationTrigger;
	}
	
	//Get Answering Machine Treatment Application Trigger
	//////////////////////////////////////////////////////////////////////
	public String
	getAnsMacTrmtAppTrgr()
	{
		return ansMacTrmtAppTrgr;
	}
	
	//Set Answering Machine Treatment Application Trigger
	//////////////////////////////////////////////////////////////////////
	public void
	setAnsMacTrmtAppTrgr(String ansMacTrmtAppTrgr)
	{
		this.ansMacTrmtAppTrgr = ansMacTrmtAppTrgr;
	}
	
	//Get Abandoned Call Treatment Application Trigger
	//////////////////////////////////////////////////////////////////////
	public String
	getAbanCallTrmtAppTrgr()
	{
		return abanCallTrmtAppTrgr;
	}
	
	//Set Abandoned Call Treatment Application Trigger
	//////////////////////////////////////////////////////////////////////
	public void
	setAbanCallTrmtAppTrgr(String abanCallTrmtAppTrgr)
	{
		this.abanCallTrmtAppTrgr = abanCallTrmtAppTrgr;
	}
	
	//Get Dedicated Ports 
	//////////////////////////////////////////////////////////////////////
	public int
	getDedicatedPorts()
	{
		return dedicatedPorts;
	}
	
	//Set Dedicated Ports 
	//////////////////////////////////////////////////////////////////////
	public void
	setDedicatedPorts(int dedicatedPorts)
	{
		this.dedicatedPorts = dedicatedPorts; 
	}
	
	//getAnsweringMCTreatment
	//////////////////////////////////////////////////////////////////////
	public byte getAnsweringMCTreatment()
	{
		return ansMachineTreatment;
	}
	
	// setAnsweringMCTreatment
	//////////////////////////////////////////////////////////////////////
	public void setAnsweringMCTreatment(byte ansMcTreatment)
	{
		// Only 0 and 1 are accepted. Any other value throws and leaves the current treatment
		// unchanged, since the assignment happens only in the else branch.
		if((ansMcTreatment < 0) || (ansMcTreatment > 1))
		{
			throw new IllegalArgumentException("Invalid answering machine treatment: " + ansMcTreatment);
		}
		else
		{
			this.ansMachineTreatment= ansMcTreatment;
		}
	}
	
	//getAbandonedCallTreatment
	//////////////////////////////////////////////////////////////////////
	public byte getAbandonedCallTreatment()
	{
		return abandonCallTreament;
	}
	
	//setAbandonedCallTreatment
	//////////////////////////////////////////////////////////////////////
	public void setAbandonedCallTreatment(byte abandonCallTreament)
	{
		// Follows the same 0 to 1 rule as setAnsweringMCTreatment. A rejected value leaves
		// abandonCallTreament as it was.
		if((abandonCallTreament < 0) || (abandonCallTreament > 1))
		{
			throw new IllegalArgumentException("Invalid answering machine treatment: " + abandonCallTreament);
		}
		else
		{
			this.abandonCallTreament= abandonCallTreament;
		}
	}
	
	//set Dialer Type
	//////////////////////////////////////////////////////////////////////
	public void setDialerType(byte dialerType)
	{
		// Enforces the same 0 to 2 range as the constructors. The customizer's canClose calls this
		// method, so a value outside the range reaching it there surfaces as an exception rather
		// than a false return.
		if(dialerType>2 || dialerType < 0)
		throw new IllegalArgumentException("Invalid dialer type: " + dialerType);
		else
		this.dialerType  = dialerType ;
	}
	
	//get Dialer Type
	//////////////////////////////////////////////////////////////////////
	public byte getDialerType()
	{
		return dialerType;
	}
	
	
	//getCampaignType
	//////////////////////////////////////////////////////////////////////
	public byte getCampaignType()
	{
		return campaignType;
	}
	
	//sets the campaign Type
	//////////////////////////////////////////////////////////////////////
	public void setCampaignType(byte campaignType)
	{
		// Enforces the same 0 to 1 range as the constructors. canClose calls it last among the
		// setters.
		if(campaignType >1 || campaignType < 0)
		throw new IllegalArgumentException("Invalid campaign type: " + campaignType);
		else
		this.campaignType = campaignType;
	}
	
	//Get CSQ IDs
	//////////////////////////////////////////////////////////////////////
	public int[] getCSQIDs()
	{
        // Returns the internal array itself. Edits made by a caller change this object's IDs
        // without updating csqvalues, and csqvalues is what gets exported.
        return csqIDs; 
    }
    
    //Set CSQ IDs
	//////////////////////////////////////////////////////////////////////
    public void setCSQIDs(int[] newCSQIDs)
    {
		// Stores the array as given and rebuilds csqvalues from it. For example, {1, 2} yields
		// {"1", "2"}.
		this.csqIDs = newCSQIDs;
		if(this.csqIDs != null)
		{
			this.csqvalues = new String[this.csqIDs.length]; 
		
			for(int i = 0; i < csqIDs.length; i++)
			{
				this.csqvalues[i] = String.valueOf(csqIDs[i]);
			}
		}
		
    }
	
	//Get CSQ values
	//////////////////////////////////////////////////////////////////////
    public String[] getCSQValues()
    {
        // Returns the internal string array. This is the form exportObject hands to
        // ConfigExportRecord.
        return csqvalues;
    }
	
	//Get LinesPerPort
	//////////////////////////////////////////////////////////////////////
	public float getLinesPerPort()
	{
		return linesPerPort;
	}
	
	//Set LinesPerPort
	////////////////////////////////////////////////////////////////////////
	public void setLinesPerPort(float linesPerPort)
	{
		 this.linesPerPort = linesPerPort;
	}
	
	//Get DialerRingNoAnswerTime
	//////////////////////////////////////////////////////////////////////
	public int getDialerRingNoAnswerTime()
	{
		return dialerRingNoAnswerTime;
	}
	
	//Set DialerRingNoAnswerTime
	//////////////////////////////////////////////////////////////////////
	public void setDialerRingNoAnswerTime(int dialerRingNoAnswerTime)
	{
		this.dialerRingNoAnswerTime = dialerRingNoAnswerTime;
	}
	
	//Get AbandonedCallWaitTime
	//////////////////////////////////////////////////////////////////////
	public int getAbandonedCallWaitTime()
	{
		return abandonedCallWaitTime;
	}
	
	//Set AbandonedCallWaitTime
	//////////////////////////////////////////////////////////////////////
	public void setAbandonedCallWaitTime(int abandonedCallWaitTime)
	{
		this.abandonedCallWaitTime = abandonedCallWaitTime;
	}
	
	//Get ReTryIntervalForNoAnswer
	//////////////////////////////////////////////////////////////////////
	public	int getRetryIntervalForNoAnswer()
	{
		return retryIntervalForNoAnswer;
	}
	
	//Set ReTryIntervalForNoAnswer
	//////////////////////////////////////////////////////////////////////
	public void setRetryIntervalForNoAnswer(int retryIntervalForNoAnswer)
	{
		this.retryIntervalForNoAnswer = retryIntervalForNoAnswer;
	}
	
	//Get RetryIntervalForBusyCall
	//////////////////////////////////////////////////////////////////////
	public	int getRetryIntervalForBusyCall()
	{
		return retryIntervalForBusyCall;
	}
	
	//Set RetryIntervalForBusyCall
	//////////////////////////////////////////////////////////////////////
	public void setRetryIntervalForBusyCall(int retryIntervalForBusyCall)
	{
		this.retryIntervalForBusyCall = retryIntervalForBusyCall;
	}
	
	//Get RetryIntervalForCustomerAbandonedCall
	//////////////////////////////////////////////////////////////////////
	public	int getRetryIntervalForCustomerAbandonedCall()
	{
		return retryIntervalForCustomerAbandonedCall;
	}
	
	//Set RetryIntervalForCustomerAbandonedCall
	//////////////////////////////////////////////////////////////////////
	public void setRetryIntervalForCustomerAbandonedCall(int retryIntervalForCustomerAbandonedCall)
	{
		this.retryIntervalForCustomerAbandonedCall = retryIntervalForCustomerAbandonedCall;
	}
	
	//Get RetryIntervalForDialerAbandonedCall
	//////////////////////////////////////////////////////////////////////
	public	int getRetryIntervalForDialerAbandonedCall()
	{
		return retryIntervalForDialerAbandonedCall;
	}
	
	//Set RetryIntervalForDialerAbandonedCall
	//////////////////////////////////////////////////////////////////////
	public void setRetryIntervalForDialerAbandonedCall(int retryIntervalForDialerAbandonedCall)
	{
		this.retryIntervalForDialerAbandonedCall = retryIntervalForDialerAbandonedCall;
	}
	
	//Get callAbandonLimit
	//////////////////////////////////////////////////////////////////////
	public	float getCallAbandonLimit()
	{
		return callAbandonLimit;
	}
	
	//Set callAbandonLimit
	//////////////////////////////////////////////////////////////////////
	public void setCallAbandonLimit(float callAbandonLimit)
	{
		this.callAbandonLimit = callAbandonLimit;
	}
	
	//Set LowVolumeHandledAsVoice
	//////////////////////////////////////////////////////////////////////
	public void setLowVolumeHandledAsVoice(boolean lowVolumeHandledAsVoice)
	{
		this.lowVolumeHandledAsVoice = lowVolumeHandledAsVoice;
	}
	
	//Get LowVolumeHandledAsVoice
	//////////////////////////////////////////////////////////////////////
	public boolean isLowVolumeHandledAsVoice()
	{
		return lowVolumeHandledAsVoice;
	}
	
	//isRunning
	//////////////////////////////////////////////////////////////////////
	public boolean isRunning()
	{
		return running;
	}

	//setRunning
	//////////////////////////////////////////////////////////////////////
	public void setRunning(boolean running)
	{
		this.running= running;
	}
	
	//AddCampaign 
	//////////////////////////////////////////////////////////////////////
	public static void addCampaign(int campaignId)
	{
		// campaignSet is static and synchronized, so all instances and threads share one set of
		// active IDs. The int is boxed to Integer, and adding the same ID twice leaves one entry.
		campaignSet.add(campaignId); 
	}
	
	//RemoveCampaign 
	//////////////////////////////////////////////////////////////////////
	public static void removeCampaign(int campaignId)
	{
		// Removing an ID that is not present does nothing. Set has no index-based remove, so the
		// int is boxed and the Object overload removes by value.
		campaignSet.remove(campaignId);
	}
	
	//isCampaignActive
	//////////////////////////////////////////////////////////////////////
	public static boolean isCampaignActive(int campaignId)
	{
		// Reads the same shared set. The answer reflects the addCampaign and removeCampaign calls
		// made in this JVM, independent of the instance running field and of any stored
		// configuration.
		return (campaignSet.contains(campaignId));
	}
	
	//getMaxLinesPerPort
	//////////////////////////////////////////////////////////////////////
	public float getMaxLinesPerPort()
	{
	return maxLinesPerPort;
	}
	
	//setMaxLinesPerPort
	//////////////////////////////////////////////////////////////////////
	public void setMaxLinesPerPort(float maxLinesPerPort)
	{
		this.maxLinesPerPort = maxLinesPerPort;
	}
	
	//getPredictiveCorrectionPace
	//////////////////////////////////////////////////////////////////////
	public int getPredictiveCorrectionPace()
	{
		return predictiveCorrectionPace;
	}
	
	//setPredictiveCorrectionPace
	//////////////////////////////////////////////////////////////////////
	public void setPredictiveCorrectionPace(int predictiveCorrectionPace)
	{
		this.predictiveCorrectionPace = predictiveCorrectionPace;
	}
	
	//getPredictiveGain
	//////////////////////////////////////////////////////////////////////
	public double getPredictiveGain()
	{
		return predictiveGain;
	}
	
	//setPredictiveGain
	//////////////////////////////////////////////////////////////////////
	public void setPredictiveGain(double predictiveGain)
	{
		this.predictiveGain = predictiveGain;
	}
	
	//getSupervisorID
	//////////////////////////////////////////////////////////////////////
	public String getSupervisorID()
	{
		// A null supervisorID, which setSupervisorID(null) can produce, is reported as an empty
		// string. exportObject uses this getter, so it never passes null for the supervisor
		// column.
		return null == supervisorID ? "" : supervisorID;
	}
	
	//setSupervisorID
	//////////////////////////////////////////////////////////////////////
	public void setSupervisorID(String supervisorID)
	{
		this.supervisorID = supervisorID;
	}
	
	/////////////////////////////////////////////////////////////////////
	public int[] getManualImportContactFields(){
		// Returns a copy, so callers cannot change the stored array. The setters copy their
		// argument too, so this object alone holds the array it uses.
		return Arrays.copyOf(manualImportContactFields, manualImportContactFields.length) ;
	}
	
	/////////////////////////////////////////////////////////////////////
	public int[] getAutoImportContactFields(){
		return Arrays.copyOf(autoImportContactFields, autoImportContactFields.length) ;
	}
	
	/////////////////////////////////////////////////////////////////////
	public void setManualImportContactFields( int[] contactFields){
		// Copies the argument, so a null array throws NullPointerException from Arrays.copyOf. The
		// array should have CONTACT_HEADER_MAX_SIZE entries, because the stream writer emits every
		// element while the reader reads exactly that many ints.
		this.manualImportContactFields = Arrays.copyOf(contactFields, contactFields.length) ;
	}
	
	/////////////////////////////////////////////////////////////////////
	public void setAutoImportContactFields( int[] autoContactFields){
		// Follows the same copying and length rule as setManualImportContactFields.
		this.autoImportContactFields = Arrays.copyOf(autoContactFields, autoContactFields.length) ;
	}
	
	/////////////////////////////////////////////////////////////////////
	public int getServerType() {
		return serverType;
	}
	
	/////////////////////////////////////////////////////////////////////
	public void setServerType(int serverType) {
		this.serverType = serverType;
	}
	
	/////////////////////////////////////////////////////////////////////
	public String getIpAddress() {
		return ipAddress;
	}
	
	/////////////////////////////////////////////////////////////////////
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	
	/////////////////////////////////////////////////////////////////////
	public String getRsaKey() {
		return rsaKey;
	}
	
	/////////////////////////////////////////////////////////////////////
	public void setRsaKey(String rsaKey) {
		this.rsaKey = rsaKey;
	}
	
	/////////////////////////////////////////////////////////////////////
	public String getSftpUserName() {
		return sftpUserName;
	}
	
	/////////////////////////////////////////////////////////////////////
	public void setSftpUserName(String userName) {
		this.sftpUserName = userName;
	}
	
	/////////////////////////////////////////////////////////////////////
	public String getSftpPassword() {
		return sftpPassword;
	}
	
	/////////////////////////////////////////////////////////////////////
	public void setSftpPassword(String password) {
		this.sftpPassword = password;
	}
	
	/////////////////////////////////////////////////////////////////////
	public String getHttpsUserName() {
		return httpsUserName;
	}
	
	/////////////////////////////////////////////////////////////////////
	public void setHttpsUserName(String userName) {
		this.httpsUserName = userName;
	}
	
	/////////////////////////////////////////////////////////////////////
	public String getHttpsPassword() {
		return httpsPassword;
	}
	
	/////////////////////////////////////////////////////////////////////
	public void setHttpsPassword(String password) {
		this.httpsPassword = password;
	}
	
	/////////////////////////////////////////////////////////////////////
	public String getCsvFilePath() {
		return csvFilePath;
	}
	
	/////////////////////////////////////////////////////////////////////
	public void setCsvFilePath(String csvFilePath) {
		this.csvFilePath = csvFilePath;
	}
	
	/////////////////////////////////////////////////////////////////////
	public String getHttpsUrl() {
		return httpsUrl;
	}
	
	/////////////////////////////////////////////////////////////////////
	public void setHttpsUrl(String httpsUrl) {
		this.httpsUrl = httpsUrl;
	}
	
	/////////////////////////////////////////////////////////////////////
	public boolean isHttpsCertificateUploaded() {
		return isHttpsCertificateUploaded;
	}
	
	/////////////////////////////////////////////////////////////////////
	public void setHttpsCertificateUploaded(boolean isHttpsCertificateUploaded) {
		this.isHttpsCertificateUploaded = isHttpsCertificateUploaded;
	}
	
	/////////////////////////////////////////////////////////////////////
	public boolean isSftpAllowDuplicateContact() {
		return sftpAllowDuplicateContact;
	}

	/////////////////////////////////////////////////////////////////////
	public void  setSftpAllowDuplicateContact(boolean allowDuplicateContact) {
		this.sftpAllowDuplicateContact = allowDuplicateContact;
	}
	
	/////////////////////////////////////////////////////////////////////
	public boolean isHttpsAllowDuplicateContact() {
		return httpsAllowDuplicateContact;
	}

	/////////////////////////////////////////////////////////////////////
	public void  setHttpsAllowDuplicateContact(boolean allowDuplicateContact) {
		this.httpsAllowDuplicateContact = allowDuplicateContact;
	}
	
	/////////////////////////////////////////////////////////////////////
	public long getScheduleTime() {
		return scheduleTime;
	}
	
	/////////////////////////////////////////////////////////////////////
	public void setScheduleTime(long scheduleTime) {
		this.scheduleTime = scheduleTime;
	}

	/////////////////////////////////////////////////////////////////////
	public boolean isAllowRepeat() {
		return allowRepeat;
	}

	/////////////////////////////////////////////////////////////////////
	public void setAllowRepeat(boolean allowRepeat) {
		this.allowRepeat = allowRepeat;
	}

	/////////////////////////////////////////////////////////////////////
	public int getRepeatInterval() {
		return repeatInterval;
	}

	/////////////////////////////////////////////////////////////////////
	public void setRepeatInterval(int repeatInterval) {
		this.repeatInterval = repeatInterval;
	}

	/////////////////////////////////////////////////////////////////////
	public boolean isAutomaticScheduleEnabled() {
		return isAutomaticScheduleEnabled;
	}
	
	/////////////////////////////////////////////////////////////////////
	public void setAutomaticScheduleEnabled(boolean isAutomaticScheduleEnabled) {
		this.isAutomaticScheduleEnabled = isAutomaticScheduleEnabled;
	}
	
	//toString
	/////////////////////////////////////////////////////////////////////
    public String
    toString()
    {
        return new StringBuffer()
        	.append("CampaignConfig[")
            .append(paramString())
            .append(']')
            .toString();
    }
    
    //paramString
    /////////////////////////////////////////////////////////////////////
    public String
    paramString()
    {
        // Starts from Config's paramString and appends each field as name=value. campaignID is
        // shown through getCampaignID, so an object without an ID prints the secondary ID instead
        // of -1. Both passwords print as asterisks. The contact arrays go through Arrays.toString,
        // so default arrays print as [0, 0, 0, 0, 0, 0, 0].
        return super.paramString()
            + ",campaignID="				 + getCampaignID()
            + ",campaignName="				 + campaignName
            + ",dialer="					 + dialer
            + ",enabled="					 + enabled
            + ",description="				 + description
            + ",startTime="					 + startTime
            + ",endTime="					 + endTime
            + ",cacheSize="					 + cacheSize
            + ",maxAttempts="				 + maxAttempts
            + ",ansMachineRetry="			 + ansMachineRetry
            + ",callbackTimeLimit="			 + callbackTimeLimit
            + ",missedCallbackAction="       + missedCallbackAction
            + ",campaignCallingNum="		 + campaignCallingNum
            + ",applicationTrigger="		 + applicationTrigger
            + ",ansMacTrmtAppTrgr="			 + ansMacTrmtAppTrgr
            + ",abanCallTrmtAppTrgr="		 + abanCallTrmtAppTrgr
            + ",dialerType="				 + dialerType			
            + ",campaignType="				 + campaignType
            + ",linesPerPort="				 + linesPerPort
            + ",dialerRingNoAnswerTime="	 + dialerRingNoAnswerTime
            + ",abandonedCallWaitTime="		 + abandonedCallWaitTime
            + ",retryIntervalForNoAnswer="	 + retryIntervalForNoAnswer
            + ",retryIntervalForBusyCall="	 + retryIntervalForBusyCall
            + ",retryIntervalForCustomerAbandonedCall="	 + retryIntervalForCustomerAbandonedCall
            + ",retryIntervalForDialerAbandonedCall="	 + retryIntervalForDialerAbandonedCall
            + ",callAbandonLimit="			 + callAbandonLimit
            + ",lowVolumeHandledAsVoice="	 + lowVolumeHandledAsVoice
            + ",ansMachineTreatment="		 + ansMachineTreatment
            + ",abandonCallTreament="		 + abandonCallTreament
            + ",dedicatedPorts="			 + this.dedicatedPorts
            + ",running="			         + this.running
            + ",maxLinesPerPort="		     + this.maxLinesPerPort
            + ",predictiveCorrectionPace="   + this.predictiveCorrectionPace
            + ",predictiveGain="             + this.predictiveGain
            + ",supervisorID="				 + this.supervisorID
            + ",serverType=" 				 + serverType
            + ",ipAddress=" 				 + ipAddress
            + ",rsaKey=" 					 + rsaKey
            + ",sftpUserName=" 				 + sftpUserName
            + ",sftpPassword=" 				 + "********"
            + ",csvFilePath=" 				 + csvFilePath
            + ",sftpAllowDuplicateContact=" + sftpAllowDuplicateContact
            + ",httpsUrl=" 					+ httpsUrl
            + ",httpsUserName=" 			+ httpsUserName
            + ",httpsPassword=" 			+ "********"
            + ",isHttpsCertificateUploaded="+ isHttpsCertificateUploaded
            + ",httpsAllowDuplicateContact=" + httpsAllowDuplicateContact
            + ",manualImportContactFields="  + Arrays.toString(manualImportContactFields)
            + ",autoImportContactFields="  + Arrays.toString(autoImportContactFields)
            + ",scheduleTime=" 				 + scheduleTime
            + ",allowRepeat=" 				 + allowRepeat
            + ",repeatInterval=" 			 + repeatInterval
            + ",isAutomaticScheduleEnabled=" + isAutomaticScheduleEnabled;
    }
    
    //getCustomizer
	//////////////////////////////////////////////////////////////////////
    private JComponent
	getCustomizer()
	{
		// Captures the current campaignID in a final local so the anonymous panel can use it.
		// canClose writes this captured value back to the object.
		final	int	nextCampaignID	= this.campaignID;
		
		// An anonymous ConfigCustomizerPanel subclass whose fields are ExpressionPanels seeded
		// with the object's current values. Field initializers run before the instance block
		// below, so every panel exists by the time items are added and components are placed.
		// Inside this class, unqualified names such as campaignName or enabled refer to these
		// panel fields, which is why outer values are reached through CampaignConfig.this.
		ConfigCustomizerPanel   panel   = new ConfigCustomizerPanel()
		{
			//campaignID
			private	final	ExpressionPanel
			campaignID	= newExpressionPanel(
							"Campaign ID",
							Integer.class,
							false,
							Integer.valueOf(nextCampaignID),
							new IntegerExpressionVetoer(0, Integer.MAX_VALUE, false)
						);
			
			//Campaign Name
			private	final	ExpressionPanel
			campaignName	= newExpressionPanel(
								"Campaign Name",
								String.class,
								false,
								CampaignConfig.this.getCampaignName(),
								new StringLengthExpressionVetoer(1 , MAX_NAME_LENGTH)	
							);
			
			//Description
			private	final	ExpressionPanel
			description	= newExpressionPanel(
							"Description",
							String.class,
							true,
							CampaignConfig.this.description != null
							? CampaignConfig.this.description : ""
						  );
			
			//Start Time
			private	final	ExpressionPanel
			startTime	= newExpressionPanel(
							"Start Time",
							Integer.class,
							false,
							Integer.valueOf(CampaignConfig.this.getStartTime())
						  );
			
			//EndTime
			private	final	ExpressionPanel
			endTime	= newExpressionPanel(
						"End Time",
						Integer.class,
						false,
						Integer.valueOf(CampaignConfig.this.getEndTime())
					  );
			
			//Enabled
			private	final	ExpressionPanel
			enabled	= newExpressionPanel(
						"Enabled",
						Boolean.class,
						false,
						CampaignConfig.this.isEnabled() ? Boolean.TRUE : Boolean.FALSE
					  );
			
			//Cache Size
			private	final	ExpressionPanel
			cacheSize	= newExpressionPanel(
							"Cache Size",
							Integer.class,
							false,
							Integer.valueOf(CampaignConfig.this.getCacheSize()),
							new IntegerExpressionVetoer(0, Integer.MAX_VALUE, false)
						  );
			//maxAttempts
			private	final	ExpressionPanel
			maxAttempts	= newExpressionPanel(
							"Max Attempts",
							Integer.class,
							false,
							Integer.valueOf(CampaignConfig.this.getMaxAttempts()),
							new IntegerExpressionVetoer(0, Integer.MAX_VALUE, false)
						);
			
			//ansMcRetry
			private	final	ExpressionPanel
			ansMachineRetry	= newExpressionPanel(
								"Answering Machine Retry",
								Boolean.class,
								false,
								CampaignConfig.this.isAnsMcRetry() ? Boolean.TRUE : Boolean.FALSE
							);
			
			//CallbackTimeLimit
			private	final	ExpressionPanel
			callbackTimeLimit	= newExpressionPanel(
									"Callback Time Limit",
									Integer.class,
									false,
									Integer.valueOf(CampaignConfig.this.getCallbackTimeLimit()),
									new IntegerExpressionVetoer(0, Integer.MAX_VALUE, false)
								  );
			
			//MissedCallBack Action
			private	final	ExpressionPanel
			missedCallbackAction = newExpressionPanel(
									"Missed Callback Action",
									Integer.class,
									false,
									 Integer.valueOf(CampaignConfig.this.getMissedCallbackAction()),
									new IntegerExpressionVetoer(0, 2, false)
									);
								
			//DialerType
			private	final	ExpressionPanel
			dialerType	= newExpressionPanel(
							"Dialer Type",
							Byte.class,
							false,
							Byte.valueOf(CampaignConfig.this.getDialerType()),
							new IntegerExpressionVetoer(0, 2, true)
						  );
			
			//CampaignType
			private	final	ExpressionPanel
			campaignType	= newExpressionPanel(
								"Campaign Type",
								Byte.class,
								false,
								Byte.valueOf(CampaignConfig.this.getCampaignType()),
								new IntegerExpressionVetoer(0, 1, true)
						  	  );
			{
				
				// Offers the two campaign codes, IVR then ICD, as items, and the dialer panel
				// below offers the three dialer codes. These are the same ranges the setters that
				// canClose calls enforce.
				this.campaignType.addItems(
					new Object[]
						{
							Byte.valueOf(CampaignConfig.IVR_CAMPAIGN),
							Byte.valueOf(CampaignConfig.ICD_CAMPAIGN)
						}
					);
				
				this.dialerType.addItems(
					new Object[]
						{
							Byte.valueOf(CampaignConfig.DIRECT_PREVIEW),
							Byte.valueOf(CampaignConfig.PREDICTIVE),
							Byte.valueOf(CampaignConfig.PROGRESSIVE)
						}
					);
					
				this.add(
					new JComponent[]
						{
							campaignID,
							campaignName,
							this.enabled,
							this.description,
							this.startTime,
							this.endTime,
							this.cacheSize,
							this.maxAttempts,
							this.ansMachineRetry,
							this.callbackTimeLimit,
							this.missedCallbackAction,
							this.dialerType,
							this.campaignType
						}
					);
			}
			// Returns false when parseAll fails or when any panel evaluates to the ERROR sentinel,
			// and in both cases the outer object is left unchanged. Only when all twelve evaluated
			// values are valid are they copied back and true returned.
			public	boolean
			canClose()
			{
				if(!parseAll())
				{
					return false;
				}
				else
		        {
		        	// Each result is compared by identity with ExpressionPanel.ERROR. The Campaign
		        	// ID panel is not evaluated.
		        	Object n	= campaignName.evaluate();
		        	Object e	= enabled.evaluate();
		            Object d	= this.description.evaluate();
                    Object s	= this.startTime.evaluate();
                    Object t	= this.endTime.evaluate();
                    Object c	= this.cacheSize.evaluate();
                    Object m	= this.maxAttempts.evaluate();
                    Object a	= this.ansMachineRetry.evaluate();
                    Object b	= this.callbackTimeLimit.evaluate();
                    Object l	= this.missedCallbackAction.evaluate();
                    Object dType= this.dialerType.evaluate();
                    Object cType= this.campaignType.evaluate();
		
		            if(
		            	(n != ExpressionPanel.ERROR)
		                && (e != ExpressionPanel.ERROR)
		                && (d != ExpressionPanel.ERROR)
						&& (s != ExpressionPanel.ERROR)
						&& (t != ExpressionPanel.ERROR)
		                && (c != ExpressionPanel.ERROR)
		                && (m != ExpressionPanel.ERROR)
						&& (a != ExpressionPanel.ERROR)
						&& (b != ExpressionPanel.ERROR)
						&& (l != ExpressionPanel.ERROR)
						&& (dType != ExpressionPanel.ERROR)
						&& (cType != ExpressionPanel.ERROR)							
						)
		            {
		            	// Values are written one after another with no rollback. If setDialerType
		            	// or setCampaignType throws, the fields written before it keep their new
		            	// values.
		            	CampaignConfig.this.campaignID	= nextCampaignID;
		            	// Assigned directly because there is no public setter, so the
		            	// constructor's null and length checks do not apply here. The panel's
		            	// vetoer built with 1 and MAX_NAME_LENGTH is the only limit on this path.
		            	CampaignConfig.this.campaignName			= (String) n;
		                // The casts assume evaluate returns the type each panel was created with,
		                // Boolean, String, Integer or Byte. A different type throws
		                // ClassCastException.
		                CampaignConfig.this.setEnabled				(((Boolean) e).booleanValue());
		                CampaignConfig.this.setDesc					((String) d);
                        CampaignConfig.this.setStartTime			(((Integer) s).intValue());
                        CampaignConfig.this.setEndTime				(((Integer) t).intValue());
                        CampaignConfig.this.setCacheSize			(((Integer) c).intValue());
                        CampaignConfig.this.setMaxAttempts			(((Integer) m).intValue());
                        CampaignConfig.this.setAnsMcRetry			(((Boolean) a).booleanValue());
                        CampaignConfig.this.setCallbackTimeLimit	(((Integer) b).intValue());
                        CampaignConfig.this.setMissedCallbackAction	(((Integer) l).intValue());
                        CampaignConfig.this.setDialerType			(((Byte) dType).byteValue());
                        CampaignConfig.this.setCampaignType			(((Byte) cType).byteValue());
                        
						return  true;
                    }
					else
					{
						return false;
					}
		        }
		    }
		};

		return panel;
	}
	
	//mergeObject
	//////////////////////////////////////////////////////////////////////
	private void
	mergeObject(Config src, Config base, Config dest)
	throws
		ConfigMergeException
	{

	}
	
	//importObject
	//////////////////////////////////////////////////////////////////////
	private	void
	importObject(ConfigImportRecord record )
	throws
		IOException,
		ClassNotFoundException
	{
		// The version comes from the schema attached to the record, not from a value inside the
		// data. A record from any other schema version takes the fallback path.
		int version = record.getSchema().getVersion();

		if( version == SCHEMA.getVersion() )
		{
			// The record's schema version equals the current SCHEMA version, so every column is
			// read by the current indexes.
			importObjectCurrentVersion( record );
		}
		else
		{
			// The fallback only sets dialerType and campaignType to 0. setSchema then records the
			// current SCHEMA on this object.
			importObjectIncompatibleVersion( version, record );
			super.setSchema( SCHEMA ); 
		}
	}
	
	//exportObject
	//////////////////////////////////////////////////////////////////////
	private	void
	exportObject(ConfigExportRecord record)
	throws
		IOException
	{
		// Writes the columns at the same indexes importObjectCurrentVersion reads them from.
		// Keeping the two methods in step is what lets a record round-trip.
		record.writeInt(		CAMPAIGN_ID_INDEX,				campaignID);
		record.writeObject(		CAMPAIGN_NAME_INDEX,			campaignName);
		record.writeBoolean(	ENABLED_INDEX,					enabled);
		record.writeObject(		DESCRIPTION_INDEX,				description);
		record.writeInt(		START_TIME_INDEX,				startTime);
		record.writeInt(		END_TIME_INDEX,					endTime);
		record.writeInt(		CACHE_SIZE_INDEX,				cacheSize);
		record.writeInt(		MAX_ATTEMPTS_INDEX,				maxAttempts);
		record.writeBoolean(	ANS_MC_RETRY_INDEX,				ansMachineRetry);
		record.writeInt(		CALLBACK_TIME_LIMIT_INDEX,		callbackTimeLimit);
		record.writeInt(		MISSED_CALLBACK_ACTION_INDEX,	missedCallbackAction);
		// The CSQ list has no schema column. It is attached to the record as a string array and
		// read back with getCSQValues.
		record.setCSQValues(csqvalues);
		record.writeByte(		CAMP_DIALER_TYPE_INDEX,			dialerType);
		record.writeByte(		CAMP_TYPE_COL_INDEX,			campaignType);
		// Uses the getter so that a null supervisor is exported as an empty string.
		record.writeObject(		SUPERVISOR_ID_COL_INDEX,		getSupervisorID());
	}
	
	//////////////////////////////////////////////////////////////////////
	private void importObjectCurrentVersion(ConfigImportRecord record )
	throws IOException, ClassNotFoundException
	{    
		// Reads the columns that exportObject writes, at the same indexes. The campaignID read
		// here replaces the initial sentinel, so getCampaignID returns it from then on unless the
		// stored value is itself -1.
		campaignID					= record.readInt(		CAMPAIGN_ID_INDEX);
		campaignName				= (String)record.readObject(CAMPAIGN_NAME_INDEX);
		enabled						= record.readBoolean(	ENABLED_INDEX);
		description					= (String)record.readObject(DESCRIPTION_INDEX);
		startTime					= record.readInt(	START_TIME_INDEX);
		endTime						= record.readInt(	END_TIME_INDEX);
		cacheSize					= record.readInt(	CACHE_SIZE_INDEX);
		maxAttempts					= record.readInt(	MAX_ATTEMPTS_INDEX);
		ansMachineRetry				= record.readBoolean(	ANS_MC_RETRY_INDEX);
		callbackTimeLimit			= record.readInt(	CALLBACK_TIME_LIMIT_INDEX);
		missedCallbackAction		= record.readInt(	MISSED_CALLBACK_ACTION_INDEX);
		// csqIDs is rebuilt from the strings, so {"5", "9"} becomes {5, 9}. A non-numeric entry
		// makes Integer.parseInt throw NumberFormatException. A null array leaves csqIDs as it
		// was.
		csqvalues = record.getCSQValues();
		
		if(csqvalues != null)
        {
            csqIDs = new int[csqvalues.length];
            
            for(int i = 0 ; i < csqvalues.length ; i++)
            csqIDs[i] = Integer.parseInt(csqvalues[i]);
        }
		
		// This reads by column name rather than index.
		dialerType					= record.readByte(	CAMP_DIALER_TYPE_COL);
		campaignType				= record.readByte(	CAMP_TYPE_COL_INDEX);
		// String.valueOf turns a null column into the text "null" rather than throwing.
		supervisorID                = String.valueOf( record.readObject(	SUPERVISOR_ID_COL_INDEX) );
        
    }
	
    //////////////////////////////////////////////////////////////////////
    private void importObjectIncompatibleVersion( int version, ConfigImportRecord record ) throws IOException, ClassNotFoundException
	{
		//TODO Handle old versions.
		dialerType								= 0;
		// Both types fall back to code 0, which is DIRECT_PREVIEW and IVR_CAMPAIGN. Nothing is
		// read from the record, so every other column keeps the value the object already had.
		campaignType							= 0;
	}
	
	//exportObject
	//////////////////////////////////////////////////////////////////////
	private	void
	exportObject(final ObjectOutputStream out)
	throws
		IOException
	{
		// Writes the export version first so that importObject can pick a reader, then the body in
		// the current layout.
		out.writeInt(CURRENT_EXPORT_VERSION);
		exportObjectCurrentVersion(out);
	}
	
	//////////////////////////////////////////////////////////////////////
	private void exportObjectCurrentVersion(final ObjectOutputStream out) throws IOException
	{
        // Field order here is the version 10 layout and must match importObjectCurrentVersion
        // exactly, because the stream carries no field names. Reordering or inserting a field here
        // without the same change in the reader shifts every later read.
        out.writeObject(campaignCallingNum);
        out.writeObject(applicationTrigger);
		out.writeFloat(linesPerPort);
		out.writeInt(dialerRingNoAnswerTime);
		out.writeInt(abandonedCallWaitTime);
		out.writeInt(retryIntervalForNoAnswer);
		out.writeInt(retryIntervalForBusyCall);
		out.writeInt(retryIntervalForCustomerAbandonedCall);
		out.writeInt(retryIntervalForDialerAbandonedCall);
		out.writeFloat(callAbandonLimit);
		out.writeBoolean(lowVolumeHandledAsVoice);
		out.writeByte(ansMachineTreatment);
		out.writeInt(this.dedicatedPorts);
		out.writeBoolean(this.running);
		out.writeFloat(this.maxLinesPerPort);
		out.writeInt(this.predictiveCorrectionPace);
		out.writeDouble(this.predictiveGain);
		out.writeByte(abandonCallTreament);
		out.writeObject(ansMacTrmtAppTrgr);
		out.writeObject(abanCallTrmtAppTrgr);
		// The manual array is written in full right after the two treatment triggers. At this
		// point the reader reads exactly CONTACT_HEADER_MAX_SIZE ints.
		for(int contactField : manualImportContactFields) {
			out.writeInt(contactField);
		}
		out.writeInt(serverType);
		out.writeObject(ipAddress);
		out.writeObject(rsaKey);
		out.writeObject(sftpUserName);
		out.writeObject(sftpPassword);
		out.writeObject(csvFilePath);
		out.writeBoolean(sftpAllowDuplicateContact);
		out.writeObject(httpsUrl);
		out.writeObject(httpsUserName);
		out.writeObject(httpsPassword);
		out.writeBoolean(isHttpsCertificateUploaded);
		out.writeBoolean(httpsAllowDuplicateContact);
		// The auto array comes after the HTTPS flags and is followed by the schedule settings,
		// which close the layout.
		for(int autoContactField : autoImportContactFields) {
			out.writeInt(autoContactField);
		}
		out.writeLong(scheduleTime);
		out.writeBoolean(allowRepeat);
		out.writeInt(repeatInterval);
		out.writeBoolean(isAutomaticScheduleEnabled);
	}
	
	//importObject
	//////////////////////////////////////////////////////////////////////
	private	void
	importObject(final ObjectInputStream in)
	throws
		IOException,
		ClassNotFoundException
	{
		// Reads the second version int, the one exportObject wrote. It is separate from the serial
		// version that readObject has already consumed.
		int version = in.readInt();

		if( version == CURRENT_EXPORT_VERSION )
		{
			importObjectCurrentVersion( in );
		}
		else
		{
			// Export versions other than 10 go to the per-version readers in the switch. A value
			// outside 1 to 9 makes that switch throw IOException.
			importObjectIncompatibleVersion( version, in );
		}
	}

	//////////////////////////////////////////////////////////////////////
	private void importObjectCurrentVersion(final ObjectInputStream in) throws IOException, ClassNotFoundException
	{
        // Reads fields in the order exportObjectCurrentVersion writes them. Each String cast
        // throws ClassCastException if the stream holds another type at that position.
        campaignCallingNum			= (String) in.readObject();
        applicationTrigger			= (String) in.readObject();
		linesPerPort				= in.readFloat();
		dialerRingNoAnswerTime		= in.readInt();
		abandonedCallWaitTime		= in.readInt();
		retryIntervalForNoAnswer	= in.readInt();
		retryIntervalForBusyCall	= in.readInt();
		retryIntervalForCustomerAbandonedCall	= in.readInt();
		retryIntervalForDialerAbandonedCall	= in.readInt();
		callAbandonLimit			= in.readFloat();
		lowVolumeHandledAsVoice		= in.readBoolean();
		ansMachineTreatment			= in.readByte();
		dedicatedPorts				= in.readInt();
		running				        = in.readBoolean();
		maxLinesPerPort             = in.readFloat();
		predictiveCorrectionPace    = in.readInt();
		predictiveGain				= in.readDouble();
		abandonCallTreament			= in.readByte();
		ansMacTrmtAppTrgr			= (String) in.readObject();
		abanCallTrmtAppTrgr			= (String) in.readObject();
		// New arrays sized by the constant replace any previous ones before the ints are read into
		// them, so a caller-set array of another length cannot change how many ints are read.
		manualImportContactFields	= new int[CONTACT_HEADER_MAX_SIZE];
		for(int i = 0; i < CONTACT_HEADER_MAX_SIZE; i++) {
			manualImportContactFields[i] = in.readInt();
		}
		serverType                   = in.readInt();
		ipAddress                    = (String) in.readObject();
		rsaKey                       = (String) in.readObject();
		sftpUserName                 = (String) in.readObject();
		sftpPassword                 = (String) in.readObject();
		csvFilePath                  = (String) in.readObject();
		sftpAllowDuplicateContact    = in.readBoolean();
		httpsUrl                     = (String) in.readObject();
		httpsUserName                = (String) in.readObject();
		httpsPassword                = (String) in.readObject();
		isHttpsCertificateUploaded   = in.readBoolean();
		httpsAllowDuplicateContact   = in.readBoolean();
		autoImportContactFields	     = new int[CONTACT_HEADER_MAX_SIZE];
		for(int i = 0; i < CONTACT_HEADER_MAX_SIZE; i++) {
			autoImportContactFields[i] = in.readInt();
		}
		scheduleTime                 = in.readLong();
		allowRepeat                  = in.readBoolean();
		repeatInterval               = in.readInt();
		isAutomaticScheduleEnabled   = in.readBoolean();
	}

	//////////////////////////////////////////////////////////////////////
	private void importObjectVersionOne(final ObjectInputStream in) throws IOException, ClassNotFoundException
	{
        // The version 1 export block carries nothing, so nothing is read from in. Fields get the
        // same defaults as the field initializers, except that the calling number and trigger
        // become empty strings instead of null. The import settings are then reset.
        campaignCallingNum			= "";
        applicationTrigger			= "";
		linesPerPort				= 1.0f;
		dialerRingNoAnswerTime		= 15;
		abandonedCallWaitTime		= 2;
		retryIntervalForNoAnswer	= 60;
		retryIntervalForBusyCall	= 60;
		retryIntervalForCustomerAbandonedCall	= 30;
		retryIntervalForDialerAbandonedCall		= 60;
		callAbandonLimit							= 3;
		lowVolumeHandledAsVoice						= true;
		ansMachineTreatment							= 0;
		dedicatedPorts								= 0;
		running				            = false;
		maxLinesPerPort             = 3.0f;
		predictiveCorrectionPace    = 0;
		predictiveGain              = 0.0;
		setDefaultValuesForImportDetails();
	}
	
	//////////////////////////////////////////////////////////////////////
	private void importObjectIncompatibleVersion( int version, final ObjectInputStream in ) throws IOException, ClassNotFoundException
	{
		// Versions 1 and 2 read nothing. Version 3 reads up to dedicatedPorts, 4 adds running, 5
		// adds the three predictive values, 6 to 8 add the abandon treatment and the two triggers,
		// and 9 adds the import settings. Any other value, such as 0 or 11, throws IOException.
		switch (version)
		{
		case 1:
			importObjectVersionOne(in); 
			break;
		
		case 2:
			importObjectVersionTwo(in); 
			break;        
		case 3: // Added callingNumber & application trigger
			importObjectVersionThree(in);  
			break;
		case 4: // Added runningCampaign
			importObjectVersionFour(in);  
			break;
		case 5 : // Added predictive values
			importObjectVersionFive(in);
			break;
		case 6 :
			importObjectVersionSix(in);
			break;
		case 7 :
			importObjectVersionSeven(in);
			break;
		case 8 :
			importObjectVersionEight(in);
			break;
		case 9 :
			importObjectVersionNine(in);
			break;

		default:
			throw new IOException("Unsupported version format: " + version);
		}
	}

	//////////////////////////////////////////////////////////////////////
	private void importObjectVersionTwo(final ObjectInputStream in)
	{	   
		// Does the same as the version 1 reader. This layout also carries no dialer block, so in
		// is not read.
		campaignCallingNum			= "";
        applicationTrigger			= "";
		linesPerPort				= 1.0f;
		dialerRingNoAnswerTime		= 15;
		abandonedCallWaitTime		= 2;
		retryIntervalForNoAnswer	= 60;
		retryIntervalForBusyCall	= 60;
		retryIntervalForCustomerAbandonedCall	= 30;
		retryIntervalForDialerAbandonedCall		= 60;
		callAbandonLimit							= 3;
		lowVolumeHandledAsVoice						= true;
		ansMachineTreatment							= 0;
		dedicatedPorts								= 0;
		running				            = false;
		maxLinesPerPort             = 3.0f;
		predictiveCorrectionPace    = 0;
		predictiveGain              = 0.0;
		setDefaultValuesForImportDetails();
	}
	
	//////////////////////////////////////////////////////////////////////
	private void importObjectVersionThree(final ObjectInputStream in)  throws IOException, ClassNotFoundException
	{	
		// The version 3 layout shares the current layout's leading fields through dedicatedPorts.
		// Everything after them gets defaults, and running is set to false.
		campaignCallingNum			= (String) in.readObject();
        applicationTrigger			= (String) in.readObject();
		linesPerPort				= in.readFloat();
		dialerRingNoAnswerTime		= in.readInt();
		abandonedCallWaitTime		= in.readInt();
		retryIntervalForNoAnswer	= in.readInt();
		retryIntervalForBusyCall	= in.readInt();
		retryIntervalForCustomerAbandonedCall	= in.readInt();
		retryIntervalForDialerAbandonedCall	= in.readInt();
		callAbandonLimit					= in.readFloat();
		lowVolumeHandledAsVoice				= in.readBoolean();
		ansMachineTreatment					= in.readByte();
		dedicatedPorts						= in.readInt();
		running				            	= false;
		maxLinesPerPort		            	= 3.0f;
		predictiveCorrectionPace	    	= 0;
		predictiveGain				    	= 0.0;
		setDefaultValuesForImportDetails();
	}
	
	//////////////////////////////////////////////////////////////////////
	private void importObjectVersionFour(final ObjectInputStream in)  throws IOException, ClassNotFoundException
	{	
		// Version 4 adds the running flag after dedicatedPorts. The predictive values still take
		// defaults.
		campaignCallingNum			= (String) in.readObject();
        applicationTrigger			= (String) in.readObject();
        linesPerPort				= in.readFloat();
        dialerRingNoAnswerTime		= in.readInt();
		abandonedCallWaitTime		= in.readInt();
		retryIntervalForNoAnswer	= in.readInt();
		retryIntervalForBusyCall	= in.readInt();
		retryIntervalForCustomerAbandonedCall	= in.readInt();
		retryIntervalForDialerAbandonedCall		= in.readInt();
		callAbandonLimit						= in.readFloat();
		lowVolumeHandledAsVoice					= in.readBoolean();
		ansMachineTreatment						= in.readByte();
		dedicatedPorts							= in.readInt();		
		running				                    = in.readBoolean();
		maxLinesPerPort                         = 3.0f;
		predictiveCorrectionPace                = 0;
		predictiveGain                          = 0.0;
		setDefaultValuesForImportDetails();
	}

	//////////////////////////////////////////////////////////////////////
	private void importObjectVersionFive(final ObjectInputStream in)  throws IOException, ClassNotFoundException
	{	
	   	// Version 5 also reads the predictive values. The abandon treatment and its two triggers
	   	// are not set here, and the import settings are reset.
	   	campaignCallingNum			= (String) in.readObject();
        applicationTrigger			= (String) in.readObject();
        linesPerPort				= in.readFloat();
        dialerRingNoAnswerTime		= in.readInt();
		abandonedCallWaitTime		= in.readInt();
		retryIntervalForNoAnswer	= in.readInt();
		retryIntervalForBusyCall	= in.readInt();
		retryIntervalForCustomerAbandonedCall	= in.readInt();
		retryIntervalForDialerAbandonedCall		= in.readInt();
		callAbandonLimit						= in.readFloat();
		lowVolumeHandledAsVoice					= in.readBoolean();
		ansMachineTreatment						= in.readByte();
		dedicatedPorts							= in.readInt();		
		running				                    = in.readBoolean();
		maxLinesPerPort                         = in.readFloat();
		predictiveCorrectionPace                = in.readInt();
		predictiveGain                          = in.readDouble();
		setDefaultValuesForImportDetails();
	}
	
	//////////////////////////////////////////////////////////////////////
	private void importObjectVersionSix(final ObjectInputStream in)  throws IOException, ClassNotFoundException
	{	
		// Versions 6, 7 and 8 share this exact layout: the version 5 fields plus
		// abandonCallTreament and the two treatment triggers. The import settings are then set to
		// defaults.
		campaignCallingNum			= (String) in.readObject();
        applicationTrigger			= (String) in.readObject();
        linesPerPort				= in.readFloat();
        dialerRingNoAnswerTime		= in.readInt();
		abandonedCallWaitTime		= in.readInt();
		retryIntervalForNoAnswer	= in.readInt();
		retryIntervalForBusyCall	= in.readInt();
		retryIntervalForCustomerAbandonedCall	= in.readInt();
		retryIntervalForDialerAbandonedCall		= in.readInt();
		callAbandonLimit						= in.readFloat();
		lowVolumeHandledAsVoice					= in.readBoolean();
		ansMachineTreatment						= in.readByte();
		dedicatedPorts							= in.readInt();		
		running				                    = in.readBoolean();
		maxLinesPerPort                         = in.readFloat();
		predictiveCorrectionPace                = in.readInt();
		predictiveGain                          = in.readDouble();
		abandonCallTreament			            = in.readByte();
		ansMacTrmtAppTrgr			            = (String) in.readObject();
		abanCallTrmtAppTrgr			            = (String) in.readObject();
		setDefaultValuesForImportDetails();
	}
	
	//////////////////////////////////////////////////////////////////////
	private void importObjectVersionSeven(final ObjectInputStream in)  throws IOException, ClassNotFoundException
	{	
		// Reads the same fields in the same order as importObjectVersionSix.
		campaignCallingNum			= (String) in.readObject();
        applicationTrigger			= (String) in.readObject();
        linesPerPort				= in.readFloat();
        dialerRingNoAnswerTime		= in.readInt();
		abandonedCallWaitTime		= in.readInt();
		retryIntervalForNoAnswer	= in.readInt();
		retryIntervalForBusyCall	= in.readInt();
		retryIntervalForCustomerAbandonedCall	= in.readInt();
		retryIntervalForDialerAbandonedCall		= in.readInt();
		callAbandonLimit						= in.readFloat();
		lowVolumeHandledAsVoice					= in.readBoolean();
		ansMachineTreatment						= in.readByte();
		dedicatedPorts							= in.readInt();		
		running				                    = in.readBoolean();
		maxLinesPerPort                         = in.readFloat();
		predictiveCorrectionPace                = in.readInt();
		predictiveGain                          = in.readDouble();
		abandonCallTreament			            = in.readByte();
		ansMacTrmtAppTrgr			            = (String) in.readObject();
		abanCallTrmtAppTrgr			            = (String) in.readObject();
		setDefaultValuesForImportDetails();
	}
	
	//////////////////////////////////////////////////////////////////////
	private void importObjectVersionEight(final ObjectInputStream in)  throws IOException, ClassNotFoundException
	{	
		// Reads the same fields in the same order as importObjectVersionSix.
		campaignCallingNum			= (String) in.readObject();
        applicationTrigger			= (String) in.readObject();
        linesPerPort				= in.readFloat();
        dialerRingNoAnswerTime		= in.readInt();
		abandonedCallWaitTime		= in.readInt();
		retryIntervalForNoAnswer	= in.readInt();
		retryIntervalForBusyCall	= in.readInt();
		retryIntervalForCustomerAbandonedCall	= in.readInt();
		retryIntervalForDialerAbandonedCall		= in.readInt();
		callAbandonLimit						= in.readFloat();
		lowVolumeHandledAsVoice					= in.readBoolean();
		ansMachineTreatment						= in.readByte();
		dedicatedPorts							= in.readInt();		
		running				                    = in.readBoolean();
		maxLinesPerPort                         = in.readFloat();
		predictiveCorrectionPace                = in.readInt();
		predictiveGain                          = in.readDouble();
		abandonCallTreament			            = in.readByte();
		ansMacTrmtAppTrgr			            = (String) in.readObject();
		abanCallTrmtAppTrgr			            = (String) in.readObject();
		setDefaultValuesForImportDetails();
	}
	
	//////////////////////////////////////////////////////////////////////
	private void importObjectVersionNine(final ObjectInputStream in)  throws IOException, ClassNotFoundException
	{	
		// The version 9 layout differs from the current one after the two triggers. Here the
		// import settings come first and a single contact-field array follows, while the current
		// layout writes the manual array before serverType and adds a second array after the HTTPS
		// flags.
		campaignCallingNum			= (String) in.readObject();
        applicationTrigger			= (String) in.readObject();
        linesPerPort				= in.readFloat();
        dialerRingNoAnswerTime		= in.readInt();
		abandonedCallWaitTime		= in.readInt();
		retryIntervalForNoAnswer	= in.readInt();
		retryIntervalForBusyCall	= in.readInt();
		retryIntervalForCustomerAbandonedCall	= in.readInt();
		retryIntervalForDialerAbandonedCall		= in.readInt();
		callAbandonLimit						= in.readFloat();
		lowVolumeHandledAsVoice					= in.readBoolean();
		ansMachineTreatment						= in.readByte();
		dedicatedPorts							= in.readInt();		
		running				                    = in.readBoolean();
		maxLinesPerPort                         = in.readFloat();
		predictiveCorrectionPace                = in.readInt();
		predictiveGain                          = in.readDouble();
		abandonCallTreament			            = in.readByte();
		ansMacTrmtAppTrgr			            = (String) in.readObject();
		abanCallTrmtAppTrgr			            = (String) in.readObject();
        serverType                               = in.readInt();
        ipAddress                                = (String) in.readObject();
        rsaKey                           		 = (String) in.readObject();
        sftpUserName                  			 = (String) in.readObject();
        sftpPassword                  			 = (String) in.readObject();
        csvFilePath                   			 = (String) in.readObject();
        sftpAllowDuplicateContact     			 = in.readBoolean();
        httpsUrl                      			 = (String) in.readObject();
        httpsUserName                 			 = (String) in.readObject();
        httpsPassword                 			 = (String) in.readObject();
        isHttpsCertificateUploaded   			 = in.readBoolean();
        httpsAllowDuplicateContact    			 = in.readBoolean();
		manualImportContactFields
			= new int[CONTACT_HEADER_MAX_SIZE];
		// Reads CONTACT_HEADER_MAX_SIZE ints, because the array was just created with that length.
		for(int i = 0; i < manualImportContactFields.length; i++) {
			manualImportContactFields[i] = in.readInt();
		}
		//This version has no separate auto import fields; reuse the manual ones
		autoImportContactFields  = Arrays.copyOf(manualImportContactFields, CONTACT_HEADER_MAX_SIZE);
        // The schedule settings close this layout as well, in the same order as in the current
        // one.
        scheduleTime								= in.readLong();
        allowRepeat									= in.readBoolean();
		repeatInterval								= in.readInt();
		isAutomaticScheduleEnabled					= in.readBoolean();
	}
	//////////////////////////////////////////////////////////////////////
	private void readObject(final ObjectInputStream in)
	throws
		IOException,
		ClassNotFoundException
	{
		// The Java serialization hook for this class. It reads the serial version, then the column
		// fields for that version, then passes the rest of the stream to importObject, which reads
		// its own version int. Serial versions other than 10 and 1 to 4 throw IOException.
		int version = in.readInt();

		if( version == CURRENT_SERIAL_VERSION )
		{
			readObjectCurrentVersion( in );
		}
		else
		{
			readObjectIncompatibleVersion( version, in );
		}

		// Runs for every serial version. Even a version 1 column block must therefore be followed
		// by an export block that starts with its own version int.
		importObject(in);
	}
	
	//////////////////////////////////////////////////////////////////////
	private void writeObject(final ObjectOutputStream out) throws IOException
	{
		// Write order mirrors readObject: the serial version, the column fields, then the export
		// version and the remaining settings.
		out.writeInt(CURRENT_SERIAL_VERSION);
		writeObjectCurrentVersion(out);
		exportObject(out);
	}

	//////////////////////////////////////////////////////////////////////
	private void readObjectCurrentVersion(final ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// The current column block holds the eleven base values followed by the dialer and
		// campaign type bytes. supervisorID and the CSQ data are not part of this block.
		campaignID				= in.readInt();
		campaignName			= (String) in.readObject();
		enabled					= in.readBoolean();
		description				= (String) in.readObject();
		startTime				= in.readInt();
		endTime					= in.readInt();
		cacheSize				= in.readInt();
		maxAttempts				= in.readInt();
		ansMachineRetry			= in.readBoolean();
		callbackTimeLimit		= in.readInt();
		missedCallbackAction	= in.readInt();
		dialerType				= in.readByte();
		campaignType			= in.readByte();
	}

	//////////////////////////////////////////////////////////////////////
	private void readObjectVersionOne(final ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// The version 1 layout has no type bytes, so dialerType and campaignType are set to
		// PREVIEW and ICD_CAMPAIGN at the end.
		campaignID				= in.readInt();
		campaignName			= (String) in.readObject();
		enabled					= in.readBoolean();
		description				= (String) in.readObject();
		//Convert the startTime and end Time to GMT as it was stored
		//in local time earlier
		startTime				= getGMTConvertedTime(in.readInt());
		// The shift uses the default zone of the JVM that reads the stream. For example, a zone at
		// +01:00 turns 540 into 480.
		endTime					= getGMTConvertedTime(in.readInt());			
		cacheSize				= in.readInt();
		maxAttempts				= in.readInt();
		ansMachineRetry			= in.readBoolean();
		callbackTimeLimit		= in.readInt();
		missedCallbackAction	= in.readInt();
		dialerType				= PREVIEW;
		campaignType			= ICD_CAMPAIGN;
	}
	
	//////////////////////////////////////////////////////////////////////
	private void writeObjectCurrentVersion(final ObjectOutputStream out) throws IOException
	{
		// Must stay in step with readObjectCurrentVersion. The two type bytes come last, after
		// missedCallbackAction.
		out.writeInt(campaignID);
		out.writeObject(campaignName);
		out.writeBoolean(enabled);
		out.writeObject(description);
		out.writeInt(startTime);
		out.writeInt(endTime);
		out.writeInt(cacheSize);
		out.writeInt(maxAttempts);
		out.writeBoolean(ansMachineRetry);
		out.writeInt(callbackTimeLimit);
		out.writeInt(missedCallbackAction);
		out.writeByte(dialerType);
		out.writeByte(campaignType);
	}
	
	//////////////////////////////////////////////////////////////////////
	private void readObjectIncompatibleVersion( int version, final ObjectInputStream in ) throws IOException, ClassNotFoundException
	{
		// Only serial versions 1 to 4 have readers. Version 2 reads like version 1 without the
		// time shift, and versions 3 and 4 read the same fields as the current layout.
		switch (version)
		{
		case 1:
			readObjectVersionOne(in); 
			break;
		
		case 2:
			readObjectVersionTwo(in); 
			break;        
		case 3:
			readObjectVersionThree(in);  
			break;
		case 4:
			readObjectVersionFour(in);  
			break;

		default:
	       	throw new IOException("unsupported version format: " + version);
		}
	}

	//////////////////////////////////////////////////////////////////////
	private void readObjectVersionTwo(final ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// Version 2 times are read unchanged. The type bytes are absent, as in version 1, so
		// defaults are assigned.
		campaignID				= in.readInt();
		campaignName			= (String) in.readObject();
		enabled					= in.readBoolean();
		description				= (String) in.readObject();
		startTime				= in.readInt();
		endTime					= in.readInt();
		cacheSize				= in.readInt();
		maxAttempts				= in.readInt();
		ansMachineRetry			= in.readBoolean();
		callbackTimeLimit		= in.readInt();
		missedCallbackAction	= in.readInt();
		dialerType				= PREVIEW;
		campaignType			= ICD_CAMPAIGN;
	}

	//////////////////////////////////////////////////////////////////////
	private void readObjectVersionThree(final ObjectInputStream in) throws IOException, ClassNotFoundException
	{	
		// Reads the same fields in the same order as readObjectCurrentVersion, type bytes
		// included.
		campaignID				= in.readInt();
		campaignName			= (String) in.readObject();
		enabled					= in.readBoolean();
		description				= (String) in.readObject();
		startTime				= in.readInt();
		endTime					= in.readInt();
		cacheSize				= in.readInt();
		maxAttempts				= in.readInt();
		ansMachineRetry			= in.readBoolean();
		callbackTimeLimit		= in.readInt();
		missedCallbackAction	= in.readInt();
		dialerType				= in.readByte();
		campaignType			= in.readByte();
	}

	//////////////////////////////////////////////////////////////////////
	private void readObjectVersionFour(final ObjectInputStream in)  throws IOException, ClassNotFoundException
	{	
		// Also reads the same layout as readObjectCurrentVersion.
		campaignID				= in.readInt();
		campaignName			= (String) in.readObject();
		enabled					= in.readBoolean();
		description				= (String) in.readObject();
		startTime				= in.readInt();
		endTime					= in.readInt();
		cacheSize				= in.readInt();
		maxAttempts				= in.readInt();
		ansMachineRetry			= in.readBoolean();
		callbackTimeLimit		= in.readInt();
		missedCallbackAction	= in.readInt();
		dialerType				= in.readByte();
		campaignType			= in.readByte();
	}

	//////////////////////////////////////////////////////////////////////
	public static int getGMTConvertedTime(final int time){
		// getRawOffset gives the zone's standard offset in milliseconds and ignores daylight
		// saving. Dividing by 60000 below gives minutes, so time is treated as a value in minutes.
		TimeZone fromTimeZone =  TimeZone.getDefault();
		int offset_fromTZ = fromTimeZone.getRawOffset();
		int offset_toTZ = 0; //GMT time zone offset
		// With a default zone at +05:30 the raw offset is 19800000 ms, so the relative offset is
		// (0 - 19800000) / 60000 = -330 and 600 becomes 270. The sum is not wrapped to a day, so
		// 60 becomes -270.
		int relativeTZOffset = ((offset_toTZ - offset_fromTZ)/60000);
		return time + relativeTZOffset;
	}
}
