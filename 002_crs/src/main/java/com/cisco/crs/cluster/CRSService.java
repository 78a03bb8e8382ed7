/*
 * Abstract base for Unified CCX cluster services that gathers the service-name constants, two
 * shared name-translation maps and static helpers for turning internal names into display names,
 * short names or back again. Subclasses are built only through the three-argument constructor,
 * which hands name, type and cluster manager to Service; the no-argument constructor always
 * throws. The two display-name helpers read the static maps and fall back to their input, so the
 * maps' contents alone decide any translation. getServiceCategories supplies the four category
 * labels declared beside the constants.
 */
package com.cisco.crs.cluster;

import com.cisco.cluster.ClusterManager;
import com.cisco.cluster.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Cisco Unified CCX service definition.
  */
public abstract class CRSService extends Service
{
    /**
     * Each constant below is a plain name string; most display-name constants hold exactly the
     * same text as their internal-name partner, so comparing against either one gives the same
     * result.
     */
    public static final String CRS_CLUSTER_VIEW_DAEMON = "Cisco Unified CCX Cluster View Daemon";
    public static final String CRS_CLUSTER_VIEW_DAEMON_DISPLAY_NAME = "Cisco Unified CCX Cluster View Daemon";
    public static final String CRS_ADMINISTRATION = "Cisco Unified CCX Serviceability";
    public static final String CRS_ADMINISTRATION_DISPLAY_NAME = "Cisco Unified CCX Serviceability";
    public static final String CRS_APPADMIN = "Cisco Unified CCX Administration";
    public static final String CRS_APPADMIN_DISPLAY_NAME = "Cisco Unified CCX Administration";
    public static final String CRS_DUMMY_WEBAPP = "Cisco Unified CCX CVD Dependent Webapp";
    public static final String CRS_ENGINE = "Cisco Unified CCX Engine";
    public static final String CRS_ENGINE_DISPLAY_NAME = "Cisco Unified CCX Engine";
    public static final String CRS_EDITOR = "Cisco Unified CCX Editor";
    public static final String CRS_EDITOR_DISPLAY_NAME = "Cisco Unified CCX Editor";
    public static final String CONTM_SERVICE = "Cisco Cloud Connect Container Manager";
    public static final String DOCKER_ENGINE = "Docker Engine";
    public static final String MANAGER = "Manager";
    public static final String MANAGER_MANAGER = "Manager Manager";
    public static final String APPLICATION_MANAGER = "Application Manager";
    public static final String LOG_MANAGER = "Log Manager";
    public static final String CONFIG_MANAGER = "Config Manager";
    public static final String BOOTSTRAP_MANAGER = "Bootstrap Manager";
    public static final String EXECUTOR_MANAGER = "Executor Manager";
    public static final String SOCKET_MANAGER = "Socket Manager";
    public static final String CLUSTER_MANAGER = "Cluster Manager";
    public static final String FILE_MANAGER = "File Manager";
    public static final String DBPURGE_MANAGER = "Database Purge Manager";
    public static final String PROMPT_MANAGER = "Prompt Manager";
    public static final String GRAMMAR_MANAGER = "Grammar Manager";
    public static final String DOCUMENT_MANAGER = "Document Manager";
    public static final String RESOURCE_MANAGER = "Resource Manager";
    public static final String USER_MANAGER = "User Manager";
    public static final String SCRIPT_MANAGER = "Script Manager";
    public static final String SECURITY_MANAGER = "Security Manager";
    public static final String EXPRESSION_MANAGER = "Expression Manager";
    public static final String RTP_PORT_MANAGER = "RTP Port Manager";
    public static final String CONTACT_MANAGER = "Contact Manager";
    public static final String CHANNEL_MANAGER = "Channel Manager";
    public static final String SESSION_MANAGER = "Session Manager";
    public static final String HOLIDAY_MANAGER = "Holiday Manager";
    public static final String NODE_MANAGER = "Node Manager";
    public static final String DB_MANAGER = "Database Manager";
    public static final String SUBSYSTEM = "Subsystem";
    public static final String SUBSYSTEM_MANAGER = "Subsystem Manager";
    public static final String ICM_SUBSYSTEM = "ICM Subsystem";
    public static final String JTAPI_SUBSYSTEM = "Unified CM Telephony Subsystem";
    public static final String CMT_SUBSYSTEM = "CMT Subsystem";
    public static final String NUANCE_ASR_SUBSYSTEM = "Nuance ASR Subsystem";
    public static final String NUANCE_TTS_SUBSYSTEM = "Nuance TTS Subsystem";
    public static final String MRCP_ASR_SUBSYSTEM = "MRCP ASR Subsystem";
    public static final String MRCP_TTS_SUBSYSTEM = "MRCP TTS Subsystem";
    public static final String EMAIL_SUBSYSTEM = "eMail Subsystem";
    public static final String RMCM_SUBSYSTEM = "RmCm Subsystem";
    public static final String VOICE_BROWSER_SUBSYSTEM = "Voice Browser Subsystem";
    public static final String DATABASE_SUBSYSTEM = "Database Subsystem";
    public static final String CORE_RTR_SUBSYSTEM = "Core RTR Subsystem";
    public static final String HTTP_SUBSYSTEM = "HTTP Subsystem";
    public static final String OUTBOUND_SUBSYSTEM = "Outbound Subsystem";
    public static final String CHAT_SUBSYSTEM = "NonVoice Subsystem";
    public static final String ROUTEANDQUEUE_SUBSYSTEM = "Route And Queue Subsystem";
    public static final String CISCO_FINESSE_TOMCAT_SERVICE = "Cisco Finesse Tomcat";
    public static final String MICROSOFT_SQL_SERVER= "Microsoft SQL Server";
    public static final String UCCX_DB= "Cisco Unified CCX Database";
    public static final String UCCX_PERF_CNTR_SERVICE = "Cisco Unified CCX Perfmon Counter Service";
    public static final String UCCX_DB_PERF_CNTR = "Cisco Unified CCX DB Perfmon Counter Service";
    public static final String UCCX_SNMP_JAVA_ADAPTER = "Cisco Unified CCX SNMP Java Adapter";
    public static final String UCCX_SNMP_VOICE_SUBAGENT = "Cisco Unified CCX Voice Subagent";

    /**
     * The repository, historical, historical 3x and config constants in these four groups all hold
     * the same text as UCCX_DB, so equals and map lookups treat them as one name.
     */
    public static final String CRS_SQL_SERVER_REPOSITORY = "Cisco Unified CCX Database";
    public static final String CRS_SQL_SERVER_REPOSITORY_DISPLAY_NAME = "Cisco Unified CCX Database";

    public static final String CRS_SQL_SERVER_HISTORICAL = "Cisco Unified CCX Database";
    public static final String CRS_SQL_SERVER_HISTORICAL_DISPLAY_NAME = "Cisco Unified CCX Database";

    public static final String CRS_SQL_SERVER_HISTORICAL_3X = "Cisco Unified CCX Database";
    public static final String CRS_SQL_SERVER_HISTORICAL_3X_DISPLAY_NAME = "Cisco Unified CCX Database";

    public static final String CRS_SQL_SERVER_CONFIG = "Cisco Unified CCX Database";
    public static final String CRS_SQL_SERVER_CONFIG_DISPLAY_NAME = "Cisco Unified CCX Database";

    public static final String UCCX_WEB_SERVICES = "Cisco Unified CCX WebServices";
    public static final String UCCX_NOTIFICATION_SERVICE = "Cisco Unified CCX Notification Service";
    public static final String UCCX_SOCKETIO_SERVICE = "Cisco Unified CCX Socket.IO Service";
    public static final String UCCX_IDS_SERVICE = "Cisco Identity Service";
    public static final String MICROSOFT_SQL_AGENT = "Microsoft SQL Agent";
    public static final String MICROSOFT_DISTRIBUTED_TRANSACTION_COORDINATOR = "Microsoft Distributed Transaction Coordinator";
    public static final String JTAPI_VERSION = "jtapi.version";
    public static final String CRS_REPORTING_SERVER = "Cisco Unified CCX Reporting Server";
    public static final String CUIC_REPORTING_SERVICE = "Cisco Unified Intelligence Center Reporting Service";
    public static final String CUIC_SERVICEABILITY_SERVICE = "Cisco Unified Intelligence Center Serviceability Service";
    public static final int MAX_SERVICES = 17;
    public static final int MAX_DATASTORE_CONTROLLERS = 1;
    public static final String UCCX_CONFIG_REST_API = "Cisco Unified CCX Configuration API";

    /**
     * Shared, mutable lookup tables read by getServiceDisplayName and getServiceNameByDisplayName;
     * nothing in this class puts entries in them, so translation depends on what other code adds.
     * They are raw HashMaps, so values come back as Object and are cast to String on lookup.
     */
    public static final Map serviceMapperInternalToDisplay = new HashMap();
    public static final Map serviceMapperDisplayToInternal = new HashMap();

    public static final String SYSTEM_SERVICES = "System Services";
    public static final String ADMIN_SERVICES = "Admin Services";
    public static final String DB_SERVICES = "DB Services";
    public static final String FINESSE_SERVICES = "Finesse Services";

    /** Returns the shorter version of given service name. */
    public static final String toShortName(String name) {
        // Compares in a fixed order and returns on the first equal constant, so when a name equals
        // several constants the earliest branch decides; for example "Cisco Unified CCX Engine"
        // gives "Engine", and any unmatched name gives null. A null name throws
        // NullPointerException because equals is called on it.
        if (name.equals(CRS_ENGINE)) {
            return "Engine";
        } else if (name.equals(CRS_SQL_SERVER_REPOSITORY)) {
            return "RepositoryDatastore";
        } else if (name.equals(CRS_SQL_SERVER_HISTORICAL)) {
            return "HistoricalDatastore";
        } else if (name.equals(CRS_SQL_SERVER_HISTORICAL_3X)) {
            return "HistoricalDatastore3x";
        } else if (name.equals(CRS_SQL_SERVER_CONFIG)) {
            return "ConfigDatastore";
        }
        return null;
    }

    /**
     * Maps an internal service name to its display name: null in gives null out, and a name with
     * no map entry comes back unchanged, so with an empty map this returns its argument.
     */
    public static final String getServiceDisplayName (String name) {
        if (name == null) {
            return null;
        }

        String displayName = (String)serviceMapperInternalToDisplay.get(name);
        if (displayName == null) {
            displayName = name;
        }
        return displayName;
    }

    /**
     * Reverse of getServiceDisplayName, using the display-to-internal map with the same null and
     * fallback rules; for example an unmapped "Docker Engine" comes back as "Docker Engine".
     */
    public static final String getServiceNameByDisplayName (String displayName) {
        if (displayName == null) {
            return null;
        }
        String name = (String)serviceMapperDisplayToInternal.get(displayName);
        if (name == null) {
            name = displayName;
        }
        return name;
    }

    /** Do not use, for serialization only. */
    protected CRSService() {
        // Any path reaching this constructor fails with IllegalStateException after the Service
        // no-argument constructor runs, so no instance can be built without a name, type and
        // manager.
        super();
        throw new IllegalStateException("invalid constructor");
    }

    /** 
      * Creates a new service instance.
      * 
      * @param name Service name.
      * @param type Service type.
      * @param manager Cluster manager.
      */
    protected CRSService(String name, String type, ClusterManager manager) {
        // Name, type and manager go straight to Service; this class adds no per-instance state of
        // its own.
        super(name, type, manager);
    }

    public static final List<String> getServiceCategories() {
        // Builds a new list on each call, so a caller can change it without affecting other
        // callers; the order is System, Admin, DB, then Finesse services.
        List<String> serviceTypes = new ArrayList<String>(5);
        serviceTypes.add(SYSTEM_SERVICES);
        serviceTypes.add(ADMIN_SERVICES);
        serviceTypes.add(DB_SERVICES);
        serviceTypes.add(FINESSE_SERVICES);
        return serviceTypes;
    }
}
