/*
 * Tests TTS provider and server records through the store and through their editor panels. A
 * server with genders, default genders, port, provider and locale is stored, read back, deleted
 * and then reported missing. The server editor has no Port field but has a Gender table that will
 * not close with duplicate entries. The provider editor takes the licence count only when the
 * value is valid, and writes it to the record when canClose succeeds.
 */
package com.cisco.crs.mrcp.tts;

import static org.junit.Assert.assertArrayEquals;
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

/** TTS providers and servers and their panels (own class or nearest base). */
public class MRCPTTSConfigTest
{
    @Test
    public void providerAndServerRoundTrip() throws Exception
    {
        MRCPTTSProviderConfig p = new MRCPTTSProviderConfig("tts1");
        p.setNumLicenses(2);
        p.create();
        assertEquals(2, MRCPTTSProviderConfig.getMRCPTTSProvider("tts1").getNumLicenses());
        MRCPTTSServerConfig t = new MRCPTTSServerConfig("t1");
        t.setGenders(new String[] { "male", "female" });
        t.setDefGenders(new String[] { "female" });
        t.setPort(554);
        t.setProviderName("tts1");
        t.setLocales(new String[] { "en_US" });
        t.create();
        MRCPTTSServerConfig read = MRCPTTSServerConfig.getMRCPTTSServer("t1");
        assertArrayEquals(new String[] { "male", "female" }, read.getGenders());
        assertArrayEquals(new String[] { "female" }, read.getDefGenders());
        assertEquals("tts1", read.getProviderName());
        MRCPTTSServerConfig.delete("t1");
        // After delete, a lookup by the same name throws ConfigNotFoundException instead of
        // returning a stale record.
        assertThrows(ConfigNotFoundException.class, () -> MRCPTTSServerConfig.getMRCPTTSServer("t1"));
        assertThrows(NullPointerException.class, () -> t.setGenders(null));
    }

    @Test
    public void serverOpensItsOwnPanel() throws Exception
    {
        MRCPTTSServerConfig t = new MRCPTTSServerConfig("t2");
        JComponent customizer = ConfigEditor.getCustomizer(t);
        // Unlike the ASR server editor, this server's editor has no widget labelled "Port", so
        // find returns null.
        assertNull(ConfigEditor.find(customizer, "Port"));
        ExpressionTable genders = (ExpressionTable) ConfigEditor.find(customizer, "Gender");
        genders.addRow();
        genders.setValueAt("male", 0, 0);
        genders.addRow();
        genders.setValueAt("male", 1, 0);
        // Two rows both holding "male" keep the editor from closing; changing the second row to
        // "female" removes the duplicate.
        assertFalse(((ConfigCustomizer) customizer).canClose());
        genders.setValueAt("female", 1, 0);
        assertTrue(((ConfigCustomizer) customizer).canClose());
        // Genders are written in table row order, and the untouched default genders come back as
        // an empty array, not null.
        assertArrayEquals(new String[] { "male", "female" }, t.getGenders());
        assertArrayEquals(new String[0], t.getDefGenders());
    }

    @Test
    public void providerOpensTheBasePanel() throws Exception
    {
        MRCPTTSProviderConfig p = new MRCPTTSProviderConfig("tts2");
        p.setNumLicenses(1);
        JComponent customizer = ConfigEditor.getCustomizer(p);
        ExpressionPanel licences = (ExpressionPanel) ConfigEditor.find(customizer, "Num Licenses");
        // 65536 licences is refused and the record keeps 1 until the valid value 6 is entered and
        // the editor closes.
        licences.setText("65536");
        assertFalse(((ConfigCustomizer) customizer).canClose());
        assertEquals(1, p.getNumLicenses());
        licences.setText("6");
        assertTrue(((ConfigCustomizer) customizer).canClose());
        assertEquals(6, p.getNumLicenses());
    }
}
