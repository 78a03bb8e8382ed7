/*
 * Checks that the seat count from getICDSeats bounds the maximum recordings an SLConfig accepts,
 * both in its setter and in its editor panel. With a one-node cluster running, seats read -1 and
 * constructing an SLConfig throws UnsupportedOperationException. With no cluster, the log facility
 * property decides: MTEST or mcet give 84 seats, while MIVR or an unset property throw. Each test
 * stops the cluster afterwards.
 */
package com.cisco.crs.spanlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import javax.swing.JComponent;

import org.junit.After;
import org.junit.Test;

import com.cisco.cluster.Cluster;
import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigEditor;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.expression.ExpressionPanel;

/** Recordings bounded by the licensed seats; the panel refuses more than the seats. */
public class SLConfigTest
{
    /**
     * The system property that getICDSeats consults when no cluster is running.
     */
    private static final String FACILITY = "com.cisco.log.facility";

    /**
     * Runs after every test, including tests that never start a cluster.
     */
    @After
    public void stopCluster()
    {
        Cluster.stop();
    }

    @Test
    public void refusingLicenceLeavesNoSeats()
    {
        Cluster.start(1, "Engine");
        assertEquals(-1, SLConfig.getICDSeats());
        // While seats read -1, every count is refused, even 0.
        assertThrows(UnsupportedOperationException.class, () -> new SLConfig(10));
        assertThrows(UnsupportedOperationException.class, () -> new SLConfig(0));
    }

    @Test
    public void noClusterUnderTestFacilityAllowsEightyFourRecordings() throws Exception
    {
        System.setProperty(FACILITY, "MTEST");
        assertEquals(84, SLConfig.getICDSeats());
        new SLConfig(10).create();
        SLConfig read = SLConfig.getSLConfig();
        assertEquals(10, read.getMaxRecordings());
        // With 84 seats, 10 fits, 85 is one over, and -1 is below zero.
        assertEquals("invalid number of recordings: 85",
            assertThrows(IllegalArgumentException.class, () -> read.setMaxRecordings(85)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> read.setMaxRecordings(-1));
        // 84 equals the seat count and is accepted, so the bound includes the seat count itself.
        read.setMaxRecordings(84);
        read.store();
        assertEquals(84, SLConfig.getSLConfig().getMaxRecordings());
        SLConfig.deleteSLConfig();
        // After delete, the getter throws instead of creating a new record.
        assertThrows(ConfigNotFoundException.class, () -> SLConfig.getSLConfig());
    }

    @Test
    public void noClusterUnderOtherFacilitiesHasNoSeatCount()
    {
        System.setProperty(FACILITY, "MIVR");
        // The thrown type is the project's own IllegalStateException, and its cause is a
        // java.lang.IllegalStateException.
        com.cisco.lang.IllegalStateException refused =
            assertThrows(com.cisco.lang.IllegalStateException.class, () -> SLConfig.getICDSeats());
        assertEquals(IllegalStateException.class, refused.getCause().getClass());
        System.clearProperty(FACILITY);
        assertThrows(com.cisco.lang.IllegalStateException.class, () -> SLConfig.getICDSeats());
        // The facility mcet also gives 84 seats.
        System.setProperty(FACILITY, "mcet");
        assertEquals(84, SLConfig.getICDSeats());
    }

    @Test
    public void panelRefusesMoreRecordingsThanSeats() throws Exception
    {
        System.setProperty(FACILITY, "MTEST");
        SLConfig sl = new SLConfig(1);
        JComponent editor = ConfigEditor.getCustomizer(sl);
        ExpressionPanel recordings = (ExpressionPanel) ConfigEditor.find(editor, "Max. Recordings");
        // 85 is one more than the 84 seats, so canClose fails and the value stays 1.
        recordings.setText("85");
        assertFalse(((ConfigCustomizer) editor).canClose());
        assertEquals(1, sl.getMaxRecordings());
        recordings.setText("84");
        assertTrue(((ConfigCustomizer) editor).canClose());
        assertEquals(84, sl.getMaxRecordings());

        // Starting a cluster drops the seats to -1, so even 1 is refused and 84 stays.
        Cluster.start(1, "Engine");
        editor = ConfigEditor.getCustomizer(sl);
        ((ExpressionPanel) ConfigEditor.find(editor, "Max. Recordings")).setText("1");
        assertFalse(((ConfigCustomizer) editor).canClose());
        assertEquals(84, sl.getMaxRecordings());
    }
}
