/*
 * Checks the idle-timeout rule of PostRoutingConfig and TranslationRoutingConfig, and the
 * customizer panel a translation-routing application gets. Both tests expect a default idle
 * timeout of 5000, a refusal of zero, and no change to the stored timeout when a value is refused.
 */
package com.cisco.crs.app.icm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import javax.swing.JComponent;

import org.junit.Test;

import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigEditor;
import com.cisco.expression.ExpressionPanel;

/** The ICM idle-timeout rule and the base panel a translation-routing application opens. */
public class IcmApplicationTest
{
    @Test
    public void translationRoutingOpensTheIcmBasePanel() throws Exception
    {
        TranslationRoutingConfig app = new TranslationRoutingConfig("t", 1);
        JComponent customizer = ConfigEditor.getCustomizer(app);
        ExpressionPanel idle = (ExpressionPanel) ConfigEditor.find(customizer, "Idle Timeout");
        ExpressionPanel script = (ExpressionPanel) ConfigEditor.find(customizer, "Default Script");
        // The panel shows the default timeout as text.
        assertEquals("5000", idle.getText());
        // Zero makes canClose fail and the application keeps 5000; the next edit, 7000 with a
        // default script, is applied once canClose succeeds.
        idle.setText("0");
        assertFalse(((ConfigCustomizer) customizer).canClose());
        assertEquals(5000, app.getIdleTimeout());
        idle.setText("7000");
        script.setText("dflt.aef");
        assertTrue(((ConfigCustomizer) customizer).canClose());
        assertEquals(7000, app.getIdleTimeout());
        assertEquals("dflt.aef", app.getDefaultScript().getName());
    }

    @Test
    public void idleTimeoutMustBePositive()
    {
        PostRoutingConfig app = new PostRoutingConfig("p", 1);
        assertEquals("invalid idle timeout: 0",
            assertThrows(IllegalArgumentException.class, () -> app.setIdleTimeout(0)).getMessage());
        assertEquals(5000, app.getIdleTimeout());
    }
}
