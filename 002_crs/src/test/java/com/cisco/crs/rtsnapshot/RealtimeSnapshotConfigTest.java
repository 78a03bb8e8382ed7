/*
 * Checks the real-time snapshot settings record. The getter creates a default record when none is
 * stored, stored changes read back under the same record ID, and the editor panel applies typed
 * values only when every field is accepted. The setter refuses a write interval of 0, and so does
 * the panel.
 */
package com.cisco.crs.rtsnapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import javax.swing.JComponent;

import org.junit.Test;

import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigEditor;
import com.cisco.expression.ExpressionPanel;

/** The real-time snapshot settings and their editor, found without Customizable. */
public class RealtimeSnapshotConfigTest
{
    @Test
    public void defaultIsCreatedAndKeepsChanges() throws Exception
    {
        // The first read gives the defaults: interval 30, all three flags off, an empty wallboard
        // host and DEFAULT_HOST_ALIAS.
        RealtimeSnapshotConfig c = (RealtimeSnapshotConfig) RealtimeSnapshotConfig.getRealtimeSnapshotConfig();
        assertEquals(30, c.getWriteInterval());
        assertFalse(c.isWriteEnabled() || c.isCsqStatsEnabled() || c.isSysStatsEnabled());
        assertEquals("", c.getWallboardHost());
        assertEquals(RealtimeSnapshotConfig.DEFAULT_HOST_ALIAS, c.getAliasName());
        c.setWriteEnabled(true);
        c.setAliasName("n");
        c.setWriteInterval(15);
        c.store();
        RealtimeSnapshotConfig read = (RealtimeSnapshotConfig) RealtimeSnapshotConfig.getRealtimeSnapshotConfig();
        // The same record ID means store() updated the record the getter made instead of adding
        // another.
        assertEquals(c.getRecordId(), read.getRecordId());
        assertTrue(read.isWriteEnabled());
        assertEquals("n", read.getAliasName());
        assertEquals(15, read.getWriteInterval());
        // The setter refuses 0 as well as negatives, and the full message text is matched.
        assertEquals("writeInterval cannot be negative.  the input value: 0",
            assertThrows(IllegalArgumentException.class, () -> read.setWriteInterval(0)).getMessage());
    }

    @Test
    public void editorWritesTheTypedValues() throws Exception
    {
        // The arguments are the interval, three flags, then four strings, with "h" as the
        // wallboard host, as the last assertion confirms.
        RealtimeSnapshotConfig c = new RealtimeSnapshotConfig(30, false, false, false, "h", "u", "p", "d");
        JComponent editor = ConfigEditor.getCustomizer(c);
        ((ExpressionPanel) ConfigEditor.find(editor, "Write Interval")).setText("0");
        // With 0 in the interval field, canClose fails and nothing is written, so the interval
        // stays 30.
        assertFalse(((ConfigCustomizer) editor).canClose());
        assertEquals(30, c.getWriteInterval());
        ((ExpressionPanel) ConfigEditor.find(editor, "Write Interval")).setText("60");
        ((ExpressionPanel) ConfigEditor.find(editor, "CSQ Statistics Enabled")).setText("true");
        // Only the typed fields change, and the host given to the constructor is kept.
        assertTrue(((ConfigCustomizer) editor).canClose());
        assertEquals(60, c.getWriteInterval());
        assertTrue(c.isCsqStatsEnabled());
        assertEquals("h", c.getWallboardHost());
    }
}
