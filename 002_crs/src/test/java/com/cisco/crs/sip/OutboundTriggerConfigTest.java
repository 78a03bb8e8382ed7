/*
 * Checks outbound trigger records: lookup by exact DN, listing all triggers, and listing their
 * pool tags with each tag once. It also checks the DN and tag rules. A DN may hold digits and the
 * characters #, *, X, [, ] and -, up to 24 characters, and a lowercase x is also accepted. Tag 0
 * is refused, and a DN typed into the editor panel is not written.
 */
package com.cisco.crs.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;

import javax.swing.JComponent;

import org.junit.Test;

import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigEditor;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.expression.ExpressionPanel;

/** Outbound triggers found by DN, their pool tags, and the DN and tag rules. */
public class OutboundTriggerConfigTest
{
    /**
     * Both tags are set before create so they are stored with the trigger, and the last
     * constructor argument is fixed at 1.
     */
    private static void create(String name, String dn, int dnTag, int poolTag) throws Exception
    {
        OutboundTriggerConfig trigger = new OutboundTriggerConfig(name, "d", dn, 1);
        trigger.setDNTag(dnTag);
        trigger.setVoiceRegPoolTag(poolTag);
        trigger.create();
    }

    @Test
    public void triggersAreFoundByDnAndListTheirPoolTags() throws Exception
    {
        // Pool tags 3, 5 and 3 across the three triggers give the list [3, 5], with the repeated 3
        // listed once.
        create("o1", "1#*", 2, 3);
        create("o2", "2001", 1, 5);
        create("o3", "2002", 4, 3);
        OutboundTriggerConfig read = OutboundTriggerConfig.getOutboundTrigger("2002");
        assertEquals("2002", read.getDN());
        assertEquals(4, read.getDNTag());
        assertEquals("1#*", OutboundTriggerConfig.getOutboundTrigger("1#*").getDN());
        assertEquals(3, OutboundTriggerConfig.getAllOutboundTriggers().length);
        assertEquals(Arrays.asList(3, 5), OutboundTriggerConfig.getAllVoiceRegPoolTags());
        // An unknown DN throws instead of returning null.
        assertThrows(ConfigNotFoundException.class, () -> OutboundTriggerConfig.getOutboundTrigger("9999"));
    }

    @Test
    public void badDnsAndTagsAreRefused() throws Exception
    {
        assertEquals("invalid DN: 9T, allowed characters are 0123456789#*X[]-", assertThrows(
            IllegalArgumentException.class, () -> new OutboundTriggerConfig("o4", "d", "9T", 1)).getMessage());
        assertEquals("DN is longer than 24 chars", assertThrows(IllegalArgumentException.class,
            () -> new OutboundTriggerConfig("o5", "d", "1234567890123456789012345", 1)).getMessage());
        // A lowercase x passes the DN check and is kept as typed.
        OutboundTriggerConfig lower = new OutboundTriggerConfig("o6", "d", "9x-[1]", 1);
        assertEquals("9x-[1]", lower.getDN());
        // Both tag setters refuse 0 with the same message.
        assertEquals("invalid tag: 0", assertThrows(IllegalArgumentException.class, () -> lower.setDNTag(0)).getMessage());
        assertEquals("invalid tag: 0",
            assertThrows(IllegalArgumentException.class, () -> lower.setVoiceRegPoolTag(0)).getMessage());
        // Even the well-formed DN 5001 typed into the panel leaves canClose false and the stored
        // DN unchanged.
        JComponent customizer = ConfigEditor.getCustomizer(lower);
        ((ExpressionPanel) ConfigEditor.find(customizer, "Directory Number")).setText("5001");
        assertFalse(((ConfigCustomizer) customizer).canClose());
        assertEquals("9x-[1]", lower.getDN());
    }
}
