/*
 * Holds the settings of one telephony trigger: a directory number, a redirect calling-search-space
 * choice, a campaign id, and many device and line attributes kept as UUID/name pairs, flags and
 * strings. Static finders pass the shared QUERY to Config.getAll. They fetch every trigger of this
 * type, one by directory number, or those filtered by control group or by the inbound/outbound
 * type of their call control groups. Setters check input before storing it, while the Swing
 * customizer from getCustomizer writes edited values into the fields only after every tab passes
 * canClose. Persistence has two forms: the config record keeps only the directory number, in
 * attribute 7, and Java serialization writes a versioned block of dirNum, redirectCSS and
 * campaignID followed by a separately versioned export block of the device and line attributes,
 * which readObject must read back in that same order.
 */
package com.cisco.crs.jtapi;

import com.cisco.app.ApplicationTriggerConfig;
import com.cisco.call.CallApplicationTriggerConfig;
import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigQuery;
import com.cisco.config.Customizable;
import com.cisco.config.MutableConfigQuery;
import com.cisco.expression.ExpressionPanel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

/**
 * JTAPITriggerConfig manages the configuration settings for a Cisco JTAPI trigger.
 */
public class JTAPITriggerConfig extends CallApplicationTriggerConfig
implements Customizable {

    /**
     * Fixed so that streams written before still match this class on deserialization; changing it
     * makes those streams fail with InvalidClassException.
     */
    static final long                         serialVersionUID                = 6709249558110433428L;

    /**
     * First int written by writeObject. readObject compares it here and sends the values 1, 2 and
     * 3 to readObjectIncompatibleVersion, which fails with IOException on any other value, so
     * raising this needs a reader for the old value 4.
     */
    private static final int                  CURRENT_SERIAL_VERSION          = 4;

    /**
     * Heads the export block written by exportObject(ObjectOutputStream) and is checked apart from
     * CURRENT_SERIAL_VERSION, though both are 4 at present; importObject maps 1, 2 and 3 to older
     * readers the same way.
     */
    private static final int                  CURRENT_EXPORT_VERSION          = 4;

    /**
     * Stays null until setDN, saveAll or a load sets it. setDN stores the caller's casing, not the
     * upper-cased copy it checks. It is persisted both as config attribute 7 and in the serialized
     * block.
     */
    private String                            dirNum                          = null;

    /**
     * Starts as the empty string, not null; setCMLineUUID accepts "" and rejects only null, but
     * importObjectVersionOne sets it back to null.
     */
    private String                            cmLineUUID                      = "";

    private String                            cmDeviceName                    = null;

    /**
     * Like cmLineUUID, it defaults to "" and importObjectVersionOne sets it to null.
     */
    private String                            cmDeviceUUID                    = "";

    /**
     * Written through setCMDeviceInvalid, the Device tab, and readBoolean in every export reader
     * except version one, which forces false.
     */
    private boolean                           cmDeviceInvalid                 = false;

    private String                            cmDescription                   = null;

    /**
     * Each UUID/name pair like this one is set together by a single setter that rejects a null in
     * either half, so through setters both halves change at once.
     */
    private String                            cmDevicePoolUUID                = null;

    private String                            cmDevicePoolName                = null;

    private String                            cmCallingSearchSpaceUUID        = null;

    private String                            cmCallingSearchSpaceName        = null;

    private String                            cmLocationUUID                  = null;

    private String                            cmLocationName                  = null;

    private String                            cmPartitionUUID                 = null;

    private String                            cmPartitionName                 = null;

    private String                            cmVoiceMailProfileUUID          = null;

    private String                            cmVoiceMailProfileName          = null;

    private String                            cmCallPickUpGroupUUID           = null;

    private String                            cmCallPickUpGroupName           = null;

    private String                            cmDisplay                       = null;

    private String                            cmExternalPhNumMask             = null;

    /**
     * Serialized with writeBoolean rather than writeObject, so readers must use readBoolean at the
     * same position.
     */
    private boolean                           cmFwdBusyVM                     = false;

    private String                            cmFwdBusyDest                   = null;

    private String                            cmFwdBusyCSSUUID                = null;

    private String                            cmFwdBusyCSSName                = null;

    private String                            cmAlertingNameAscii             = null;

    private String                            cmPresenceGroupUUID             = null;

    private String                            cmPresenceGroupName             = null;

    /**
     * When set through setRedirectCSS it holds one of the three REDIRECT_CSS_* values; serialized
     * versions 1 and 2 reset it to REDIRECT_CSS_DEFAULT because their streams hold no such value.
     */
    private String                            redirectCSS                     = "default";

    /**
     * Starts at -1, and every reader for a stream older than version 4 puts it back to -1, because
     * only version 4 writes it.
     */
    private int                               campaignID                      = -1;

    /**
     * Passed to the super constructor and used as the "type" value of QUERY, so records made by
     * these constructors carry the type the finders select on.
     */
    public static final String                TYPE                            = "Cisco JTAPI Trigger";

    public static final String                DISPLAY_TYPE                    = "Unified CM Telephony Trigger";



    /**
     * setDN checks this limit on the raw string before scanning characters, so every character
     * counts toward it, including '+', brackets and hyphens.
     */
    public static final int                   MAX_DN_LENGTH                   = 24;

    /**
     * setDN checks characters against this set after upper-casing, so a lowercase 'x' passes as
     * 'X'; any letter other than X fails.
     */
    public static final String                VALID_RP_DN_CHARS               = "+0123456789#*X[]-";

    /**
     * The three REDIRECT_CSS_* strings are the only values setRedirectCSS accepts, compared with
     * equals, so "Default" or "calling.Party" is rejected.
     */
    public static final String                REDIRECT_CSS_DEFAULT            = "default";

    public static final String                REDIRECT_CSS_CALLING_PARTY      = "calling.party";

    public static final String                REDIRECT_CSS_REDIRECTING_PARTY  = "redirecting.party";

    /**
     * Anonymous subclass whose instance initializer runs after the ConfigQuery constructor and
     * sets the "type" attribute. This one shared instance drives getAllJTAPITriggers and
     * refreshAll and is the base of the query in getJTAPITrigger, so changing it changes which
     * records all of them see.
     */
    public static final ConfigQuery           QUERY                           = new ConfigQuery(ApplicationTriggerConfig.SCHEMA, TYPE) {{
                                                                                  setValue("type",TYPE);
                                                                              }};

    /**
     * Used by setCMExternalPhNumMask without upper-casing, so "555XXXX" passes and "555xxxx"
     * fails; brackets and hyphen are not allowed here, unlike in a DN.
     */
    public static final String                VALID_EXT_PH_NUM_MASK_CHARS     = "0123456789X#*+";

    /**
     * setCMForwardBusyDestination also uses this string's length, 13, as the maximum destination
     * length.
     */
    public static final String                VALID_FWD_BUSY_DN_CHARS         = "0123456789#*X";

    /**
     * Not for use; always throws.
     */
    protected JTAPITriggerConfig() {
        // A subclass constructor that relies on an implicit super() reaches this and fails, so
        // subclasses must chain to one of the public constructors.
        throw new IllegalStateException("invalid constructor");
    }

    /**
     * Returns a JTAPITriggerConfig based on the directory number supplied.
     *
     * @param dn directory number
     *
     * @return the matching trigger
     * @throws ConfigException
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static JTAPITriggerConfig getJTAPITrigger(final String dn) throws ConfigException, IOException,
    ClassNotFoundException {

        // Rejects null before the query is built, so the failure carries this message instead of
        // surfacing inside the query's initializer.
        if (dn == null) {

            throw new NullPointerException("invalid null directory number");
        }

        // The attribute 7 set here is the same slot exportObject(ConfigExportRecord) writes dirNum
        // to, so the lookup matches on the stored directory number with the casing it was saved
        // with.
        final ConfigQuery cq = new MutableConfigQuery(QUERY, dn) {
            {
                // attribute 7 holds the directory number
                setValue(7, dn);
            }
        };

        // The cast on the next line assumes every record matched by a query based on QUERY is a
        // JTAPITriggerConfig.
        final Config[] configs = Config.getAll(cq);

        // If several records share the number, only the first is returned, in whatever order
        // Config.getAll yields them.
        return (JTAPITriggerConfig) configs[0];
    }

    /**
     * Returns all JTAPI triggers.
     *
     * @return all JTAPI trigger configs
     * @throws ConfigException
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static Config[] getAllJTAPITriggers() throws ConfigException, IOException, ClassNotFoundException {

        // Returns Config.getAll's result as is; getJTAPITriggersByControlGroup treats a null
        // result the same as an empty one.
        return Config.getAll(QUERY);
    }

    /**
     * Returns jtapi triggers for a given control group id.
     *
     * @param id control group id
     *
     * @return the triggers of the control group
     * @throws ConfigException
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static JTAPITriggerConfig[] getJTAPITriggersByControlGroup(final int id) throws ConfigException, IOException,
    ClassNotFoundException {

        // There is no query by control group, so every trigger is loaded and filtered in memory on
        // each call.
        final Config[] triggers = getAllJTAPITriggers();

        // Raw List that only ever receives JTAPITriggerConfig elements, which lets the typed
        // toArray at the end succeed.
        final List result = new ArrayList(1);

        if (triggers != null) {

            for (int i = 0; i < triggers.length; i++) {

                // getControlGroupId is inherited; the cast would throw ClassCastException if a
                // record of another class matched QUERY.
                if (((JTAPITriggerConfig) triggers[i]).getControlGroupId() == id) {

                    result.add(triggers[i]);
                }
            }
        }

        // No match, or a null from getAllJTAPITriggers, becomes ConfigNotFoundException rather
        // than an empty array, so a returned array always has at least one element.
        if (result.isEmpty()) {

            throw new ConfigNotFoundException("No JTAPI trigger is found with control group id:" + id);
        }

        // Passing an array of exactly result.size() makes toArray fill and return that
        // JTAPITriggerConfig[], so the cast holds at run time.
        return (JTAPITriggerConfig[]) result.toArray(new JTAPITriggerConfig[result.size()]);
    }

    /**
     * Retrieves all those JTAPITriggers that are grouped under JTAPICallControlGroups ofparticular type (inbound or outbound)
     * @param isOutbound boolean true if the requested triggers need to be of type outbound
     * @return List List of JTAPITriggers
     * @throws ConfigException
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public static List<JTAPITriggerConfig> getJTAPITriggersByGroupType(final boolean isOutbound) throws ConfigException,
    IOException, ClassNotFoundException {

        // Each group found here later costs one full getAllJTAPITriggers query inside
        // getJTAPITriggersByControlGroup, so the work grows with the number of groups.
        List<JTAPICallControlGroupConfig> callControlGroups = JTAPICallControlGroupConfig.getJTAPICallControlGroupsByType(isOutbound);

        Iterator<JTAPICallControlGroupConfig> it = callControlGroups.listIterator();

        // Triggers are appended in group order and, within a group, in the order Config.getAll
        // returned them.
        List<JTAPITriggerConfig> triggers = new ArrayList<JTAPITriggerConfig>();

        JTAPITriggerConfig[] triggerArray = null;

        while (it.hasNext()) {

            // Reset on every pass so that a group whose lookup throws adds nothing, instead of
            // adding the previous group's array a second time.
            triggerArray = null;

            // A ConfigException from one group's lookup is swallowed and the loop goes on to the
            // next group; IOException and ClassNotFoundException still propagate.
            try {
                triggerArray = getJTAPITriggersByControlGroup((it.next()).getId());
            }
            catch (final ConfigException e) {
                // Do Nothing
            }

            if (null != triggerArray) {

                for (JTAPITriggerConfig trigger : triggerArray) {

                    triggers.add(trigger);
                }
            }
        }

        // Reached with an empty list when there are no groups of the type or none of them has a
        // trigger. The message prints the flag, for example "type:true" for outbound.
        if (triggers.isEmpty()) {

            throw new ConfigNotFoundException("No JTAPI Triggers found with type:" + isOutbound);
        }

        return triggers;
    }

    /**
     * Refreshes jtapi trigger config record in cache.
     *
     * @throws ConfigException
     */
    public static void refreshAll() throws ConfigException {

        // Uses the same QUERY as the finders, so it refreshes exactly the set of records they
        // read.
        Config.refreshAll(QUERY);
    }

    /**
     * Constructs a JTAPITriggerConfig given a name.
     *
     * @param name trigger name
     */
    public JTAPITriggerConfig(final String name, final int sessions) {

        // The name doubles as the description, so ("Sales", 5) builds the same trigger as
        // ("Sales", "Sales", 5).
        this(name, name, sessions);
    }

    /**
     * Constructs a JTAPITriggerConfig given a name and description.
     *
     * @param name trigger name
     * @param desc trigger description
     */
    public JTAPITriggerConfig(final String name, final String desc, final int sessions) {

        // TYPE is always supplied here, so callers cannot create a trigger of another type through
        // this class; sessions is passed on unchanged.
        super(name, TYPE, desc, sessions);
    }

    /**
     * Constructs a JTAPITriggerConfig given a name, description and directory number.
     *
     * @param name trigger name
     * @param desc trigger description
     * @param dn trigger directory number
     */
    public JTAPITriggerConfig(final String name, final String desc, final String dn, final int sessions) {

        // Chains first so the super constructor has run before setDN validates. An invalid dn then
        // throws out of the constructor and no object is produced.
        this(name, desc, sessions);

        setDN(dn);
    }

    /**
     * Returns the directory number.
     *
     * @return the directory number
     */
    public String getDN() {

        return dirNum;
    }

    /**
     * Sets the directory number. The maximum size is 24 digits.
     *
     * @param dn directory number
     *
     */
    public final void setDN(final String dn) {

        // Explicit check so the exception names the DN; without it, dn.length() would throw a bare
        // NullPointerException.
        if (dn == null) {

            throw new NullPointerException("invalid null DN");
        }

        // Example: a 25-character string of digits is rejected here even though every character is
        // allowed.
        if (dn.length() > MAX_DN_LENGTH) {

            throw new IllegalArgumentException("DN is longer than " + MAX_DN_LENGTH + " chars");
        }

        // The upper-cased copy exists only for checking: "5x01" is checked as "5X01" and passes,
        // but dirNum keeps "5x01". An empty string passes every check and is stored as "".
        final String upperDn = dn.toUpperCase();

        // k is an int holding each char, and indexOf(int) returns -1 for any character outside
        // VALID_RP_DN_CHARS.
        for (int i = 0, j = upperDn.length(), k; i < j; i++) {

            k = upperDn.charAt(i);

            if (VALID_RP_DN_CHARS.indexOf(k) == -1) {

                throw new IllegalArgumentException("invalid DN: " + dn + ", allowed characters are "
                                + VALID_RP_DN_CHARS);
            }
        }

        // check that if '+' is in the DN, it is in the first index only.
        if ((upperDn.indexOf("+") != -1) && (upperDn.indexOf("+", 1) != -1)) {

            // indexOf("+", 1) finds a '+' at index 1 or later, so "+4420" passes while "44+20" and
            // "++44" are rejected.
            throw new IllegalArgumentException("Invalid DN: " + dn
                            + ", Directory Number can contain a '+' only at the beginning");

        }

        // Assigned only after every check passes, so a rejected value leaves the previous dirNum
        // in place.
        dirNum = dn;
    }

    /**
     * Returns the redirect calling search space. The redirect calling search space is the css used when calls are redirected by the application. Use calling.party to use the css of the
     * calling party. Use redirecting.party to use the css of the party that redirected a call to the application.
     *
     * @return calling search space
     */
    public String getRedirectCSS() {

        return redirectCSS;
    }

    /**
     * Sets the redirect calling search space. The redirect calling search space is the css used when calls are redirected by the application. Valid settings are default, calling.party and
     * redirecting.party.
     *
     * @param css redirect calling search space
     */
    public void setRedirectCSS(final String css) {

        // Null is checked first because the equals calls below are made on the constants and would
        // not catch it.
        if (css == null) {

            throw new NullPointerException("invalid null Calling Search Space");
        }

        // Exact, case-sensitive comparison against the three constants; on failure redirectCSS is
        // unchanged.
        if (!((REDIRECT_CSS_DEFAULT.equals(css)) || (REDIRECT_CSS_CALLING_PARTY.equals(css)) || (REDIRECT_CSS_REDIRECTING_PARTY.equals(css)))) {

            throw new IllegalArgumentException("invalid set redir CSS setting: " + css);
        }

        redirectCSS = css;
    }

    /**
     * Returns the CallManager Line UUID.
     *
     * @return CallManager Line UUID
     */
    public String getCMLineUUID() {

        return cmLineUUID;
    }

    /**
     * Sets the CallManager Line UUID.
     *
     * @param cmLineUUID
     */
    public void setCMLineUUID(final String cmLineUUID) {

        // Only null is refused; "", which is the field's starting value, is accepted.
        if (cmLineUUID == null) {

            throw new NullPointerException("invalid null line UUID");
        }
        this.cmLineUUID = cmLineUUID;
    }

    /**
     * Returns the CallManager Device UUID.
     *
     * @return CallManager Device UUID
     */
    public String getCMDeviceUUID() {

        return cmDeviceUUID;
    }

    /**
     * Sets the CallManager Device UUID.
     *
     * @param cmDeviceUUID
     */
    public void setCMDeviceUUID(final String cmDeviceUUID) {

        // As with the line UUID, any non-null string, including "", is stored without further
        // checks.
        if (cmDeviceUUID == null) {

            throw new NullPointerException("invalid null device UUID");
        }
        this.cmDeviceUUID = cmDeviceUUID;
    }

    /**
     * Returns the CallManager Device Name.
     *
     * @return CallManager Device Name
     */
    public String getCMDeviceName() {

        return cmDeviceName;
    }

    /**
     * Sets the CallManager Device Name.
     *
     * @param cmDeviceName
     */
    public void setCMDeviceName(final String cmDeviceName) {

        // No length or character rules apply to the device name; only null is refused.
        if (cmDeviceName == null) {

            throw new NullPointerException("invalid null device name");
        }
        this.cmDeviceName = cmDeviceName;
    }

    /**
     * Indicates whether or not a device is Invalid.
     *
     * @return Device Invalid
     */
    public boolean isCMDeviceInvalid() {

        return cmDeviceInvalid;
    }

    /**
     * Sets whether or not a device is invalid.
     *
     * @param cmDeviceInvalid indicates invalid state
     */
    public void setCMDeviceInvalid(final boolean cmDeviceInvalid) {

        // No validation; both values are accepted and only this flag changes.
        this.cmDeviceInvalid = cmDeviceInvalid;
    }

    /**
     * Returns the CallManager Description.
     *
     * @return CallManager Description
     */
    public String getCMDescription() {

        return cmDescription;
    }

    /**
     * Sets the CallManager Description.
     *
     * @param cmDescription
     */
    public void setCMDescription(final String cmDescription) {

        // Only null is refused; the description is stored as given.
        if (cmDescription == null) {

            throw new NullPointerException("invalid null description");
        }
        this.cmDescription = cmDescription;
    }

    /**
     * Returns the CallManager Device Pool UUID.
     *
     * @return CallManager device pool UUID
     */
    public String getCMDevicePoolUUID() {

        return cmDevicePoolUUID;
    }

    /**
     * Returns the CallManager Device Pool Name.
     *
     * @return CallManager Device Pool Name
     */
    public String getCMDevicePoolName() {

        return cmDevicePoolName;
    }

    /**
     * Sets the CallManager Device Pool.
     *
     * @param cmDevicePoolUUID
     * @param cmDevicePoolName
     */
    public void setCMDevicePool(final String cmDevicePoolUUID, final String cmDevicePoolName) {

        // Both halves are checked before either is assigned, so a null in one leaves the old pair
        // untouched.
        if ((cmDevicePoolUUID == null) || (cmDevicePoolName == null)) {

            throw new NullPointerException("invalid null device pool name or UUID");
        }
        this.cmDevicePoolUUID = cmDevicePoolUUID;
        this.cmDevicePoolName = cmDevicePoolName;
    }

    /**
     * Returns the CallManager Calling Search Space UUID.
     *
     * @return CallManager calling search space UUID
     */
    public String getCMCallingSearchSpaceUUID() {

        return cmCallingSearchSpaceUUID;
    }

    /**
     * Returns the CallManager Calling Search Space Name.
     *
     * @return CallManager Calling Search Space Name
     */
    public String getCMCallingSearchSpaceName() {

        return cmCallingSearchSpaceName;
    }

    /**
     * Sets the CallManager Calling Search Space.
     *
     * @param cmCallingSearchSpaceUUID
     * @param cmCallingSearchSpaceName
     */
    public void setCMCallingSearchSpace(final String cmCallingSearchSpaceUUID, final String cmCallingSearchSpaceName) {

        // Same all-or-nothing rule as the device pool: neither half of the calling search space
        // changes if either is null.
        if ((cmCallingSearchSpaceUUID == null) || (cmCallingSearchSpaceName == null)) {

            throw new NullPointerException("invalid null calling search space name or UUID");
        }
        this.cmCallingSearchSpaceUUID = cmCallingSearchSpaceUUID;
        this.cmCallingSearchSpaceName = cmCallingSearchSpaceName;
    }

    /**
     * Returns the CallManager Location UUID.
     *
     * @return CallManager location UUID
     */
    public String getCMLocationUUID() {

        return cmLocationUUID;
    }

    /**
     * Returns the CallManager Location Name.
     *
     * @return CallManager location Name
     */
    public String getCMLocationName() {

        return cmLocationName;
    }

    /**
     * Sets the CallManager Location.
     *
     * @param cmLocationUUID
     * @param cmLocationName
     */
    public void setCMLocation(final String cmLocationUUID, final String cmLocationName) {

        // Both location values must be non-null; otherwise the old pair stays.
        if ((cmLocationUUID == null) || (cmLocationName == null)) {

            throw new NullPointerException("invalid null location name or UUID");
        }
        this.cmLocationUUID = cmLocationUUID;
        this.cmLocationName = cmLocationName;
    }

    /**
     * Returns the CallManager Partition UUID.
     *
     * @return CallManager Partition UUID
     */
    public String getCMPartitionUUID() {

        return cmPartitionUUID;
    }

    /**
     * Returns the CallManager Partition Name.
     *
     * @return CallManager Partition Name
     */
    public String getCMPartitionName() {

        return cmPartitionName;
    }

    /**
     * Sets the CallManager Partition.
     *
     * @param cmPartitionUUID
     * @param cmPartitionName
     */
    public void setCMPartition(final String cmPartitionUUID, final String cmPartitionName) {

        // Both partition values must be non-null; otherwise the old pair stays.
        if ((cmPartitionUUID == null) || (cmPartitionName == null)) {

            throw new NullPointerException("invalid null partition name or UUID");
        }
        this.cmPartitionUUID = cmPartitionUUID;
        this.cmPartitionName = cmPartitionName;
    }

    /**
     * Returns the CallManager Voice Mail Profile UUID.
     *
     * @return CallManager Voice Mail Profile UUID
     */
    public String getCMVoiceMailProfileUUID() {

        return cmVoiceMailProfileUUID;
    }

    /**
     * Returns the CallManager Voice Mail Profile Name.
     *
     * @return CallManager Voice Mail Profile Name
     */
    public String getCMVoiceMailProfileName() {

        return cmVoiceMailProfileName;
    }

    /**
     * Sets the CallManager VoiceMail Profile.
     *
     * @param cmVoiceMailProfileUUID
     * @param cmVoiceMailProfileName
     */
    public void setCMVoiceMailProfile(final String cmVoiceMailProfileUUID, final String cmVoiceMailProfileName) {

        // Both voice-mail profile values must be non-null; otherwise the old pair stays.
        if ((cmVoiceMailProfileUUID == null) || (cmVoiceMailProfileName == null)) {

            throw new NullPointerException("invalid null voicemail profile name or UUID");
        }
        this.cmVoiceMailProfileUUID = cmVoiceMailProfileUUID;
        this.cmVoiceMailProfileName = cmVoiceMailProfileName;
    }

    /**
     * Returns the CallManager Pick Up Group UUID.
     *
     * @return CallManager Call Pickup Group UUID
     */
    public String getCMCallPickUpGroupUUID() {

        return cmCallPickUpGroupUUID;
    }

    /**
     * Returns the CallManager Call Pickup Group Name.
     *
     * @return CallManager Call Pickup Group Name
     */
    public String getCMCallPickUpGroupName() {

        return cmCallPickUpGroupName;
    }

    /**
     * Sets the CallManager Call Pickup Group
     *
     * @param cmCallPickUpGroupUUID
     * @param cmCallPickUpGroupName
     */
    public void setCMCallPickUpGroup(final String cmCallPickUpGroupUUID, final String cmCallPickUpGroupName) {

        // Both call-pickup-group values must be non-null; otherwise the old pair stays.
        if ((cmCallPickUpGroupUUID == null) || (cmCallPickUpGroupName == null)) {

            throw new NullPointerException("invalid null call pickup group name or UUID");
        }
        this.cmCallPickUpGroupUUID = cmCallPickUpGroupUUID;
        this.cmCallPickUpGroupName = cmCallPickUpGroupName;
    }

    /**
     * Returns the CallManager Display string.
     *
     * @return CallManager display string
     */
    public String getCMDisplay() {

        return cmDisplay;
    }

    /**
     * Sets the CallManager Display string.
     *
     * @param cmDisplay
     */
    public void setCMDisplay(final String cmDisplay) {

        // Only null is refused; the display string has no length or character check.
        if (cmDisplay == null) {

            throw new NullPointerException("invalid null display");
        }
        this.cmDisplay = cmDisplay;
    }

    /**
     * Returns the CallManager External Phone Number Mask.
     *
     * @return External Phone Number Mask
     */
    public String getCMExternalPhNumMask() {

        return cmExternalPhNumMask;
    }

    /**
     * Sets the CallManager External Phone Number Mask.
     *
     * @param cmExternalPhNumMask
     */
    public void setCMExternalPhNumMask(final String cmExternalPhNumMask) {

        if (cmExternalPhNumMask == null) {

            throw new NullPointerException("invalid null external phone number mask");
        }

        // The limit of 30 is written inline rather than as a constant; a 31-character mask fails
        // here before the character scan.
        if (cmExternalPhNumMask.length() > 30) {

            throw new IllegalArgumentException("External phone number mask is longer than "
                            + 30 + " chars");
        }

        // Unlike setDN and setCMForwardBusyDestination, the mask is scanned as given, without
        // upper-casing, so the 'X' wildcard must already be uppercase.
        final String epnm = cmExternalPhNumMask;

        for (int i = 0, j = epnm.length(), k; i < j; i++) {

            k = epnm.charAt(i);

            if (VALID_EXT_PH_NUM_MASK_CHARS.indexOf(k) == -1) {

                throw new IllegalArgumentException("invalid external phone number mask: " + cmExternalPhNumMask
                                + ", allowed characters are " + VALID_EXT_PH_NUM_MASK_CHARS);
            }
        }
        // Assigned only when every character passed, so a bad mask leaves the previous value.
        this.cmExternalPhNumMask = cmExternalPhNumMask;
    }

    /**
     * Returns whether or not Forward Busy To VoiceMail is set.
     *
     * @return Forward Busy To VoiceMail
     */
    public boolean isCMForwardBusyToVoicemail() {

        return cmFwdBusyVM;
    }

    /**
     * Specifies whether to forward busy to Voicemail
     *
     * @param cmFwdBusyVM
     */
    public void setCMForwardBusyToVoicemail(final boolean cmFwdBusyVM) {

        // No validation; this flag is independent of cmFwdBusyDest and the forward-busy CSS pair.
        this.cmFwdBusyVM = cmFwdBusyVM;
    }

    /**
     * Returns the CallManager Forward Busy Destination
     *
     * @return CallManager Forward Busy Destination
     */
    public String getCMForwardBusyDestination() {

        return cmFwdBusyDest;
    }

    /**
     * Sets the CallManager Forward Busy Destination
     *
     * @param cmFwdBusyDest
     */
    public void setCMForwardBusyDestination(final String cmFwdBusyDest) {

        if (cmFwdBusyDest == null) {

            throw new NullPointerException("invalid null forward busy destination");
        }

        // The limit is VALID_FWD_BUSY_DN_CHARS.length(), which is 13: a 13-digit destination
        // passes and a 14-digit one is rejected.
        if (cmFwdBusyDest.length() > VALID_FWD_BUSY_DN_CHARS.length()) {

            throw new IllegalArgumentException("forward busy destination is longer than "
                            + VALID_FWD_BUSY_DN_CHARS.length() + " chars");
        }

        // The upper-cased copy is used only for the check, so "50x" passes as "50X" but is stored
        // as "50x".
        final String fbd = cmFwdBusyDest.toUpperCase();

        for (int i = 0, j = fbd.length(), k; i < j; i++) {

            k = fbd.charAt(i);

            if (VALID_FWD_BUSY_DN_CHARS.indexOf(k) == -1) {

                throw new IllegalArgumentException("invalid forward busy destination: " + cmFwdBusyDest
                                + ", allowed characters are " + VALID_FWD_BUSY_DN_CHARS);
            }
        }
        // The value stored is the original string, not the upper-cased copy.
        this.cmFwdBusyDest = cmFwdBusyDest;
    }

    /**
     * Returns the CallManager Forward Busy Calling Search Space UUID
     *
     * @return CallManager Forward Busy Calling Search Space UUID
     */
    public String getCMForwardBusyCallingSearchSpaceUUID() {

        return cmFwdBusyCSSUUID;
    }

    /**
     * Returns the CallManager Forward Busy Calling Search Space Name
     *
     * @return CallManager Forward Busy Calling Search Space Name
     */
    public String getCMForwardBusyCallingSearchSpaceName() {

        return cmFwdBusyCSSName;
    }

    /**
     * Sets the CallManager Forward Busy Calling Search Space
     *
     * @param cmFwdBusyCSSUUID
     * @param cmFwdBusyCSSName
     */
    public void setCMForwardBusyCallingSearchSpace(final String cmFwdBusyCSSUUID, final String cmFwdBusyCSSName) {

        // Both forward-busy CSS values must be non-null before either is stored.
        if ((cmFwdBusyCSSUUID == null) || (cmFwdBusyCSSName == null)) {

            throw new NullPointerException("invalid null forward busy calling search space name or UUID");
        }
        this.cmFwdBusyCSSUUID = cmFwdBusyCSSUUID;
        this.cmFwdBusyCSSName = cmFwdBusyCSSName;
    }

    /**
     * Returns the CallManager Alerting Name (ASCII)
     *
     * @return CallManager Alerting Name (ASCII)
     */
    public String getCMAlertingNameASCII() {

        return cmAlertingNameAscii;
    }

    /**
     * Sets the CallManager Alerting Name (ASCII)
     *
     * @param cmAlertingNameAscii
     */
    public void setCMAlertingNameASCII(final String cmAlertingNameAscii) {

        // Only null is refused; the value is not checked to be ASCII.
        if (cmAlertingNameAscii == null) {

            throw new NullPointerException("invalid null alerting name ASCII");
        }
        this.cmAlertingNameAscii = cmAlertingNameAscii;
    }

    /**
     * Returns the CallManager Presence Group UUID.
     *
     * @return CallManager Presence Group UUID
     */
    public String getCMPresenceGroupUUID() {

        return cmPresenceGroupUUID;
    }

    /**
     * Returns the CallManager Presence Group Name.
     *
     * @return CallManager Presence Group Name
     */
    public String getCMPresenceGroupName() {

        return cmPresenceGroupName;
    }

    /**
     * Sets the CallManager Presence Group
     *
     * @param cmPresenceGroupUUID
     * @param cmPresenceGroupName
     */
    public void setCMPresenceGroup(final String cmPresenceGroupUUID, final String cmPresenceGroupName) {

        // Both presence-group values must be non-null before either is stored.
        if ((cmPresenceGroupUUID == null) || (cmPresenceGroupName == null)) {

            throw new NullPointerException("invalid null presence group name or UUID");
        }
        this.cmPresenceGroupUUID = cmPresenceGroupUUID;
        this.cmPresenceGroupName = cmPresenceGroupName;
    }

    /**
     * Sets the campaign id.
     *
     * @param campaignID the id of the campaign.
     */
    public void setCampaignID(final int campaignID) {

        // Any int is accepted, including -1, the value older serialized forms restore.
        this.campaignID = campaignID;
    }

    /**
     * Returns the id of the campaign of which this trigger belongs.
     *
     * @return the campaign id.
     */
    public int getCampaignID() {

        return campaignID;
    }

    /**
     * Returns a human readable String representation of this JTAPITriggerConfig.
     *
     * @return a human readable String representation of this JTAPITriggerConfig.
     */
    @Override public String toString() {

        // Wraps paramString in the class name, for example "JTAPITriggerConfig[...,dn=5001,...]".
        return "JTAPITriggerConfig[" + paramString() + ']';
    }

    /**
     * Returns a parameter String representation of this JTAPITriggerConfig.
     *
     * @return a parameter String representation of this JTAPITriggerConfig.
     */
    @Override public String paramString() {

        // Starts with the superclass's parameters, then this class's fields; null values print as
        // "null", and cmLineUUID and cmDeviceUUID are not part of the output.
        return super.paramString() + ",dn=" + dirNum + ",redirectCSS=" + redirectCSS + ",cmDeviceName="
                        + cmDeviceName + ",cmDeviceInvalid=" + cmDeviceInvalid + ",cmDescription="
                        + cmDescription + ",cmDevicePoolUUID=" + cmDevicePoolUUID + ",cmDevicePoolName="
                        + cmDevicePoolName + ",cmCallingSearchSpaceUUID=" + cmCallingSearchSpaceUUID
                        + ",cmCallingSearchSpaceName=" + cmCallingSearchSpaceName + ",cmLocationUUID="
                        + cmLocationUUID + ",cmLocationName=" + cmLocationName + ",cmPartitionUUID="
                        + cmPartitionUUID + ",cmPartitionName=" + cmPartitionName + ",cmVoiceMailProfileUUID="
                        + cmVoiceMailProfileUUID + ",cmVoiceMailProfileName=" + cmVoiceMailProfileName
                        + ",cmCallPickUpGroupUUID=" + cmCallPickUpGroupUUID + ",cmCallPickUpGroupName="
                        + cmCallPickUpGroupName + ",cmDisplay=" + cmDisplay + ",cmExternalPhNumMask="
                        + cmExternalPhNumMask + ",cmFwdBusyVM=" + cmFwdBusyVM + ",cmFwdBusyDest="
                        + cmFwdBusyDest + ",cmFwdBusyCSSUUID=" + cmFwdBusyCSSUUID + ",cmFwdBusyCSSName="
                        + cmFwdBusyCSSName +
                        ",cmAlertingNameAscii=" + cmAlertingNameAscii +
                        ",cmPresenceGroupUUID=" + cmPresenceGroupUUID + ",cmPresenceGroupName="
                        + cmPresenceGroupName + ",campaignID=" + campaignID;
    }

    /**
     * Joins a tab container with ConfigCustomizer so getCustomizer can return one object that both
     * holds the tabs and answers canClose. It is static because it needs no trigger instance, and
     * it has its own serialVersionUID because JTabbedPane is Serializable.
     */
    private static abstract class TabbedConfigCustomizerPanel extends JTabbedPane implements ConfigCustomizer {

        static final long serialVersionUID = 29170772338408L;
    }

    /**
     * Non-static inner class so its anonymous subclasses can read and assign the enclosing
     * trigger's fields. saveAll is the write step the outer canClose calls on each tab after all
     * tabs have passed validation.
     */
    private abstract class CloseAndSaveConfigCustomizerPanel extends ConfigCustomizerPanel {

        static final long serialVersionUID = 7394005342005120039L;

        public CloseAndSaveConfigCustomizerPanel() {
        }

        public abstract void saveAll();
    }

    /**
     * Builds a new customizer on each call. Every ExpressionPanel takes its starting value from
     * the fields at build time, so changes made to the trigger later are not shown in an open
     * customizer.
     */
    private JComponent getCustomizer() {

        return new TabbedConfigCustomizerPanel() {

            // Device tab: directory number, redirect CSS, line and device ids, the invalid flag,
            // description, alerting name and device pool.
            private final ConfigCustomizerPanel deviceTab = new CloseAndSaveConfigCustomizerPanel() {

                private final ExpressionPanel dn = newExpressionPanel("DN", String.class, false,
                                getDN());
                // Redirect CSS is the only panel in the whole customizer created with true as the
                // third argument; all the others pass false.
                private final ExpressionPanel redirCSS = newExpressionPanel("Redirect CSS", String.class, true,
                                getRedirectCSS());
                private final ExpressionPanel cmLineUUIDEP = newExpressionPanel("Line UUID", String.class, false,
                                getCMLineUUID());
                private final ExpressionPanel cmDeviceNameEP = newExpressionPanel("Device Name", String.class,
                                false, getCMDeviceName());
                private final ExpressionPanel cmDeviceUUIDEP = newExpressionPanel("Device UUID", String.class,
                                false, getCMDeviceUUID());
                // The boolean field is boxed to a Boolean constant because the panel takes an
                // Object as its starting value; saveAll unboxes it again.
                private final ExpressionPanel cmDeviceInvalidEP = newExpressionPanel("Device Invalid",
                        Boolean.class, false,
                        isCMDeviceInvalid() ? Boolean.TRUE : Boolean.FALSE);
                private final ExpressionPanel cmDescriptionEP = newExpressionPanel("Description", String.class,
                                false, getCMDescription());
                private final ExpressionPanel cmAlertingNameAsciiEP = newExpressionPanel("Alerting Name ASCII",
                        String.class, false, getCMAlertingNameASCII());
                private final ExpressionPanel cmDevicePoolUUIDEP = newExpressionPanel("Device Pool UUID",
                        String.class, false, getCMDevicePoolUUID());
                private final ExpressionPanel cmDevicePoolNameEP = newExpressionPanel("Device Pool Name",
                        String.class, false, getCMDevicePoolName());

                {
                    // Every panel declared above must appear here, and also in this tab's canClose
                    // and saveAll, or it will not be shown, checked or saved.
                    add(new JComponent[] { dn, redirCSS, cmLineUUIDEP, cmDeviceNameEP, cmDeviceUUIDEP,
                        cmDeviceInvalidEP,
                        cmDescriptionEP, cmAlertingNameAsciiEP, cmDevicePoolUUIDEP, cmDevicePoolNameEP});
                }

                @Override public boolean canClose() {

                    // Parsing runs before evaluation; if any panel fails to parse, this tab
                    // reports false without evaluating anything.
                    if (!parseAll()) {

                        return false;
                    }

                    // Each panel is evaluated so that text which parses but cannot produce a value
                    // is caught as ExpressionPanel.ERROR before anything is saved.
                    final Object dno = dn.evaluate();
                    final Object dnr = redirCSS.evaluate();
                    final Object dnu = cmLineUUIDEP.evaluate();
                    final Object devn = cmDeviceNameEP.evaluate();
                    final Object devu = cmDeviceUUIDEP.evaluate();
                    final Object devi = cmDeviceInvalidEP.evaluate();
                    final Object desc = cmDescriptionEP.evaluate();
                    final Object ana = cmAlertingNameAsciiEP.evaluate();
                    final Object dpu = cmDevicePoolUUIDEP.evaluate();
                    final Object dpn = cmDevicePoolNameEP.evaluate();

                    // ERROR is compared by identity, and a single ERROR blocks closing, because
                    // the outer canClose needs every tab to return true.
                    if ((dno == ExpressionPanel.ERROR) || (dnr == ExpressionPanel.ERROR)
                                    || (dnu == ExpressionPanel.ERROR) || (devn == ExpressionPanel.ERROR)
                                    || (devu == ExpressionPanel.ERROR) || (devi == ExpressionPanel.ERROR)
                                    || (desc == ExpressionPanel.ERROR)
                                    || (ana == ExpressionPanel.ERROR) || (dpu == ExpressionPanel.ERROR)
                                    || (dpn == ExpressionPanel.ERROR)) {
                        return false;
                    }

                    return true;
                }

                @Override public void saveAll() {

                    // saveAll evaluates the panels again rather than reusing canClose's results,
                    // so it depends on canClose having just passed for the same panel contents.
                    final Object dno = dn.evaluate();
                    final Object dnr = redirCSS.evaluate();
                    final Object dnu = cmLineUUIDEP.evaluate();
                    final Object devn = cmDeviceNameEP.evaluate();
                    final Object devu = cmDeviceUUIDEP.evaluate();
                    final Object devi = cmDeviceInvalidEP.evaluate();
                    final Object desc = cmDescriptionEP.evaluate();
                    final Object ana = cmAlertingNameAsciiEP.evaluate();
                    final Object dpu = cmDevicePoolUUIDEP.evaluate();
                    final Object dpn = cmDevicePoolNameEP.evaluate();

                    // Values go straight into the fields, so the length, character and non-null
                    // checks of setDN, setRedirectCSS and the other setters are not applied on
                    // this path.
                    dirNum = (String) dno;
                    redirectCSS = (String) dnr;
                    cmLineUUID = (String) dnu;
                    cmDeviceName = (String) devn;
                    cmDeviceUUID = (String) devu;
                    // Auto-unboxes the Boolean the panel produced into the primitive field.
                    cmDeviceInvalid = (Boolean) devi;
                    cmDescription = (String) desc;
                    cmAlertingNameAscii = (String) ana;
                    cmDevicePoolUUID = (String) dpu;
                    cmDevicePoolName = (String) dpn;
                }
            };

            // Declared second but added third, under the label "Line (Cont'd)": location,
            // partition and calling search space.
            private final ConfigCustomizerPanel line2Tab = new CloseAndSaveConfigCustomizerPanel() {

                private final ExpressionPanel cmLocationUUIDEP = newExpressionPanel("Location UUID", String.class,
                                false, getCMLocationUUID());
                private final ExpressionPanel cmLocationNameEP = newExpressionPanel("Location Name", String.class,
                                false, getCMLocationName());
                private final ExpressionPanel cmPartitionUUIDEP = newExpressionPanel("Partition UUID",
                                String.class, false, getCMPartitionUUID());
                private final ExpressionPanel cmPartitionNameEP = newExpressionPanel("Partition Name",
                                String.class, false, getCMPartitionName());
                private final ExpressionPanel cmCallingSearchSpaceUUIDEP = newExpressionPanel(
                                "Calling Search Space UUID", String.class, false, getCMCallingSearchSpaceUUID());
                private final ExpressionPanel cmCallingSearchSpaceNameEP = newExpressionPanel(
                                "Calling Search Space Name", String.class, false, getCMCallingSearchSpaceName());

                {
                    add(new JComponent[] { cmLocationUUIDEP, cmLocationNameEP, cmPartitionUUIDEP,
                                    cmPartitionNameEP, cmCallingSearchSpaceUUIDEP, cmCallingSearchSpaceNameEP });
                }

                @Override public boolean canClose() {

                    if (!parseAll()) {

                        return false;
                    }

                    final Object locu = cmLocationUUIDEP.evaluate();
                    final Object locn = cmLocationNameEP.evaluate();
                    final Object pu = cmPartitionUUIDEP.evaluate();
                    final Object pn = cmPartitionNameEP.evaluate();
                    final Object cssu = cmCallingSearchSpaceUUIDEP.evaluate();
                    final Object cssn = cmCallingSearchSpaceNameEP.evaluate();

                    if ((locu == ExpressionPanel.ERROR) || (locn == ExpressionPanel.ERROR)
                                    || (pu == ExpressionPanel.ERROR) || (pn == ExpressionPanel.ERROR)
                                    || (cssu == ExpressionPanel.ERROR) || (cssn == ExpressionPanel.ERROR)) {

                        return false;
                    }

                    return true;
                }

                @Override public void saveAll() {

                    final Object locu = cmLocationUUIDEP.evaluate();
                    final Object locn = cmLocationNameEP.evaluate();
                    final Object pu = cmPartitionUUIDEP.evaluate();
                    final Object pn = cmPartitionNameEP.evaluate();
                    final Object cssu = cmCallingSearchSpaceUUIDEP.evaluate();
                    final Object cssn = cmCallingSearchSpaceNameEP.evaluate();

                    // Each half of a UUID/name pair is assigned on its own here, unlike the paired
                    // setters.
                    cmLocationUUID = (String) locu;
                    cmLocationName = (String) locn;
                    cmPartitionUUID = (String) pu;
                    cmPartitionName = (String) pn;
                    cmCallingSearchSpaceUUID = (String) cssu;
                    cmCallingSearchSpaceName = (String) cssn;
                }
            };

            // Shown under the label "Line": voice-mail profile, presence group, display and
            // external phone number mask.
            private final ConfigCustomizerPanel lineTab = new CloseAndSaveConfigCustomizerPanel() {

                private final ExpressionPanel cmVoiceMailProfileUUIDEP = newExpressionPanel(
                                "VoiceMail Profile UUID", String.class, false, getCMVoiceMailProfileUUID());
                private final ExpressionPanel cmVoiceMailProfileNameEP = newExpressionPanel(
                                "VoiceMail Profile Name", String.class, false, getCMVoiceMailProfileName());
                private final ExpressionPanel cmPresenceGroupUUIDEP = newExpressionPanel("Presence Group UUID",
                        String.class, false, getCMPresenceGroupUUID());
                private final ExpressionPanel cmPresenceGroupNameEP = newExpressionPanel("Presence Group Name",
                        String.class, false, getCMPresenceGroupName());
                private final ExpressionPanel cmDisplayEP = newExpressionPanel("Display", String.class, false,
                                getCMDisplay());
                private final ExpressionPanel cmExternalPhNumMaskEP = newExpressionPanel("External Phone Num Mask",
                        String.class, false, getCMExternalPhNumMask());

                {
                    add(new JComponent[] { cmVoiceMailProfileUUIDEP, cmVoiceMailProfileNameEP,
                                    cmPresenceGroupUUIDEP, cmPresenceGroupNameEP, cmDisplayEP,
                                    cmExternalPhNumMaskEP });
                }

                @Override public boolean canClose() {

                    if (!parseAll()) {

                        return false;
                    }

                    final Object vmpu = cmVoiceMailProfileUUIDEP.evaluate();
                    final Object vmpn = cmVoiceMailProfileNameEP.evaluate();
                    final Object pgu = cmPresenceGroupUUIDEP.evaluate();
                    final Object pgn = cmPresenceGroupNameEP.evaluate();
                    final Object disp = cmDisplayEP.evaluate();
                    final Object epnm = cmExternalPhNumMaskEP.evaluate();

                    if ((vmpu == ExpressionPanel.ERROR) || (vmpn == ExpressionPanel.ERROR)
                                    || (pgu == ExpressionPanel.ERROR) || (pgn == ExpressionPanel.ERROR)
                                    || (disp == ExpressionPanel.ERROR)
                                    || (epnm == ExpressionPanel.ERROR)) {

                        return false;
                    }

                    return true;
                }

                @Override public void saveAll() {

                    final Object vmpu = cmVoiceMailProfileUUIDEP.evaluate();
                    final Object vmpn = cmVoiceMailProfileNameEP.evaluate();
                    final Object pgu = cmPresenceGroupUUIDEP.evaluate();
                    final Object pgn = cmPresenceGroupNameEP.evaluate();
                    final Object disp = cmDisplayEP.evaluate();
                    final Object epnm = cmExternalPhNumMaskEP.evaluate();

                    cmVoiceMailProfileUUID = (String) vmpu;
                    cmVoiceMailProfileName = (String) vmpn;
                    cmPresenceGroupUUID = (String) pgu;
                    cmPresenceGroupName = (String) pgn;
                    cmDisplay = (String) disp;
                    // The mask is saved without the 30-character and character-set checks of
                    // setCMExternalPhNumMask.
                    cmExternalPhNumMask = (String) epnm;
                }
            };

            // Shown under "Call Forward & Pickup": forward-busy flag, destination and CSS, plus
            // the call pickup group.
            final ConfigCustomizerPanel fbTab = new CloseAndSaveConfigCustomizerPanel() {

                private final ExpressionPanel cmFwdBusyVMEP = newExpressionPanel("Fwd Busy VoiceMail", Boolean.class,
                                false, isCMForwardBusyToVoicemail()?Boolean.TRUE:Boolean.FALSE);
                private final ExpressionPanel cmFwdBusyDestEP = newExpressionPanel("Fwd Busy Destination",
                                String.class, false, getCMForwardBusyDestination());
                private final ExpressionPanel cmFwdBusyCSSUUIDEP = newExpressionPanel("Fwd Busy CSS UUID",
                                String.class, false, getCMForwardBusyCallingSearchSpaceUUID());
                private final ExpressionPanel cmFwdBusyCSSNameEP = newExpressionPanel("Fwd Busy CSS Name",
                                String.class, false, getCMForwardBusyCallingSearchSpaceName());
                private final ExpressionPanel cmCallPickUpGroupUUIDEP = newExpressionPanel(
                                "Call Pickup Group UUID", String.class, false, getCMCallPickUpGroupUUID());
                private final ExpressionPanel cmCallPickUpGroupNameEP = newExpressionPanel(
                                "Call Pickup Group Name", String.class, false, getCMCallPickUpGroupName());

                {
                    add(new JComponent[] { cmFwdBusyVMEP, cmFwdBusyDestEP, cmFwdBusyCSSUUIDEP,
                                    cmFwdBusyCSSNameEP, cmCallPickUpGroupUUIDEP, cmCallPickUpGroupNameEP });
                }

                @Override public boolean canClose() {

                    if (!parseAll()) {

                        return false;
                    }

                    final Object fbvm = cmFwdBusyVMEP.evaluate();
                    final Object fbd = cmFwdBusyDestEP.evaluate();
                    final Object fbcssu = cmFwdBusyCSSUUIDEP.evaluate();
                    final Object fbcssn = cmFwdBusyCSSNameEP.evaluate();
                    final Object cpugu = cmCallPickUpGroupUUIDEP.evaluate();
                    final Object cpugn = cmCallPickUpGroupNameEP.evaluate();

                    if ((fbvm == ExpressionPanel.ERROR) || (fbd == ExpressionPanel.ERROR)
                                    || (fbcssu == ExpressionPanel.ERROR) || (fbcssn == ExpressionPanel.ERROR)
                                    || (cpugu == ExpressionPanel.ERROR) || (cpugn == ExpressionPanel.ERROR)) {

                        return false;
                    }

                    return true;
                }

                @Override public void saveAll() {

                    final Object fbvm = cmFwdBusyVMEP.evaluate();
                    final Object fbd = cmFwdBusyDestEP.evaluate();
                    final Object fbcssu = cmFwdBusyCSSUUIDEP.evaluate();
                    final Object fbcssn = cmFwdBusyCSSNameEP.evaluate();
                    final Object cpugu = cmCallPickUpGroupUUIDEP.evaluate();
                    final Object cpugn = cmCallPickUpGroupNameEP.evaluate();

                    // Auto-unboxes the evaluated Boolean into the primitive flag.
                    cmFwdBusyVM = (Boolean) fbvm;
                    cmFwdBusyDest = (String) fbd;
                    cmFwdBusyCSSUUID = (String) fbcssu;
                    cmFwdBusyCSSName = (String) fbcssn;
                    cmCallPickUpGroupUUID = (String) cpugu;
                    cmCallPickUpGroupName = (String) cpugn;
                }
            };

            // Shown under "Campaign". It reads the campaignID field directly and boxes it as the
            // panel's starting Integer.
            private final ConfigCustomizerPanel campaignTab = new CloseAndSaveConfigCustomizerPanel() {

                private final ExpressionPanel cidPanel = newExpressionPanel("Campaign ID",
                                Integer.class, false, new Integer(campaignID));

                {
                    add(new JComponent[] { cidPanel});
                }

                @Override
                public boolean canClose() {

                    if (!parseAll()) {

                        return false;
                    }

                    final Object cidp = cidPanel.evaluate();

                    if (cidp == ExpressionPanel.ERROR) {

                        return false;
                    }

                    return true;
                }

                @Override
                public void saveAll() {

                    final Object cidp = cidPanel.evaluate();
                    // Unboxes the evaluated Integer into the int field; any int is stored, with no
                    // range check.
                    campaignID = (Integer) cidp;
                }
            };

            {
                // Tab order on screen is Device, Line, Line (Cont'd), Call Forward & Pickup,
                // Campaign, which differs from the order the tabs are declared in.
                addTab("Device", deviceTab);
                addTab("Line", lineTab);
                addTab("Line (Cont'd)", line2Tab);
                addTab("Call Forward & Pickup", fbTab);
                addTab("Campaign", campaignTab);
            }

            @Override public boolean canClose() {

                // The && chain stops at the first tab that fails, so later tabs are not checked.
                // No saveAll runs unless all five pass, so a refused close leaves every field
                // unchanged.
                if (deviceTab.canClose() && lineTab.canClose() && line2Tab.canClose() && fbTab.canClose() &&
                                campaignTab.canClose())
                {
                    ((CloseAndSaveConfigCustomizerPanel) deviceTab).saveAll();
                    ((CloseAndSaveConfigCustomizerPanel) lineTab).saveAll();
                    ((CloseAndSaveConfigCustomizerPanel) line2Tab).saveAll();
                    ((CloseAndSaveConfigCustomizerPanel) fbTab).saveAll();
                    ((CloseAndSaveConfigCustomizerPanel) campaignTab).saveAll();

                    // Reported only after all five tabs have written their values into the
                    // trigger.
                    return true;

                }
                return false;

            }
        };
    }

    /**
     * Loads the config-record form. Only a record whose schema version equals
     * ApplicationTriggerConfig.SCHEMA's is read normally.
     */
    private void importObject(final ConfigImportRecord record) throws IOException,
    ClassNotFoundException {
        final int v = record.getSchema().getVersion();

        if (v == ApplicationTriggerConfig.SCHEMA.getVersion()) {

            importObjectCurrentVersion(record);

        } else {

            // importObjectIncompatibleVersion for records throws IOException for every version it
            // is given, so a record with a different schema version fails to load.
            importObjectIncompatibleVersion(v, record);
            super.setSchema(ApplicationTriggerConfig.SCHEMA);
        }
    }

    /**
     * Writes dirNum alone into attribute 7, the same slot the query in getJTAPITrigger matches on;
     * no other field of this class is part of the record form.
     */
    private void exportObject(final ConfigExportRecord record) throws IOException {

        record.writeObject(7, dirNum);
    }

    private void importObjectCurrentVersion(final ConfigImportRecord record) throws IOException,
    ClassNotFoundException {

        // Mirror of exportObject: attribute 7 is read back and cast to String.
        dirNum = (String) record.readObject(7);
    }

    private void importObjectIncompatibleVersion(final int version, final ConfigImportRecord record) throws IOException,
    ClassNotFoundException {

        // Always throws, and the message includes the version found.
        throw new IOException("unsupported schema version: " + version);
    }

    private void importObject(final ObjectInputStream in) throws IOException,
    ClassNotFoundException {

        // The export block's own version int, read right after readObject has consumed the serial
        // block.
        final int v = in.readInt();

        if (v == CURRENT_EXPORT_VERSION) {

            // Version 4 streams hold the full current layout, ending with redirectCSS and
            // campaignID.
            importObjectCurrentVersion(in);
        } else {

            importObjectIncompatibleVersion(v, in);
        }
    }

    private void exportObject(final ObjectOutputStream out) throws IOException {

        // The version int must come first, because importObject reads it before choosing a layout.
        out.writeInt(CURRENT_EXPORT_VERSION);
        exportObjectCurrentVersion(out);
    }

    private void importObjectCurrentVersion(final ObjectInputStream in) throws IOException,
    ClassNotFoundException {
        // Reads must match exportObjectCurrentVersion field for field, including which slots use
        // readBoolean or readInt instead of readObject; any mismatch misreads every later field.
        cmLineUUID = (String) in.readObject();
        cmDeviceUUID = (String) in.readObject();
        cmDeviceName = (String) in.readObject();
        cmDeviceInvalid = in.readBoolean();
        cmDescription = (String) in.readObject();
        cmDevicePoolUUID = (String) in.readObject();
        cmDevicePoolName = (String) in.readObject();
        cmCallingSearchSpaceUUID = (String) in.readObject();
        cmCallingSearchSpaceName = (String) in.readObject();
        cmLocationUUID = (String) in.readObject();
        cmLocationName = (String) in.readObject();
        cmPartitionUUID = (String) in.readObject();
        cmPartitionName = (String) in.readObject();
        cmVoiceMailProfileUUID = (String) in.readObject();
        cmVoiceMailProfileName = (String) in.readObject();
        cmCallPickUpGroupUUID = (String) in.readObject();
        cmCallPickUpGroupName = (String) in.readObject();
        cmDisplay = (String) in.readObject();
        cmExternalPhNumMask = (String) in.readObject();
        cmFwdBusyVM = in.readBoolean();
        cmFwdBusyDest = (String) in.readObject();
        cmFwdBusyCSSUUID = (String) in.readObject();
        cmFwdBusyCSSName = (String) in.readObject();
        cmAlertingNameAscii = (String) in.readObject();
        cmPresenceGroupUUID = (String) in.readObject();
        cmPresenceGroupName = (String) in.readObject();
        // redirectCSS and campaignID were already read in the serial block by
        // readObjectCurrentVersion; because this block is read afterwards, these values are the
        // ones kept.
        redirectCSS = (String) in.readObject();
        campaignID = in.readInt();
    }

    /**
     * Version 3 has the current layout without the trailing campaign int.
     */
    private void importObjectVersionThree(final ObjectInputStream in) throws IOException,
    ClassNotFoundException {

        cmLineUUID = (String) in.readObject();
        cmDeviceUUID = (String) in.readObject();
        cmDeviceName = (String) in.readObject();
        cmDeviceInvalid = in.readBoolean();
        cmDescription = (String) in.readObject();
        cmDevicePoolUUID = (String) in.readObject();
        cmDevicePoolName = (String) in.readObject();
        cmCallingSearchSpaceUUID = (String) in.readObject();
        cmCallingSearchSpaceName = (String) in.readObject();
        cmLocationUUID = (String) in.readObject();
        cmLocationName = (String) in.readObject();
        cmPartitionUUID = (String) in.readObject();
        cmPartitionName = (String) in.readObject();
        cmVoiceMailProfileUUID = (String) in.readObject();
        cmVoiceMailProfileName = (String) in.readObject();
        cmCallPickUpGroupUUID = (String) in.readObject();
        cmCallPickUpGroupName = (String) in.readObject();
        cmDisplay = (String) in.readObject();
        cmExternalPhNumMask = (String) in.readObject();
        cmFwdBusyVM = in.readBoolean();
        cmFwdBusyDest = (String) in.readObject();
        cmFwdBusyCSSUUID = (String) in.readObject();
        cmFwdBusyCSSName = (String) in.readObject();
        cmAlertingNameAscii = (String) in.readObject();
        cmPresenceGroupUUID = (String) in.readObject();
        cmPresenceGroupName = (String) in.readObject();
        redirectCSS = (String) in.readObject();
        // Nothing is read for the campaign; -1 is the value used for every stream that predates
        // it.
        campaignID = -1;
    }

    /**
     * Version 2 stops after the presence group: neither redirectCSS nor campaignID is in the
     * stream.
     */
    private void importObjectVersionTwo(final ObjectInputStream in) throws IOException,
    ClassNotFoundException {

        cmLineUUID = (String) in.readObject();
        cmDeviceUUID = (String) in.readObject();
        cmDeviceName = (String) in.readObject();
        cmDeviceInvalid = in.readBoolean();
        cmDescription = (String) in.readObject();
        cmDevicePoolUUID = (String) in.readObject();
        cmDevicePoolName = (String) in.readObject();
        cmCallingSearchSpaceUUID = (String) in.readObject();
        cmCallingSearchSpaceName = (String) in.readObject();
        cmLocationUUID = (String) in.readObject();
        cmLocationName = (String) in.readObject();
        cmPartitionUUID = (String) in.readObject();
        cmPartitionName = (String) in.readObject();
        cmVoiceMailProfileUUID = (String) in.readObject();
        cmVoiceMailProfileName = (String) in.readObject();
        cmCallPickUpGroupUUID = (String) in.readObject();
        cmCallPickUpGroupName = (String) in.readObject();
        cmDisplay = (String) in.readObject();
        cmExternalPhNumMask = (String) in.readObject();
        cmFwdBusyVM = in.readBoolean();
        cmFwdBusyDest = (String) in.readObject();
        cmFwdBusyCSSUUID = (String) in.readObject();
        cmFwdBusyCSSName = (String) in.readObject();
        cmAlertingNameAscii = (String) in.readObject();
        cmPresenceGroupUUID = (String) in.readObject();
        cmPresenceGroupName = (String) in.readObject();
        // The default is set because a version 2 stream holds no redirect setting.
        redirectCSS = REDIRECT_CSS_DEFAULT;
        campaignID = -1;
    }

    /**
     * Version 1 layouts are not mapped to fields: one object is consumed and every field gets a
     * fixed placeholder, with the notice text in the device name, description and display.
     */
    private void importObjectVersionOne(final ObjectInputStream in) throws IOException,
    ClassNotFoundException {

        // The object is read and dropped only to move the stream past it.
        in.readObject();
        cmLineUUID = null;
        cmDeviceUUID = null;
        cmDeviceName = "This trigger has an obsolete config, so it needs to be removed";
        cmDeviceInvalid = false;
        cmDescription = "This trigger has an obsolete config, so it needs to be removed";
        cmDevicePoolUUID = null;
        cmDevicePoolName = null;
        cmCallingSearchSpaceUUID = null;
        cmCallingSearchSpaceName = null;
        cmLocationUUID = null;
        cmLocationName = null;
        cmPartitionUUID = null;
        cmPartitionName = null;
        cmVoiceMailProfileUUID = null;
        cmVoiceMailProfileName = null;
        cmCallPickUpGroupUUID = null;
        cmCallPickUpGroupName = null;
        cmDisplay = "This trigger has an obsolete config, so it needs to be removed";
        // The mask, forward-busy destination and alerting name are set to "" rather than null,
        // while the UUID/name pairs become null.
        cmExternalPhNumMask = "";
        cmFwdBusyVM = false;
        cmFwdBusyDest = "";
        cmFwdBusyCSSUUID = null;
        cmFwdBusyCSSName = null;
        cmAlertingNameAscii = "";
        cmPresenceGroupUUID = null;
        cmPresenceGroupName = null;
        redirectCSS = REDIRECT_CSS_DEFAULT;
        campaignID = -1;
    }

    /**
     * Defines the current export layout: 25 writeObject calls, two writeBoolean calls and one
     * final writeInt, which importObjectCurrentVersion reads back in the same order.
     */
    private void exportObjectCurrentVersion(final ObjectOutputStream out) throws IOException {
        out.writeObject(cmLineUUID);
        out.writeObject(cmDeviceUUID);
        out.writeObject(cmDeviceName);
        out.writeBoolean(cmDeviceInvalid);
        out.writeObject(cmDescription);
        out.writeObject(cmDevicePoolUUID);
        out.writeObject(cmDevicePoolName);
        out.writeObject(cmCallingSearchSpaceUUID);
        out.writeObject(cmCallingSearchSpaceName);
        out.writeObject(cmLocationUUID);
        out.writeObject(cmLocationName);
        out.writeObject(cmPartitionUUID);
        out.writeObject(cmPartitionName);
        out.writeObject(cmVoiceMailProfileUUID);
        out.writeObject(cmVoiceMailProfileName);
        out.writeObject(cmCallPickUpGroupUUID);
        out.writeObject(cmCallPickUpGroupName);
        out.writeObject(cmDisplay);
        out.writeObject(cmExternalPhNumMask);
        out.writeBoolean(cmFwdBusyVM);
        out.writeObject(cmFwdBusyDest);
        out.writeObject(cmFwdBusyCSSUUID);
        out.writeObject(cmFwdBusyCSSName);
        out.writeObject(cmAlertingNameAscii);
        out.writeObject(cmPresenceGroupUUID);
        out.writeObject(cmPresenceGroupName);
        out.writeObject(redirectCSS);
        out.writeInt(campaignID);
    }

    private void importObjectIncompatibleVersion(final int version, final ObjectInputStream in) throws IOException,
    ClassNotFoundException {
        // Versions 1, 2 and 3 each have a dedicated reader; anything else, including 0 or a value
        // above 4, throws IOException.
        switch (version) {

        case 0x1:
            importObjectVersionOne(in);
            break;

        case 0x2:
            importObjectVersionTwo(in);
            break;

        case 0x3:
            importObjectVersionThree(in);
            break;

        default:
            throw new IOException("unsupported version format: " + version);
        }
    }

    /**
     * Java serialization calls this private hook when deserializing. It reads the serial block
     * first and then the export block, the order writeObject used.
     */
    private void readObject(final ObjectInputStream in) throws IOException,
    ClassNotFoundException {

        // The serial-block version, written by writeObject as CURRENT_SERIAL_VERSION.
        final int v = in.readInt();

        if (v == CURRENT_SERIAL_VERSION) {

            readObjectCurrentVersion(in);
        } else {

            readObjectIncompatibleVersion(v, in);
        }

        // Must come after the serial block because writeObject calls exportObject last; reading in
        // another order would misread both blocks.
        importObject(in);

    }

    /**
     * Java serialization calls this private hook. Nothing here calls defaultWriteObject, so this
     * class's fields reach the stream only through the explicit writes that follow.
     */
    private void writeObject(final ObjectOutputStream out) throws IOException {

        // The version goes first so readObject can choose a layout before reading any field.
        out.writeInt(CURRENT_SERIAL_VERSION);
        writeObjectCurrentVersion(out);
        exportObject(out);
    }

    private void readObjectCurrentVersion(final ObjectInputStream in) throws IOException,
    ClassNotFoundException {

        // Current serial block: dirNum, redirectCSS and campaignID, in the order
        // writeObjectCurrentVersion writes them.
        dirNum = (String) in.readObject();
        redirectCSS = (String) in.readObject();
        campaignID = in.readInt();
    }

    /**
     * Version 3 serial block: dirNum and redirectCSS, with no campaign id.
     */
    private void readObjectVersionThree(final ObjectInputStream in) throws IOException,
    ClassNotFoundException {

        dirNum = (String) in.readObject();
        redirectCSS = (String) in.readObject();
        campaignID = -1;
    }

    /**
     * Version 2 serial block: dirNum only; the redirect setting falls back to default.
     */
    private void readObjectVersionTwo(final ObjectInputStream in) throws IOException,
    ClassNotFoundException {

        dirNum = (String) in.readObject();
        redirectCSS = REDIRECT_CSS_DEFAULT;
        campaignID = -1;
    }

    /**
     * Version 1 serial block has no fields to read, so the stream is left where it is and dirNum
     * is not set here.
     */
    private void readObjectVersionOne(final ObjectInputStream in) throws IOException,
    ClassNotFoundException {

        redirectCSS = REDIRECT_CSS_DEFAULT;
        campaignID = -1;
    }

    private void writeObjectCurrentVersion(final ObjectOutputStream out) throws IOException {

        // Order must match readObjectCurrentVersion: two objects, then one int.
        out.writeObject(dirNum);
        out.writeObject(redirectCSS);
        out.writeInt(campaignID);
    }

    private void readObjectIncompatibleVersion(final int version, final ObjectInputStream in) throws IOException,
    ClassNotFoundException {

        // Same dispatch as importObjectIncompatibleVersion for the export block, but a serial
        // block and an export block in one stream can carry different version numbers.
        switch (version) {

        case 0x1:
            readObjectVersionOne(in);
            break;

        case 0x2:
            readObjectVersionTwo(in);
            break;

        case 0x3:
            readObjectVersionThree(in);
            break;

        default:
            throw new IOException("unsupported version format: " + version);
        }
    }
}
