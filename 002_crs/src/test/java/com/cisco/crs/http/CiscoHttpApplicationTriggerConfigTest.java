/*
 * Exercises HTTP application triggers: storing them and finding them by URI, the URI rules checked
 * both at construction and in setURI, and the editor panel that writes a URI back only when it
 * passes. A URI is refused when its last segment is one of the eight reserved names; the test
 * cases show that matching is case sensitive and that a single trailing slash is ignored. A URI is
 * also refused when it is longer than 256 characters. The reserved-name list is shared static
 * state, read by reflection to show that constructing more triggers never grows it.
 */
package com.cisco.crs.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JComponent;

import org.junit.Test;

import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigEditor;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.expression.ExpressionPanel;

/** HTTP triggers and their URI rules, and the URI panel. */
public class CiscoHttpApplicationTriggerConfigTest
{
    /**
     * Builds a URI of exactly n characters, a slash plus n-1 letters; for example, repeat(256) is
     * "/" followed by 255 'a's. n must be at least 1, since String.repeat throws for a negative
     * count.
     */
    private static String repeat(int n)
    {
        return "/" + "a".repeat(n - 1);
    }

    @Test
    public void triggerIsFoundByUri() throws Exception
    {
        // Covers both constructors: the one with a description and the one without.
        new CiscoHttpApplicationTriggerConfig("h", 2, "/app/hello").create();
        new CiscoHttpApplicationTriggerConfig("h2", "d", 1, "/a/prompts").create();
        assertEquals("/app/hello", CiscoHttpApplicationTriggerConfig.getCiscoHttpAppTrigger("/app/hello").getURI());
        assertEquals("/a/prompts", CiscoHttpApplicationTriggerConfig.getCiscoHttpAppTrigger("/a/prompts").getURI());
        // Expects two because only the triggers created in this test are assumed to be in the
        // store.
        assertEquals(2, CiscoHttpApplicationTriggerConfig.getAllCiscoHttpAppTriggers().length);
        assertThrows(ConfigNotFoundException.class, () -> CiscoHttpApplicationTriggerConfig.getCiscoHttpAppTrigger("/x"));
        // A null lookup key fails with IllegalArgumentException, while a null URI in the
        // constructor below fails with NullPointerException.
        assertEquals("invalid null uri", assertThrows(IllegalArgumentException.class,
            () -> CiscoHttpApplicationTriggerConfig.getCiscoHttpAppTrigger(null)).getMessage());
    }

    @Test
    public void lastSegmentMustNotBeReserved()
    {
        // One trailing slash is dropped before the last segment is checked, so "/a/Prompts/" is
        // judged by "Prompts". The message still quotes the URI as given.
        assertEquals("invalid http uri /a/Prompts/. It's a reserved name.", assertThrows(IllegalArgumentException.class,
            () -> new CiscoHttpApplicationTriggerConfig("x", 1, "/a/Prompts/")).getMessage());
        // Each reserved name has an S-prefixed twin, and a URI with no leading slash, such as
        // "SDocuments", is checked the same way.
        for (String uri : new String[] { "/SPrompts", "/a/Grammars", "/SGrammars/", "/a/b/Documents", "SDocuments",
            "/Scripts", "/a/SScripts/" })
        {
            assertThrows(uri, IllegalArgumentException.class, () -> new CiscoHttpApplicationTriggerConfig("x", 1, uri));
        }
        // These are accepted: a reserved name that is not the last segment, a lowercase variant,
        // two trailing slashes that leave an empty last segment, the root alone, and exactly 256
        // characters.
        for (String uri : new String[] { "/Prompts/x", "/a/scripts", "/a/Prompts//", "/", repeat(256) })
        {
            assertEquals(uri, new CiscoHttpApplicationTriggerConfig("x", 1, uri).getURI());
        }
        // 257 characters is one past the limit.
        assertEquals("uri is longer than 256 chars", assertThrows(IllegalArgumentException.class,
            () -> new CiscoHttpApplicationTriggerConfig("x", 1, repeat(257))).getMessage());
        assertThrows(NullPointerException.class, () -> new CiscoHttpApplicationTriggerConfig("x", 1, null));
    }

    @Test
    public void storedTriggerRefusesReservedNameAndListStaysFixed() throws Exception
    {
        new CiscoHttpApplicationTriggerConfig("h3", 1, "/app/three").create();
        CiscoHttpApplicationTriggerConfig read = CiscoHttpApplicationTriggerConfig.getCiscoHttpAppTrigger("/app/three");
        // setURI on a stored trigger applies the same rule and leaves the old URI in place when it
        // fails.
        assertThrows(IllegalArgumentException.class, () -> read.setURI("/app/Prompts"));
        assertEquals("/app/three", read.getURI());
        // rsvdList is private and static, so it is read by reflection. Eight entries match the
        // eight reserved names tried above.
        Field reserved = CiscoHttpApplicationTriggerConfig.class.getDeclaredField("rsvdList");
        reserved.setAccessible(true);
        // Constructing another trigger must leave the list at the same size rather than appending
        // to it again.
        new CiscoHttpApplicationTriggerConfig("h4", 1, "/app/four");
        assertEquals(8, ((List<?>) reserved.get(null)).size());
    }

    @Test
    public void panelRefusesReservedUri() throws Exception
    {
        // Panel edits reach t only when canClose succeeds. A reserved URI vetoes the close and t
        // keeps "/app/five".
        CiscoHttpApplicationTriggerConfig t = new CiscoHttpApplicationTriggerConfig("h5", 1, "/app/five");
        JComponent customizer = ConfigEditor.getCustomizer(t);
        ExpressionPanel uri = (ExpressionPanel) ConfigEditor.find(customizer, "URI");
        uri.setText("/app/Scripts");
        assertFalse(((ConfigCustomizer) customizer).canClose());
        assertEquals("/app/five", t.getURI());
        uri.setText("/app/new");
        assertTrue(((ConfigCustomizer) customizer).canClose());
        assertEquals("/app/new", t.getURI());
    }
}
