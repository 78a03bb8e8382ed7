/*
 * Checks the system-wide parameters: the default HR session count taken from the cluster,
 * persistence through create and the getter, the SOCKS password kept encrypted in the Java
 * serialization stream, and refusal of negative counts. With a one-node cluster the default is 5,
 * and with no cluster it is 0. Each test stops the cluster afterwards.
 */
package com.cisco.crs.sysparams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JComponent;

import org.junit.After;
import org.junit.Test;

import com.cisco.cluster.Cluster;
import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigEditor;
import com.cisco.expression.ExpressionPanel;
import com.cisco.util.password.PasswordUtils;

/** The system-wide parameters, the HR-session default bound to the cluster licence. */
public class SystemParamsConfigTest
{
    @After
    public void stopCluster()
    {
        Cluster.stop();
    }

    @Test
    public void refusingLicenceGivesFiveHRSessions()
    {
        Cluster.start(1, "Engine");
        assertEquals(5, SystemParamsConfig.getDefaultNoOfHRSessions());
        // A new record takes its licensed HR session count from that default.
        assertEquals(5, new SystemParamsConfig().getHRSessionsLicensed());
    }

    @Test
    public void paramsAreKeptWithNoCluster() throws Exception
    {
        assertEquals(0, SystemParamsConfig.getDefaultNoOfHRSessions());
        SystemParamsConfig unsaved = SystemParamsConfig.getSystemParamsConfig();
        // With nothing stored, the getter returns an unsaved record, marked by record ID -1.
        assertEquals(-1, unsaved.getRecordId());
        assertEquals(0, unsaved.getHRSessionsLicensed());
        SystemParamsConfig s = new SystemParamsConfig();
        s.setRecordingCount(10);
        s.setAdditionalTasks(5);
        s.setSocksPassword("x");
        s.create();
        SystemParamsConfig read = SystemParamsConfig.getSystemParamsConfig();
        assertEquals(s.getRecordId(), read.getRecordId());
        assertEquals(10, read.getRecordingCount());
        // Five additional tasks read back through getMaxAdditionalTasks as 45, not 5.
        assertEquals(45, read.getMaxAdditionalTasks());
        assertEquals("x", read.getSocksPassword());
        // A new record's password is the empty string, not null.
        assertEquals("", new SystemParamsConfig().getSocksPassword());
        JComponent customizer = ConfigEditor.getCustomizer(read);
        ((ExpressionPanel) ConfigEditor.find(customizer, "Extend and Connect Flag")).setText("1");
        assertTrue(((ConfigCustomizer) customizer).canClose());
        assertTrue(read.isEncFlag());
    }

    @Test
    public void socksPasswordTravelsEncrypted() throws Exception
    {
        SystemParamsConfig s = new SystemParamsConfig();
        s.setSocksPassword("S0cksPw");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes))
        {
            out.writeObject(s);
        }
        // ISO-8859-1 maps each byte to one char, so the serialized bytes can be searched as text
        // for both the encrypted and the plain password.
        String stream = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(stream.contains(PasswordUtils.encryptPassword("S0cksPw")));
        assertFalse(stream.contains("S0cksPw"));
        // Deserializing gives back the plain password.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())))
        {
            assertEquals("S0cksPw", ((SystemParamsConfig) in.readObject()).getSocksPassword());
        }
    }

    @Test
    public void negativeCountsAreRefused()
    {
        SystemParamsConfig s = new SystemParamsConfig();
        assertEquals("Invalid Recordings Count:-1",
            assertThrows(IllegalArgumentException.class, () -> s.setRecordingCount(-1)).getMessage());
        assertEquals("Invalid Number of Additional Tasks:-1",
            assertThrows(IllegalArgumentException.class, () -> s.setAdditionalTasks(-1)).getMessage());
        assertEquals("Invalid Number of HR Sessions:-1",
            assertThrows(IllegalArgumentException.class, () -> s.setHRSessionsLicensed(-1)).getMessage());
        // Zero is accepted; only negative counts are refused.
        s.setRecordingCount(0);
        assertEquals(0, s.getRecordingCount());
    }
}
