/*
 * Checks CCMAuthenticationConfig with its per-node host data, ClusterSpecificConfig,
 * CMEAuthenticationConfig and NodeSpecificCCMAuthenticationConfigData. The tests create records
 * and read them back through the static getters. They also round-trip node data through
 * NativeOutputStream and NativeInputStream. The refusals covered are bad node ids, null arguments,
 * an unknown stream version and a missing record.
 */
package com.cisco.crs.cluster.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

import com.cisco.config.ConfigNotFoundException;
import com.cisco.io.NativeInputStream;
import com.cisco.io.NativeOutputStream;

/** The cluster-wide settings and the call-manager and CME credentials. */
public class ClusterSettingsTest
{
    @Test
    public void ccmCredentialsKeepPerNodeHostsAndPasswords() throws Exception
    {
        // Deleting first means the test starts with no stored record.
        CCMAuthenticationConfig.deleteCCMAuthenticationConfig();
        CCMAuthenticationConfig c = new CCMAuthenticationConfig("a,b", "u", "p", "ap", "au");
        // Node 2 gets its own host c; other nodes fall back to the host list given to the
        // constructor.
        c.setCcmHost(2, "c");
        c.create();

        CCMAuthenticationConfig g = CCMAuthenticationConfig.getCCMAuthenticationConfig();
        assertEquals("c", g.getCcmHost(2));
        // Node 3 has no host of its own and returns a,b, and getAllCcmHost leaves out node 2's
        // host c.
        assertEquals("a,b", g.getCcmHost(3));
        assertEquals("a,b", g.getAllCcmHost());
        assertEquals("p", g.getCcmPwd());
        assertEquals("ap", g.getAxlPwd());
        assertEquals("au", g.getAxlUid());
        // toString does not show the password in Pwd=p form.
        assertFalse(g.toString(), g.toString().contains("Pwd=p,"));
        // setCcmHostUnselected adds d to the joined host list, and d is also what node 2 reports
        // as its unselected host.
        g.setCcmHostUnselected("d");
        assertEquals("a,b,d", g.getAllCcmHost());
        assertEquals("d", g.getCcmHostUnselected(2));
    }

    @Test
    public void clusterAndCmeSettingsRoundTrip() throws Exception
    {
        new ClusterSpecificConfig("a", "p", "h", "hp", null, null, null, null, null, null, true, null, "t", null, "en",
            "g711", ClusterSpecificConfig.MRCPV2, true).create();
        ClusterSpecificConfig s = ClusterSpecificConfig.getClusterSpecificConfig();
        // isSRTPConfigured returns true, and getMrcp gives MRCPv2 for the MRCPV2 constant.
        assertTrue(s.isSRTPConfigured());
        assertEquals("MRCPv2", s.getMrcp());
        assertNull(s.getNTPAddress());
        assertEquals("p", s.getAdminPwd());
        // Setting the network deployment type to wan makes the settings node-specific, and null
        // clears that again.
        s.setNetworkDeploymentType("wan");
        assertTrue(s.isNodeSpecific());
        s.setNetworkDeploymentType(null);
        assertFalse(s.isNodeSpecific());

        new CMEAuthenticationConfig("h", "p", "u").create();
        assertEquals("p", CMEAuthenticationConfig.getCMEAuthenticationConfig().getAxlPwd());
        assertEquals("u", CMEAuthenticationConfig.getCMEAuthenticationConfig().getAxlUid());
    }

    @Test
    public void nodeSpecificDataStreamsAndRefusesOtherVersions() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The try block closes the NativeOutputStream before its bytes are read back.
        try (NativeOutputStream out = new NativeOutputStream(bytes))
        {
            new NodeSpecificCCMAuthenticationConfigData("x", "y").exportObject(out);
        }
        NodeSpecificCCMAuthenticationConfigData data = new NodeSpecificCCMAuthenticationConfigData();
        // Import reads the two host strings back in the order export wrote them.
        data.importObject(new NativeInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals("x", data.getCcmHost());
        assertEquals("y", data.getCcmHostUnselected());

        // reset reuses the buffer for a stream holding only the version 2, which importObject
        // refuses with the version in the message.
        bytes.reset();
        try (NativeOutputStream out = new NativeOutputStream(bytes))
        {
            out.writeINT(2);
        }
        assertEquals("unsupported version format: 2", assertThrows(IOException.class,
            () -> data.importObject(new NativeInputStream(new ByteArrayInputStream(bytes.toByteArray())))).getMessage());
    }

    @Test
    public void badNodeIdsNullKeysAndMissingRecordsAreRefused() throws Exception
    {
        CCMAuthenticationConfig c = new CCMAuthenticationConfig("a,b", "u", "p", "ap", "au");
        // Node ids 0 and 256 are refused with the id in the message, while 2 and 3 were accepted
        // above.
        assertEquals("invalid nodeId=0",
            assertThrows(IllegalArgumentException.class, () -> c.getNodeSpecificData(0)).getMessage());
        assertEquals("invalid nodeId=256",
            assertThrows(IllegalArgumentException.class, () -> c.setCcmHost(256, "z")).getMessage());
        // Null CME host and null admin user id are refused in the constructors, each with its own
        // message.
        assertEquals("invalid null CME host", assertThrows(NullPointerException.class,
            () -> new CMEAuthenticationConfig(null, "p", "u")).getMessage());
        assertEquals("invalid null Admin NT user id", assertThrows(NullPointerException.class,
            () -> new ClusterSpecificConfig(null, "p", "h", "hp", null, null, null, null, null, null, true, null, "t",
                null, "en", "g711", ClusterSpecificConfig.MRCPV2, true)).getMessage());
        // After delete, the getter throws ConfigNotFoundException rather than returning null.
        CCMAuthenticationConfig.deleteCCMAuthenticationConfig();
        assertThrows(ConfigNotFoundException.class, () -> CCMAuthenticationConfig.getCCMAuthenticationConfig());
    }
}
