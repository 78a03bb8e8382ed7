/*
 * Checks that a CRSPark, which CRSPark.get can find by number from the moment it is constructed,
 * blocks in park until pickup supplies a destination or the timeout passes. A pickup ends the park
 * and removes it from the lookup. A timeout returns an empty string and leaves the park there
 * until release.
 */
package com.cisco.crs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Park, pickup from another thread, time-out. */
public class CRSParkTest
{
    @Test
    public void pickupFromAnotherThreadEndsThePark() throws Exception
    {
        CRSPark park = new CRSPark();
        String number = park.getNumber();
        // The other thread may run before park is called, so the park must already be findable by
        // its number once constructed.
        Thread other = new Thread(() -> CRSPark.get(number).pickup("2001"));
        other.start();
        assertEquals("2001", park.park(5000));
        other.join();
        assertNull(CRSPark.get(number));
    }

    @Test
    public void timeoutReturnsEmptyAndKeepsTheParkUntilReleased()
    {
        CRSPark park = new CRSPark();
        long begin = System.currentTimeMillis();
        assertEquals("", park.park(50));
        assertEquals(true, System.currentTimeMillis() - begin >= 50);
        assertSame(park, CRSPark.get(park.getNumber()));
        park.release();
        assertNull(CRSPark.get(park.getNumber()));
    }

    @Test
    public void pickupBeforeParkReturnsAtOnce()
    {
        CRSPark park = new CRSPark();
        park.pickup("3001");
        // A pickup made before park is kept, so park(0) returns its destination at once.
        assertEquals("3001", park.park(0));
        assertNull(CRSPark.get(park.getNumber()));
    }
}
