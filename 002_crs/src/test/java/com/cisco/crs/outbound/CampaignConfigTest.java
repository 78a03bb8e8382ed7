/*
 * Tests outbound campaigns and area codes in the config store. Campaigns are created with the
 * short or the long constructor, given positive and distinct ids, and found by id, name, campaign
 * type, trigger and start or end minute. Other tests cover deletion, the dialer setting that is
 * separate from the dialer type, the conversion of minutes of day to GMT under the JVM default
 * zone, the static active-campaign set, contact-header lookup by text, and the validation
 * messages. The helpers build a campaign with fixed values and reduce lookup results to campaign
 * names for comparison.
 */
package com.cisco.crs.outbound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.outbound.CampaignConfig.ContactHeader;

/** Outbound campaigns (lookups, identity keys, dialer, GMT time, active set) and area codes. */
public class CampaignConfigTest
{
    private static CampaignConfig campaign(String name, int start)
    {
        // The eleven-argument form sets no dialer or campaign type. The read-backs show it
        // defaults them to DIRECT_PREVIEW and ICD_CAMPAIGN, with CSQ ids {3, 17} and end minute
        // 1260. Only the name and start minute vary.
        return new CampaignConfig(name, true, "d", start, 1260, 10, 3, false, 15, 0, new int[] { 3, 17 });
    }

    private static List<String> names(Config[] campaigns)
    {
        // The array overload delegates to the list form. The list form takes List<?> so it also
        // accepts what getCampaignForTrigger returns, and each element must be a CampaignConfig or
        // the cast fails.
        return names(Arrays.asList(campaigns));
    }

    private static List<String> names(List<?> campaigns)
    {
        List<String> names = new ArrayList<>();
        for (Object c : campaigns)
        {
            names.add(((CampaignConfig) c).getCampaignName());
        }
        return names;
    }

    @Test
    public void campaignsAreKeptAndFoundByNameTypeTriggerAndTime() throws Exception
    {
        CampaignConfig c1 = campaign("C1", 480);
        c1.create();
        CampaignConfig c2 = new CampaignConfig("C2", true, "ivr", 540, 1020, 5, 2, false, 15, 1, new int[] { 3 },
            "5551000", "IVRtrig", CampaignConfig.PROGRESSIVE, CampaignConfig.IVR_CAMPAIGN);
        c2.create();
        // Ids are assigned by create() and are positive and distinct, so later lookups must use
        // getCampaignID() rather than fixed numbers.
        assertTrue(c1.getCampaignID() > 0);
        assertNotEquals(c1.getCampaignID(), c2.getCampaignID());

        CampaignConfig read = CampaignConfig.getCampaign(c1.getCampaignID());
        assertEquals("C1", read.getCampaignName());
        assertEquals(c1.getCampaignID(), read.getCampaignID());
        assertEquals(CampaignConfig.DIRECT_PREVIEW, read.getDialerType());
        assertEquals(CampaignConfig.ICD_CAMPAIGN, read.getCampaignType());
        // CSQ ids given as the ints {3, 17} read back both as the strings "3", "17" and as the
        // same ints.
        assertArrayEquals(new String[] { "3", "17" }, read.getCSQValues());
        assertArrayEquals(new int[] { 3, 17 }, read.getCSQIDs());
        // A campaign built without a supervisor reads back an empty string, not null.
        assertEquals("", read.getSupervisorID());
        assertEquals(CampaignConfig.PROGRESSIVE, CampaignConfig.getCampaign(c2.getCampaignID()).getDialerType());

        // getCampaign with a String or with IVR_CAMPAIGN returns several records, while the int id
        // gives one record. Which lookup runs therefore depends on the static type of the
        // argument.
        assertEquals(Arrays.asList("C1"), names(CampaignConfig.getCampaign("C1")));
        assertEquals(Arrays.asList("C2"), names(CampaignConfig.getCampaign(CampaignConfig.IVR_CAMPAIGN)));
        assertEquals(Arrays.asList("C2"),
            names(CampaignConfig.getCampaignForTrigger("IVRtrig")));
        // A null trigger gives an empty list rather than an exception.
        assertEquals(Collections.emptyList(), CampaignConfig.getCampaignForTrigger(null));
        // C1 starts at minute 480 and C2 at 540, so a start of 480 matches only C1. C2 ends at
        // 1020 and C1 at 1260, so an end of 1020 matches only C2.
        assertEquals(Arrays.asList("C1"), names(CampaignConfig.getStartedCampaigns(480)));
        assertEquals(Arrays.asList("C2"), names(CampaignConfig.getEndedCampaigns(1020)));
    }

    @Test
    public void deletedCampaignsAreNotFound() throws Exception
    {
        CampaignConfig byName = campaign("D1", 100);
        byName.create();
        CampaignConfig byId = campaign("D2", 100);
        byId.create();
        // Deletion works by name or by id, and afterwards each kind of lookup throws
        // ConfigNotFoundException.
        CampaignConfig.delete("D1");
        assertThrows(ConfigNotFoundException.class, () -> CampaignConfig.getCampaign("D1"));
        CampaignConfig.delete(byId.getCampaignID());
        assertThrows(ConfigNotFoundException.class, () -> CampaignConfig.getCampaign(byId.getCampaignID()));
        // With both start-100 campaigns deleted, the start-time lookup throws instead of returning
        // an empty result, unlike the trigger lookup with null.
        assertThrows(ConfigNotFoundException.class, () -> CampaignConfig.getStartedCampaigns(100));
    }

    @Test
    public void dialerIsReadBackAsSet()
    {
        CampaignConfig c = campaign("X", 480);
        c.setDialer(CampaignConfig.IVR_DIALER);
        assertEquals(CampaignConfig.IVR_DIALER, c.getDialer());
        // The dialer and the dialer type are separate values: setting IVR_DIALER leaves the type
        // at DIRECT_PREVIEW.
        assertEquals(CampaignConfig.DIRECT_PREVIEW, c.getDialerType());
    }

    @Test
    public void gmtTimeFollowsTheDefaultZone()
    {
        // TimeZone.setDefault changes the whole JVM, so the previous zone is restored in finally
        // to keep it from leaking into other tests.
        TimeZone saved = TimeZone.getDefault();
        try
        {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
            assertEquals(600, CampaignConfig.getGMTConvertedTime(600));
            TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
            // 600 minutes of local time becomes 1080 in Los Angeles, 600 + 480, an eight-hour
            // shift. In GMT it is unchanged.
            assertEquals(1080, CampaignConfig.getGMTConvertedTime(600));
        }
        finally
        {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void activeSetAndHeaderLookup()
    {
        // The active set is static and keyed by campaign id; id 5 is not stored as a campaign
        // here.
        CampaignConfig.addCampaign(5);
        assertTrue(CampaignConfig.isCampaignActive(5));
        CampaignConfig.removeCampaign(5);
        assertFalse(CampaignConfig.isCampaignActive(5));
        assertEquals(ContactHeader.PHONE2, ContactHeader.getFromValue("Phone2"));
        // Header text is matched case-sensitively: "Phone2" gives PHONE2, while "phone2" falls
        // back to NONE instead of throwing.
        assertEquals(ContactHeader.NONE, ContactHeader.getFromValue("phone2"));
    }

    @Test
    public void badCampaignValuesAreRefused()
    {
        // Each bad call changes one argument of an otherwise valid call, so exactly one check
        // fires and its message names the rejected value: cacheSize 0, maxAttempts 0, then
        // missedCallbackAction 3.
        assertEquals("invalid cacheSize: 0", assertThrows(IllegalArgumentException.class,
            () -> new CampaignConfig("C3", true, "d", 0, 0, 0, 3, false, 15, 0, null)).getMessage());
        assertEquals("invalid maxAttempts: 0", assertThrows(IllegalArgumentException.class,
            () -> new CampaignConfig("C3", true, "d", 0, 0, 1, 0, false, 15, 0, null)).getMessage());
        assertEquals("invalid missedCallbackAction: 3", assertThrows(IllegalArgumentException.class,
            () -> new CampaignConfig("C3", true, "d", 0, 0, 1, 1, false, 15, 3, null)).getMessage());
        // A 51-character name is rejected, and the message repeats the whole name.
        String longName = String.join("", Collections.nCopies(51, "n"));
        assertEquals("campaign name too long: " + longName,
            assertThrows(IllegalArgumentException.class, () -> campaign(longName, 0)).getMessage());
        assertEquals("invalid null campaign name",
            assertThrows(NullPointerException.class, () -> campaign(null, 0)).getMessage());
        CampaignConfig c = campaign("C4", 0);
        assertEquals("Invalid dialer type: 3",
            assertThrows(IllegalArgumentException.class, () -> c.setDialerType((byte) 3)).getMessage());
        assertEquals("Invalid campaign type: 2",
            assertThrows(IllegalArgumentException.class, () -> c.setCampaignType((byte) 2)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> c.setAbandonedCallTreatment((byte) 2));
        // The failed setDialerType(3) leaves the dialer type at its earlier DIRECT_PREVIEW.
        assertEquals(CampaignConfig.DIRECT_PREVIEW, c.getDialerType());
    }

    @Test
    public void areaCodesAreFoundByCodeAndDeleted() throws Exception
    {
        new AreaCodeConfig("415", "R1", "Y", 8).create();
        new AreaCodeConfig("650", "R2", "N", 8).create();
        // A lookup by code returns an array, here with one entry. Deleting "415" makes that lookup
        // throw and lowers the total count from 2 to 1.
        Config[] found = AreaCodeConfig.getAreaCode("415");
        assertEquals(1, found.length);
        assertEquals("R1", ((AreaCodeConfig) found[0]).getRegionCode());
        assertEquals(2, AreaCodeConfig.getAllAreaCodes().length);
        AreaCodeConfig.delete("415");
        assertThrows(ConfigNotFoundException.class, () -> AreaCodeConfig.getAreaCode("415"));
        assertEquals(1, AreaCodeConfig.getAllAreaCodes().length);
    }
}
