/*
 * JUnit tests for licence records, the single licence-feature filter record and named property
 * sets. Licences are stored from a byte array or from a file in a temporary folder and must read
 * back byte for byte. Lookups after delete must throw ConfigNotFoundException. Null names and
 * contents are refused in the constructors and setters.
 */
package com.cisco.crs.cluster.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.cisco.config.ConfigNotFoundException;
import com.cisco.util.Properties;

/** Licence files, the licence-feature filter and named property sets. */
public class LicenseConfigTest
{
    /**
     * JUnit creates a fresh folder for each test and removes it afterwards. It holds the licence
     * file read by setLicense(File).
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void licencesRoundTripFromBytesAndFile() throws Exception
    {
        new LicenseConfig("lic1", "AB\"C".getBytes()).create();
        LicenseConfig first = LicenseConfig.getLicenseConfig("lic1");
        assertArrayEquals("AB\"C".getBytes(), first.getLicense());
        // toString shows the content as text with each double quote turned into a single quote, so
        // AB"C is printed as AB'C.
        assertTrue(first.toString(), first.toString().contains("Content =AB'C"));

        byte[] content = new byte[600];
        // Casting to byte wraps i modulo 256. So the 600 bytes cover every byte value, then start
        // again from 0, which checks that no byte value is altered in storage.
        for (int i = 0; i < content.length; i++)
        {
            content[i] = (byte) i;
        }
        File file = folder.newFile("lic2.lic");
        Files.write(file.toPath(), content);
        LicenseConfig second = new LicenseConfig("lic2");
        // The file overload loads the file's bytes as the licence content. The read-back below
        // compares them with the array that was written.
        second.setLicense(file);
        second.create();
        assertArrayEquals(content, LicenseConfig.getLicenseConfig("lic2").getLicense());
        assertEquals(2, LicenseConfig.getAllLicenseConfig().length);

        LicenseConfig.deleteLicenseConfig("lic1");
        assertThrows(ConfigNotFoundException.class, () -> LicenseConfig.getLicenseConfig("lic1"));
    }

    @Test
    public void featureFilterAndPropertySetsRoundTrip() throws Exception
    {
        new LicenseFeatureConfig("F1", true).create();
        // The feature record is fetched with no key, so there is at most one. After delete, the
        // same call throws.
        LicenseFeatureConfig feature = LicenseFeatureConfig.getLicenseFeatureConfig();
        assertEquals("F1", feature.getFilterType());
        assertTrue(feature.isDevFeature());
        LicenseFeatureConfig.deleteLicenseFeatureConfig();
        assertThrows(ConfigNotFoundException.class, () -> LicenseFeatureConfig.getLicenseFeatureConfig());

        Properties p = new Properties();
        p.setProperty("a", "1");
        p.setProperty("b", "2");
        new PropertiesConfig("x.properties", p).create();
        PropertiesConfig read = PropertiesConfig.getPropertiesConfig("x.properties");
        assertEquals("2", read.getProperties().getProperty("b"));
        String text = read.toString();
        // Properties has no fixed entry order, so either order of the ";"-joined pairs is
        // accepted.
        assertTrue(text, text.contains("a=1;b=2") || text.contains("b=2;a=1"));
    }

    @Test
    public void nullNamesAndContentsAreRefused()
    {
        // Each null is refused with a NullPointerException and a fixed message. The setter and the
        // constructor of PropertiesConfig share one message.
        assertEquals("invalid null license name",
            assertThrows(NullPointerException.class, () -> new LicenseConfig(null)).getMessage());
        assertEquals("invalid null license",
            assertThrows(NullPointerException.class, () -> new LicenseConfig("l").setLicense((byte[]) null)).getMessage());
        assertEquals("invalid null properties object",
            assertThrows(NullPointerException.class, () -> new PropertiesConfig("y", null)).getMessage());
        assertEquals("invalid null properties object", assertThrows(NullPointerException.class,
            () -> new PropertiesConfig("y", new Properties()).setProperties(null)).getMessage());
    }
}
