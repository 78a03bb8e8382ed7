/*
 * JUnit test for media (CMT) dialog groups. An ASR group of another type is created alongside a
 * CMT group, and the test checks that the CMT lookup and listing only see groups of their own
 * type.
 */
package com.cisco.crs.cmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.mrcp.asr.MRCPASRDialogGroupConfig;

/** Media (CMT) dialog groups. */
public class CMTDialogGroupConfigTest
{
    @Test
    public void groupIsFoundOnlyByItsOwnType() throws Exception
    {
        new CMTDialogGroupConfig(2, 30).create();
        // The ASR group uses id 4. The CMT lookup for id 4 must therefore fail even though a group
        // with that id exists.
        new MRCPASRDialogGroupConfig(4, 8, "d").create();
        CMTDialogGroupConfig read = CMTDialogGroupConfig.getCMTDialogGroup(2);
        assertEquals(CMTDialogChannel.TYPE, read.getType());
        assertEquals(2, read.getId());
        assertEquals(1, CMTDialogGroupConfig.getAllCMTDialogGroups().length);
        // The message gives the id, and it is the same message as for an id that does not exist at
        // all, which is checked with 5.
        assertEquals("CMTDialogGroupConfig with id:4 is not found", assertThrows(ConfigNotFoundException.class,
            () -> CMTDialogGroupConfig.getCMTDialogGroup(4)).getMessage());
        assertThrows(ConfigNotFoundException.class, () -> CMTDialogGroupConfig.getCMTDialogGroup(5));
    }
}
