/*
 * Checks that getStandAloneCuicConfig returns a record even when none is stored, with a null
 * hostname. The four connection fields set on it must survive store() and a fresh read.
 */
package com.cisco.crs.standalonecuic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The stand-alone reporting-server link, created when missing. */
public class StandAloneReportingTest
{
    @Test
    public void linkIsCreatedWhenMissingAndKeepsItsFields() throws Exception
    {
        StandAloneCuicConfig c = StandAloneCuicConfig.getStandAloneCuicConfig();
        assertNull(c.getHostname());
        c.setHostname("h");
        c.setDatasourceName("ds");
        c.setUserName("u");
        c.setPassword("p");
        c.store();
        StandAloneCuicConfig read = StandAloneCuicConfig.getStandAloneCuicConfig();
        // The same record ID means store() updated the record the getter returned instead of
        // adding a new one.
        assertEquals(c.getRecordId(), read.getRecordId());
        assertEquals("h", read.getHostname());
        assertEquals("ds", read.getDatasourceName());
        assertEquals("u", read.getUserName());
        assertEquals("p", read.getPassword());
    }
}
