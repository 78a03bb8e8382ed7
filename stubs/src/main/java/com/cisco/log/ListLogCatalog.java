/*
 * Stand-in for the outside framework: the base of the log catalogs. A catalog class named
 * FACILITY_SUB in the default package is found by Log through reflection.
 */
package com.cisco.log;

import java.util.Locale;

public abstract class ListLogCatalog implements LogLevels
{
    private final String facility;
    private final String subFacility;

    protected ListLogCatalog(String facility, String subFacility, Locale locale)
    {
        this.facility = facility;
        this.subFacility = subFacility;
    }

    protected abstract LogDefinition[] getContents();

    String facility()
    {
        return facility;
    }

    String subFacility()
    {
        return subFacility;
    }
}
