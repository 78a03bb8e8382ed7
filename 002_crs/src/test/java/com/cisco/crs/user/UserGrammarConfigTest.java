/*
 * Checks the user-grammar generation schedule, a single record fetched with getUserGrammarConfig.
 * The tests cover its defaults, that stored values read back, the ranges its setters accept, and
 * the editor panel's Start Time field. Values reach the store through store, and a later
 * getUserGrammarConfig returns an object with the same record id that holds them. The editor test
 * fills labelled ExpressionPanels and uses canClose to tell whether the panel accepted them.
 */
package com.cisco.crs.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;

import org.junit.Test;

import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigEditor;
import com.cisco.expression.ExpressionPanel;

/** The user-grammar generation schedule and its panel (the Start Time field). */
public class UserGrammarConfigTest
{
    @Test
    public void scheduleIsCreatedWithDefaultsAndKeepsItsValues() throws Exception
    {
        // The test expects frequency 0, -1 for both time of day and day of week, and an empty
        // result string before anything is set.
        UserGrammarConfig g = UserGrammarConfig.getUserGrammarConfig();
        assertEquals(0, g.getFrequency());
        assertEquals(-1, g.getScheduledTimeofDay());
        assertEquals(-1, g.getScheduledDayOfWeek());
        assertEquals("", g.getLastCompletionResultStr());
        Date start = new Date(1700000000000L);
        // The end time is 600000 ms, ten minutes, after the start.
        Date end = new Date(1700000600000L);
        g.setFrequency(1);
        g.setScheduledTimeofDay(13);
        g.setScheduledDayOfWeek(1);
        g.setStartTime(start);
        g.setEndTime(end);
        g.setMRCPGrammarVariant(3);
        // The result is set as an int and read as a name: 1 reads as COMPLETED_SUCCESSFULLY and 0
        // as ABORTED.
        g.setLastCompletionResult(1);
        g.store();

        UserGrammarConfig read = UserGrammarConfig.getUserGrammarConfig();
        // The same record comes back, not a new one.
        assertEquals(g.getRecordId(), read.getRecordId());
        assertEquals(1, read.getFrequency());
        assertEquals(13, read.getScheduledTimeofDay());
        assertEquals(1, read.getScheduledDayOfWeek());
        assertEquals(start, read.getStartTime());
        assertEquals(end, read.getEndTime());
        assertEquals(3, read.getMRCPGrammarVariant());
        assertEquals("COMPLETED_SUCCESSFULLY", read.getLastCompletionResultStr());
        read.setLastCompletionResult(0);
        assertEquals("ABORTED", read.getLastCompletionResultStr());
    }

    @Test
    public void settersRefuseValuesOutsideTheirDomains() throws Exception
    {
        UserGrammarConfig g = UserGrammarConfig.getUserGrammarConfig();
        // The messages name the refused value. Days 0 and 8 are refused, as are hour 24, frequency
        // 3 and result 2.
        assertEquals("Invalid day of week 8",
            assertThrows(IllegalArgumentException.class, () -> g.setScheduledDayOfWeek(8)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> g.setScheduledDayOfWeek(0));
        assertEquals("Invalid Grammar variant 8",
            assertThrows(IllegalArgumentException.class, () -> g.setMRCPGrammarVariant(8)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> g.setScheduledTimeofDay(24));
        assertThrows(IllegalArgumentException.class, () -> g.setFrequency(3));
        assertThrows(IllegalArgumentException.class, () -> g.setLastCompletionResult(2));
        // A null start time is refused here, though the editor test below clears it to null
        // through the panel.
        assertThrows(NullPointerException.class, () -> g.setStartTime(null));
        // 0x0104 is accepted although 8 is not, so the variant check is not a plain upper bound.
        g.setMRCPGrammarVariant(0x0104);
        assertEquals(0x0104, g.getMRCPGrammarVariant());
    }

    @Test
    public void startTimePanelSetsAndClearsTheStartTime() throws Exception
    {
        UserGrammarConfig g = UserGrammarConfig.getUserGrammarConfig();
        JComponent editor = ConfigEditor.getCustomizer(g);
        ((ExpressionPanel) ConfigEditor.find(editor, "Scheduled Time of Day")).setText("6");
        ((ExpressionPanel) ConfigEditor.find(editor, "Scheduled Day of Week")).setText("2");
        ((ExpressionPanel) ConfigEditor.find(editor, "Grammar Variant")).setText("5");
        ExpressionPanel start = (ExpressionPanel) ConfigEditor.find(editor, "Start Time");
        // The expected date is parsed with a SimpleDateFormat that has no explicit zone, so the
        // panel must read yyyy-MM-dd HH:mm:ss text in the default time zone.
        start.setText("2024-03-05 13:45:00");
        assertTrue(((ConfigCustomizer) editor).canClose());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 13:45:00"), g.getStartTime());
        assertEquals(6, g.getScheduledTimeofDay());
        assertEquals(5, g.getMRCPGrammarVariant());

        // Text in another form blocks closing and leaves the earlier start time in the record.
        start.setText("5 March");
        assertFalse(((ConfigCustomizer) editor).canClose());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-03-05 13:45:00"), g.getStartTime());
        // Empty text is accepted and clears the start time to null.
        start.setText("");
        assertTrue(((ConfigCustomizer) editor).canClose());
        assertNull(g.getStartTime());
    }
}
