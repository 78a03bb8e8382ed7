/*
 * Checks that the single purge status record cannot be read before it is stored, and that after
 * create() a lookup returns every field set beforehand.
 */
package com.cisco.crs.hr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.hr.DbPurgeStatusConfig.PurgeState;
import com.cisco.crs.hr.DbPurgeStatusConfig.PurgeType;

/** The database purge status, read only once created. */
public class DbPurgeStatusConfigTest
{
    @Test
    public void statusIsFoundOnlyAfterCreate() throws Exception
    {
        // Nothing has been stored yet, so the lookup throws ConfigNotFoundException rather than
        // returning an empty status.
        assertThrows(ConfigNotFoundException.class, () -> DbPurgeStatusConfig.getDbPurgeStatusConfig());
        DbPurgeStatusConfig p = new DbPurgeStatusConfig();
        p.setType(PurgeType.MANUAL);
        p.setState(PurgeState.RUNNING);
        p.setNodeId(1);
        p.setTimestamp(1234);
        p.create();
        // The expected text pins the type, state, timestamp and node in this order, so changing
        // the toString format or field order fails here.
        assertEquals("DbPurgeStatusConfig [Type=MANUAL, state=RUNNING, initiated timestamp=1234, initiated on node=1",
            DbPurgeStatusConfig.getDbPurgeStatusConfig().toString());
    }
}
