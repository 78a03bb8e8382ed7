/*
 * Checks the JTAPI provider login: user, password and call manager, with per-node call manager
 * overrides. It covers storing, reading back and deleting the login, node-id and null checks, and
 * password masking in toString. The panel replaces the per-node rows as a whole and refuses two
 * rows for the same node.
 */
package com.cisco.crs.jtapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import javax.swing.JComponent;

import org.junit.Test;

import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigEditor;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionTable;

/** The JTAPI provider login with per-node call managers, and its panel. */
public class ProviderConfigTest
{
    @Test
    public void loginRoundTripsWithPerNodeCallManagers() throws Exception
    {
        JTAPIProviderConfig c = new JTAPIProviderConfig("u", "p", "cm");
        c.setCallManager(2, "cm2");
        c.create();
        JTAPIProviderConfig g = JTAPIProviderConfig.getJTAPIProviderConfig();
        assertEquals("u", g.getUserID());
        assertEquals("p", g.getPassword());
        assertEquals("cm2", g.getCallManager(2));
        // Node 3 has no override, so it falls back to the default call manager "cm".
        assertEquals("cm", g.getCallManager(3));
        // The one-character password "p" shows as seven asterisks, so the mask does not reveal the
        // password's length.
        assertTrue(g.toString(), g.toString().contains("password=*******"));
        JTAPIProviderConfig.deleteJTAPIProviderConfig();
        assertThrows(ConfigNotFoundException.class, () -> JTAPIProviderConfig.getJTAPIProviderConfig());
    }

    @Test
    public void badNodeIdsAndNullsAreRefused()
    {
        JTAPIProviderConfig c = new JTAPIProviderConfig("u", "p", "cm");
        // Node ids 256 and 0 are refused in both the getter and the setter.
        assertEquals("invalid nodeId=256",
            assertThrows(IllegalArgumentException.class, () -> c.getNodeSpecificData(256)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> c.setCallManager(0, "x"));
        assertEquals("invalid null password",
            assertThrows(NullPointerException.class, () -> new JTAPIProviderConfig("u", null, "cm")).getMessage());
        assertFalse(c.hasNodeSpecificData());
        // Setting a null call manager still creates node data for node 4, while the read falls
        // back to "cm".
        c.setCallManager(4, null);
        assertTrue(c.hasNodeSpecificData());
        assertEquals("cm", c.getCallManager(4));
    }

    @Test
    public void panelReplacesNodeRowsAndRefusesDuplicateNode() throws Exception
    {
        JTAPIProviderConfig c = new JTAPIProviderConfig("u", "p", "cm");
        c.setCallManager(2, "cm2");
        JComponent customizer = ConfigEditor.getCustomizer(c);
        ((ExpressionPanel) ConfigEditor.find(customizer, "UserID")).setText("u2");
        ExpressionTable nodes = (ExpressionTable) ConfigEditor.find(customizer, "per Node config");
        nodes.addRow();
        // The new row repeats node 2 from row 0, so close is vetoed and even the edited UserID
        // stays "u".
        nodes.setValueAt("2", 1, 0);
        nodes.setValueAt("cmX", 1, 1);
        assertFalse(((ConfigCustomizer) customizer).canClose());
        assertEquals("u", c.getUserID());
        nodes.removeRow(0);
        // With the node 2 row removed and the remaining row moved to node 4, close replaces the
        // node data. Node 2 is left with none, and the password, never edited, is kept.
        nodes.setValueAt("4", 0, 0);
        assertTrue(((ConfigCustomizer) customizer).canClose());
        assertEquals("u2", c.getUserID());
        assertEquals("p", c.getPassword());
        assertNull(c.getNodeSpecificData(2));
        assertEquals("cmX", c.getCallManager(4));
    }
}
