/*
 * Drives three outbound editors through their labelled widgets: the subsystem's CSQ percentage
 * table, the dialing-list editor, and the area-code editor. In each one, an invalid entry makes
 * canClose fail and leaves the record as it was. Once the entries are valid, one successful close
 * writes every pending edit to the record.
 */
package com.cisco.crs.outbound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JComponent;

import org.junit.Test;

import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigEditor;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionTable;

/** The outbound panels: the CSQ percentage table, the tabbed dialing-list editor, a vetoed area code. */
public class OutboundCustomizerTest
{
    private static ExpressionPanel field(JComponent customizer, String label)
    {
        return (ExpressionPanel) ConfigEditor.find(customizer, label);
    }

    /**
     * canClose applies all pending edits only if every field is valid, so it is the only point
     * where a record changes.
     */
    private static boolean close(JComponent customizer)
    {
        return ((ConfigCustomizer) customizer).canClose();
    }

    @Test
    public void percentageTableRefusesMoreThanAHundred() throws Exception
    {
        OutboundSubsystemConfig s = OutboundSubsystemConfig.getOutboundSubsystemConfig();
        JComponent customizer = ConfigEditor.getCustomizer(s);
        ExpressionTable table = (ExpressionTable) ConfigEditor.find(customizer, "CSQ Allocated Percentage");
        table.addRow();
        // Column 0 holds the CSQ id and column 1 its percentage. 101 is refused and the percentage
        // table stays empty; 40 is then stored for CSQ 3.
        table.setValueAt("3", 0, 0);
        table.setValueAt("101", 0, 1);
        assertFalse(close(customizer));
        assertTrue(s.getAllCSQAllocPerct().isEmpty());
        table.setValueAt("40", 0, 1);
        assertTrue(close(customizer));
        assertEquals(40, s.getCSQAllocPerct(3));
    }

    @Test
    public void dialingListTabsCloseOnlyTogether() throws Exception
    {
        DialingListConfig d = new DialingListConfig(5, "A1", "Ann", "Lee", "5551000", null, null, -8, true, 0, false,
            0, false);
        JComponent customizer = ConfigEditor.getCustomizer(d);
        field(customizer, "Phone 02").setText("5551001");
        field(customizer, "CallStatus").setText("x");
        // A non-numeric CallStatus blocks the close, even though the phone edit is valid.
        assertFalse(close(customizer));
        field(customizer, "CallStatus").setText("3");
        field(customizer, "Calls to Phone 01").setText("2");
        // A single successful close applies the phone, the status and the call count together. The
        // value 3 reads back as CLOSED.
        assertTrue(close(customizer));
        assertEquals("5551001", d.getPhone02());
        assertEquals(DialingListConfig.CLOSED, d.getCallStatus());
        assertEquals(2, d.getCallsMadeToPhone01());
    }

    @Test
    public void areaCodeRefusesAVetoedDaylightFlag() throws Exception
    {
        AreaCodeConfig code = new AreaCodeConfig("415", "R1", "Y", 8);
        JComponent customizer = ConfigEditor.getCustomizer(code);
        field(customizer, "Daylight Savings Time Enabled").setText("X");
        // The flag "X" is refused, and the record keeps "Y" until "N" and GMT zone 5 are applied
        // by a successful close.
        assertFalse(close(customizer));
        assertEquals("Y", code.getDSTenabled());
        field(customizer, "Daylight Savings Time Enabled").setText("N");
        field(customizer, "GMT Zone").setText("5");
        assertTrue(close(customizer));
        assertEquals("N", code.getDSTenabled());
        assertEquals(5, code.getGMTzone());
    }
}
