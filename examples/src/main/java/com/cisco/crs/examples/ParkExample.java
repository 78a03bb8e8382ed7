package com.cisco.crs.examples;

import com.cisco.crs.CRSPark;
import com.cisco.crs.eat.TestCaseManager;

/**
 * Example of the call park library, run by TestCaseManager: parks a call and picks it up from
 * another thread by its park number, then lets a second park time out.
 */
public class ParkExample
{
    public static void main(String[] args) throws Exception
    {
        TestCaseManager.start("park and pickup");
        final CRSPark park = new CRSPark();
        final String number = park.getNumber();
        Thread caller = new Thread(() -> CRSPark.get(number).pickup("2001"));
        caller.start();
        String dest = park.park(5000);
        caller.join();
        System.out.println("park " + number + " picked up to " + dest + ", still in the lot: " + (CRSPark.get(number) != null));
        if ("2001".equals(dest) && CRSPark.get(number) == null)
        {
            TestCaseManager.pass("park and pickup");
        }
        else
        {
            TestCaseManager.fail("park and pickup", "destination was " + dest);
        }

        TestCaseManager.start("park time-out");
        CRSPark second = new CRSPark();
        String none = second.park(100);
        System.out.println("park " + second.getNumber() + " timed out with \"" + none + "\", still in the lot: "
            + (CRSPark.get(second.getNumber()) == second));
        second.release();
        if ("".equals(none))
        {
            TestCaseManager.pass("park time-out");
        }
        else
        {
            TestCaseManager.fail("park time-out", "destination was " + none);
        }
    }
}
