/*
 * Tests the single outbound subsystem record and the outbound SIP gateway record. Each is fetched
 * through its own static getter, which returns default values; a change is then stored and read
 * back through a new fetch. The CSQ percentage map keeps its values when callers change the table
 * they receive or when a setter is refused.
 */
package com.cisco.crs.outbound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;

import org.junit.Test;

/** The single outbound subsystem record with its CSQ percentages, and the outbound SIP gateway. */
public class OutboundSubsystemTest
{
    @Test
    public void subsystemIsCreatedOnceAndKeepsPercentages() throws Exception
    {
        OutboundSubsystemConfig s = OutboundSubsystemConfig.getOutboundSubsystemConfig();
        // The first fetch needs no create() and returns defaults: dialing window 480 to 1260,
        // preview timeout 60, auto answer on.
        assertEquals(480, s.getCustDialingStartTime());
        assertEquals(1260, s.getCustDialingEndTime());
        assertEquals(60, s.getPreviewCallTimeout());
        assertTrue(s.isAutoAnswer());
        s.setCSQAllocPerct(3, 40);
        s.store();
        OutboundSubsystemConfig read = OutboundSubsystemConfig.getOutboundSubsystemConfig();
        assertEquals(40, read.getCSQAllocPerct(3));
        Hashtable<?, ?> all = read.getAllCSQAllocPerct();
        assertEquals(1, all.size());
        // Clearing the returned table does not change the record, and CSQ 3 still reads 40
        // afterwards.
        all.clear();
        assertEquals(40, read.getCSQAllocPerct(3));
        assertEquals("percentage is not within valid range: 101",
            assertThrows(IllegalArgumentException.class, () -> read.setCSQAllocPerct(3, 101)).getMessage());
        assertEquals(40, read.getCSQAllocPerct(3));
    }

    @Test
    public void gatewayIsCreatedOnceAndKeepsItsHost() throws Exception
    {
        OutboundSIPGatewayConfig g = OutboundSIPGatewayConfig.getOutboundSIPGatewayConfig();
        // Gateway defaults: remote port 5060, local port 5065, UDP, timeout 60, CPA silence 375
        // and tone analysis 15000.
        assertEquals(5060, g.getRemotePort());
        assertEquals(5065, g.getLocalPort());
        assertEquals("UDP", g.getTransport());
        assertEquals(60, g.getRnaTimeout());
        assertEquals(375, g.getCpaMinSilencePeriod());
        assertEquals(15000, g.getCpaMaxTermToneAnalysis());
        g.setRemoteHost("gw1");
        g.store();
        assertEquals("gw1", OutboundSIPGatewayConfig.getOutboundSIPGatewayConfig().getRemoteHost());
        assertEquals("invalid null useragent",
            assertThrows(NullPointerException.class, () -> g.setLocalUserAgent(null)).getMessage());
    }
}
