/*
 * Holds string constants that name CRS user capability types, from authentication and agent roles
 * to spoken names; it declares no methods.
 */
package com.cisco.crs.user;

public interface CRSCapability
{
    // User capability types

    static final String AUTHENTICATION_CAPABILITY_TYPE = "CRS Authentication Capability";
    static final String HISTORICAL_CAPABILITY_TYPE = "CRS Historical Capability";
    static final String AGENT_CAPABILITY_TYPE = "CRS Agent Capability";
    static final String ADMINISTRATOR_CAPABILITY_TYPE = "CRS Administrator Capability";
    static final String SUPERVISOR_CAPABILITY_TYPE = "CRS Supervisor Capability";
    static final String SPOKEN_NAME_CAPABILITY_TYPE = "CRS Spoken Name Capability";
    /**
     * Its text uses the plural Pronunciations; string comparisons must match it exactly.
     */
    static final String ALTERNATE_PRONUNCIATION_CAPABILITY_TYPE = "CRS Alternate Pronunciations Capability";
}
