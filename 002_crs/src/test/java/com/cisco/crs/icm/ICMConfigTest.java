/*
 * Covers four ICM configs. The PG host record reads as defaults ("ALL") until it is stored, and
 * again after deleteAll. The subsystem record reports VRU port 5000 and SC enabled when nothing is
 * stored, and keeps its port and four flags once created. VRU scripts are stored by name and can
 * also be queried by their script column. The subsystem editor writes port and flags back only
 * when every field is valid.
 */
package com.cisco.crs.icm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import javax.swing.JComponent;

import org.junit.Test;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigEditor;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.MutableConfigQuery;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.TextExpression;

/** ICM PG hosts, the subsystem and VRU scripts, and the subsystem panel. */
public class ICMConfigTest
{
    @Test
    public void pgHostDefaultsUntilStoredAndAfterDelete() throws Exception
    {
        // With nothing stored, the getter returns a default object instead of throwing, unlike the
        // purge status lookup.
        ICMPGHostConfig h = ICMPGHostConfig.getICMPGHostConfig();
        assertEquals("ALL", h.getPg_a_address());
        h.setPg_a_address("pga");
        // Only pg_a was set before create, so pg_b reads back as the default "ALL".
        h.create();
        ICMPGHostConfig read = ICMPGHostConfig.getICMPGHostConfig();
        assertEquals("pga", read.getPg_a_address());
        assertEquals("ALL", read.getPg_b_address());
        // After deleteAll the getter falls back to defaults again rather than throwing.
        ICMPGHostConfig.deleteAll();
        assertEquals("ALL", ICMPGHostConfig.getICMPGHostConfig().getPg_a_address());
    }

    @Test
    public void subsystemDefaultsThenKeepsPortAndFlags() throws Exception
    {
        ICMSubsystemConfig d = ICMSubsystemConfig.getICMSubsystem();
        assertEquals(5000, d.getVRUPort());
        assertTrue(d.isSCEnabled());
        // The constructor takes the port and the SC-enabled flag. The task ID and script name
        // flags, never set, read back false.
        ICMSubsystemConfig c = new ICMSubsystemConfig(5001, false);
        c.setAgentWhisperFlag(true);
        c.setConfigParamFlag(true);
        c.create();
        ICMSubsystemConfig read = ICMSubsystemConfig.getICMSubsystem();
        assertEquals(5001, read.getVRUPort());
        assertFalse(read.isSCEnabled());
        assertTrue(read.getAgentWhisperFlag());
        assertTrue(read.getConfigParamFlag());
        assertFalse(read.getTaskIDFlag());
        assertFalse(read.getScriptNameFlag());
        // The toString prefix is "GED125Config[", not the class name.
        assertTrue(read.toString().startsWith("GED125Config["));
        // Port 0 is refused in the constructor and a negative port in the setter, so an accepted
        // port is at least 1.
        assertEquals("invalid vru connection port: 0",
            assertThrows(IllegalArgumentException.class, () -> new ICMSubsystemConfig(0, true)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> read.setVRUPort(-5));
    }

    @Test
    public void vruScriptLivesUntilDeleted() throws Exception
    {
        VRUScriptConfig v = new VRUScriptConfig("vs1");
        // The expression is a quoted string literal. getScript().getName() yields main.aef without
        // the quotes.
        v.setScriptExpression(new TextExpression("\"main.aef\""));
        v.create();
        VRUScriptConfig read = VRUScriptConfig.getVRUScript("vs1");
        assertEquals("vs1", read.getName());
        assertEquals("main.aef", read.getScript().getName());
        MutableConfigQuery byScript = new MutableConfigQuery(VRUScriptConfig.SCHEMA);
        // The query value is the expression text with quotes included, matching how the script
        // column is compared.
        byScript.setValue(VRUScriptConfig.SCRIPT_COL, "\"main.aef\"");
        // Exactly one match assumes no other VRU script in the store uses the same expression.
        assertEquals(1, Config.getAll(byScript).length);
        VRUScriptConfig.delete("vs1");
        assertThrows(ConfigNotFoundException.class, () -> VRUScriptConfig.getVRUScript("vs1"));
    }

    @Test
    public void vruScriptRefusesMissingScriptOrName()
    {
        VRUScriptConfig v = new VRUScriptConfig("vs2");
        assertEquals("invalid null script expression",
            assertThrows(NullPointerException.class, () -> v.setScriptExpression(null)).getMessage());
        // A blank expression fails when parsed, as ExpressionException, not as the
        // NullPointerException thrown for null.
        assertThrows(ExpressionException.class, () -> v.setScriptExpression(new TextExpression(" ")));
        assertThrows(NullPointerException.class, () -> new VRUScriptConfig(null));
    }

    @Test
    public void subsystemPanelVetoesNegativePort() throws Exception
    {
        ICMSubsystemConfig c = new ICMSubsystemConfig(5002, true);
        JComponent customizer = ConfigEditor.getCustomizer(c);
        ExpressionPanel port = (ExpressionPanel) ConfigEditor.find(customizer, "VRU Connection Port");
        // Both -1 and 0 veto the close, matching the constructor's port rule. Only with 6000 and
        // the whisper flag set does close succeed and copy both values into c.
        port.setText("-1");
        assertFalse(((ConfigCustomizer) customizer).canClose());
        port.setText("0");
        assertFalse(((ConfigCustomizer) customizer).canClose());
        port.setText("6000");
        ((ExpressionPanel) ConfigEditor.find(customizer, "Agent Whisper")).setText("true");
        assertTrue(((ConfigCustomizer) customizer).canClose());
        assertEquals(6000, c.getVRUPort());
        assertTrue(c.getAgentWhisperFlag());
    }
}
