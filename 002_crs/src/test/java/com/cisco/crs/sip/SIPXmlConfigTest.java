/*
 * Checks that SIP triggers and call control groups can be read from SubsystemSIPConfig.xml under
 * the services root as well as from the store. getAllSIPTriggers, getAllSIPCallControlGroups and
 * getSIPTrigger take a flag: true reads the file, and false reads the store. Records read from the
 * file are not stored until create() is called on them. A missing file surfaces as ConfigException
 * with a FileNotFoundException cause. XMLConfigObjectMapper binds each element's text to the
 * matching property of the config object.
 */
package com.cisco.crs.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.cisco.cluster.Cluster;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.MutableConfigQuery;
import com.cisco.crs.util.XMLConfigObjectMapper;

/** SIP triggers and groups read from the shipped file. */
public class SIPXmlConfigTest
{
    /**
     * Runs once before the tests. The first test expects SIP_CONFIG_FILE_PATH to be the absolute
     * path of properties/SubsystemSIPConfig.xml under this root.
     */
    @BeforeClass
    public static void pointRootAtResources()
    {
        System.setProperty("com.cisco.services.root", "src/main/resources");
    }

    @Before
    public void startCluster()
    {
        Cluster.start(1, "Engine");
    }

    @After
    public void stopCluster()
    {
        Cluster.stop();
    }

    @Test
    public void shippedFileGivesOneUnstoredTriggerAndGroup() throws Exception
    {
        assertEquals(new File("src/main/resources/properties/SubsystemSIPConfig.xml").getAbsolutePath(),
            SIPConfigParser.SIP_CONFIG_FILE_PATH);
        Config[] triggers = SIPTriggerConfig.getAllSIPTriggers(true);
        // The shipped file holds one trigger, DN 7001 in group 1.
        assertEquals(1, triggers.length);
        SIPTriggerConfig t = (SIPTriggerConfig) triggers[0];
        assertEquals("7001", t.getDN());
        assertEquals(1, t.getControlGroupId());
        // Nothing was stored, so the store-backed call throws instead of returning an empty array.
        assertThrows(ConfigNotFoundException.class, () -> SIPTriggerConfig.getAllSIPTriggers(false));

        Config[] groups = SIPCallControlGroupConfig.getAllSIPCallControlGroups(true);
        assertEquals(1, groups.length);
        SIPCallControlGroupConfig g = (SIPCallControlGroupConfig) groups[0];
        assertEquals(1, g.getId());
        assertEquals(SIPCallControlGroup.TYPE, g.getType());
        // Creating the group read from the file stores it. The query then finds exactly one group
        // with 10 channels and the description from the file.
        g.create();
        // The query starts from the class's QUERY and is narrowed by field values.
        MutableConfigQuery q = new MutableConfigQuery(SIPCallControlGroupConfig.QUERY);
        q.setValue("channels", 10);
        q.setValue("description", "SIP call control group");
        assertEquals(1, Config.getAll(q).length);
    }

    @Test
    public void triggerByDnComesFromTheFileOrTheStore() throws Exception
    {
        assertEquals("7001", SIPTriggerConfig.getSIPTrigger("7001", true).getDN());
        // 7002 is not in the file, and 7001 is in the file but not in the store.
        assertThrows(ConfigNotFoundException.class, () -> SIPTriggerConfig.getSIPTrigger("7002", true));
        assertThrows(ConfigNotFoundException.class, () -> SIPTriggerConfig.getSIPTrigger("7001", false));
        assertThrows(NullPointerException.class, () -> SIPTriggerConfig.getSIPTrigger(null, true));
    }

    @Test
    public void missingFileIsAConfigException() throws Exception
    {
        // SIP_CONFIG_FILE_PATH is a mutable static. The finally block restores it so later tests
        // read the shipped file again.
        String saved = SIPConfigParser.SIP_CONFIG_FILE_PATH;
        SIPConfigParser.SIP_CONFIG_FILE_PATH = "target/no-such-dir/none.xml";
        try
        {
            ConfigException e = assertThrows(ConfigException.class, () -> SIPTriggerConfig.getAllSIPTriggers(true));
            // The message starts with the missing path, and the cause is the FileNotFoundException
            // from opening it.
            assertTrue(e.getMessage(), e.getMessage().startsWith("Config XML file target/no-such-dir/none.xml"));
            assertTrue(e.getCause() instanceof FileNotFoundException);
            assertThrows(ConfigException.class, () -> SIPCallControlGroupConfig.getAllSIPCallControlGroups(true));
            assertThrows(ConfigException.class, () -> SIPTriggerConfig.getSIPTrigger("7001", true));
        }
        finally
        {
            SIPConfigParser.SIP_CONFIG_FILE_PATH = saved;
        }
    }

    @Test
    public void configObjectsBindTheirElements() throws Exception
    {
        // The group object holds element text as strings, so groupId 4 reads back as "4".
        SIPCallControlGroupConfigObject g = (SIPCallControlGroupConfigObject) XMLConfigObjectMapper.convertConfigToObject(
            "<sipCallControlGroupConfig><groupId>4</groupId><channels>7</channels><description>d</description>"
                + "</sipCallControlGroupConfig>", SIPCallControlGroupConfigObject.class);
        assertEquals("4", g.getGroupId());
        assertEquals("7", g.getChannels());
        assertEquals("d", g.getDescription());
        // The trigger binds controlGroupId as an Integer, and the absent sessions element leaves
        // its property null.
        SIPTriggerConfigObject t = (SIPTriggerConfigObject) XMLConfigObjectMapper.convertConfigToObject(
            "<sipTriggerConfig><name>n</name><controlGroupId>5</controlGroupId></sipTriggerConfig>",
            SIPTriggerConfigObject.class);
        assertEquals("n", t.getName());
        assertEquals(5, (int) t.getControlGorupId());
        assertNull(t.getSessions());
    }
}
