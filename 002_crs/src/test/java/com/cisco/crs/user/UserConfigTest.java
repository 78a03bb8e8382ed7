/*
 * Checks that user records keep names, credentials, capabilities and extensions, and that the
 * static finders and capability queries return the right users. Each test builds UserConfig
 * objects, fills them through setters, and writes them with create or store. It then reads them
 * back through getUserConfigById or a finder; the ids helper turns a finder's Config array into a
 * list of user ids to compare. The keypad mapping is derived from the keypad name, and a listener
 * registered for one user id hears only that user's events. The last test drives the tabbed editor
 * from ConfigEditor.getCustomizer and checks what it writes into the user.
 */
package com.cisco.crs.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

import org.junit.Test;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigEditor;
import com.cisco.config.ConfigEvent;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.MutableConfigQuery;
import com.cisco.expression.ExpressionPanel;

/** Keep users and find them; the tabbed user editor. */
public class UserConfigTest
{
    /**
     * Each entry is cast to UserConfig, so a finder returning another Config type fails with
     * ClassCastException; the finder's order is kept.
     */
    private static List<String> ids(Config[] configs)
    {
        List<String> ids = new ArrayList<>();
        for (Config c : configs)
        {
            ids.add(((UserConfig) c).getId());
        }
        return ids;
    }

    @Test
    public void usersAreFoundByIdPatternExtensionCapabilityAndKeypad() throws Exception
    {
        UserConfig u = new UserConfig("jdoe");
        u.setFirstName("John");
        u.setLastName("Doe");
        u.setKeypadName("Doe");
        u.setAgentCapability(true);
        u.setSupervisorCapability(true);
        u.setPassword("p");
        u.setPIN("1");
        u.setPrimaryExtension("2001");
        u.setAgentExtension("3001");
        u.setCTIClientCapability(true);
        u.create();
        UserConfig v = new UserConfig("jsmith");
        v.setAdministratorCapability(true);
        v.setKeypadName("Smith");
        v.create();

        UserConfig read = UserConfig.getUserConfigById("jdoe");
        // The mapping holds the phone-keypad digit of each letter of the keypad name: D, O and E
        // give 3, 6 and 3, and Smith below gives 7, 6, 4, 8 and 4.
        assertEquals("363", read.getKeypadMapping());
        assertEquals("Doe", read.getKeypadName());
        assertTrue(read.authenticatePassword("p"));
        assertTrue(read.authenticatePIN("1"));
        // A PIN other than the stored one fails.
        assertFalse(read.authenticatePIN("2"));
        assertTrue(read.hasAgentCapability() && read.hasSupervisorCapability());
        assertFalse(read.hasAdministratorCapability() || read.hasCTIClientCapability());
        assertEquals("76484", UserConfig.getUserConfigById("jsmith").getKeypadMapping());

        // This is a copy of UserConfig.QUERY with a value on the capabilities column. The test
        // expects the value 5 to match only jdoe, the agent and supervisor, and the value 2 to
        // match only jsmith, the administrator.
        MutableConfigQuery bits = new MutableConfigQuery(UserConfig.QUERY);
        bits.setValue(UserConfig.USER_CAPS_COL, 5);
        assertEquals(Arrays.asList("jdoe"), ids(Config.getAll(bits)));
        MutableConfigQuery admin = new MutableConfigQuery(UserConfig.QUERY);
        admin.setValue(UserConfig.USER_CAPS_COL, 2);
        assertEquals(Arrays.asList("jsmith"), ids(Config.getAll(admin)));

        // Each capability finder returns only the users with that flag set.
        assertEquals(Arrays.asList("jdoe"), ids(UserConfig.getAllAgentUserConfig()));
        assertEquals(Arrays.asList("jdoe"), ids(UserConfig.getAllSupervisorUserConfig()));
        assertEquals(Arrays.asList("jsmith"), ids(UserConfig.getAllAdministratorUserConfig()));
        // Id and keypad patterns take LIKE-style wildcards, as the expectations show: % stands for
        // any run of characters and _ for exactly one, so j% matches both users and 3_3 matches
        // 363.
        assertEquals(Arrays.asList("jdoe", "jsmith"), ids(UserConfig.getAllUserConfigByIdPattern("j%")));
        assertEquals(Arrays.asList("jsmith"), ids(UserConfig.getAllUserConfigByIdPattern("js%")));
        assertEquals(Arrays.asList("jdoe"), ids(UserConfig.getAllUserConfigByKeypadMapping("36%")));
        assertEquals(Arrays.asList("jdoe"), ids(UserConfig.getAllUserConfigByKeypadMapping("3_3")));
        assertEquals(Arrays.asList("jdoe"), ids(UserConfig.getAllUserConfigByPrimaryExtension("2001")));
        assertEquals(Arrays.asList("jdoe"), ids(UserConfig.getAllUserConfigByAgentExtension("3001")));
    }

    @Test
    public void reportingAndAuthenticationBitsAreStoredAndHeardByKey() throws Exception
    {
        List<String> heard = new ArrayList<>();
        // This listener is keyed to hronly, so events for all5 never reach it; each entry records
        // the event kind and the user id.
        UserConfig.addConfigListener("hronly", e -> heard.add(e.getKind() + ":" + ((UserConfig) e.getConfig()).getId()));
        UserConfig all = new UserConfig("all5");
        all.setAgentCapability(true);
        all.setAdministratorCapability(true);
        all.setSupervisorCapability(true);
        all.setHRClientCapability(true);
        all.setAuthenticationCapability(true);
        all.create();
        UserConfig hr = new UserConfig("hronly");
        hr.setHRClientCapability(true);
        hr.create();
        try
        {
            UserConfig a = UserConfig.getUserConfigById("all5");
            assertTrue(a.hasAgentCapability() && a.hasAdministratorCapability() && a.hasSupervisorCapability()
                && a.hasHRClientCapability() && a.hasAuthenticationCapability());
            // The expected lists are in id order; all5 and hronly both have the HR-client flag.
            assertEquals(Arrays.asList("all5", "hronly"), ids(UserConfig.getAllHistoricalReportingUserConfig()));
            assertEquals(Arrays.asList("all5"), ids(UserConfig.getAllAuthenticationUserConfig()));

            UserConfig h = UserConfig.getUserConfigById("hronly");
            assertFalse(h.hasAgentCapability() || h.hasAdministratorCapability() || h.hasSupervisorCapability()
                || h.hasAuthenticationCapability());
            // Setting the flag and calling store updates the existing record, which the listener
            // hears as STORED; hronly then shows up in the authentication finder.
            h.setAuthenticationCapability(true);
            h.store();
            assertEquals(Arrays.asList("all5", "hronly"), ids(UserConfig.getAllAuthenticationUserConfig()));
        }
        finally
        {
            // Deleting in finally removes both users even when an assertion above fails, and the
            // delete of hronly fires DELETED.
            all.delete();
            hr.delete();
        }
        // With no user holding the flag, the finder throws ConfigNotFoundException instead of
        // returning an empty array.
        assertThrows(ConfigNotFoundException.class, () -> UserConfig.getAllHistoricalReportingUserConfig());
        // The listener saw exactly create, store and delete for hronly, in that order.
        assertEquals(Arrays.asList(ConfigEvent.CREATED + ":hronly", ConfigEvent.STORED + ":hronly",
            ConfigEvent.DELETED + ":hronly"), heard);
    }

    @Test
    public void emptyOrNullIdIsRefused()
    {
        // An empty id gives IllegalArgumentException and a null id gives NullPointerException,
        // each with its own message.
        assertEquals("invalid empty user identifier",
            assertThrows(IllegalArgumentException.class, () -> new UserConfig("")).getMessage());
        assertEquals("invalid null user identifier",
            assertThrows(NullPointerException.class, () -> new UserConfig(null)).getMessage());
        // A user with no password or PIN set fails both checks rather than throwing.
        UserConfig unset = new UserConfig("unset");
        assertFalse(unset.authenticatePassword("pw") || unset.authenticatePIN("12"));
    }

    @Test
    public void tabbedEditorClosesOnlyWhenEveryTabDoes() throws Exception
    {
        UserConfig u = new UserConfig("ed1");
        u.setPassword("pw");
        u.setPIN("12");
        JComponent editor = ConfigEditor.getCustomizer(u);
        ((ExpressionPanel) ConfigEditor.find(editor, "Dialable Name")).setText("Ann-Lee");
        ((ExpressionPanel) ConfigEditor.find(editor, "Agent Extension")).setText("4001");
        // With Dialable Name and Agent Extension filled but Administrator Level still empty, the
        // test expects the editor to refuse to close.
        assertFalse(((ConfigCustomizer) editor).canClose());
        ((ExpressionPanel) ConfigEditor.find(editor, "Administrator Level")).setText("3");
        assertTrue(((ConfigCustomizer) editor).canClose());
        // Once canClose succeeds, u holds the edited values: Ann-Lee maps to 266533, with the
        // hyphen giving no digit, and the Administrator Level text 3 becomes the int 3.
        assertEquals("266533", u.getKeypadMapping());
        assertEquals("4001", u.getAgentExtension());
        assertEquals(3, u.getAdminLevel());
        // The password set before editing survives the editor.
        assertTrue(u.authenticatePassword("pw"));
    }
}
