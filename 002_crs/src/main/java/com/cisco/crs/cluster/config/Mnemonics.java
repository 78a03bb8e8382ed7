package com.cisco.crs.cluster.config;

/**
 * This interface defines the trace sub facility name and the log mnemonics.
 */
public interface Mnemonics {

    //
    // Trace sub facility name
    //
    public static final String TRACE_SUB_FACILITY_NAME =
        "LIB_CLUSTER_CFG";

    //
    // Log mnemonics
    //
    public static final String INVALID_MUTEX_OWNER =
        "INVALID_MUTEX_OWNER";

    /**
     * Each mnemonic's value is spelled the same as its constant name. LogCatalog.getContents keys
     * its definitions on these constants, so a new one needs an entry there too.
     */
    public static final String CONFIG_ERROR =
        "CONFIG_ERROR";

    public static final String MUTEX_EXPIRED =
        "MUTEX_EXPIRED";

    public static final String MUTEX_SUCCESSFULLY_ACQUIRED =
        "MUTEX_SUCCESSFULLY_ACQUIRED";

    public static final String MUTEX_SUCCESSFULLY_RENEWED =
        "MUTEX_SUCCESSFULLY_RENEWED";

    public static final String MUTEX_SUCCESSFULLY_RELEASED =
        "MUTEX_SUCCESSFULLY_RELEASED";

}
