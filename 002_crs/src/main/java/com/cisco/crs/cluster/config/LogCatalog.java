/*
 * Supplies the log message definitions for the sub facility named by TRACE_SUB_FACILITY_NAME by
 * extending ListLogCatalog and returning them from getContents. Six shared LogParameter constants
 * describe the fields that messages carry. Each definition pairs a mnemonic from Mnemonics with a
 * severity, three texts (a short message, an action and an explanation) and the parameters it
 * expects. The class is abstract, so a subclass passes the facility to the constructor.
 */
package com.cisco.crs.cluster.config;

import com.cisco.log.ListLogCatalog;
import com.cisco.log.LogDefinition;
import com.cisco.log.LogParameter;

import java.util.Locale;

/**
 * The {@code LogCatalog} is the log definition for the trace sub facility {@link Mnemonics#TRACE_SUB_FACILITY_NAME}.
 */
public abstract class LogCatalog extends ListLogCatalog implements Mnemonics {

    /**
     * Each parameter below uses the same string for its key and its name, and all six are declared
     * with type "String", including LEASE_DATE.
     */
    public static final LogParameter OWNER =
        new LogParameter("owner", // key
                "owner", // name
                "String", // type
                "The owner"); // explanation

    public static final LogParameter USAGE =
        new LogParameter("usage", // key
                "usage", // name
                "String", // type
                "The usage"); // explanation

    public static final LogParameter USER_INFO =
        new LogParameter("userInfo", // key
                "userInfo", // name
                "String", // type
                "The userInfo"); // explanation

    /**
     * Kept separate from OWNER so a message can show both the owner recorded in the lock config
     * and the owner named in the request, as INVALID_MUTEX_OWNER and MUTEX_EXPIRED do.
     */
    public static final LogParameter LOCK_OWNER =
        new LogParameter("lockOwner", // key
                "lockOwner", // name
                "String", // type
                "The owner in the LockConfig"); // explanation

    public static final LogParameter CMD =
        new LogParameter("cmd", // key
                "cmd", // name
                "String", // type
                "Command"); // explanation

    public static final LogParameter LEASE_DATE =
        new LogParameter("leaseDate", // key
                "leaseDate", // name
                "String", // type
                "The Lease Date"); // explanation

    /**
     * The caller chooses the facility, but the sub facility is always TRACE_SUB_FACILITY_NAME.
     */
    public LogCatalog(String facility) {
        // The locale is fixed to Locale.US, so the catalog does not follow the JVM default locale.
        super(facility, TRACE_SUB_FACILITY_NAME, Locale.US);
    }

    /**
     * A new array is built on each call. Each definition lists its parameters in the order given,
     * and only CONFIG_ERROR adds LogParameter.EXCEPTION_REASON.
     */
    protected LogDefinition[] getContents() {
        // Every mnemonic defined in Mnemonics appears exactly once below, so adding a mnemonic
        // there needs a matching definition here.
        return new LogDefinition[] {

                new LogDefinition(INVALID_MUTEX_OWNER,
                        WARNING,
                        "Invalid Mutex owner",
                        "If problem persist contact Cisco Technical Assistance Center",
                        "The specified cmd was requested by a different owner than the original owner who acquired " +
                                "the mutex, which is not permitted",
                        new LogParameter[] { CMD, LOCK_OWNER, OWNER, USAGE, USER_INFO }),

                new LogDefinition(MUTEX_EXPIRED,
                        WARNING,
                        "Mutex expired",
                        "No actions needed",
                        "The mutex lease has expired when the specified cmd is received",
                        new LogParameter[] { CMD, LOCK_OWNER, LEASE_DATE, OWNER, USAGE, USER_INFO }),

                new LogDefinition(CONFIG_ERROR,
                        ERROR,
                        "Error while accessing LockConfig",
                        "If problem persist contact Cisco Technical Assistance Center",
                        "Error while accessing LockConfig",
                        new LogParameter[] { OWNER, USAGE, USER_INFO, LogParameter.EXCEPTION_REASON }),

                new LogDefinition(MUTEX_SUCCESSFULLY_ACQUIRED,
                        INFO,
                        "Mutex successfully acquired",
                        "No actions needed",
                        "Mutex successfully acquired",
                        new LogParameter[] { OWNER, USAGE, USER_INFO }),

                new LogDefinition(MUTEX_SUCCESSFULLY_RENEWED,
                        INFO,
                        "Mutex successfully renewed",
                        "No actions needed",
                        "Mutex successfully renewed",
                        new LogParameter[] { OWNER, USAGE, USER_INFO, LEASE_DATE }),

                new LogDefinition(MUTEX_SUCCESSFULLY_RELEASED,
                        INFO,
                        "Mutex successfully released",
                        "No actions needed",
                        "Mutex successfully released",
                        new LogParameter[] { OWNER, USAGE, USER_INFO }),
        };
    }
}
