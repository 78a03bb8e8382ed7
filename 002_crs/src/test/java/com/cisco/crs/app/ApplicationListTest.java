/*
 * Checks that application configurations of six types, once created, come back only from their own
 * type's listing method with their settings kept, and that setters refuse empty names, null or
 * empty scripts and an unknown stream version. names turns a listing array into application names
 * by casting each entry to ApplicationConfig. The last test edits a simulation script through the
 * customizer that ConfigEditor builds for it, finding its controls by their label text. There
 * canClose is where an edit is either applied to the configuration or refused with the
 * configuration left unchanged.
 */
package com.cisco.crs.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

import org.junit.Test;

import com.cisco.app.ApplicationConfig;
import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigEditor;
import com.cisco.crs.app.icm.PostRoutingConfig;
import com.cisco.crs.app.icm.TranslationRoutingConfig;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionTable;
import com.cisco.expression.TextExpression;

/** Define applications and list them by type; the simulation keyword table. */
public class ApplicationListTest
{
    /**
     * Keeps the array order; each entry must be an ApplicationConfig, or the cast throws
     * ClassCastException.
     */
    private static List<String> names(Config[] apps)
    {
        List<String> names = new ArrayList<>();
        for (Config c : apps)
        {
            names.add(((ApplicationConfig) c).getName());
        }
        return names;
    }

    @Test
    public void eachListHoldsOnlyItsOwnType() throws Exception
    {
        // One application of each of the six types is created before any listing is read, so every
        // listing could pick up entries of the other types.
        new BusyConfig("b", 7, "d", 5).create();
        new RingNoAnswerConfig("r", 8, "d", 5).create();
        ScriptApplicationConfig app = new ScriptApplicationConfig("app", 1, "d", 10);
        // The script expression is quoted text, and getScript later yields the bare name main.aef.
        app.setScriptExpression(new TextExpression("\"main.aef\""));
        app.create();
        SimulationScriptConfig sim = new SimulationScriptConfig("sim", 2, "d", 1);
        sim.setScriptName("main");
        sim.putKeyword("k", "v");
        sim.create();
        PostRoutingConfig post = new PostRoutingConfig("p", 3, "d", 1);
        post.setIdleTimeout(7000);
        post.create();
        new TranslationRoutingConfig("t", 4, "d", 1).create();

        // Each listing holds exactly one name, its own, so none of them returns applications of
        // another type.
        assertEquals(Arrays.asList("b"), names(BusyConfig.getAllBusyApps()));
        assertEquals(Arrays.asList("r"), names(RingNoAnswerConfig.getAllRingNoAnswerApps()));
        assertEquals(Arrays.asList("app"), names(ScriptApplicationConfig.getAllScriptApps()));
        assertEquals(Arrays.asList("sim"), names(SimulationScriptConfig.getAllSimulationApps()));
        assertEquals(Arrays.asList("p"), names(PostRoutingConfig.getAllPostRoutingApps()));
        assertEquals(Arrays.asList("t"), names(TranslationRoutingConfig.getAllTranslationRoutingApps()));

        assertEquals("main.aef", ((ScriptApplicationConfig) ScriptApplicationConfig.getAllScriptApps()[0])
            .getScript().getName());
        SimulationScriptConfig readSim = (SimulationScriptConfig) SimulationScriptConfig.getAllSimulationApps()[0];
        assertEquals("main", readSim.getScriptName());
        assertEquals("v", readSim.getKeyword("k"));
        // Sharing context was never set here, so a new simulation application starts with it true.
        assertTrue(readSim.isSharingContext());
        // removeKeyword returns true for a keyword that was present.
        assertTrue(readSim.removeKeyword("k"));
        assertEquals(7000, ((PostRoutingConfig) PostRoutingConfig.getAllPostRoutingApps()[0]).getIdleTimeout());
    }

    @Test
    public void badNamesAndScriptsAreRefused() throws Exception
    {
        SimulationScriptConfig sim = new SimulationScriptConfig("s2", 1);
        // An empty script name and an empty default script name are refused with the same message.
        assertEquals("invalid empty name",
            assertThrows(IllegalArgumentException.class, () -> sim.setScriptName("")).getMessage());
        assertEquals("invalid empty name",
            assertThrows(IllegalArgumentException.class, () -> sim.setDefaultScriptName("")).getMessage());
        sim.setDefaultScriptName("x");
        // Null, unlike the empty string, is accepted for the default script name and clears it.
        sim.setDefaultScriptName(null);
        assertNull(sim.getDefaultScriptName());
        // A null keyword name fails with NullPointerException.
        assertThrows(NullPointerException.class, () -> sim.putKeyword(null, "v"));

        ScriptApplicationConfig app = new ScriptApplicationConfig("a2", 1);
        assertEquals("invalid null script expression",
            assertThrows(NullPointerException.class, () -> app.setScriptExpression(null)).getMessage());
        TextExpression main = new TextExpression("m.aef");
        app.setScriptExpression(main);
        // An empty text expression fails with ExpressionException and leaves the earlier
        // expression in place, as the next assertion shows.
        assertThrows(ExpressionException.class, () -> app.setScriptExpression(new TextExpression("")));
        assertEquals(main, app.getScriptExpression());
    }

    @Test
    public void busyImportRefusesAnotherVersion() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes))
        {
            // The stream holds only the int 2, and importObject reports it as an unsupported
            // version format.
            out.writeInt(2);
        }
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        BusyConfig busy = new BusyConfig("b2", 1);
        assertEquals("unsupported version format: 2",
            assertThrows(IOException.class, () -> busy.importObject(in)).getMessage());
    }

    @Test
    public void keywordTableRefusesARepeatedName() throws Exception
    {
        SimulationScriptConfig sim = new SimulationScriptConfig("s3", 1);
        sim.setScriptName("main");
        sim.putKeyword("k", "v");
        JComponent customizer = ConfigEditor.getCustomizer(sim);
        // Controls are found by their label text; the keyword k put above is in row 0, so the
        // added row is row 1.
        ExpressionTable keywords = (ExpressionTable) ConfigEditor.find(customizer, "Keyword");
        keywords.addRow();
        // Row 1 repeats the name k, so canClose returns false and the stored value of k stays v.
        keywords.setValueAt("k", 1, 0);
        keywords.setValueAt("w", 1, 1);
        assertFalse(((ConfigCustomizer) customizer).canClose());
        assertEquals("v", sim.getKeyword("k"));
        // Renaming the row to k2 removes the clash, and setting Sharing Context to false in the
        // same edit shows that both changes are applied when canClose succeeds.
        keywords.setValueAt("k2", 1, 0);
        ((ExpressionPanel) ConfigEditor.find(customizer, "Sharing Context")).setText("false");
        assertTrue(((ConfigCustomizer) customizer).canClose());
        assertFalse(sim.isSharingContext());
        assertEquals("w", sim.getKeyword("k2"));
        assertEquals("v", sim.getKeyword("k"));
    }
}
