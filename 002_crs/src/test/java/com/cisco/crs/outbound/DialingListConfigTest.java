/*
 * Tests dialing-list contact records in the config store. The two helpers build a plain contact,
 * which starts PENDING, and a callback contact, which starts CALLBACK with a callback date. The
 * tests fetch contacts by campaign, status, phone, callback time and retry time. Status fetches
 * mark each returned record ACTIVE and keep the prior status in getOrigCallStatus. Other tests
 * cover ids, deletion by phone, per-phone call counters and phone validation.
 */
package com.cisco.crs.outbound;

import static com.cisco.crs.outbound.DialingListConfig.ACTIVE;
import static com.cisco.crs.outbound.DialingListConfig.CALLBACK;
import static com.cisco.crs.outbound.DialingListConfig.PENDING;
import static com.cisco.crs.outbound.DialingListConfig.RETRIES_WITH_DELAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;

import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;

/** Dialing-list contacts, their campaign, status and phone fetches, retries and callbacks. */
public class DialingListConfigTest
{
    private static DialingListConfig contact(int campaign, String phone)
    {
        // The short constructor gives no callback date; the pending fetch below shows such a
        // contact starts with status PENDING.
        return new DialingListConfig(campaign, "A1", "Ann", "Lee", phone, null, null, -8, true, 0, false, 0, false);
    }

    private static DialingListConfig callback(int campaign, String phone, String phone2, long when)
    {
        // The long constructor with a Date creates a callback contact: status CALLBACK, result
        // CUSTOMER_REQ_CALLBACK, and the first phone as callback number.
        return new DialingListConfig(campaign, "A2", "Bob", "Ray", phone, phone2, null, "10:00", -8, true, -8, true, 0,
            false, new Date(when));
    }

    private static List<String> phones(Config[] contacts)
    {
        List<String> phones = new ArrayList<>();
        for (Config c : contacts)
        {
            phones.add(((DialingListConfig) c).getPhone01());
        }
        return phones;
    }

    /**
     * Status fetches change the returned record: its status becomes ACTIVE and the status it had
     * before is kept as the original status.
     */
    private static void assertMarkedActive(Config contact, int before)
    {
        assertEquals(ACTIVE, ((DialingListConfig) contact).getCallStatus());
        assertEquals(before, ((DialingListConfig) contact).getOrigCallStatus());
    }

    @Test
    public void contactsAreFetchedByCampaignStatusAndPhone() throws Exception
    {
        DialingListConfig d1 = contact(5, "5551000");
        d1.create();
        DialingListConfig d2 = callback(5, "5552000", "5552001", 1000);
        d2.create();
        DialingListConfig d3 = contact(5, "5553000");
        d3.setCallStatus(RETRIES_WITH_DELAY);
        d3.create();
        assertEquals(CALLBACK, d2.getCallStatus());
        assertEquals(DialingListConfig.CUSTOMER_REQ_CALLBACK, d2.getCallResult());
        assertEquals("5552000", d2.getCallbackNumber());
        assertTrue(d2.isCallback());
        assertFalse(d1.isCallback());

        // The campaign lookup returns every contact of campaign 5, whatever its status, in
        // creation order.
        assertEquals(Arrays.asList("5551000", "5552000", "5553000"),
            phones(DialingListConfig.getDialingListRecordsForCampaignID(5)));
        Config[] pending = DialingListConfig.getDialingListRecords(5, 10, new int[] { PENDING });
        assertEquals(Arrays.asList("5551000"), phones(pending));
        assertMarkedActive(pending[0], PENDING);
        // A lookup by campaign and phone also matches the second phone: "5552001" finds the
        // contact whose first phone is "5552000".
        assertEquals("5552000", DialingListConfig.getDialingListRecord(5, "5552001").getPhone01());
        // An unknown phone gives null, not an exception.
        assertNull(DialingListConfig.getDialingListRecordsByPhoneNum("5559999"));
        // The call without arguments is not limited to campaign 5. It includes d3, which was
        // created with RETRIES_WITH_DELAY, and leaves out the PENDING d1.
        Config[] retries = DialingListConfig.getRetriesWithDelayRecords();
        assertTrue(phones(retries).contains("5553000"));
        assertFalse(phones(retries).contains("5551000"));
        assertMarkedActive(retries[0], RETRIES_WITH_DELAY);
        List<String> callbacks = phones(DialingListConfig.getCallbackRecords());
        assertTrue(callbacks.contains("5552000"));
        assertFalse(callbacks.contains("5551000"));
    }

    @Test
    public void severalStatusesAreFetchedInTurn() throws Exception
    {
        contact(77, "7701000").create();
        callback(77, "7702000", null, 1000).create();
        // With several statuses, the results come grouped in the order the statuses are given,
        // PENDING first and then CALLBACK, and each record keeps its own prior status.
        Config[] both = DialingListConfig.getDialingListRecords(77, 10, new int[] { PENDING, CALLBACK });
        assertEquals(Arrays.asList("7701000", "7702000"), phones(both));
        assertMarkedActive(both[0], PENDING);
        assertMarkedActive(both[1], CALLBACK);
    }

    @Test
    public void contactsGetDistinctIdsAndAreDeletedByPhone() throws Exception
    {
        contact(6, "6551000").create();
        contact(6, "6552000").create();
        Config[] both = DialingListConfig.getDialingListRecordsForCampaignID(6);
        int first = ((DialingListConfig) both[0]).getDialingListID();
        assertTrue(first > 0);
        // Ids are assigned by create() and are positive and distinct; the first id reads back the
        // first contact.
        assertNotEquals(first, ((DialingListConfig) both[1]).getDialingListID());
        assertEquals("6551000", DialingListConfig.getDialingListRecord(first).getPhone01());

        DialingListConfig.deleteContact(6, "6551000");
        assertEquals(Arrays.asList("6552000"), phones(DialingListConfig.getDialingListRecordsForCampaignID(6)));
        // After deleteContact, a lookup by id throws ConfigNotFoundException, while a lookup by
        // campaign and phone returns null.
        assertThrows(ConfigNotFoundException.class, () -> DialingListConfig.getDialingListRecord(first));
        assertNull(DialingListConfig.getDialingListRecord(6, "6551000"));
    }

    @Test
    public void callbackAndRetryFetchesFollowTheQueryValues() throws Exception
    {
        callback(7, "7551000", null, 1000).create();
        callback(7, "7552000", null, 3000).create();
        contact(7, "7553000").create();
        // The callbacks are dated 1000 and 3000. A query value of 0 returns both, 3000 returns
        // only the one dated 3000, and 3001 matches none and throws. The plain contact never
        // appears.
        assertEquals(Arrays.asList("7551000", "7552000"), phones(DialingListConfig.getCallbackRecords(7, 10, 0)));
        assertEquals(Arrays.asList("7552000"), phones(DialingListConfig.getCallbackRecords(7, 10, 3000)));
        assertThrows(ConfigNotFoundException.class, () -> DialingListConfig.getCallbackRecords(7, 10, 3001));
        // A maximum of 1 returns only the first callback created, marked ACTIVE.
        Config[] capped = DialingListConfig.getCallbackRecords(7, 1, 0);
        assertEquals(Arrays.asList("7551000"), phones(capped));
        assertMarkedActive(capped[0], CALLBACK);

        DialingListConfig retry = contact(7, "7554000");
        retry.setCallStatus(RETRIES_WITH_DELAY);
        retry.setCallbackDateTime(new Date(5000));
        retry.create();
        // A retry dated 5000 is found with the value 5000, and the value 6000 throws, the same
        // boundary as the callbacks.
        Config[] retries = DialingListConfig.getRetriesWithDelayRecords(7, 10, 5000);
        assertEquals(Arrays.asList("7554000"), phones(retries));
        assertMarkedActive(retries[0], RETRIES_WITH_DELAY);
        assertThrows(ConfigNotFoundException.class, () -> DialingListConfig.getRetriesWithDelayRecords(7, 10, 6000));
    }

    @Test
    public void updateCountsTheNumberDialed() throws Exception
    {
        DialingListConfig d = contact(8, "8551000");
        // Works on an unsaved record. The third argument 1 counts a call and records the result
        // against phone 01.
        d.updateDialingListRecord(DialingListConfig.CLOSED, DialingListConfig.VOICE, 1);
        assertEquals(1, d.getCallsMadeToPhone01());
        assertEquals(DialingListConfig.VOICE, d.getCallResult01());
        // The third argument 0 counts against phone 03 and leaves phone 02 at zero. The status and
        // call result become those of this latest update, RETRY and BUSY.
        d.updateDialingListRecord(DialingListConfig.RETRY, DialingListConfig.BUSY, 0);
        d.create();
        DialingListConfig read = (DialingListConfig) DialingListConfig
            .getDialingListRecordsByCallResult(DialingListConfig.BUSY)[0];
        assertEquals(1, read.getCallsMadeToPhone01());
        assertEquals(1, read.getCallsMadeToPhone03());
        assertEquals(0, read.getCallsMadeToPhone02());
        assertEquals(DialingListConfig.BUSY, read.getCallResult03());
        assertEquals(DialingListConfig.RETRY, read.getCallStatus());
    }

    @Test
    public void badPhonesAreRefused()
    {
        assertEquals("invalid null phone01",
            assertThrows(NullPointerException.class, () -> contact(5, null)).getMessage());
        // A 29-character first phone is rejected with a message that repeats the number.
        String phone = "12345678901234567890123456789";
        assertEquals("phone01 name too long: " + phone,
            assertThrows(IllegalArgumentException.class, () -> contact(5, phone)).getMessage());
    }
}
