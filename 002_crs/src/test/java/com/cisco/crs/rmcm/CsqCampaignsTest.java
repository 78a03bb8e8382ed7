/*
 * Checks that a contact service queue lists the IDs of the campaigns whose queue list includes its
 * own ID, in campaign creation order, and returns null when no campaign names it. The helpers fill
 * every other setting with fixed values. createCampaign returns the ID the store reports after
 * create(), so the expected arrays hold those generated IDs rather than literals.
 */
package com.cisco.crs.rmcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.cisco.crs.outbound.CampaignConfig;

/** The campaigns a contact service queue lists, taken from the campaigns that name the queue. */
public class CsqCampaignsTest
{
    private static void createQueue(int id, String name) throws Exception
    {
        new ContactServiceQueueConfig(id, name, 1, (byte) 0, "crit", 2, 5, (byte) 80, true, "alg", 0, (short) 10, "p",
            (short) 1).create();
    }

    /**
     * The queue IDs go in as the trailing varargs argument, and getCampaignID is read only after
     * create().
     */
    private static int createCampaign(String name, int... queues) throws Exception
    {
        CampaignConfig c = new CampaignConfig(name, true, "d", 480, 1260, 10, 3, false, 15, 0, queues);
        c.create();
        return c.getCampaignID();
    }

    @Test
    public void queueListsTheCampaignsThatNameIt() throws Exception
    {
        createQueue(3, "Sales");
        createQueue(4, "Sales");
        createQueue(5, "Support");
        // Queue 17 is never created, yet queue 3 must still list C1.
        int c1 = createCampaign("C1", 3, 17);
        int c2 = createCampaign("C2", 4);
        int c3 = createCampaign("C3", 3);

        ContactServiceQueueConfig sales = ContactServiceQueueConfig.getContactServiceQueueConfig(3);
        assertEquals("Sales", sales.getCSQname());
        assertArrayEquals(new int[] { c1, c3 }, sales.getAllCampaigns());
        assertArrayEquals(new int[] { c2 }, ContactServiceQueueConfig.getContactServiceQueueConfig(4).getAllCampaigns());
        // A queue that no campaign names gives null, not an empty array.
        assertNull(ContactServiceQueueConfig.getContactServiceQueueConfig(5).getAllCampaigns());
        // Queues 3 and 4 share the name Sales, so the lookup by name returns both.
        assertEquals(2, ContactServiceQueueConfig.getContactServiceQueueConfig("Sales").length);
    }
}
