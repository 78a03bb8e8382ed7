/*
 * Gathers, as interface constants, the string keys and int codes that name license features, seat
 * and port counts, deployment and cluster types, subsystems, menu permissions, scheduled reports,
 * speech ports and smart-license settings. A class reaches these names by implementing the
 * interface or by qualifying them with its name. Every field is implicitly public, static and
 * final. The String and int values are compile-time constants that javac copies into each class
 * using them, so a changed value takes effect there only after those classes are recompiled.
 */
package com.cisco.crs.cluster;

import com.cisco.cluster.License;

public interface CRSLicense extends License {
	public static final String CM_COLLOCATED = "CM_COLLOCATED";
	/**
	 * Zero is also the default of an int field, so a deployment-type field that is never assigned
	 * reads as INVALID_DEPLOYMENT_TYPE rather than as a real type.
	 */
	public static final int INVALID_DEPLOYMENT_TYPE = 0;
	public static final int CCM_DEPLOYMENT_TYPE = 1;
	public static final int CME_DEPLOYMENT_TYPE = 2;
	/**
	 * Cluster types are strings, unlike the int deployment types above. Values read at run time
	 * must therefore be compared with equals rather than ==.
	 */
	public static final String SINGLE_NODE_CLUSTER = "SINGLE_NODE_CLUSTER";
	public static final String MULTIPLE_NODES_CLUSTER = "MULTIPLE_NODES_CLUSTER";
	public static final int NUM_NODES_SUPPORTED_PER_CLUSTER = 2;

	// Enum Values
	public static final String VMWARE_XTRALARGE_VALUE = "VMware_500";
	/**
	 * Each VMWARE_*_VALUE string starts with VMWARE_INDICATOR_VALUE, so a prefix test on the
	 * indicator matches all three sized values as well as the bare indicator.
	 */
	public static final String VMWARE_LARGE_VALUE = "VMware_300";
	public static final String VMWARE_SMALL_VALUE = "VMware_100";
	public static final String VMWARE_INDICATOR_VALUE = "VMware";
	public static final String HWMODEL_MCS7845 = "7845";
	public static final String HWMODEL_MCS7835 = "7835";
	public static final String HWMODEL_MCS7825 = "7825";
	public static final String HWMODEL_MCS7816 = "7816";

	public static final String ENG_TASKS = "ENG_TASKS";
	public static final String IVR_PORTS = "IVR_PORTS";
	public static final String PROGRESSIVE_PREDICTIVE_OUTBOUND_SEATS = "PROGRESSIVE_PREDICTIVE_OUTBOUND_SEATS";
	public static final String ASR_PORTS = "ASR_PORTS";
	public static final String TTS_PORTS = "TTS_PORTS";
	public static final String ASYNC_PROMPTS = "ASYNC_PROMPTS";
	public static final String ICD_MAX_AGENTS = "ICD_MAX_AGENTS";
	public static final String HRCount = "HRCount";
	public static final String STD_SEAT = "STD_SEAT";
	public static final String ENH_SEAT = "ENH_SEAT";
	public static final String PRE_SEAT = "PRE_SEAT";
	public static final String PREVIEW_OUTBOUND_SEAT = "PREVIEW_OUTBOUND_SEAT";
	public static final String OUTBOUND_IVR_PORT = "OUTBOUND_IVR_PORT";
	public static final String OUTBOUND_IVR = "OUTBOUND_IVR";
	public static final String DEDICATED_OUTBOUND_IVR = "DEDICATED_OUTBOUND_IVR";
	public static final String DEDICATED_INBOUND_IVR = "DEDICATED_INBOUND_IVR";
	/**
	 * Unlike the other keys, its value ends in '#', and any match on it must include that
	 * character.
	 */
	public static final String CAMP_ID_KEY = "CAMP_ID_KEY#";
	public static final String CRS_REC_PORT = "CRS_REC_PORT";
	public static final String CRS_REC = "CRS_REC";
	public static final String EMAIL_SEAT = "EMAIL_SEAT";
	public static final String ADVANCED_EMAIL_SEAT = "ADVANCED_EMAIL_SEAT";
	public static final String WEB_SEAT = "WEB_SEAT";
	public static final String ADVANCED_WEB_SEAT = "ADVANCED_WEB_SEAT";
	public static final String QUALITY_MANAGER_SEAT = "QUALITY_MANAGER_SEAT";
	public static final String ADVANCED_QUALITY_MANAGER_SEAT = "ADVANCED_QUALITY_MANAGER_SEAT";
	public static final String WORKFORCE_MANAGER_SEAT = "WORKFORCE_MANAGER_SEAT";
	public static final String COMPLIANCE_RECORDING_SEAT = "COMPLIANCE_RECORDING_SEAT";
	public static final String WFO = "WFO";
	
	// Recording And Statistics Feature
	public static final String RECORDING = "RECORDING";
	public static final String CIM = "CIM";

	// Extended Services
	public static final String SEAT_TYPE = "SEAT_TYPE";
	public static final String WARM_STANDBY = "WARM_STANDBY";
	/**
	 * The three seat-type codes run from 1 to 3 and leave 0 unused.
	 */
	public static final int STD_SEAT_TYPE = 1;
	public static final int ENH_SEAT_TYPE = 2;
	public static final int PRE_SEAT_TYPE = 3;
	/**
	 * CRSFeature has a field of the same name holding "Extended Services". A class that both
	 * extends CRSFeature and implements this interface gets an ambiguity compile error on the
	 * simple name EXTENDED_SERVICES and must qualify it.
	 */
	public static final String EXTENDED_SERVICES = "EXTENDED_SERVICES";
	public static final String ICM = "ICM";
	public static final String IVR = "IVR";
	public static final String ICD = "ICD";
	public static final String ICD_BASIC = "ICD_BASIC";
	public static final String ICD_ENTERPRISE = "ICD_ENTERPRISE";
	public static final String ICD_ANY_ENTERPRISE = "ICD_ANY_ENTERPRISE";
	public static final String AA = "AA";
	public static final String EM = "EM";
	public static final String EDITOR = "EDITOR";
	public static final String RDV = "RDV";
	public static final String IVR_ENHANCED = "IVR_ENHANCED";
	public static final String TTS = "TTS";
	public static final String ASR = "ASR";
	public static final String JAVA = "JAVA";
	/**
	 * The five step keys hold mixed-case values such as "DBSteps", not their upper-case constant
	 * names, so string lookups must use these spellings.
	 */
	public static final String DB_STEPS = "DBSteps";
	public static final String IO_STEPS = "IOSteps";
	public static final String JAVA_STEPS = "JavaSteps";
	public static final String ICD_STEPS = "ICDSteps";
	public static final String ICM_STEPS = "ICMSteps";

	// Subsystem names
	public static final String DB_SS = "Database Subsystem";
	/**
	 * Subsystem names are spaced display strings rather than upper-case keys. GED_SS, JTAPI_SS and
	 * CHAT_SS hold names that don't echo their constant names.
	 */
	public static final String GED_SS = "ICM Subsystem";
	public static final String JTAPI_SS = "Unified CM Telephony Subsystem";
	public static final String CMT_SS = "CMT Subsystem";
	public static final String CORERTR_SS = "Core RTR Subsystem";
	public static final String RMCM_SS = "RmCm Subsystem";
	public static final String OUTBOUND_SS = "Outbound Subsystem";
	public static final String CHAT_SS = "NonVoice Subsystem";
	public static final String ROUTEANDQUEUE_SS = "Route And Queue Subsystem";

	public static final String CRS_DEV = "CRS_DEV";
	public static final String ICD_IVR_PORT50 = "ICD_IVR_PORT50";
	public static final String ICM_WITH_ICD = "ICM_WITH_ICD";
	public static final String MAX_ICD_AGENT = "MAX_ICD_AGENT";
	public static final String CRS_SDK = "CRS_SDK";

	// For Application Management Permissions
	public static final String ICM_APP_MAIN = "ICM_appadmin";
	/**
	 * Menu permission values equal their mixed-case constant names exactly, whereas ICM_APP_MAIN
	 * above holds "ICM_appadmin".
	 */
	public static final String AT_CRS_Engine_Menu = "AT_CRS_Engine_Menu";
	public static final String AT_CRS_SQL_Server_Menu = "AT_CRS_SQL_Server_Menu";
	public static final String UM_UM_Menu = "UM_UM_Menu";
	public static final String UM_CCMLDAP_Menu = "UM_CCMLDAP_Menu";
	public static final String UM_NGG_Menu = "UM_NGG_Menu";
	public static final String UM_SNU_Menu = "UM_SNU_Menu";
	public static final String DSCC_Hist_Menu = "DSCC_Hist_Menu";
	public static final String DSCC_Repos_Menu = "DSCC_Repos_Menu";
	public static final String DSCC_Config_Menu = "DSCC_Config_Menu";
	public static final String CFC_CP_Class_Menu = "CFC_CP_Class_Menu";
	public static final String CFC_CP_Step_Menu = "CFC_CP_Step_Menu";
	public static final String CFC_CP_Subsystem_Menu = "CFC_CP_Subsystem_Menu";
	public static final String CFC_List_Step_Menu = "CFC_List_Step_Menu";
	public static final String CFC_List_Subsystem_Menu = "CFC_List_Subsystem_Menu";
	public static final String Plugins_Editor_Menu = "Plugins_Editor_Menu";
	public static final String Plugins_SDK_Menu = "Plugins_SDK_Menu";
	public static final String Plugins_HR_Menu = "Plugins_HR_Menu";
	public static final String Plugins_ICDDesktop_Menu = "Plugins_ICDDesktop_Menu";
	//Scheduled Reports
	public static final String HRC_ICD_STD = "ICD_STD_HIST_RPT";
	public static final String HRC_ICD_ENH = "ICD_ENH_HIST_RPT";
	public static final String HRC_ICD_PRE = "ICD_PRE_HIST_RPT";
	
	public static final String HRC = "HRC";
	
	/**
	 * The three *_ID constants drop the _ID suffix in their values; for example, DLG_IVR_PORTS_ID
	 * holds "DLG_IVR_PORTS".
	 */
	public static final String DLG_IVR_PORTS_ID ="DLG_IVR_PORTS";
	public static final String DLG_ASR_PORTS_ID ="DLG_ASR_PORTS";
	public static final String MGR_ASYNC_PROMPTS_ID ="MGR_ASYNC_PROMPTS";
	public static final String NUANCE_TTS1="NUANCE_TTS1";
	public static final String NUANCE_TTS3="NUANCE_TTS3";
	// ASR/TTS ports and speech subsystems
	public static final String MRCP_ASR_PORTS = "MRCP_ASR_PORTS";
	/**
	 * Port keys end in _PORTS and subsystem keys in _SS, which keeps the two groups apart in
	 * suffix matches.
	 */
	public static final String MRCP_TTS_PORTS = "MRCP_TTS_PORTS";
	public static final String NUANCE_ASR_PORTS = "NUANCE_ASR_PORTS";
	public static final String NUANCE_TTS_PORTS = "NUANCE_TTS_PORTS"; 
	public static final String NUANCE_TTS3_PORTS = "NUANCE_TTS3_PORTS";
	public static final String NUANCE_SS = "NUANCE_SS";
	public static final String SPEECHIFY_SS = "SPEECHIFY_SS";
	public static final String VOCALIZER_SS = "VOCALIZER_SS";

	// Smartlicense
	public static final String SMARTLICENSE_ENABLED = "SMARTLICENSE_ENABLED";
	public static final String FLEX = "FLEX";
	public static final String HCS_FLEX = "HCS_FLEX";
	public static final String SYSTEM_ON_SLR = "SYSTEM_ON_SLR";
	public static final String SYSTEM_ON_PLR = "SYSTEM_ON_PLR";
	public static final String OVERAGE_ALLOWANCE_ENABLED = "OVERAGE_ALLOWANCE_ENABLED";
	public static final String NUM_FLEX_STD_AGENTS = "NUM_FLEX_STD_AGENTS";
	public static final String NUM_FLEX_PREM_AGENTS = "NUM_FLEX_PREM_AGENTS";
}
