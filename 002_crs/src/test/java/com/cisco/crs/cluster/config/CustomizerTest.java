/*
 * JUnit tests that edit cluster config records through the panels returned by
 * ConfigEditor.getCustomizer. Each test looks up a labelled ExpressionPanel, types text into it
 * and calls canClose. A true result means every field parsed and the values were written into the
 * record object. A false result leaves the record unchanged. Nothing is stored until store is
 * called.
 */
package com.cisco.crs.cluster.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JComponent;

import org.junit.Test;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigEditor;
import com.cisco.expression.ExpressionPanel;

/** Edit the cluster config records in their customizer panels. */
public class CustomizerTest
{
    /**
     * Looks up a field by its label in the customizer. It fails the test right away with the label
     * as the message if the field is absent, so a renamed label shows up clearly.
     */
    private static ExpressionPanel field(JComponent customizer, String label)
    {
        ExpressionPanel panel = (ExpressionPanel) ConfigEditor.find(customizer, label);
        assertNotNull(label, panel);
        return panel;
    }

    /**
     * canClose is the point where the typed text is checked and copied into the record. Every test
     * calls it before reading values back.
     */
    private static boolean close(JComponent customizer)
    {
        return ((ConfigCustomizer) customizer).canClose();
    }

    @Test
    public void hrPanelWritesTheTypedValue() throws Exception
    {
        // Reading node 3 gives a record with 5 connections, which is the value the panel shows
        // before any edit.
        HRConfig hr = HRConfig.getHRConfig(3);
        JComponent customizer = ConfigEditor.getCustomizer(hr);
        assertEquals("3", field(customizer, "Node Id").getText());
        assertEquals("5", field(customizer, "DB Connection").getText());
        field(customizer, "DB Connection").setText("10");
        assertTrue(close(customizer));
        assertEquals(10, hr.getDBConn());
        // canClose only changed the object in memory. The store call is what makes a fresh read
        // return 10.
        hr.store();
        assertEquals(10, HRConfig.getHRConfig(3).getDBConn());
    }

    @Test
    public void vetoedValueIsRefused() throws Exception
    {
        HRConfig hr = HRConfig.getHRConfig(4);
        JComponent customizer = ConfigEditor.getCustomizer(hr);
        field(customizer, "DB Connection").setText("100");
        // A value of 100 is refused (NodeConfigTest asserts the same limit through setDBConn). The
        // panel therefore stays open and the record keeps its default of 5.
        assertFalse(close(customizer));
        assertEquals(5, hr.getDBConn());
    }

    @Test
    public void editorOpensTheNearestClassPanel() throws Exception
    {
        DBComponentConfig db = new DBComponentConfig(1, "db");
        JComponent customizer = ConfigEditor.getCustomizer(db);
        // The DB component record has a node id, but its panel has no Node Id field. It still has
        // an Instance Port field.
        assertNull(ConfigEditor.find(customizer, "Node Id"));
        field(customizer, "Instance Port").setText("5000");
        assertTrue(close(customizer));
        assertEquals(5000, db.getInstancePort());
    }

    @Test
    public void tabbedPanelClosesOnlyWhenEveryTabDoes() throws Exception
    {
        NodeConfig node = new NodeConfig(1, "host.dom", null, null, null, null, null, null, null, null, null, false, 0,
            0, null);
        JComponent customizer = ConfigEditor.getCustomizer(node);
        field(customizer, "Install Path").setText("/new");
        // Non-numeric text in one tab blocks closing the whole tabbed panel, even though the
        // Install Path tab is valid.
        field(customizer, "Harddisk Size").setText("abc");
        assertFalse(close(customizer));
        field(customizer, "Harddisk Size").setText("200");
        // Once the size is numeric, both tabs close and both edits reach the node record.
        assertTrue(close(customizer));
        assertEquals("/new", node.getInstallPath());
        assertEquals(200, node.getHarddiskSize());
    }

    @Test
    public void emptyLockOwnerStaysFree() throws Exception
    {
        LockConfig lock = LockConfig.getLockConfig();
        JComponent customizer = ConfigEditor.getCustomizer(lock);
        field(customizer, "Lock Usage").setText("u");
        assertTrue(close(customizer));
        // An owner field left untouched reads back as an empty string, not null. The usage field
        // gets the typed value.
        assertEquals("", lock.getLockOwner());
        assertEquals("u", lock.getLockUsage());
    }

    @Test
    public void clearedClusterTypeBecomesNull() throws Exception
    {
        Config settings = new ClusterSpecificConfig("a", "p", "h", "hp", null, null, null, null, null, null, true, null,
            "t", null, "en", "g711", ClusterSpecificConfig.MRCPV2, true);
        JComponent customizer = ConfigEditor.getCustomizer(settings);
        field(customizer, "Cluster Type").setText("");
        // In contrast to the lock owner, clearing the Cluster Type text sets the field to null
        // rather than to an empty string.
        assertTrue(close(customizer));
        assertNull(((ClusterSpecificConfig) settings).getClusterType());
    }
}
