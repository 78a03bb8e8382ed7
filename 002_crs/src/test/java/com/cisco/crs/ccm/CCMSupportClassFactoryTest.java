/*
 * Writes a feature list to properties/UCMVersionSpecific.xml under a temporary root, points the
 * services root system property at that root, and checks which class getConcreteObject creates for
 * a requested class. Each feature names a class and a method to look for, plus an APIMatch and an
 * APINoMatch class. The three features cover a method that exists, a method that does not, and a
 * class that cannot be loaded.
 */
package com.cisco.crs.ccm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.TreeMap;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Choose version-specific classes from the features of UCMVersionSpecific.xml. */
public class CCMSupportClassFactoryTest
{
    @ClassRule
    public static final TemporaryFolder ROOT = new TemporaryFolder();

    /**
     * Builds one Feature element with a fixed description; the arguments are inserted without
     * escaping, so they must be plain XML text.
     */
    private static String feature(String name, String method, String match, String noMatch)
    {
        return "<Feature><Description>d</Description><ClassName><Name>" + name + "</Name><Method>" + method
            + "</Method></ClassName><APIMatch>" + match + "</APIMatch><APINoMatch>" + noMatch
            + "</APINoMatch></Feature>";
    }

    @BeforeClass
    public static void featureFile() throws Exception
    {
        File properties = ROOT.newFolder("properties");
        String xml = "<?xml version=\"1.0\"?><FeatureList>"
            + feature("java.lang.String", "length()", "java.util.ArrayList", "java.util.LinkedList")
            + feature("java.lang.String", "noSuch()", "java.util.HashMap", "java.util.TreeMap")
            + feature("no.such.Type", "length()", "java.util.HashSet", "java.util.TreeSet") + "</FeatureList>";
        Files.write(new File(properties, "UCMVersionSpecific.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
        // The services root is the temporary folder, so the factory reads the file written above.
        System.setProperty("com.cisco.services.root", ROOT.getRoot().getPath());
    }

    @Test
    public void listedClassIsChosenByFirstInterface()
    {
        CCMSupportClassFactory factory = CCMSupportClassFactory.getCCMClassFactoryInstance();
        // getCCMClassFactoryInstance returns the same instance on each call.
        assertSame(factory, CCMSupportClassFactory.getCCMClassFactoryInstance());
        // Asking for LinkedList, the first feature's APINoMatch class, yields an ArrayList, its
        // APIMatch class, because String has length().
        assertEquals(ArrayList.class, CCMSupportClassFactory.getConcreteObject(LinkedList.class).getClass());
        // String has no noSuch(), so TreeMap, the APINoMatch class, is created for itself.
        assertEquals(TreeMap.class, CCMSupportClassFactory.getConcreteObject(TreeMap.class).getClass());
        // A class that cannot be loaded leads to the same fallback to the APINoMatch class.
        assertEquals(TreeSet.class, CCMSupportClassFactory.getConcreteObject(TreeSet.class).getClass());
        // Only APINoMatch classes act as keys; asking for an APIMatch class gives null.
        assertNull(CCMSupportClassFactory.getConcreteObject(HashMap.class));
        assertNull(CCMSupportClassFactory.getConcreteObject(HashSet.class));
    }
}
