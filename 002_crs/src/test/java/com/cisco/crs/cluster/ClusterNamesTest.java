/*
 * Checks the name lookups of CRSComponent and CRSService. A component's display name maps back to
 * its type, an unknown name passes through unchanged, and null gives null. toShortName gives null
 * for a service it has no short name for, and getServiceCategories returns a new list on each
 * call.
 */
package com.cisco.crs.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The names of cluster components and services. */
public class ClusterNamesTest
{
    @Test
    public void componentNamesMapBothWays()
    {
        String display = CRSComponent.getComponentDisplayName(CRSComponent.CRS_ENGINE);
        assertNotEquals(CRSComponent.CRS_ENGINE, display);
        assertEquals(CRSComponent.CRS_ENGINE, CRSComponent.getComponentTypeByDisplayName(display));
        assertEquals("x", CRSComponent.getComponentDisplayName("x"));
        assertNull(CRSComponent.getComponentDisplayName(null));
        // A CRSFeature is made through an anonymous subclass, and its toString starts with
        // CRSFeature[.
        assertTrue(new CRSFeature("inst", null)
        {
        }.toString().startsWith("CRSFeature["));
    }

    @Test
    public void serviceNamesShortenAndCategoriesAreFresh()
    {
        assertEquals("Engine", CRSService.toShortName(CRSService.CRS_ENGINE));
        assertEquals("RepositoryDatastore", CRSService.toShortName(CRSService.CRS_SQL_SERVER_CONFIG));
        // CONFIG_MANAGER has no short name, so toShortName gives null.
        assertNull(CRSService.toShortName(CRSService.CONFIG_MANAGER));
        assertEquals("Docker Engine", CRSService.getServiceDisplayName("Docker Engine"));
        List<String> categories = CRSService.getServiceCategories();
        assertEquals(4, categories.size());
        assertEquals(Arrays.asList(CRSService.SYSTEM_SERVICES, CRSService.ADMIN_SERVICES, CRSService.DB_SERVICES),
            categories.subList(0, 3));
        // Clearing the returned list leaves the next call's list at four entries.
        categories.clear();
        assertEquals(4, CRSService.getServiceCategories().size());
    }
}
