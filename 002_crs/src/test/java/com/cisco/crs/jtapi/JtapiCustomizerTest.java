/*
 * Drives the tabbed Swing editors for call control groups and JTAPI triggers through ConfigEditor.
 * Fields are found by label, text is typed into them and canClose is asked. The config changes
 * only when every tab validates; then all tabs' edits land together, including per-node table rows
 * that were renamed or removed.
 */
package com.cisco.crs.jtapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import org.junit.Test;

import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigEditor;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionTable;

/** The tabbed group and trigger editors write only when every tab closes. */
public class JtapiCustomizerTest
{
    /**
     * Sets the text of the panel labelled label, as if typed. The label must name an
     * ExpressionPanel, not a table, or the cast fails.
     */
    private static void type(JComponent customizer, String label, String text)
    {
        ((ExpressionPanel) ConfigEditor.find(customizer, label)).setText(text);
    }

    /**
     * canClose validates every tab and, only if all pass, writes the edits into the config object.
     */
    private static boolean close(JComponent customizer)
    {
        return ((ConfigCustomizer) customizer).canClose();
    }

    /**
     * Returns the first row whose column 1 equals pool; column 1 holds the pool name in both
     * tables used here. Fails the test when no row matches.
     */
    private static int row(ExpressionTable table, String pool)
    {
        for (int r = 0; r < table.getRowCount(); r++)
        {
            if (pool.equals(table.getValueAt(r, 1)))
            {
                return r;
            }
        }
        throw new AssertionError("no row " + pool);
    }

    @Test
    public void perNodePoolRowsDeletedOrRenamedAreGone() throws Exception
    {
        JTAPICallControlGroupConfig g = new JTAPICallControlGroupConfig(30, 2);
        g.putCMDevicePool(2, "A", "ua");
        g.putCMDevicePool(2, "B", "ub");
        g.putCMDevicePool(3, "C", "uc");
        g.putCMDevicePoolCTIPortMapping(2, "A", new String[] { "P1" });
        g.putCMDevicePoolCTIPortMapping(2, "B", new String[] { "P2" });
        JComponent customizer = ConfigEditor.getCustomizer(g);
        ExpressionTable pools = (ExpressionTable) ConfigEditor.find(customizer, "Per Node Device Pool");
        // Renames pool B to B2, which keeps its UUID "ub". Removing C leaves node 3 with no pools.
        pools.setValueAt("B2", row(pools, "B"), 1);
        pools.removeRow(row(pools, "C"));
        ExpressionTable ports = (ExpressionTable) ConfigEditor.find(customizer,
            "Per Node Device Pool and CTI Port Mapping");
        ports.removeRow(row(ports, "B"));
        assertTrue(close(customizer));
        Map<String, String> expected = new HashMap<>();
        expected.put("A", "ua");
        expected.put("B2", "ub");
        // After close, node 2 holds A and B2. The old name B is gone rather than kept alongside
        // the new one.
        assertEquals(expected, g.getCMDevicePools(2));
        assertEquals(Collections.emptyMap(), g.getCMDevicePools(3));
        // Removing B's port row drops its mapping, while A's mapping and its P1 port stay.
        assertEquals(Collections.singleton("A"), g.getCMDevicePoolCTIPortMappings(2).keySet());
        assertArrayEquals(new String[] { "P1" }, g.getCMCTIPorts(2, "A"));
    }

    @Test
    public void lineTabWritesNothingWhenALaterTabFails() throws Exception
    {
        JTAPICallControlGroupConfig g = new JTAPICallControlGroupConfig(31, 2);
        g.setCMMediaResourceGroupList("mu0", "mn0");
        g.setCMPresenceGroup("pu0", "pn0");
        g.setCMCallPickUpGroup("cu0", "cn0");
        JComponent customizer = ConfigEditor.getCustomizer(g);
        type(customizer, "Media Resource Group List UUID", "mu1");
        type(customizer, "Presence Group Name", "pn1");
        type(customizer, "Call Pickup Group UUID", "cu1");
        // A non-boolean value on the later DTMF field vetoes the close. The check below shows that
        // none of the fields typed earlier were written either.
        type(customizer, "Dtmf Required", "maybe");
        assertFalse(close(customizer));
        assertEquals("mu0 mn0 pu0 pn0 cu0 cn0", g.getCMMediaResourceGroupListUUID() + " "
            + g.getCMMediaResourceGroupListName() + " " + g.getCMPresenceGroupUUID() + " "
            + g.getCMPresenceGroupName() + " " + g.getCMCallPickUpGroupUUID() + " " + g.getCMCallPickUpGroupName());
        // Once DTMF is fixed, every typed field applies. The untouched names mn0 and cn0 and the
        // UUID pu0 keep their old values.
        type(customizer, "Dtmf Required", "false");
        assertTrue(close(customizer));
        assertEquals("mu1 mn0 pu0 pn1 cu1 cn0", g.getCMMediaResourceGroupListUUID() + " "
            + g.getCMMediaResourceGroupListName() + " " + g.getCMPresenceGroupUUID() + " "
            + g.getCMPresenceGroupName() + " " + g.getCMCallPickUpGroupUUID() + " " + g.getCMCallPickUpGroupName());
        assertFalse(g.isCMDtmfRequired());
    }

    @Test
    public void groupEditorRefusesBadNodeIdAndRedirectCss() throws Exception
    {
        JTAPICallControlGroupConfig g = new JTAPICallControlGroupConfig(32, 2);
        g.setStartingDN("1000");
        JComponent customizer = ConfigEditor.getCustomizer(g);
        ExpressionTable dns = (ExpressionTable) ConfigEditor.find(customizer, "Per Node Starting DN(for WAN)");
        dns.addRow();
        // Node 256 is out of range, so the whole editor refuses to close.
        dns.setValueAt("256", 0, 0);
        dns.setValueAt("2500", 0, 1);
        type(customizer, "Starting DN", "1100");
        assertFalse(close(customizer));
        dns.setValueAt("2", 0, 0);
        type(customizer, "Redirect CSS", "x");
        // Even with the node fixed, the bad CSS vetoes the close, and node 2 still reads the
        // group-wide "1000" because nothing was written.
        assertFalse(close(customizer));
        assertEquals("1000", g.getStartingDN(2));
        type(customizer, "Redirect CSS", "redirecting.party");
        assertTrue(close(customizer));
        assertEquals("2500", g.getStartingDN(2));
        // Node 3 has no row of its own, so it reads the new group-wide "1100".
        assertEquals("1100", g.getStartingDN(3));
        assertEquals("redirecting.party", g.getRedirectCSS());
    }

    @Test
    public void triggerEditorSavesEveryTabOnlyWhenAllClose() throws Exception
    {
        JTAPITriggerConfig t = new JTAPITriggerConfig("T9", "d", "5000", 1);
        JComponent customizer = ConfigEditor.getCustomizer(t);
        // With no campaign set, the editor shows -1.
        assertEquals("-1", ((ExpressionPanel) ConfigEditor.find(customizer, "Campaign ID")).getText());
        type(customizer, "DN", "6000");
        type(customizer, "Fwd Busy Destination", "7000");
        // "abc" is not an integer, so the close fails and the DN typed on another tab is not
        // applied.
        type(customizer, "Campaign ID", "abc");
        assertFalse(close(customizer));
        assertEquals("5000", t.getDN());
        type(customizer, "Campaign ID", "12");
        assertTrue(close(customizer));
        assertEquals("6000", t.getDN());
        assertEquals("7000", t.getCMForwardBusyDestination());
        assertEquals(12, t.getCampaignID());
    }
}
