/*
 * Holds string constants that name CCM user capability types; with no methods declared, these
 * constants are its whole content.
 */
package com.cisco.crs.user;

public interface CCMCapability
{
    // User capability types

    static final String NAME_CAPABILITY_TYPE = "CCM Name Capability";
    /**
     * Interface fields are implicitly public as well, so any code can read these names.
     */
    static final String TELEPHONY_CAPABILITY_TYPE = "CCM Telephony Capability";
    static final String EMAIL_CAPABILITY_TYPE = "CCM Email Capability";
    static final String DIALABLE_NAME_CAPABILITY_TYPE = "CCM Dialable Name Capability";
    static final String LOCALIZATION_CAPABILITY_TYPE = "CCM Localization Capability";
    static final String LOCATION_CAPABILITY_TYPE = "CCM Location Capability";
    static final String ORGANIZATION_CAPABILITY_TYPE = "CCM Organization Capability";
    static final String NETWORK_CAPABILITY_TYPE = "CCM Network Capability";
}
