/*
 * Holds one contact row of an outbound dialing list: an account, names, up to three phone numbers
 * each with its own zone value and DST flag, callback data, call status and result codes, and
 * per-phone attempt counters. Static helpers build MutableConfigQuery objects against SCHEMA and
 * fetch matches through the inherited getAll. The batch fetchers also copy each returned row's
 * status into origCallStatus and switch the row to ACTIVE. Instances come from two validating
 * constructors and are then changed through setters, updateDialingListRecord or a three-tab Swing
 * customizer. The same fields travel in three forms that must stay in step: schema-column export
 * records, Java serialization through readObject/writeObject, and a separately versioned export
 * block appended to that serial stream.
 */
package com.cisco.crs.outbound;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.config.MutableConfigQuery;
import com.cisco.expression.ExpressionPanel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Extends Config, whose static get, getAll, delete, refreshAll and addConfigListener are called
 * here with this class or SCHEMA. This class adds the contact fields, constructor validation, the
 * queries and the versioned read/write paths.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class DialingListConfig extends Config
{
	/**
	 * These limits are checked only by the two public constructors. MAX_NAME_LENGTH applies to
	 * both first and last name, MAX_ACCT_LENGTH to the account number and MAX_PHONE_LENGTH to each
	 * phone. Example: a 29-character phone02 makes the constructor throw IllegalArgumentException,
	 * while a 28-character one is accepted.
	 */
	public static final int MAX_NAME_LENGTH         = 50;
	public static final int MAX_ACCT_LENGTH         = 25;
	public static final int MAX_PHONE_LENGTH        = 28;

	/**
	 * These are column names for the SCHEMA column list. Each one must sit at the array position
	 * given by its matching *_INDEX constant below, because queries and export records address
	 * columns by position, not by name.
	 */
	public static final String DIALING_LIST_ID_COL  = "dialingListID";
	public static final String CAMPAIGN_ID_COL      = "campaignID";
	public static final String ACCT_NUMBER_COL      = "acct_number";
	public static final String FIRST_NAME_COL       = "first_name";
	public static final String LAST_NAME_COL        = "last_name";
	public static final String PHONE01_COL          = "phone_01";
	public static final String PHONE02_COL          = "phone_02";
	public static final String PHONE03_COL          = "phone_03";
	public static final String GMT_PH01_COL         = "gmt_ph01";
	public static final String DST_PH01_COL         = "dst_ph01";
	public static final String GMT_PH02_COL         = "gmt_ph02";
	public static final String DST_PH02_COL         = "dst_ph02";
	public static final String GMT_PH03_COL         = "gmt_ph03";
	public static final String DST_PH03_COL         = "dst_ph03";
	public static final String CALLBACK_NO_COL      = "callback_number";
	public static final String CALLBACK_DATE_TIME_COL = "callback_date_time";
	public static final String CALLSTATUS_COL       = "callStatus";
	public static final String CALLRESULT_COL       = "callResult";
	public static final String CALLRESULT_PH01_COL  = "callResult_ph01";
	public static final String CALLRESULT_PH02_COL  = "callResult_ph02";
	public static final String CALLRESULT_PH03_COL  = "callResult_ph03";
	public static final String LAST_NUMBER_DIALED_COL = "last_no_dialed";
	public static final String CALLS_TO_PH01_COL    = "calls_to_ph01";
	public static final String CALLS_TO_PH02_COL    = "calls_to_ph02";
	public static final String CALLS_TO_PH03_COL    = "calls_to_ph03";
	public static final String NUM_MISSED_CALLBACK_COL = "num_missed_callback";
	public static final String RETRY_COL            = "retry";
	public static final String CALLS_TO_CALLBACKNUM_COL = "calls_to_callbacknum";
	/**
	 * Not a column name. getCallbackRecords puts this string into the callback-number slot of its
	 * queries as the matching value.
	 */
	public static final String ALL_CALLBACKS        = "ALL_CALLBACKS";

	/**
	 * Positions into the SCHEMA column array. They serve both as MutableConfigQuery slots and as
	 * column indexes for ConfigExportRecord and ConfigImportRecord. Example: CALLSTATUS_INDEX 16
	 * selects the seventeenth column, callStatus. Inserting a column in the middle would shift
	 * every later position and must be mirrored here and in the export/import methods.
	 */
	private static final int DIALING_LIST_INDEX     = 0;
	private static final int CAMPAIGN_ID_INDEX      = 1;
	private static final int ACCT_NUMBER_INDEX      = 2;
	private static final int FIRST_NAME_INDEX       = 3;
	private static final int LAST_NAME_INDEX        = 4;
	private static final int PHONE01_INDEX          = 5;
	private static final int PHONE02_INDEX          = 6;
	private static final int PHONE03_INDEX          = 7;
	private static final int GMT_PHONE01_INDEX      = 8;
	private static final int DST_PHONE01_INDEX      = 9;
	private static final int GMT_PHONE02_INDEX      = 10;
	private static final int DST_PHONE02_INDEX      = 11;
	private static final int GMT_PHONE03_INDEX      = 12;
	private static final int DST_PHONE03_INDEX      = 13;
	private static final int CALLBACK_NO_INDEX      = 14;
	private static final int CALLBACK_DATE_TIME_INDEX = 15;
	private static final int CALLSTATUS_INDEX       = 16;
	private static final int CALLRESULT_INDEX       = 17;
	private static final int CALLRESULT_PH01_INDEX  = 18;
	private static final int CALLRESULT_PH02_INDEX  = 19;
	private static final int CALLRESULT_PH03_INDEX  = 20;
	private static final int LAST_NUMBER_DIALED_INDEX = 21;
	private static final int CALLS_TO_PH01_INDEX    = 22;
	private static final int CALLS_TO_PH02_INDEX    = 23;
	private static final int CALLS_TO_PH03_INDEX    = 24;
	private static final int NUM_MISSED_CALLBACK_INDEX = 25;
	private static final int RETRY_INDEX            = 26;
	private static final int CALLS_TO_CALLBACK_NUM_INDEX = 27;

	/**
	 * Declares the 28 columns, from index 0 to 27, in the exact order of the *_INDEX constants,
	 * together with the Java type each carries. importObject and exportObject send records whose
	 * schema version equals SCHEMA.getVersion() to the current-version methods. Versions 1 to 3 go
	 * through the older method chains, which handle fewer trailing columns.
	 */
	public static final ConfigSchema SCHEMA         = new ConfigSchema(DialingListConfig.class, 4,
		new ConfigSchema.Column[]
		{
			new ConfigSchema.Column(DIALING_LIST_ID_COL, Integer.class),
			new ConfigSchema.Column(CAMPAIGN_ID_COL, Integer.class),
			new ConfigSchema.Column(ACCT_NUMBER_COL, String.class),
			new ConfigSchema.Column(FIRST_NAME_COL, String.class),
			new ConfigSchema.Column(LAST_NAME_COL, String.class),
			new ConfigSchema.Column(PHONE01_COL, String.class),
			new ConfigSchema.Column(PHONE02_COL, String.class),
			new ConfigSchema.Column(PHONE03_COL, String.class),
			new ConfigSchema.Column(GMT_PH01_COL, Integer.class),
			new ConfigSchema.Column(DST_PH01_COL, Boolean.class),
			new ConfigSchema.Column(GMT_PH02_COL, Integer.class),
			new ConfigSchema.Column(DST_PH02_COL, Boolean.class),
			new ConfigSchema.Column(GMT_PH03_COL, Integer.class),
			new ConfigSchema.Column(DST_PH03_COL, Boolean.class),
			new ConfigSchema.Column(CALLBACK_NO_COL, String.class),
			new ConfigSchema.Column(CALLBACK_DATE_TIME_COL, Date.class),
			new ConfigSchema.Column(CALLSTATUS_COL, Integer.class),
			new ConfigSchema.Column(CALLRESULT_COL, Integer.class),
			new ConfigSchema.Column(CALLRESULT_PH01_COL, Integer.class),
			new ConfigSchema.Column(CALLRESULT_PH02_COL, Integer.class),
			new ConfigSchema.Column(CALLRESULT_PH03_COL, Integer.class),
			new ConfigSchema.Column(LAST_NUMBER_DIALED_COL, Integer.class),
			new ConfigSchema.Column(CALLS_TO_PH01_COL, Integer.class),
			new ConfigSchema.Column(CALLS_TO_PH02_COL, Integer.class),
			new ConfigSchema.Column(CALLS_TO_PH03_COL, Integer.class),
			new ConfigSchema.Column(NUM_MISSED_CALLBACK_COL, Integer.class),
			new ConfigSchema.Column(RETRY_COL, Boolean.class),
			new ConfigSchema.Column(CALLS_TO_CALLBACKNUM_COL, Integer.class)
		},
		new int[] { DIALING_LIST_INDEX }, 1
	);

	/**
	 * Runs once when the class is initialized, so the schema is registered before any static query
	 * or constructor in this class can use it.
	 */
	static
	{
		Config.register(SCHEMA);
	}

	/**
	 * Looks up a single record by dialingListID, boxed to Integer as the lookup value. The result
	 * is cast straight to DialingListConfig, and failures arrive as the declared ConfigException,
	 * IOException or ClassNotFoundException.
	 */
	public static DialingListConfig getDialingListRecord(int dialingListID)
		throws ConfigException,
		IOException,
		ClassNotFoundException
	{
		return (DialingListConfig) get(DialingListConfig.class,
			Integer.valueOf(dialingListID)
		);
	}

	/**
	 * Returns every stored record of this class with no filter. The array elements are typed
	 * Config, so callers cast each one.
	 */
	public static Config[] getAllDialingListRecords()
		throws ConfigException,
		IOException,
		ClassNotFoundException
	{
		return getAll(DialingListConfig.class);
	}

	// Get the maximum number of dialing list records - cacheSize - for fetching

    public static Config[] getDialingListRecords(int campaignID,
		int cacheSize,
		int[] callStatus
	)
		throws ConfigException,
		IOException,
		ClassNotFoundException
	{
		// One query object serves every status in the loop below. The campaign criterion is set
		// once and kept, while the status criterion is overwritten on each pass.
		MutableConfigQuery cq = new MutableConfigQuery(DialingListConfig.SCHEMA);
		cq.setValue(CAMPAIGN_ID_INDEX, Integer.valueOf(campaignID));
		Config[] dlr = null;
		Vector temp_list = new Vector();
		DialingListConfig dialingListConfig = null;

		// Each requested status gets its own fetch, so the result can hold up to callStatus.length
		// times cacheSize records, grouped by status in array order. Example: statuses {PENDING,
		// RETRY} with cacheSize 10 give at most 20 records, with the PENDING ones first. An empty
		// callStatus array gives an empty result.
		for (int i = 0; i < callStatus.length; i++) {
			cq.setValue(CALLSTATUS_INDEX, Integer.valueOf(callStatus[i]));
			cq.setTop(cacheSize);
			// When getAll returns null for a status, that status is skipped and the loop moves on
			// to the next one.
			if ((dlr = Config.getAll(cq)) != null) {
				// The copy is capped at cacheSize here whatever length getAll returned, so at most
				// cacheSize records per status reach temp_list.
				if (dlr.length > cacheSize) {
					for (int i1 = 0; i1 < cacheSize; i1++) {
						dialingListConfig = (DialingListConfig) dlr[i1];
						// Each collected record is switched to ACTIVE on the returned object, with
						// its prior status kept in origCallStatus. This method itself writes
						// nothing back to storage.
						updateCallStatusToActive(dialingListConfig);
						temp_list.addElement(dialingListConfig);
					}
				} else {
					for (int i1 = 0; i1 < dlr.length; i1++) {
						dialingListConfig = (DialingListConfig) dlr[i1];
						updateCallStatusToActive(dialingListConfig);
						temp_list.addElement(dialingListConfig);
					}
				}
			}
		}

		return getConfigs(temp_list);
	}

    /**
     * The order matters: origCallStatus is captured before the overwrite. A record read with RETRY
     * (6) therefore ends with origCallStatus 6 and callStatus ACTIVE (2). Swapping the two lines
     * would store 2 in both fields and lose the value callers need to restore the status.
     */
    private static void updateCallStatusToActive(DialingListConfig dialingListConfig)
	{
		dialingListConfig.setOrigCallStatus(dialingListConfig.getCallStatus());
		dialingListConfig.setCallStatus(ACTIVE);
	}	// updateCallStatusToActive

	/**
	 * Matches on call status alone, across all campaigns. No size limit is applied and each
	 * record's status is left unchanged.
	 */
	public static Config[] getDialingListRecordsByCallStatus(int callStatus)
		throws ConfigException,
		IOException,
		ClassNotFoundException
	{
		MutableConfigQuery cq = new MutableConfigQuery(SCHEMA);
		cq.setValue(CALLSTATUS_INDEX, Integer.valueOf(callStatus));
		return getAll(cq);
	}

	/**
	 * Matches on the overall callResult code alone, across all campaigns and statuses. The
	 * per-phone result columns are not consulted.
	 */
	public static Config[] getDialingListRecordsByCallResult(int callResult)
		throws ConfigException,
		IOException,
		ClassNotFoundException
	{
		MutableConfigQuery cq = new MutableConfigQuery(SCHEMA);
		cq.setValue(CALLRESULT_INDEX, Integer.valueOf(callResult));
		return getAll(cq);
	}

	// Possible that CAMPAIGN_ID_INDEX and CALLSTATUS_INDEX pick up more than one record.
	public static Config[] getDialingListRecordsByCampaignID(int campaignID,
		int callStatus
	)
		throws ConfigException,
		IOException,
		ClassNotFoundException
	{
		// Unlike getDialingListRecords, this query sets no top limit and leaves each record's
		// status untouched, so it suits inspection rather than claiming a batch.
		MutableConfigQuery cq = new MutableConfigQuery(SCHEMA);
		cq.setValue(CAMPAIGN_ID_INDEX, Integer.valueOf(campaignID));
		cq.setValue(CALLSTATUS_INDEX, Integer.valueOf(callStatus));
		return getAll(cq);
	}

	/**
	 * Returns every record of the campaign whatever its status, with nothing marked ACTIVE.
	 */
	public static Config[] getDialingListRecordsForCampaignID(int campaignID)
		throws ConfigException,
		IOException,
		ClassNotFoundException
	{
		MutableConfigQuery cq = new MutableConfigQuery(SCHEMA);
		cq.setValue(CAMPAIGN_ID_INDEX, Integer.valueOf(campaignID));
		return getAll(cq);
	}

    /**
     * Picks up to cacheSize records of one campaign that are in RETRIES_WITH_DELAY status and meet
     * the callback time criterion. It drops any record whose status reads ACTIVE, CLOSED or
     * MAX_CALLS, caps the survivors at cacheSize and marks each returned record ACTIVE through
     * updateCallStatusToActive. cacheSize must be zero or more: a negative value reaches new
     * Config[cacheSize] and throws NegativeArraySizeException.
     */
    public static Config[] getRetriesWithDelayRecords(int campaignID, int cacheSize, int CallbackTimeLimit)
		throws ConfigException,
		IOException,
		ClassNotFoundException
	{
		MutableConfigQuery cq = new MutableConfigQuery(SCHEMA);
        Config[] dlr = null;

        cq.setValue(CALLSTATUS_INDEX, Integer.valueOf(RETRIES_WITH_DELAY));
        cq.setValue(CAMPAIGN_ID_INDEX, Integer.valueOf(campaignID));
        // The int limit is widened to long and used as a millisecond instant in the callback
        // date-time slot of the query.
        cq.setValue(CALLBACK_DATE_TIME_INDEX, new Date(CallbackTimeLimit));
        cq.setTop(cacheSize);
		dlr = Config.getAll(cq);

		DialingListConfig dialingListConfig = null;
		int callStatus = -1;
		List validDlcList = new ArrayList(2);

		for(int j=0; j < dlr.length; j++) {

			dialingListConfig = (DialingListConfig) dlr[j];
			callStatus = dialingListConfig.getCallStatus();

			// Records already ACTIVE, CLOSED or MAX_CALLS are dropped before the cap is applied.
			if (callStatus != ACTIVE && callStatus != CLOSED && callStatus != MAX_CALLS) {
				validDlcList.add(dialingListConfig);
			}
		}

		// Cap example: five records survive the filter. With cacheSize 4, the else branch copies
		// the first four in fetch order and marks only those ACTIVE, and the fifth keeps its
		// status. With cacheSize 8, all five are returned and marked.
		int nrDlc = validDlcList.size();

		if (nrDlc <= cacheSize) {
			dlr = new Config[nrDlc];
			for(int i=0; i < nrDlc; i++) {
				dlr[i] = (Config)validDlcList.get(i);
				updateCallStatusToActive((DialingListConfig)dlr[i]);
			}
		} else {
			dlr = new Config[cacheSize];
			for(int i=0; i < cacheSize; i++) {
				dlr[i] = (Config)validDlcList.get(i);
				updateCallStatusToActive((DialingListConfig) dlr[i]);
			}
		}

		return dlr;
	}   // end: getRetriesWithDelayRecords

	/**
	 * Covers every campaign with no time criterion and no size cap, and applies the same ACTIVE,
	 * CLOSED and MAX_CALLS filter as the cached variant. Every survivor is switched to ACTIVE, so
	 * a single call can mark all retry-with-delay rows at once.
	 */
	public static Config[] getRetriesWithDelayRecords()
		throws ConfigException,
		IOException,
		ClassNotFoundException
	{
		MutableConfigQuery cq = new MutableConfigQuery(SCHEMA);
		Config[] dlr = null;

		cq.setValue(CALLSTATUS_INDEX, Integer.valueOf(RETRIES_WITH_DELAY));
		dlr = getAll(cq);
		DialingListConfig dialingListConfig = null;
		int callStatus = -1;
		List validDlcList = new ArrayList(2);

		for (int j=0; j < dlr.length; j++) {

			dialingListConfig = (DialingListConfig) dlr[j];
			callStatus = dialingListConfig.getCallStatus();

			if (callStatus != ACTIVE && callStatus != CLOSED && callStatus != MAX_CALLS) {
				validDlcList.add(dialingListConfig);
			}
		}

		int nrDlc = validDlcList.size();
		dlr = new Config[nrDlc];
		for(int i=0; i < nrDlc; i++) {
			dlr[i] = (Config)validDlcList.get(i);
			updateCallStatusToActive((DialingListConfig)dlr[i]);
		}

		return dlr;
	}   // end: getRetriesWithDelayRecords

	/**
	 * Fetches callback records for one campaign, using the ALL_CALLBACKS marker, call status value
	 * 0 and the time limit as criteria, capped at cacheSize. Every returned record is marked
	 * ACTIVE. The same non-negative cacheSize rule as getRetriesWithDelayRecords applies.
	 */
	public static Config[] getCallbackRecords(int campaignID, int cacheSize, int CallbackTimeLimit)
		throws ConfigException,
		IOException,
		ClassNotFoundException
	{
		MutableConfigQuery cq = new MutableConfigQuery(SCHEMA);
		Config[] dlr = null;

		cq.setValue(CALLBACK_NO_INDEX, ALL_CALLBACKS);
		cq.setValue(CAMPAIGN_ID_INDEX, Integer.valueOf(campaignID));
		cq.setValue(CALLSTATUS_INDEX, Integer.valueOf(0));
		cq.setValue(CALLBACK_DATE_TIME_INDEX, new Date(CallbackTimeLimit));
		cq.setTop(cacheSize);

		dlr = Config.getAll(cq);
		// Arrays.asList gives a fixed-size view over dlr without copying. Unlike the other
		// fetchers, no status filter runs here, so every fetched record up to cacheSize is
		// returned.
		List<Config> validDlcList = Arrays.asList(dlr);
		int nrDlc = validDlcList.size();

		if (nrDlc <= cacheSize) {
			dlr = new Config[nrDlc];
			for(int i=0; i < nrDlc; i++) {
				dlr[i] = validDlcList.get(i);
				updateCallStatusToActive((DialingListConfig)dlr[i]);
			}
		} else {
			dlr = new Config[cacheSize];
			for(int i=0; i < cacheSize; i++) {
				dlr[i] = validDlcList.get(i);
				updateCallStatusToActive((DialingListConfig) dlr[i]);
			}
		}

		return dlr;
	}   // end: getCallbackRecords

	/**
	 * Fetches callback records of every campaign, uncapped, and drops those whose status reads
	 * ACTIVE, CLOSED or MAX_CALLS.
	 */
	public static Config[] getCallbackRecords()
		throws ConfigException,
		IOException,
		ClassNotFoundException
	{
		MutableConfigQuery cq = new MutableConfigQuery(SCHEMA);
		Config[] dlr = null;

		cq.setValue(CALLBACK_NO_INDEX, ALL_CALLBACKS);
		dlr = getAll(cq);
		DialingListConfig dialingListConfig = null;
		int callStatus = -1;
		List validDlcList = new ArrayList(2);

		for (int j = 0; j < dlr.length; j++) {

			dialingListConfig = (DialingListConfig) dlr[j];
			callStatus = dialingListConfig.getCallStatus();

			if (callStatus != ACTIVE && callStatus != CLOSED && callStatus != MAX_CALLS) {
				validDlcList.add(dialingListConfig);
			}
		}

		int nrDlc = validDlcList.size();

		dlr = new Config[nrDlc];
		for (int i = 0; i < nrDlc; i++) {
			// Unlike the cached variant and the retry fetchers, records are returned with their
			// stored status unchanged and origCallStatus is not set.
			dlr[i] = (Config) validDlcList.get(i);
		}

		return dlr;
	}   // end: getCallbackRecords

	/**
	 * Copies the Vector into a new array of exactly its size, preserving insertion order, so
	 * getDialingListRecords returns records grouped by status. An empty Vector gives an empty
	 * array rather than null.
	 */
	private static Config[] getConfigs(Vector listOfConfigs)
	{
		Config[] config = new Config[listOfConfigs.size()];
		int size = listOfConfigs.size();

		for (int i = 0; i < size; i++) {
			config[i] = (Config) listOfConfigs.elementAt(i);
		}

		return config;
	}

	/**
	 * Finds one record of the campaign whose phone01, phone02 or phone03 equals phoneNumber,
	 * trying the slots in that order. It returns null when nothing matches.
	 */
	public static DialingListConfig getDialingListRecord(int campaignID, String phoneNumber)
		throws ConfigException,
		IOException,
		ClassNotFoundException
	{
		Config[] dlr = null;
		DialingListConfig retVal = null;

		// The move to the next phone slot is triggered only by ConfigNotFoundException. If the
		// phone01 query returns an empty array instead of throwing, phone02 and phone03 are never
		// tried and the result is null. The final not-found is caught, so a miss on all three
		// slots is not an error.
		try {
			MutableConfigQuery cq = new MutableConfigQuery(SCHEMA);
			cq.setValue(CAMPAIGN_ID_INDEX, Integer.valueOf(campaignID));
			cq.setValue(PHONE01_INDEX, phoneNumber);
			dlr = getAll(cq);
		} catch (ConfigNotFoundException e) {
			try {
				MutableConfigQuery cq = new MutableConfigQuery(SCHEMA);
				cq.setValue(CAMPAIGN_ID_INDEX, Integer.valueOf(campaignID));
				cq.setValue(PHONE02_INDEX, phoneNumber);
				dlr = getAll(cq);
			} catch (ConfigNotFoundException e2) {
				try {
					MutableConfigQuery cq = new MutableConfigQuery(SCHEMA);
					cq.setValue(CAMPAIGN_ID_INDEX, Integer.valueOf(campaignID));
					cq.setValue(PHONE03_INDEX, phoneNumber);
					dlr = getAll(cq);
				} catch (ConfigNotFoundException e1) {
				}
			}

		}

		// Only the first element is returned, so when several records share the number the choice
		// follows getAll's order. Example: two rows with that phone01 yield the first one, and the
		// second is ignored.
		if (dlr != null && dlr.length >0 ) {
			retVal = (DialingListConfig) dlr[0];
		}

		return retVal;
	}

	// check for null return value
	@edu.umd.cs.findbugs.annotations.SuppressWarnings("PZLA_PREFER_ZERO_LENGTH_ARRAYS")
    public static Config[] getDialingListRecordsByPhoneNum(String phoneNumber)
		throws ConfigException,
		IOException,
		ClassNotFoundException
	{
		// Searches all campaigns and all three phone slots independently, then concatenates the
		// matches in slot order. Example: a number held as phone01 on record A and as phone02 on
		// record B yields [A, B]. A record holding the same number in both phone01 and phone03
		// appears twice. A not-found in one slot does not stop the others.
		Config[] phone1;
		Config[] phone2;
		Config[] phone3;

		MutableConfigQuery cq = new MutableConfigQuery(SCHEMA);
		List configsList = new ArrayList(3);
		int numMatches = -1;

		try{
			cq.setValue(PHONE01_INDEX,phoneNumber);
			phone1 = getAll(cq);

			for (int i = 0; i < phone1.length; i++) {
				configsList.add(phone1[i]);
			}
		} catch (ConfigNotFoundException e) {
		}

		// A fresh query is built for each slot so that the phone01 criterion does not carry over
		// into the phone02 and phone03 searches.
		MutableConfigQuery cq2 = new MutableConfigQuery(SCHEMA);

		try{
			cq2.setValue(PHONE02_INDEX,phoneNumber);
			phone2 = getAll(cq2);

			for (int j = 0; j < phone2.length; j++) {
				configsList.add(phone2[j]);
			}
		} catch (ConfigNotFoundException e)  {
		}

		MutableConfigQuery cq3 = new MutableConfigQuery(SCHEMA);

		try{
			cq3.setValue(PHONE03_INDEX,phoneNumber);
			phone3 = getAll(cq3);

			for (int k = 0; k < phone3.length; k++) {
				configsList.add(phone3[k]);
			}
		} catch (ConfigNotFoundException e){
		}

		numMatches = configsList.size();

		if (numMatches > 0) {
			Config[] phoneMatches = new Config[numMatches];
			for (int z=0; z < numMatches; z++) {
				phoneMatches[z] = (Config)configsList.get(z);
			}
			return phoneMatches;
		}
		return null;
	}

	/**
	 * Resolves the record with the same phone01, then phone02, then phone03 fallback as
	 * getDialingListRecord, then deletes it by dialingListID. Only that first match is removed,
	 * even when other rows in the campaign hold the same number.
	 */
	public static void deleteContact(int campaignID, String phoneNumber)
		throws ConfigException,
		IOException,
		ClassNotFoundException
	{
		DialingListConfig config = getDialingListRecord(campaignID, phoneNumber);
		delete(config.getDialingListID());
	}

	/**
	 * Deletes by key alone, using the boxed ID and this class, without loading the record first.
	 */
	public static void delete(int dialingListID)
		throws ConfigException
	{
		delete(DialingListConfig.class, Integer.valueOf(dialingListID));
	}

	public static void refreshAll()
		throws ConfigException
	{
		refreshAll(DialingListConfig.class);
	}

	/**
	 * Registers a listener for changes to records of this class. A ConfigSchemaNotFoundException
	 * is rethrown as com.cisco.lang.IllegalStateException, keeping the message and cause, so
	 * callers see a state error rather than that checked exception.
	 */
	public static void addConfigListener(ConfigListener l)
		throws ConfigException
	{
		try {
			addConfigListener(DialingListConfig.class, l);
		} catch (ConfigSchemaNotFoundException e) {
			throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
		}
	}

	/*
	 * Members
	 */

	// meta-data

	static final long serialVersionUID = 3272372227444440043L;
	/**
	 * The first int written by writeObject. readObject accepts this value and versions 1 to 3, and
	 * each older version reads a shorter field list. It is separate from CURRENT_EXPORT_VERSION,
	 * which tags the export block that follows in the same stream.
	 */
	private static final int CURRENT_SERIAL_VERSION = 4;
    /**
     * The tag written by exportObject(ObjectOutputStream) ahead of the export block.
     * importObject(ObjectInputStream) treats 5 as current and passes 1 to 4 to
     * importObjectIncompatibleVersion.
     */
    public static final int CURRENT_EXPORT_VERSION = 5;

	// For updating status during retries and callbacks
	private int origCallStatus = 0;

	/**
	 * Both constructors set this to -1, and paramString and exportString show it. It is not a
	 * schema column and is not in the serial stream, so a deserialized record holds the Java
	 * default 0.
	 */
	private int recordID;
	/**
	 * The key column. Neither constructor sets it, so a freshly built record holds 0 until the
	 * value arrives through importObject or readObject. The customizer writes back only the value
	 * it captured when it opened.
	 */
	private int dialingListID;
	private int campaignID;
	private String accountNumber;
	private String firstName;
	private String lastName;
	private String phone01;
	private String phone02;
	private String phone03;
	/**
	 * Each phone has a zone value and DST flag stored beside it. In the schema they occupy columns
	 * 8 to 13, zone then flag, for phone01, phone02 and phone03 in turn.
	 */
	private int gmtZonePhone01;
	private boolean dstPhone01;
	private int gmtZonePhone02;
	private boolean dstPhone02;
	private int gmtZonePhone03;
	private boolean dstPhone03;
	private String callbackNumber;
	/**
	 * Held as a private copy wherever callers hand it in or take it out. The constructors,
	 * setCallbackDateTime and setCallbackData copy the argument, and getCallbackDateTime returns a
	 * copy, so mutating a caller's Date never changes this record.
	 */
	private Date callbackDateTime;
	/**
	 * Holds one of the status codes declared below. The constructors start it at PENDING, or at
	 * CALLBACK for a callback record, and the batch fetchers switch it to ACTIVE.
	 */
	private int callStatus;
	private int callResult;
	private int callResult01;
	private int callResult02;
	private int callResult03;
	/**
	 * In updateDialingListRecord, 1 selects phone01, 2 selects phone02, and any other value,
	 * including 0, 3 or a negative number, is counted against phone03.
	 */
	private int lastNumberDialed;
	private int callsMadeToPhone01;
	private int callsMadeToPhone02;
	private int callsMadeToPhone03;
	/**
	 * Added in schema and serial version 2. It changes only through setNumMissedCallback, the
	 * customizer and the import/read paths.
	 */
	private int numMissedCallback;
	/**
	 * Added in version 3. Both constructors set it to false, and the customizer edits it under the
	 * label "Retries with Delay".
	 */
	private boolean retry;
	/**
	 * Added in version 4. Records read from an older export or serial version keep whatever value
	 * this field already had.
	 */
	private int callsMadeToCallbackNum;

	// CALLSTATUS_INDEX
	public static final byte PENDING                = 1;
	/**
	 * Codes stored in the int callStatus field and used as the status query value. The batch
	 * fetchers skip ACTIVE, CLOSED and MAX_CALLS and switch what they return to ACTIVE.
	 * closeAndDeleteRecord sets CLOSED, and the constructors start at PENDING, or at CALLBACK when
	 * a dial time is given.
	 */
	public static final byte ACTIVE                 = 2;
	public static final byte CLOSED                 = 3;
	public static final byte CALLBACK               = 4;
	public static final byte MAX_CALLS              = 5;
	public static final byte RETRY                  = 6;
	public static final byte UNKNOWN                = 7;
	public static final byte RETRIES_WITH_DELAY     = 8;

	// CALLRESULT_INDEX
	public static final byte VOICE                  = 1;
	/**
	 * Codes stored in callResult and in the per-phone callResult01 to callResult03 fields.
	 * isCallback tests for CALLBACK_MISSED, and the callback constructor sets
	 * CUSTOMER_REQ_CALLBACK. ATTEMPTED lies outside the 1 to 18 run of the others.
	 */
	public static final byte FAX                    = 2;
	public static final byte ANSWERING_MACHINE      = 3;
	public static final byte INVALID_NUMBER         = 4;
	public static final byte CUST_NO_CALL           = 5;
	public static final byte WRONG_NUMBER           = 6;
	public static final byte WRONG_PERSON           = 7;
	public static final byte CUSTOMER_REQ_CALLBACK  = 8;
	public static final byte AGT_SKIP_REJ           = 9;
	public static final byte AGT_SKIP_REJ_CLOSE     = 10;
	public static final byte BUSY                   = 11;
	public static final byte RNA                    = 12;
	public static final byte CALLBACK_FAILED        = 13;
	public static final byte CALLBACK_MISSED        = 14;
	public static final byte TIMEOUT                = 15;
	public static final byte SYSTEM_ABANDONED       = 16;
	public static final byte FAILED                 = 17;
	public static final byte ATTEMPTED              = 0x65;
	public static final byte CUSTOMER_ABANDONED     = 18;

	/**
	 * Any call to this constructor fails at once, so code creating records must go through one of
	 * the public constructors, which validate the fields and pass SCHEMA to Config.
	 */
	protected DialingListConfig()
	{
		throw new IllegalStateException("invalid constructor");
	}

	/**
	 * Initial constructor
	 */
	public DialingListConfig(int campaignID,
		String accountNumber,
		String firstName,
		String lastName,
		String phone01,
		String phone02,
		String phone03,
		int gmtZonePhone01,
		boolean dstPhone01,
		int gmtZonePhone02,
		boolean dstPhone02,
		int gmtZonePhone03,
		boolean dstPhone03
	)
	{
		super(SCHEMA);

		// accountNumber, firstName and lastName may be null. Only a non-null value is
		// length-checked, and a null one is stored as null.
		if (accountNumber != null && accountNumber.length() > MAX_ACCT_LENGTH) {
			throw new IllegalArgumentException("accountNumber name too long: " + accountNumber);
		}
		if (firstName != null && firstName.length() > MAX_NAME_LENGTH) {
			throw new IllegalArgumentException("firstName name too long: " + firstName);
		}
		if (lastName != null && lastName.length() > MAX_NAME_LENGTH) {
			throw new IllegalArgumentException("lastName name too long: " + lastName);
		}
		// phone01 is the only required field: null is rejected with NullPointerException before
		// any length check. phone02 and phone03 may be null and are stored that way.
		if (phone01 == null) {
			throw new NullPointerException("invalid null phone01");
		}
		if (phone01 != null && phone01.length() > MAX_PHONE_LENGTH) {
			throw new IllegalArgumentException("phone01 name too long: " + phone01);
		}
		if (phone02 == null) {
		} else if (phone02 != null && phone02.length() > MAX_PHONE_LENGTH) {
			throw new IllegalArgumentException("phone02 name too long: " + phone02);
		}
		if (phone03 == null) {
		} else if (phone03 != null && phone03.length() > MAX_PHONE_LENGTH) {
			throw new IllegalArgumentException("phone03 name too long: " + phone03);
		}

		this.campaignID = campaignID;
		this.accountNumber = accountNumber;
		this.firstName = firstName;
		this.lastName = lastName;
		this.phone01 = phone01;
		this.phone02 = phone02;
		this.phone03 = phone03;
		this.gmtZonePhone01 = gmtZonePhone01;
		this.dstPhone01 = dstPhone01;
		this.gmtZonePhone02 = gmtZonePhone02;
		this.dstPhone02 = dstPhone02;
		this.gmtZonePhone03 = gmtZonePhone03;
		this.dstPhone03 = dstPhone03;
		// New records start PENDING, so getDialingListRecords can pick them up when PENDING is
		// among the requested statuses.
		this.callStatus = PENDING;

		// Initialise default values
		this.recordID = -1;
		// The callback number starts empty rather than null. isCallback then sees a trimmed length
		// of 0 and returns false for a freshly built record.
		this.callbackNumber = "";
		// Without a callback time argument, the callback date-time defaults to the moment of
		// construction.
		this.callbackDateTime = new Date(System.currentTimeMillis());
		this.callResult = 0;
		this.callResult01 = 0;
		this.callResult02 = 0;
		this.callResult03 = 0;
		this.lastNumberDialed = 0;
		this.callsMadeToPhone01 = 0;
		this.callsMadeToPhone02 = 0;
		this.callsMadeToPhone03 = 0;
		this.numMissedCallback = 0;
		this.retry = false;
		this.callsMadeToCallbackNum = 0;

	}

	/**
	 *  Constructor for record with CallbackDateTime
	 */
	public DialingListConfig(int campaignID,
		String accountNumber,
		String firstName,
		String lastName,
		String phone01,
		String phone02,
		String phone03,
		String dialTime,
		int gmtZonePhone01,
		boolean dstPhone01,
		int gmtZonePhone02,
		boolean dstPhone02,
		int gmtZonePhone03,
		boolean dstPhone03,
		Date callbackDateTime
	)
	{
		super(SCHEMA);

		if (accountNumber != null && accountNumber.length() > MAX_ACCT_LENGTH) {
			throw new IllegalArgumentException("accountNumber name too long: " + accountNumber);
		}
		if (firstName != null && firstName.length() > MAX_NAME_LENGTH) {
			throw new IllegalArgumentException("firstName name too long: " + firstName);
		}
		if (lastName != null && lastName.length() > MAX_NAME_LENGTH) {
			throw new IllegalArgumentException("lastName name too long: " + lastName);
		}
		if (phone01 == null) {
			throw new NullPointerException("invalid null phone01");
		}
		if (phone01 != null && phone01.length() > MAX_PHONE_LENGTH) {
			throw new IllegalArgumentException("phone01 name too long: " + phone01);
		}
		if (phone02 == null) {
		} else if (phone02 != null && phone02.length() > MAX_PHONE_LENGTH) {
			throw new IllegalArgumentException("phone02 name too long: " + phone02);
		}
		if (phone03 == null) {
		} else if (phone03 != null && phone03.length() > MAX_PHONE_LENGTH) {
			throw new IllegalArgumentException("phone03 name too long: " + phone03);
		}

		this.campaignID = campaignID;
		this.accountNumber = accountNumber;
		this.firstName = firstName;
		this.lastName = lastName;
		this.phone01 = phone01;
		this.phone02 = phone02;
		this.phone03 = phone03;
		this.gmtZonePhone01 = gmtZonePhone01;
		this.dstPhone01 = dstPhone01;
		this.gmtZonePhone02 = gmtZonePhone02;
		this.dstPhone02 = dstPhone02;
		this.gmtZonePhone03 = gmtZonePhone03;
		this.dstPhone03 = dstPhone03;
		this.callStatus = PENDING;

		// Initialise default values
		this.recordID = -1;
		this.callbackNumber = "";
		this.callResult = 0;
		this.callResult01 = 0;
		this.callResult02 = 0;
		this.callResult03 = 0;
		this.lastNumberDialed = 0;
		this.callsMadeToPhone01 = 0;
		this.callsMadeToPhone02 = 0;
		this.callsMadeToPhone03 = 0;
		this.numMissedCallback = 0;

		// !"".equals(dialTime) is true for any non-empty string and also for null, so both produce
		// a callback record: status CALLBACK, result CUSTOMER_REQ_CALLBACK and callbackNumber
		// copied from phone01. Only an empty string keeps PENDING and the empty callback number.
		// The text of dialTime is never stored. Example: "10:30" gives callStatus 4 and callResult
		// 8.
		if (!"".equals(dialTime)) {
			this.callStatus = CALLBACK;
			this.callResult = CUSTOMER_REQ_CALLBACK;
			this.callbackNumber = phone01;
		}
		// callbackDateTime must be non-null, because getTime() is called on it unconditionally.
		// The copy keeps the caller's Date object separate from this record.
		this.callbackDateTime = new Date(callbackDateTime.getTime());
		this.retry = false;
		this.callsMadeToCallbackNum = 0;
	}

	// Getters/Setters

	public int getDialingListID()
	{
		return dialingListID;
	}

	public int getCampaignID()
	{
		return campaignID;
	}

	public void setCampaignID(int campaignID)
	{
		this.campaignID = campaignID;
	}

	public String getAccountNumber()
	{
		return accountNumber;
	}

	/**
	 * This and the other plain setters store the value exactly as given. The MAX_* length limits
	 * and the non-null phone01 rule are checked only in the constructors, so values set here, or
	 * through the customizer, bypass them.
	 */
	public void setAccountNumber(String accountNumber)
	{
		this.accountNumber = accountNumber;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public String getLastName()
	{
		return lastName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public String getPhone01()
	{
		return phone01;
	}

	public void setPhone01(String phone01)
	{
		this.phone01 = phone01;
	}

	public String getPhone02()
	{
		return phone02;
	}

	public void setPhone02(String phone02)
	{
		this.phone02 = phone02;
	}

	public String getPhone03()
	{
		return phone03;
	}

	public void setPhone03(String phone03)
	{
		this.phone03 = phone03;
	}

	public int getGmtZonePhone01()
	{
		return gmtZonePhone01;
	}

	public void setGmtZonePhone01(int gmtZonePhone01)
	{
		this.gmtZonePhone01 = gmtZonePhone01;
	}

	public boolean isDstZonePhone01()
	{
		return dstPhone01;
	}

	public void setDstPhone01(boolean dstPhone01)
	{
		this.dstPhone01 = dstPhone01;
	}

	public int getGmtZonePhone02()
	{
		return gmtZonePhone02;
	}

	public void setGmtZonePhone02(int gmtZonePhone02)
	{
		this.gmtZonePhone02 = gmtZonePhone02;
	}

	public boolean isDstZonePhone02()
	{
		return dstPhone02;
	}

	public void setDstPhone02(boolean dstPhone02)
	{
		this.dstPhone02 = dstPhone02;
	}

	public int getGmtZonePhone03()
	{
		return gmtZonePhone03;
	}

	public void setGmtZonePhone03(int gmtZonePhone03)
	{
		this.gmtZonePhone03 = gmtZonePhone03;
	}

	public boolean isDstZonePhone03()
	{
		return dstPhone03;
	}

	public void setDstPhone03(boolean dstPhone03)
	{
		this.dstPhone03 = dstPhone03;
	}

	/**
	 * True only when the callback number is non-null, still has characters after trimming, and the
	 * overall result is not CALLBACK_MISSED. Example: "  " trims to length 0 and gives false.
	 * "1234" with callResult BUSY gives true, and the same number with callResult CALLBACK_MISSED
	 * (14) gives false.
	 */
	public boolean isCallback()
	{
		boolean isCallback = false;
		String  callBackNum = getCallbackNumber();

		if(callBackNum != null
			&& callBackNum.trim().length() > 0
			&& callResult != CALLBACK_MISSED)
		{
			isCallback = true;
		}

		return isCallback;
	}

	public boolean isRetry()
	{
		return retry;
	}

	public void setRetry(boolean retry)
	{
		this.retry = retry;
	}

	public String getCallbackNumber()
	{
		return callbackNumber;
	}

	public void setCallbackNumber(String callbackNumber)
	{
		this.callbackNumber = callbackNumber;
	}

	public Date getCallbackDateTime()
	{
		// Returns a copy, so a caller changing the returned Date does not move this record's
		// callback time.
		return new Date(callbackDateTime.getTime());
	}

	public void setCallbackDateTime(Date callbackDateTime)
	{
		// Stores a copy of the argument. A null argument throws NullPointerException from
		// getTime() and leaves the old value in place.
		this.callbackDateTime = new Date(callbackDateTime.getTime());
	}

	public int getCallStatus()
	{
		return callStatus;
	}

	public void setCallStatus(int callStatus)
	{
		this.callStatus = callStatus;
	}

	public int getCallResult()
	{
		return callResult;
	}

	public void setCallResult(int callResult)
	{
		this.callResult = callResult;
	}

	public int getCallResult01()
	{
		return callResult01;
	}

	public void setCallResult01(int callResult01)
	{
		this.callResult01 = callResult01;
	}

	public int getCallResult02()
	{
		return callResult02;
	}

	public void setCallResult02(int callResult02)
	{
		this.callResult02 = callResult02;
	}

	public int getCallResult03()
	{
		return callResult03;
	}

	public void setCallResult03(int callResult03)
	{
		this.callResult03 = callResult03;
	}

	public int getLastNumberDialed()
	{
		return lastNumberDialed;
	}

	public void setLastNumberDialed(int lastNumberDialed)
	{
		this.lastNumberDialed = lastNumberDialed;
	}

	public int getCallsMadeToPhone01()
	{
		return callsMadeToPhone01;
	}

	public void setCallsMadeToPhone01(int callsMadeToPhone01)
	{
		this.callsMadeToPhone01 = callsMadeToPhone01;
	}

	public int getCallsMadeToPhone02()
	{
		return callsMadeToPhone02;
	}

	public void setCallsMadeToPhone02(int callsMadeToPhone02)
	{
		this.callsMadeToPhone02 = callsMadeToPhone02;
	}

	public int getCallsMadeToPhone03()
	{
		return callsMadeToPhone03;
	}

	public void setCallsMadeToPhone03(int callsMadeToPhone03)
	{
		this.callsMadeToPhone03 = callsMadeToPhone03;
	}

	public int getCallsMadeToCallbackNum()
	{
		return callsMadeToCallbackNum;
	}

	public void setCallsMadeToCallbackNum(int callsMadeToCallbackNum)
	{
		this.callsMadeToCallbackNum = callsMadeToCallbackNum;
	}


	/**
	 * Records one dial attempt. The overall status, result and last number are overwritten, and
	 * the attempt counter and result of the dialed phone are updated. Example:
	 * updateDialingListRecord(RETRY, BUSY, 2) on a fresh record sets callStatus 6, callResult 11
	 * and lastNumberDialed 2, raises callsMadeToPhone02 from 0 to 1 and sets callResult02 to 11.
	 */
	public void updateDialingListRecord(int callStatus, int callResult, int lastNumberDialed)
	{
		this.callStatus = callStatus;
		this.callResult = callResult;
		this.lastNumberDialed = lastNumberDialed;

		// Only 1 and 2 have their own branches. Every other value, including 0 or 3, increments
		// callsMadeToPhone03 and overwrites callResult03.
		if (lastNumberDialed == 1) {
			callsMadeToPhone01++;
			callResult01 = callResult;
		} else if (lastNumberDialed == 2) {
			callsMadeToPhone02++;
			callResult02 = callResult;
		} else {
			callsMadeToPhone03++;
			callResult03=callResult;
		}   // end: lastNumberDialed == 1

	}   // end: updateDialingListRecord

	/**
	 * Replaces the callback number and time together, leaving callStatus and callResult as they
	 * were. The time is copied, and a null date throws NullPointerException after callbackNumber
	 * has already been replaced.
	 */
	public void setCallbackData(String callbackNumber, Date callbackDateTime)
	{
		this.callbackNumber = callbackNumber;
		this.callbackDateTime = new Date(callbackDateTime.getTime());

	}   // end: setCallbackData

	/**
	 * callStatus is set to CLOSED before the inherited delete() runs, so this object reads CLOSED
	 * even if deletion fails. Any ConfigException from delete() is caught and not rethrown, so the
	 * method returns normally either way.
	 */
	public void closeAndDeleteRecord()
	{
		this.callStatus = CLOSED;

		try {
			delete();
		} catch (ConfigException ce) {
		}
	}   // end: closeAndDeleteRecord

	/**
	 * toString
	 */
	@Override
	public String toString()
	{
		return "DialingListConfig[" + paramString() + ']';
	}

	/**
	 * paramString
	 */
	@Override
	public String paramString()
	{
		// Appends every persisted field, plus recordID, after the superclass's own parameters, and
		// toString wraps the result. origCallStatus is not included.
		return (
			super.paramString()
			+",recordID="+recordID
			+",dialingListID="+dialingListID
			+",campaignID="+campaignID
			+",accountNumber="+accountNumber
			+",firstName="+firstName
			+",lastName="+lastName
			+",phone01="+phone01
			+",phone02="+phone02
			+",phone03="+phone03
			+",gmtZonePhone01="+gmtZonePhone01
			+",dstPhone01="+dstPhone01
			+",gmtZonePhone02="+gmtZonePhone02
			+",dstPhone02="+dstPhone02
			+",gmtZonePhone03="+gmtZonePhone03
			+",dstPhone03="+dstPhone03
			+",callbackNumber="+callbackNumber
			+",callbackDateTime="+callbackDateTime
			+",callStatus="+callStatus
			+",callResult="+callResult
			+",callResult01="+callResult01
			+",callResult02="+callResult02
			+",callResult03="+callResult03
			+",lastNumberDialed="+lastNumberDialed
			+",callsMadeToPhone01="+callsMadeToPhone01
			+",callsMadeToPhone02="+callsMadeToPhone02
			+",callsMadeToPhone03="+callsMadeToPhone03
			+",numMissedCallback="+numMissedCallback
			+",retry="+retry
			+",callsMadeToCallbackNum="+callsMadeToCallbackNum
		);
    }

    /**
     * Builds one comma-separated line starting with recordID and dialingListID, then the fields in
     * schema order up to callsMadeToCallbackNum. A constant 0, the inherited getTime() value and
     * numMissedCallback follow, so numMissedCallback comes last instead of at its schema position.
     * retry is not among the values. Null strings print as "null", and the date prints through
     * Date.toString.
     */
    public String exportString()
    {
    	String exportString = (recordID+"," +
					   dialingListID+"," +
					   campaignID+"," +
					   accountNumber+',' +
				firstName+',' +
				lastName+',' +
				phone01+',' +
				phone02+',' +
				phone03+',' +
				gmtZonePhone01+',' +
				dstPhone01+',' +
				gmtZonePhone02+',' +
				dstPhone02+',' +
				gmtZonePhone03+',' +
				dstPhone03+',' +
				callbackNumber+',' +
				callbackDateTime+',' +
				callStatus+',' +
				callResult+',' +
				callResult01+',' +
				callResult02+',' +
				callResult03+',' +
				lastNumberDialed+',' +
				callsMadeToPhone01+',' +
				callsMadeToPhone02+',' +
				callsMadeToPhone03+',' +
				callsMadeToCallbackNum +
				",0" + ','+
    	        getTime()+','+
				numMissedCallback);

				return exportString;

    }   // end: exportString

    /**
     * Builds the editor as a tabbed pane with three panels, each seeded with this record's current
     * field values when the panel is created. Closing it runs canClose on every tab, and only when
     * all three succeed does it run every saveAll, which writes the edited values back into this
     * object.
     */
    private JComponent getCustomizer() throws ConfigException
    {
        TabbedConfigCustomizerPanel configCustomizerPanel =
                                            new TabbedConfigCustomizerPanel()
        {
        	// Dialing List Part I
            CloseAndSaveConfigCustomizerPanel dListPanel1 =
                            new CloseAndSaveConfigCustomizerPanel()
            {
                // The ID is captured once when the panel is built. canClose and saveAll write this
                // same value back, so editing never changes the record's dialingListID.
                final int nextDialingListID = DialingListConfig.this.dialingListID;

                // The ID is shown in a text field that is never read back. Its text has no effect
                // on the record.
                private final JTextField dialingListID =
                    ConfigCustomizerPanel.newTextField(
                                    "DialingList ID", false, nextDialingListID);
                private final ExpressionPanel campaignID =
                    ConfigCustomizerPanel.newExpressionPanel(
                        CAMPAIGN_ID_COL, Integer.class, false,
                            Integer.valueOf(DialingListConfig.this.campaignID));
                private final ExpressionPanel accountNumber =
                    ConfigCustomizerPanel.newExpressionPanel(
                        "Accout Number", String.class, false,
                            DialingListConfig.this.accountNumber);
                private final ExpressionPanel firstName =
                    ConfigCustomizerPanel.newExpressionPanel(
                        "First Name", String.class, false,
                            DialingListConfig.this.firstName);
                private final ExpressionPanel lastName =
                    ConfigCustomizerPanel.newExpressionPanel(
                        "Last Name", String.class, false,
                            DialingListConfig.this.lastName);
                private final ExpressionPanel phone01 =
                    ConfigCustomizerPanel.newExpressionPanel(
                        "Phone 01", String.class, false,
                            DialingListConfig.this.phone01);
                private final ExpressionPanel phone02 =
                    ConfigCustomizerPanel.newExpressionPanel(
                        "Phone 02", String.class, false,
                            DialingListConfig.this.phone02);
                private final ExpressionPanel phone03 =
                    ConfigCustomizerPanel.newExpressionPanel(
                        "Phone 03", String.class, false,
                            DialingListConfig.this.phone03);
                private final ExpressionPanel gmtZonePhone01 =
                    ConfigCustomizerPanel.newExpressionPanel(
                        "GMT Zone Phone 01", Integer.class, false,
                            Integer.valueOf(DialingListConfig.this.gmtZonePhone01));

                {
                    // The instance initializer lays out the fields in the order given here, which
                    // is also the order the user sees on the first tab.
                    add(new JComponent[] {
                        dialingListID,
                        campaignID,
                        accountNumber,
                        firstName,
                        lastName,
                        phone01,
                        phone02,
                        phone03,
                        gmtZonePhone01 });
                    }   // end: CloseAndSaveConfigCustomizerPanel

                // Parses every field first and stops with false if any fail to parse. It then
                // evaluates each one and writes all of them into the record only when none
                // evaluates to ExpressionPanel.ERROR. A false result leaves the record untouched
                // by this panel.
                @Override
                public boolean canClose()
                {
                	Object campaignIDValue;
                	Object accountNumberValue;
                	Object firstNameValue;
                	Object lastNameValue;
                	Object phone01Value;
               		Object phone02Value;
                	Object phone03Value;
                	Object gmtZonePhone01Value;

                    if (!parseAll()) {
                        return false;
                    }

                    campaignIDValue = campaignID.evaluate();
                    accountNumberValue = accountNumber.evaluate();
                    firstNameValue = firstName.evaluate();
                    lastNameValue = lastName.evaluate();
                    phone01Value = phone01.evaluate();
                    phone02Value = phone02.evaluate();
                    phone03Value = phone03.evaluate();
                    gmtZonePhone01Value = gmtZonePhone01.evaluate();

                    // ERROR is compared by identity, so it works as a sentinel object and not as
                    // an equals check on a value.
                    if (  campaignIDValue != ExpressionPanel.ERROR
                        && accountNumberValue != ExpressionPanel.ERROR
                        && firstNameValue != ExpressionPanel.ERROR
                        && lastNameValue != ExpressionPanel.ERROR
                        && phone01Value != ExpressionPanel.ERROR
                        && phone02Value != ExpressionPanel.ERROR
                        && phone03Value != ExpressionPanel.ERROR
                        && gmtZonePhone01Value != ExpressionPanel.ERROR) {

                            // These writes happen inside canClose, so a panel whose canClose
                            // succeeds has already updated the record before the outer pane runs
                            // saveAll.
                            DialingListConfig.this.dialingListID = nextDialingListID;
                            DialingListConfig.this.setCampaignID(  ((Integer) campaignIDValue).intValue());
                            DialingListConfig.this.setAccountNumber((String) accountNumberValue);
                            DialingListConfig.this.setFirstName((String) firstNameValue);
                            DialingListConfig.this.setLastName((String) lastNameValue);
                            DialingListConfig.this.setPhone01((String) phone01Value);
                            DialingListConfig.this.setPhone02((String) phone02Value);
                            DialingListConfig.this.setPhone03((String) phone03Value);
                            DialingListConfig.this.setGmtZonePhone01(((Integer) gmtZonePhone01Value).intValue());
                            return true;
                   } else {
                        return false;
                    }
                }   // end: canClose

                // Evaluates and writes without any ERROR check, casting each value directly. It
                // relies on canClose having already succeeded, which the outer canClose ensures
                // before calling it.
                @Override
                public void saveAll()
                {
                	Object campaignIDValue;
                	Object accountNumberValue;
                	Object firstNameValue;
                	Object lastNameValue;
                	Object phone01Value;
               		Object phone02Value;
                	Object phone03Value;
                	Object gmtZonePhone01Value;

               	 	campaignIDValue = campaignID.evaluate();
                accountNumberValue = accountNumber.evaluate();
                firstNameValue = firstName.evaluate();
                lastNameValue = lastName.evaluate();
                phone01Value = phone01.evaluate();
                phone02Value = phone02.evaluate();
                phone03Value = phone03.evaluate();
                gmtZonePhone01Value = gmtZonePhone01.evaluate();

                    DialingListConfig.this.dialingListID = nextDialingListID;
                    DialingListConfig.this.setCampaignID(  ((Integer) campaignIDValue).intValue());
                    DialingListConfig.this.setAccountNumber((String) accountNumberValue);
                    DialingListConfig.this.setFirstName((String) firstNameValue);
                    DialingListConfig.this.setLastName((String) lastNameValue);
                    DialingListConfig.this.setPhone01((String) phone01Value);
                    DialingListConfig.this.setPhone02((String) phone02Value);
                    DialingListConfig.this.setPhone03((String) phone03Value);
                    DialingListConfig.this.setGmtZonePhone01(((Integer) gmtZonePhone01Value).intValue());
                }   // end: saveAll

            };  // end: CloseAndSaveConfigCustomizerPanel DialingList1

            // Second Panel
            CloseAndSaveConfigCustomizerPanel dListPanel2 =
                            new CloseAndSaveConfigCustomizerPanel()
            {
                // Second tab: the DST flags and zones of phone02 and phone03, the callback number
                // and time, and the overall status and result.
                private final ExpressionPanel dstPhone01 =
                    ConfigCustomizerPanel.newExpressionPanel(
                        "DST Phone 01", Boolean.class, false,
                            DialingListConfig.this.dstPhone01);
                private final ExpressionPanel gmtZonePhone02 =
                        ConfigCustomizerPanel.newExpressionPanel(
                            "GMT Zone Phone 02", Integer.class, false,
                                Integer.valueOf(DialingListConfig.this.gmtZonePhone02));
                private final ExpressionPanel dstPhone02 =
                        ConfigCustomizerPanel.newExpressionPanel(
                            "DST Phone 02", Boolean.class, false,
                                DialingListConfig.this.dstPhone02);

                private final ExpressionPanel gmtZonePhone03 =
                    ConfigCustomizerPanel.newExpressionPanel(
                            "GMT Zone Phone 03", Integer.class, false,
                                Integer.valueOf(DialingListConfig.this.gmtZonePhone03));

                private final ExpressionPanel dstPhone03 =
                    ConfigCustomizerPanel.newExpressionPanel(
                        "DST Phone 03", Boolean.class, false,
                            DialingListConfig.this.dstPhone03);

                private final ExpressionPanel callbackNumber =
                    ConfigCustomizerPanel.newExpressionPanel(
                        "Callback Number", String.class, false,
                            DialingListConfig.this.callbackNumber);
                private final ExpressionPanel callbackDateTime =
                    ConfigCustomizerPanel.newExpressionPanel(
                        "Callback Date Time", Date.class, false,
                            DialingListConfig.this.callbackDateTime);
                private final ExpressionPanel callStatus =
                    ConfigCustomizerPanel.newExpressionPanel(
                        "CallStatus", Integer.class, false,
                            Integer.valueOf(DialingListConfig.this.callStatus));
                private final ExpressionPanel callResult =
                    ConfigCustomizerPanel.newExpressionPanel(
                        "CallResult", Integer.class, false,
                            Integer.valueOf(DialingListConfig.this.callResult));

                {
                    add(new JComponent[] {
                        dstPhone01,
                        gmtZonePhone02,
                        dstPhone02,
                        gmtZonePhone03,
                        dstPhone03,
                        callbackNumber,
                        callbackDateTime,
                        callStatus,
                        callResult
                    });
                }   // end: CloseAndSaveConfigCustomizerPanel

                // Same parse, evaluate, ERROR-check and write sequence as the first tab. The
                // callback time goes through setCallbackDateTime, so the record keeps a copy of
                // the evaluated Date.
                @Override
                public boolean canClose()
                {
                	Object dstPhone01Value;
                		Object gmtZonePhone02Value;
                		Object dstPhone02Value;
                		Object gmtZonePhone03Value;
                		Object dstPhone03Value;
                	Object callbackNumberValue;
                	Object callbackDateTimeValue;


                	Object callStatusValue;
                	Object callResultValue;


                    if (!parseAll()){
                        return false;
                    }

                    dstPhone01Value = dstPhone01.evaluate();
                    gmtZonePhone02Value = gmtZonePhone02.evaluate();
                    dstPhone02Value = dstPhone02.evaluate();
                    gmtZonePhone03Value = gmtZonePhone03.evaluate();
                    dstPhone03Value = dstPhone03.evaluate();
                    callbackNumberValue = callbackNumber.evaluate();
                    callbackDateTimeValue = callbackDateTime.evaluate();
                    callStatusValue = callStatus.evaluate();
                    callResultValue = callResult.evaluate();

                    if (  dstPhone01Value != ExpressionPanel.ERROR
                        && gmtZonePhone02Value != ExpressionPanel.ERROR
                        && dstPhone02Value != ExpressionPanel.ERROR
                        && gmtZonePhone03Value != ExpressionPanel.ERROR
                        && dstPhone03Value != ExpressionPanel.ERROR
                        && callbackNumberValue!= ExpressionPanel.ERROR
                        && callbackDateTimeValue != ExpressionPanel.ERROR
                        && callStatusValue!= ExpressionPanel.ERROR
                        && callResultValue != ExpressionPanel.ERROR) {

                            DialingListConfig.this.setDstPhone01(((Boolean) dstPhone01Value).booleanValue());
                            DialingListConfig.this.setGmtZonePhone02(((Integer) gmtZonePhone02Value).intValue());
                            DialingListConfig.this.setDstPhone02(((Boolean) dstPhone02Value).booleanValue());
                            DialingListConfig.this.setGmtZonePhone03(((Integer) gmtZonePhone03Value).intValue());
                            DialingListConfig.this.setDstPhone03(((Boolean) dstPhone03Value).booleanValue());
                            DialingListConfig.this.setCallbackNumber((String) callbackNumberValue);
                            DialingListConfig.this.setCallbackDateTime((Date) callbackDateTimeValue);
                            DialingListConfig.this.setCallStatus(((Integer)callStatusValue).intValue() );
                            DialingListConfig.this.setCallResult(((Integer) callResultValue).intValue());
                            return true;
                   } else {
                        return false;
                    }
                }   // end: canClose

                @Override
                public void saveAll()
                {
                	Object dstPhone01Value;
                	Object gmtZonePhone02Value;
                	Object dstPhone02Value;
                	Object gmtZonePhone03Value;
                	Object dstPhone03Value;
                	Object callbackNumberValue;
                	Object callbackDateTimeValue;


                	Object callStatusValue;
                	Object callResultValue;

                	dstPhone01Value = dstPhone01.evaluate();
                gmtZonePhone02Value = gmtZonePhone02.evaluate();
                dstPhone02Value = dstPhone02.evaluate();
                gmtZonePhone03Value = gmtZonePhone03.evaluate();
                dstPhone03Value = dstPhone03.evaluate();
                callbackNumberValue = callbackNumber.evaluate();
                callbackDateTimeValue = callbackDateTime.evaluate();
                callStatusValue = callStatus.evaluate();
                callResultValue = callResult.evaluate();


                    DialingListConfig.this.setDstPhone01(((Boolean) dstPhone01Value).booleanValue());
                    DialingListConfig.this.setGmtZonePhone02(((Integer) gmtZonePhone02Value).intValue());
                    DialingListConfig.this.setDstPhone02(((Boolean) dstPhone02Value).booleanValue());
                    DialingListConfig.this.setGmtZonePhone03(((Integer) gmtZonePhone03Value).intValue());
                    DialingListConfig.this.setDstPhone03(((Boolean) dstPhone03Value).booleanValue());
                    DialingListConfig.this.setCallbackNumber((String) callbackNumberValue);
                    DialingListConfig.this.setCallbackDateTime((Date) callbackDateTimeValue);
                    DialingListConfig.this.setCallStatus(((Integer)callStatusValue).intValue() );
                    DialingListConfig.this.setCallResult(((Integer) callResultValue).intValue());

                }   // end: saveAll

            };  // end: CloseAndSaveConfigCustomizerPanel DialingList2

            // Third Panel
            CloseAndSaveConfigCustomizerPanel dListPanel3 =
                            new CloseAndSaveConfigCustomizerPanel()
            {
                // Third tab: the per-phone results, last number dialed, per-phone attempt
                // counters, the missed-callback count and the retry flag.
                private final ExpressionPanel callResult01 =
                        ConfigCustomizerPanel.newExpressionPanel(
                                "CallResult Phone 01", Integer.class, false,
                                    Integer.valueOf(DialingListConfig.this.callResult01));
                private final ExpressionPanel callResult02 =
                        ConfigCustomizerPanel.newExpressionPanel(
                                "CallResult Phone 02", Integer.class, false,
                                    Integer.valueOf(DialingListConfig.this.callResult02));
                private final ExpressionPanel callResult03 =
                        ConfigCustomizerPanel.newExpressionPanel(
                                "CallResult Phone 03", Integer.class, false,
                                    Integer.valueOf(DialingListConfig.this.callResult03));
                private final ExpressionPanel lastNumberDialed =
                        ConfigCustomizerPanel.newExpressionPanel(
                                "Last Number Dialed", Integer.class, false,
                                    Integer.valueOf(DialingListConfig.this.lastNumberDialed));
                private final ExpressionPanel callsMadeToPhone01 =
                        ConfigCustomizerPanel.newExpressionPanel(
                        "Calls to Phone 01", Integer.class, false,
                            Integer.valueOf(DialingListConfig.this.callsMadeToPhone01));
                private final ExpressionPanel callsMadeToPhone02 =
                            ConfigCustomizerPanel.newExpressionPanel(
                            "Calls to Phone 02", Integer.class, false,
                                Integer.valueOf(DialingListConfig.this.callsMadeToPhone02));
                private final ExpressionPanel callsMadeToPhone03 =
                         ConfigCustomizerPanel.newExpressionPanel(
                            "Calls to Phone 03", Integer.class, false,
                                Integer.valueOf(DialingListConfig.this.callsMadeToPhone03));

                private final ExpressionPanel numMissedCallback =
                        ConfigCustomizerPanel.newExpressionPanel(
                                "Number of Missed Callback", Integer.class, false,
                                    Integer.valueOf(DialingListConfig.this.numMissedCallback));

                private final ExpressionPanel retry =
                        ConfigCustomizerPanel.newExpressionPanel(
                            "Retries with Delay", Boolean.class, false,
                                DialingListConfig.this.retry);

                {
                    add(new JComponent[] {
                        callResult01,
                        callResult02,
                        callResult03,
                        lastNumberDialed,
                        callsMadeToPhone01,
                        callsMadeToPhone02,
                        callsMadeToPhone03,
                        numMissedCallback,
                        retry
                    });
                }   // end: CloseAndSaveConfigCustomizerPanel

                // Same sequence as the other tabs. numMissedCallback and retry are written through
                // their setters at the end of the file, and callsMadeToCallbackNum is not editable
                // on any tab.
                @Override
                public boolean canClose()
                {
                	Object callResult01Value;
                	Object callResult02Value;
                	Object callResult03Value;
                	Object lastNumberDialedValue;
                	Object callsMadeToPhone01Value;
                	Object callsMadeToPhone02Value;
                	Object callsMadeToPhone03Value;
                	Object numMissedCallbackValue;
                	Object retryValue;

                    if (!parseAll()){
                        return false;
                    }

                    callResult01Value = callResult01.evaluate();
                    callResult02Value = callResult02.evaluate();
                    callResult03Value = callResult03.evaluate();
                    lastNumberDialedValue = lastNumberDialed.evaluate();
                    callsMadeToPhone01Value = callsMadeToPhone01.evaluate();
                    callsMadeToPhone02Value = callsMadeToPhone02.evaluate();
                    callsMadeToPhone03Value = callsMadeToPhone03.evaluate();
                    numMissedCallbackValue = numMissedCallback.evaluate();
                    retryValue = retry.evaluate();

                    if (  callResult01Value != ExpressionPanel.ERROR
                        && callResult02Value != ExpressionPanel.ERROR
                        && callResult03Value != ExpressionPanel.ERROR
                        && lastNumberDialedValue != ExpressionPanel.ERROR
                        && callsMadeToPhone01Value != ExpressionPanel.ERROR
                        && callsMadeToPhone02Value != ExpressionPanel.ERROR
                        && callsMadeToPhone03Value != ExpressionPanel.ERROR
                        && numMissedCallbackValue != ExpressionPanel.ERROR
                        && retryValue != ExpressionPanel.ERROR) {

                            DialingListConfig.this.setCallResult01(((Integer) callResult01Value).intValue());
                            DialingListConfig.this.setCallResult02(((Integer) callResult02Value).intValue());
                            DialingListConfig.this.setCallResult03(((Integer) callResult03Value).intValue());
                            DialingListConfig.this.setLastNumberDialed(((Integer) lastNumberDialedValue).intValue());
                            DialingListConfig.this.setCallsMadeToPhone01(((Integer) callsMadeToPhone01Value).intValue());
                            DialingListConfig.this.setCallsMadeToPhone02(((Integer)callsMadeToPhone02Value).intValue());
                            DialingListConfig.this.setCallsMadeToPhone03(((Integer)callsMadeToPhone03Value).intValue());
                            DialingListConfig.this.setNumMissedCallback(((Integer)numMissedCallbackValue).intValue());
                            DialingListConfig.this.setRetry(((Boolean)retryValue).booleanValue());
                            return true;
                   } else {
                        return false;
                    }
                }   // end: canClose

                @Override
                public void saveAll()
                {
                	Object callResult01Value;
                	Object callResult02Value;
                	Object callResult03Value;
                	Object lastNumberDialedValue;
                	Object callsMadeToPhone01Value;
                	Object callsMadeToPhone02Value;
                	Object callsMadeToPhone03Value;
                	Object numMissedCallbackValue;
                	Object retryValue;

                	callResult01Value = callResult01.evaluate();
                callResult02Value = callResult02.evaluate();
                callResult03Value = callResult03.evaluate();
                lastNumberDialedValue = lastNumberDialed.evaluate();
                callsMadeToPhone01Value = callsMadeToPhone01.evaluate();
                callsMadeToPhone02Value = callsMadeToPhone02.evaluate();
                callsMadeToPhone03Value = callsMadeToPhone03.evaluate();
                numMissedCallbackValue = numMissedCallback.evaluate();
                retryValue = retry.evaluate();


                    DialingListConfig.this.setCallResult01(((Integer) callResult01Value).intValue());
                    DialingListConfig.this.setCallResult02(((Integer) callResult02Value).intValue());
                    DialingListConfig.this.setCallResult03(((Integer) callResult03Value).intValue());
                    DialingListConfig.this.setLastNumberDialed(((Integer) lastNumberDialedValue).intValue());
                    DialingListConfig.this.setCallsMadeToPhone01(((Integer) callsMadeToPhone01Value).intValue());
                    DialingListConfig.this.setCallsMadeToPhone02(((Integer)callsMadeToPhone02Value).intValue());
                    DialingListConfig.this.setCallsMadeToPhone03(((Integer)callsMadeToPhone03Value).intValue());
                    DialingListConfig.this.setNumMissedCallback(((Integer)numMissedCallbackValue).intValue());
                    DialingListConfig.this.setRetry(((Boolean)retryValue).booleanValue());

                }   // end: saveAll

            };  // end: CloseAndSaveConfigCustomizerPanel DialingList3

            {
                // Tab order sets what the user sees. canClose checks the tabs in the same order,
                // first to third.
                addTab("Dialing List(Part I)", dListPanel1);
                addTab("Dialing List(Part II)", dListPanel2);
                addTab("Dialing List(Part III)", dListPanel3);
            }

            // && stops at the first tab that fails, leaving later tabs unchecked. Because each
            // succeeding inner canClose has already written its values, a failure on the second
            // tab still leaves the first tab's edits applied to the record.
            @Override
            public boolean canClose()
            {
                if (    dListPanel1.canClose()
                    &&  dListPanel2.canClose()
                    &&  dListPanel3.canClose()) {

                        // Runs only after all three tabs passed canClose. It evaluates every field
                        // again and writes the values a second time, in tab order.
                        dListPanel1.saveAll();
                        dListPanel2.saveAll();
                        dListPanel3.saveAll();
                        return true;
               } else {
                    return false;
                }

            }   // end: canClose
        };    // end: TabbedConfigCustomizerPanel

        return configCustomizerPanel;

    }   // end: getCustomizer

    /**
     * A tab container that also serves as the ConfigCustomizer. getCustomizer's anonymous subclass
     * supplies the canClose that checks and saves all tabs.
     */
    private static abstract class TabbedConfigCustomizerPanel
							    extends JTabbedPane
							    implements ConfigCustomizer
	{
        private static final long serialVersionUID = -3025095322389824576L;
    }

    /**
     * A non-static inner class, so each panel can reach the enclosing record through
     * DialingListConfig.this. It adds the saveAll step that the tabbed pane calls after every
     * canClose has passed.
     */
    private abstract class CloseAndSaveConfigCustomizerPanel
				                extends ConfigCustomizerPanel
    {
        private static final long serialVersionUID = -4712863193119724555L;
        public abstract void saveAll();
    }

	private void mergeObject(Config src,
		Config base,
		Config dest
	)
		throws ConfigMergeException
	{
	}

	/**
	 * Reads a schema-column record by its schema version. The current version reads all 28
	 * columns. Versions 1, 2 and 3 read the first 25 columns plus numMissedCallback for version 2
	 * and later, plus retry for version 3 and later. Any other version throws IOException.
	 */
	private void importObject(ConfigImportRecord record) throws IOException, ClassNotFoundException {
        final int v = record.getSchema().getVersion();

        if (v == SCHEMA.getVersion()) {
            importObjectCurrentVersion(record);
        } else if (v == 1) {
           importObjectVersionOne(record);
        } else if (v == 2) {
            importObjectVersionTwo(record);
        } else if (v == 3) {
        	importObjectVersionThree(record);
        } else {
            importObjectIncompatibleVersion(v, record);
            super.setSchema(SCHEMA);
        }
    }

    /**
     * Writes a schema-column record in the layout of the record's schema version, mirroring
     * importObject. An older target version simply omits the columns added after it, and an
     * unknown version throws IOException.
     */
    private void exportObject(ConfigExportRecord record) throws IOException, ClassNotFoundException {
        final int v = record.getSchema().getVersion();

        if (v == SCHEMA.getVersion()) {
            exportObjectCurrentVersion(record);
        } else if (v == 1) {
            exportObjectVersionOne(record);
        } else if (v == 2) {
            exportObjectVersionTwo(record);
        } else if (v == 3) {
        	exportObjectVersionThree(record);
        } else {
            exportObjectIncompatibleVersion(v, record);
        }
    }

    private void exportObjectIncompatibleVersion(int version, ConfigExportRecord record)
			throws IOException, ClassNotFoundException {
		throw new IOException("unsupported schema version: " + version);
	}

    /**
     * Each version method first calls the one before it, then adds its own column. The current
     * layout is therefore the version 1 columns (0 to 24), then numMissedCallback (25), retry (26)
     * and callsMadeToCallbackNum (27).
     */
    private void exportObjectCurrentVersion(ConfigExportRecord record) throws IOException {
        exportObjectVersionThree(record);
        record.writeInt(CALLS_TO_CALLBACK_NUM_INDEX, callsMadeToCallbackNum);
    }

    private void exportObjectVersionThree(ConfigExportRecord record) throws IOException {
        exportObjectVersionTwo(record);
        record.writeBoolean(RETRY_INDEX, retry);
    }

    private void exportObjectVersionTwo(ConfigExportRecord record) throws IOException {
        exportObjectVersionOne(record);
        record.writeInt(NUM_MISSED_CALLBACK_INDEX, numMissedCallback);
	}

    /**
     * Writes the 25 version 1 columns, indexes 0 to 24. This must stay aligned with
     * importObjectVersionOne and with the SCHEMA column types, where ints go to Integer columns,
     * booleans to Boolean columns and objects to String and Date columns.
     */
    private void exportObjectVersionOne(ConfigExportRecord record) throws IOException {
        record.writeInt(DIALING_LIST_INDEX, dialingListID);
        record.writeInt(CAMPAIGN_ID_INDEX, campaignID);
        record.writeObject(ACCT_NUMBER_INDEX, accountNumber);
        record.writeObject(FIRST_NAME_INDEX, firstName);
        record.writeObject(LAST_NAME_INDEX, lastName);
        record.writeObject(PHONE01_INDEX, phone01);
        record.writeObject(PHONE02_INDEX, phone02);
        record.writeObject(PHONE03_INDEX, phone03);
        record.writeInt(GMT_PHONE01_INDEX, gmtZonePhone01);
        record.writeBoolean(DST_PHONE01_INDEX, dstPhone01);
        record.writeInt(GMT_PHONE02_INDEX, gmtZonePhone02);
        record.writeBoolean(DST_PHONE02_INDEX, dstPhone02);
        record.writeInt(GMT_PHONE03_INDEX, gmtZonePhone03);
        record.writeBoolean(DST_PHONE03_INDEX, dstPhone03);
        record.writeObject(CALLBACK_NO_INDEX, callbackNumber);
        record.writeObject(CALLBACK_DATE_TIME_INDEX, callbackDateTime);
        record.writeInt(CALLSTATUS_INDEX, callStatus);
        record.writeInt(CALLRESULT_INDEX, callResult);
        record.writeInt(CALLRESULT_PH01_INDEX, callResult01);
        record.writeInt(CALLRESULT_PH02_INDEX, callResult02);
        record.writeInt(CALLRESULT_PH03_INDEX, callResult03);
        record.writeInt(LAST_NUMBER_DIALED_INDEX, lastNumberDialed);
        record.writeInt(CALLS_TO_PH01_INDEX, callsMadeToPhone01);
        record.writeInt(CALLS_TO_PH02_INDEX, callsMadeToPhone02);
        record.writeInt(CALLS_TO_PH03_INDEX, callsMadeToPhone03);
	}

    /**
     * Reads the chained layout in the same order the export writes it. Example: a version 3 record
     * fills columns 0 to 26, and callsMadeToCallbackNum keeps its prior value because only the
     * current version reads column 27.
     */
    private void importObjectCurrentVersion(ConfigImportRecord record) throws IOException, ClassNotFoundException {
        importObjectVersionThree(record);
        callsMadeToCallbackNum = record.readInt(CALLS_TO_CALLBACK_NUM_INDEX);
    }

    private void importObjectVersionThree(ConfigImportRecord record) throws IOException, ClassNotFoundException {
        importObjectVersionTwo(record);
        retry = record.readBoolean(RETRY_INDEX);
    }

    private void importObjectVersionTwo(ConfigImportRecord record) throws IOException, ClassNotFoundException {
        importObjectVersionOne(record);
        numMissedCallback = record.readInt(NUM_MISSED_CALLBACK_INDEX);
    }

    /**
     * Reads columns 0 to 24 back into the fields. The String and Date casts fail with
     * ClassCastException if a column holds another type.
     */
    private void importObjectVersionOne(ConfigImportRecord record) throws IOException, ClassNotFoundException {
        dialingListID = record.readInt(DIALING_LIST_INDEX);
        campaignID = record.readInt(CAMPAIGN_ID_INDEX);
        accountNumber = (String) record.readObject(ACCT_NUMBER_INDEX);
        firstName = (String) record.readObject(FIRST_NAME_INDEX);
        lastName = (String) record.readObject(LAST_NAME_INDEX);
        phone01 = (String) record.readObject(PHONE01_INDEX);
        phone02 = (String) record.readObject(PHONE02_INDEX);
        phone03 = (String) record.readObject(PHONE03_INDEX);
        gmtZonePhone01 = record.readInt(GMT_PHONE01_INDEX);
        dstPhone01 = record.readBoolean(DST_PHONE01_INDEX);
        gmtZonePhone02 = record.readInt(GMT_PHONE02_INDEX);
        dstPhone02 = record.readBoolean(DST_PHONE02_INDEX);
        gmtZonePhone03 = record.readInt(GMT_PHONE03_INDEX);
        dstPhone03 = record.readBoolean(DST_PHONE03_INDEX);
        callbackNumber = (String) record.readObject(CALLBACK_NO_INDEX);
        callbackDateTime = (Date) record.readObject(CALLBACK_DATE_TIME_INDEX);
        callStatus = record.readInt(CALLSTATUS_INDEX);
        callResult = record.readInt(CALLRESULT_INDEX);
        callResult01 = record.readInt(CALLRESULT_PH01_INDEX);
        callResult02 = record.readInt(CALLRESULT_PH02_INDEX);
        callResult03 = record.readInt(CALLRESULT_PH03_INDEX);
        lastNumberDialed = record.readInt(LAST_NUMBER_DIALED_INDEX);
        callsMadeToPhone01 = record.readInt(CALLS_TO_PH01_INDEX);
        callsMadeToPhone02 = record.readInt(CALLS_TO_PH02_INDEX);
        callsMadeToPhone03 = record.readInt(CALLS_TO_PH03_INDEX);
    }

    private void importObjectIncompatibleVersion(int version, ConfigImportRecord record)
			throws IOException, ClassNotFoundException {
		throw new IOException("unsupported schema version: " + version);
	}

	/**
	 * Reads the export block that readObject finds after the serial fields. The tag decides how
	 * much follows: the current tag 5 is followed by nothing, and older tags go to
	 * importObjectIncompatibleVersion.
	 */
	private void importObject(ObjectInputStream in)
		throws IOException,
		ClassNotFoundException
	{
		int v = in.readInt();

		if (v == CURRENT_EXPORT_VERSION) {
			importObjectCurrentVersion(in);
		} else {
			importObjectIncompatibleVersion(v, in);
		}

	}

	/**
	 * Writes only the tag 5 and no field data. This pairs with importObject(ObjectInputStream),
	 * which reads the tag and then nothing for version 5, so the stream stays balanced.
	 */
	private void exportObject(ObjectOutputStream out)
		throws IOException
	{
		out.writeInt(CURRENT_EXPORT_VERSION);
		exportObjectCurrentVersion(out);
	}

	private void importObjectCurrentVersion(ObjectInputStream in)
		throws IOException,
		ClassNotFoundException
	{
	}

	/**
	 * Reads a single boolean into retry for an export block tagged 3.
	 */
	private void importObjectVersionThree(ObjectInputStream in)
		throws IOException,
		ClassNotFoundException
	{
		retry = in.readBoolean();
	}

	/**
	 * Reads a single int into callsMadeToCallbackNum for an export block tagged 4.
	 */
	private void importObjectVersionFour(ObjectInputStream in)
			throws IOException,
			ClassNotFoundException
	{
		callsMadeToCallbackNum = in.readInt();
	}

	private void exportObjectCurrentVersion(ObjectOutputStream out)
		throws IOException
	{
	}

	/**
	 * Writes a single boolean, the counterpart of importObjectVersionThree(ObjectInputStream).
	 */
	private void exportObjectVersionThree(ObjectOutputStream out)
		throws IOException
	{
		out.writeBoolean(retry);
	}

	/**
	 * Versions 1 and 2 carry no export data and are accepted without reading anything. Versions 3
	 * and 4 read their single field. Every other version leaves this method with an IOException.
	 */
	private void importObjectIncompatibleVersion(int version,
		ObjectInputStream in
	)
		throws IOException,
		ClassNotFoundException
	{
		if (version == 2 || version == 1) {
		} else {
			if (version == 3) {
				importObjectVersionThree(in);
			} else if (version == 4) {
				importObjectVersionFour(in);
			} else {
				throw new IOException("unsupported version format: " + version);
			}
		}
	}

    /**
     * A Java serialization hook. It reads the serial version int, then the fields for that
     * version, then the trailing export block through importObject. Example: a version 2 stream
     * yields the 25 version 1 fields plus numMissedCallback, while retry and
     * callsMadeToCallbackNum keep their defaults.
     */
    private void readObject(ObjectInputStream in)
		throws IOException,
		ClassNotFoundException
	{
        final int v = in.readInt();

        if (v == CURRENT_SERIAL_VERSION) {
            readObjectCurrentVersion(in);
        } else if (v == 1) {
           readObjectVersionOne(in);
        } else if (v == 2) {
            readObjectVersionTwo(in);
        } else if (v == 3) {
        	readObjectVersionThree(in);
        }else {
            readObjectIncompatibleVersion(v, in);
        }

        // The export block comes after the serial fields in the stream, so it must be read after
        // them, matching the order used in writeObject.
        importObject(in);
    }

    /**
     * Writes version 4, then all 28 fields in the order readObjectVersionFour reads them, then the
     * export block. Changing any one of these steps needs the matching change in readObject.
     */
    private void writeObject(ObjectOutputStream out)
		throws IOException
	{
        out.writeInt(CURRENT_SERIAL_VERSION);
        writeObjectCurrentVersion(out);
        exportObject(out);
    }

    /**
     * The current serial version is 4, so this delegates to the version 4 reader, which chains
     * down to version 1.
     */
    private void readObjectCurrentVersion(ObjectInputStream in)
		throws IOException,
		ClassNotFoundException
	{
    	readObjectVersionFour(in);

    }

    /**
     * Reads the version 3 layout first, then the one int that version 4 added.
     */
    private void readObjectVersionFour(ObjectInputStream in)
			throws IOException,
			ClassNotFoundException
		{
    		readObjectVersionThree(in);
    		callsMadeToCallbackNum = in.readInt();

    }

    private void readObjectVersionThree(ObjectInputStream in)
			throws IOException,
			ClassNotFoundException
		{
    		readObjectVersionTwo(in);
    		retry = in.readBoolean();

    }

    private void readObjectVersionTwo(ObjectInputStream in)
		throws IOException,
		ClassNotFoundException
	{
        readObjectVersionOne(in);
        numMissedCallback = in.readInt();

    }


    private void readObjectVersionOne(ObjectInputStream in)
		throws IOException,
		ClassNotFoundException
	{
    	dialingListID = in.readInt();
    	campaignID = in.readInt();
    	accountNumber = (String) in.readObject();
    	firstName = (String) in.readObject();
    	lastName = (String) in.readObject();
    	phone01 = (String) in.readObject();
    	phone02 = (String) in.readObject();
    	phone03 = (String) in.readObject();
    	gmtZonePhone01 = in.readInt();
    	dstPhone01 = in.readBoolean();
    	gmtZonePhone02 = in.readInt();
    	dstPhone02 = in.readBoolean();
    	gmtZonePhone03 = in.readInt();
    	dstPhone03 = in.readBoolean();
    	callbackNumber = (String) in.readObject();
    	callbackDateTime = (Date) in.readObject();
    	callStatus = in.readInt();
    	callResult = in.readInt();
    	callResult01 = in.readInt();
    	callResult02 = in.readInt();
    	callResult03 = in.readInt();
    	lastNumberDialed = in.readInt();
    	callsMadeToPhone01 = in.readInt();
    	callsMadeToPhone02 = in.readInt();
    	callsMadeToPhone03 = in.readInt();

}
    /**
     * The order here must equal the read chain exactly: version 1's 25 values, then
     * numMissedCallback, retry and callsMadeToCallbackNum. Java serialization streams carry no
     * field names for these values, so any reordering would shift every later read.
     */
    private void writeObjectCurrentVersion(ObjectOutputStream out)
		throws IOException
	{
    	out.writeInt(dialingListID);
    	out.writeInt(campaignID);
    	out.writeObject(accountNumber);
    	out.writeObject(firstName);
    	out.writeObject(lastName);
    	out.writeObject(phone01);
    	out.writeObject(phone02);
    	out.writeObject(phone03);
    	out.writeInt(gmtZonePhone01);
    	out.writeBoolean(dstPhone01);
    	out.writeInt(gmtZonePhone02);
    	out.writeBoolean(dstPhone02);
    	out.writeInt(gmtZonePhone03);
    	out.writeBoolean(dstPhone03);
    	out.writeObject(callbackNumber);
    	out.writeObject(callbackDateTime);
    	out.writeInt(callStatus);
    	out.writeInt(callResult);
    	out.writeInt(callResult01);
    	out.writeInt(callResult02);
    	out.writeInt(callResult03);
    	out.writeInt(lastNumberDialed);
    	out.writeInt(callsMadeToPhone01);
    	out.writeInt(callsMadeToPhone02);
    	out.writeInt(callsMadeToPhone03);
    	out.writeInt(numMissedCallback);
    	out.writeBoolean(retry);
    	out.writeInt(callsMadeToCallbackNum);

    }
    /**
     * Rejects serial versions other than 1 to 4, throwing before any field or export data is read.
     */
    private void readObjectIncompatibleVersion(int version,
		ObjectInputStream in
	)
		throws IOException,
		ClassNotFoundException
	{
        throw new IOException("unsupported version format: "+version);
    }

	public int getNumMissedCallback()
	{
		return numMissedCallback;
	}

	public void setNumMissedCallback(int numMissedCallback)
	{
		this.numMissedCallback = numMissedCallback;
	}

	/**
	 * The status the record had before a batch fetcher switched it to ACTIVE. It appears in no
	 * schema column, serial stream, exportString or paramString output, so it exists only on this
	 * in-memory object and reads 0 after deserialization.
	 */
	public int getOrigCallStatus()
	{
		return origCallStatus;
	}

	public void setOrigCallStatus(int origCallStatus)
	{
		this.origCallStatus = origCallStatus;
	}

}   // end: DialingListConfig
