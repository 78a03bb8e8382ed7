/*
 * JUnit tests for e-mail control groups. The tests store and read back the SMTP settings, check
 * that toString masks the password, check that lookup by id skips groups of another type, check
 * the port and timeout bounds, and edit the mail server and sender address through the group's
 * customizer panel.
 */
package com.cisco.crs.email;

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
import com.cisco.crs.cmt.CMTDialogGroupConfig;
import com.cisco.expression.ExpressionPanel;

/** E-mail control groups and their panel. */
public class CiscoEmailControlGroupConfigTest
{
    @Test
    public void groupKeepsServerSettingsAndHidesPassword() throws Exception
    {
        // The four-argument constructor sets the mail server and sender. Port, timeout, user and
        // password are set separately before create.
        CiscoEmailControlGroupConfig e = new CiscoEmailControlGroupConfig(1, 5, "smtp.example", "a@example");
        e.setServerPort(25);
        e.setTransportTimeout(1000);
        e.setUserId("u");
        e.setPassword("secret");
        e.create();
        CiscoEmailControlGroupConfig read = CiscoEmailControlGroupConfig.getCiscoEmailControlGroup(1);
        assertEquals("smtp.example", read.getMailServer());
        assertEquals("a@example", read.getDefaultFrom());
        assertEquals(25, read.getServerPort());
        assertEquals(1000, read.getTransportTimeout());
        assertEquals("u", read.getUserId());
        assertEquals("secret", read.getPassword());
        // toString replaces the password with asterisks, so the secret never appears in the text.
        assertTrue(read.toString().contains("password=*******"));
        assertFalse(read.toString().contains("secret"));
        assertEquals(1, CiscoEmailControlGroupConfig.getAllCiscoEmailControlGroups().length);
    }

    @Test
    public void lookupSeesOnlyEmailGroups() throws Exception
    {
        new CMTDialogGroupConfig(2, 30).create();
        // Id 2 belongs to a CMT group, so the e-mail lookup treats it as not found, just like the
        // unused id 3.
        assertThrows(ConfigNotFoundException.class, () -> CiscoEmailControlGroupConfig.getCiscoEmailControlGroup(2));
        assertThrows(ConfigNotFoundException.class, () -> CiscoEmailControlGroupConfig.getCiscoEmailControlGroup(3));
    }

    @Test
    public void portAndTimeoutBounds()
    {
        CiscoEmailControlGroupConfig e = new CiscoEmailControlGroupConfig(6, 1, "d");
        // The three-argument constructor starts with the default SMTP port.
        assertEquals(CiscoEmailControlGroupConfig.DEFAULT_SMTP_PORT, e.getServerPort());
        // Ports from 0 to 65535 inclusive are accepted, so 65536 and -1 fail. Timeouts must not be
        // negative, and 0 is allowed.
        assertEquals("invalid mail server port: 65536",
            assertThrows(IllegalArgumentException.class, () -> e.setServerPort(65536)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> e.setServerPort(-1));
        assertThrows(IllegalArgumentException.class, () -> e.setTransportTimeout(-1));
        e.setServerPort(65535);
        e.setServerPort(0);
        e.setTransportTimeout(0);
        assertEquals(0, e.getServerPort());
    }

    @Test
    public void panelEditsServerAndSender() throws Exception
    {
        CiscoEmailControlGroupConfig e = new CiscoEmailControlGroupConfig(7, 1, "m", "f@example");
        JComponent customizer = ConfigEditor.getCustomizer(e);
        ((ExpressionPanel) ConfigEditor.find(customizer, "Mail Server")).setText("mail2");
        ((ExpressionPanel) ConfigEditor.find(customizer, "eMail Address")).setText("");
        // canClose copies the panel values into the record. An emptied address field becomes null,
        // not an empty string.
        assertTrue(((ConfigCustomizer) customizer).canClose());
        assertEquals("mail2", e.getMailServer());
        assertNull(e.getDefaultFrom());
    }
}
