/*
 * Loads the feature file from src/main/resources and checks, through the debug log caught from
 * standard output, that it holds zero Feature elements and that no class gets a substitute.
 */
package com.cisco.crs.ccm;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;

import org.junit.Test;

/** The shipped UCMVersionSpecific.xml parses and lists no feature. */
public class ShippedFeatureListTest
{
    @Test
    public void shippedFileParsesWithNoFeatures()
    {
        // The path is relative to the working directory, so the test must run from the module
        // root.
        System.setProperty("com.cisco.services.root", new File("src/main/resources").getAbsolutePath());
        System.setProperty("com.cisco.log.facility", "MIVR");
        System.setProperty("com.cisco.log.level", "XDEBUG3");
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream saved = System.out;
        // The factory's log goes to standard output here, so output is swapped for a buffer and
        // restored in finally even if creation throws.
        System.setOut(new PrintStream(log, true));
        try
        {
            CCMSupportClassFactory.getCCMClassFactoryInstance();
        }
        finally
        {
            System.setOut(saved);
            System.clearProperty("com.cisco.log.level");
        }
        assertTrue(log.toString(), log.toString().contains("<Feature> elements, totaling 0"));
        assertNull(CCMSupportClassFactory.getConcreteObject(ArrayList.class));
    }
}
