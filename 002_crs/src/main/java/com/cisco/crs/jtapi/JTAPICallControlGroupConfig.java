/*
 * Holds the configuration of one CTI-port call control group. It keeps group-wide
 * directory-number, redirect, device and line settings, plus per-node overrides stored as
 * NodeSpecificJTAPICallControlGroupConfigData entries keyed by node ids 1 to 255. Static helpers
 * find groups through QUERY and the inherited config store. Per-node getters return a node's own
 * value and fall back to the group-wide field when the node has none, and per-node setters create
 * the node entry on demand. A private Swing customizer shows everything on seven tabs, turning
 * per-node data into column arrays with map2Array and writing edited tables back through
 * array2Map, and it saves only after every tab accepts its input. Serialization writes a serial
 * version, then an export version and each field in a fixed order, and the import side reads
 * export versions 1 to 4, filling defaults for fields that older formats lack.
 */
package com.cisco.crs.jtapi;

import com.cisco.call.CallControlGroupConfig;
import com.cisco.channel.GroupConfig;
import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigQuery;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.config.Customizable;
import com.cisco.expression.DuplicateExpressionPanelVetoer;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionTable;
import com.cisco.expression.IntegerExpressionVetoer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Adds CTI-port settings to the inherited call control group and implements Customizable, with
 * getCustomizer building the editing component. Instances made through the public constructors
 * carry the type string that QUERY and getJTAPICallControlGroup match on.
 */
public class JTAPICallControlGroupConfig extends CallControlGroupConfig implements Customizable
{
    /**
     * Changing this value would make streams written with the old value fail to deserialize, so
     * format changes are tracked by the two version ints below instead.
     */
    static final long serialVersionUID = 2574155426852214001L;

    /**
     * Written first by writeObject. readObject accepts this value or 1, and both lead to empty
     * per-version readers before importObject runs, so any other value throws before a field is
     * read.
     */
    private static final int CURRENT_SERIAL_VERSION = 2;
    /**
     * Written first by exportObject. importObject reads this version with
     * importObjectCurrentVersion and versions 1 to 3 with the older readers, so when the exported
     * field list changes this number must rise and a reader for the previous number must be kept.
     */
    private static final int CURRENT_EXPORT_VERSION = 4;

    /**
     * Set only through its non-null setter or the first tab, and it has no per-node variant.
     */
    private String channelDeviceNamePrefix = null;
    /**
     * Group-wide starting directory number, where null means not set. getStartingDN(int) returns
     * it for any node whose own value is null or that has no entry.
     */
    private String startingDN = null;
    /**
     * Null means not set. No per-node variant exists, so every node shares the prefix and the
     * suffix below.
     */
    private String channelDNPrefix = null;
    private String channelDNSuffix = null;
    /**
     * Null until set. setRedirectCSS accepts only the three REDIRECT_CSS_* strings, and
     * importObjectVersionOne turns a null read from an old stream into
     * REDIRECT_CSS_REDIRECTING_PARTY.
     */
    private String redirectCSS = null;
    /**
     * Group-wide flag. A node's Boolean override, when non-null, wins in isCMDeviceInvalid(int),
     * even when that override is FALSE and this is true.
     */
    private boolean cmDeviceInvalid = false;
    // Map<String, String> : key=device pool name, value=uuid
    private Map cmDevicePoolMap = new HashMap(2);
    // Map<String, String[]> : key=device pool name, value=String[]{device1, device2,...}
    private Map cmDevicePoolCTIPortMap = new HashMap(2);
    /**
     * Each line and device setting below is kept as a UUID/name pair, and the two hold audio
     * sources add an ID. These group-wide values are what the per-node getters return when a node
     * has no value of its own, and the pair setters take both halves together.
     */
    private String cmCallingSearchSpaceUUID = null;
    private String cmCallingSearchSpaceName = null;
    private String cmMediaResourceGroupListUUID = null;
    private String cmMediaResourceGroupListName = null;
    private String cmLocationUUID = null;
    private String cmLocationName = null;
    private String cmPartitionUUID = null;
    private String cmPartitionName = null;
    private String cmVoiceMailProfileUUID = null;
    private String cmVoiceMailProfileName = null;
    private String cmAARGroupUUID = null;
    private String cmAARGroupName = null;


    /**
     * Hold audio sources are triples. Their setters require all three parts non-null, and per-node
     * tables for them have four columns: node id, UUID, name and ID.
     */
    private String cmUserHoldAudioSourceUUID = null;
    private String cmUserHoldAudioSourceName = null;
    private String cmUserHoldAudioSourceID = null;
    private String cmNetworkHoldAudioSourceUUID = null;
    private String cmNetworkHoldAudioSourceName = null;
    private String cmNetworkHoldAudioSourceID = null;
    private String cmCallPickUpGroupUUID = null;
    private String cmCallPickUpGroupName = null;
    /**
     * Display text. importObjectVersionOne sets it to a marker text instead of reading it.
     */
    private String cmDisplay = null;
    /**
     * Validated by both setters: at most 30 characters, each taken from
     * VALID_EXT_PH_NUM_MASK_CHARS.
     */
    private String cmExternalPhNumMask = null;
    /**
     * Defaults to true, and importObjectVersionOne also resets it to true.
     */
    private boolean cmDtmfRequired = true;
    private String cmPresenceGroupUUID = null;
    private String cmPresenceGroupName = null;
    private String cmAlertingNameASCII = null;

    /**
     * Separates groups for getJTAPICallControlGroupsByType. Export versions 1 to 3 carry no value
     * for it, so imports from them set false.
     */
    private boolean outboundGroup = false;

    /**
     * Per-node overrides keyed by node id. It can be null, for example when an import reads a null
     * map or after setAllNodeSpecificData(null), which is why most readers null-check it and
     * getNodeSpecificData recreates it. array2Map and array2MapEx replace the whole map with a
     * rebuilt one rather than editing it in place.
     */
    private Map<Integer, NodeSpecificJTAPICallControlGroupConfigData> nodeSpecificData = new HashMap<Integer, NodeSpecificJTAPICallControlGroupConfigData>(
            2);

    /**
     * Selectors naming the per-node attribute that map2Array, array2Map and array2MapEx handle;
     * each customizer table passes one. They are final with constant initializers, so they are
     * constant variables and can be switch case labels even though they are instance fields.
     */
    final int CHANNEL_DEVICE_NAMES = 1;
    final int STARTING_DN = 2;
    final int REDIR_CSS = 3;
    final int DEVICE_INVALID = 4;
    /**
     * Location is a UUID/name pair, so its per-node table has three columns: node id, UUID and
     * name.
     */
    final int CM_DEVICE_LOCATION_INFO = 5;
    final int CM_DEVICE_ALERT_NAME_ASCII = 6;

    /**
     * Together with 5, constants 7 to 12 and 16 are UUID/name pairs and get three columns.
     * Constants 17 and 18 add an ID and get four. Constants 1 to 4, 6 and 13 to 15 hold one value
     * and get two.
     */
    final int PARTITION_INFO = 7;
    final int VM_PROFILE_INFO = 8;
    final int CALL_SEARCH_SPACE_INFO = 9;
    final int MEDIA_GRP_LIST_INFO = 10;
    final int CALL_PICKUP_GRP_INFO = 11;
    final int PRESENCE_GRP_INFO = 12;
    final int CM_LINE_DISPLAY = 13;
    final int EXTERNAL_PHONE_NUM_MASK = 14;
    final int DTMF_REQUIRED = 15;
    final int AAR_GRP_INFO = 16;
    final int USER_HOLD_AUDIO_SRC_INFO = 17;
    final int NETWORK_HOLD_AUDIO_SRC_INFO = 18;
    /**
     * 19 and 20 address maps rather than single values. They are routed to map2ArrayEx and
     * array2MapEx, which give one table row per map entry, so one node can fill several rows.
     */
    final int DEVICE_POOL_UUID_MAPPING = 19;
    final int DEVICE_POOL_CTI_PORT_MAPPING = 20;

    /**
     * Matches configs of GroupConfig.SCHEMA whose type value is the CTI-port type string. The
     * anonymous subclass's instance initializer sets that value once, when the constant is
     * created. getAllJTAPICallControlGroups, addConfigListener and refreshAll all go through it.
     */
    public static final ConfigQuery QUERY = new ConfigQuery(GroupConfig.SCHEMA, "Cisco CTI Port")
    {
        {
            // select the JTAPI voice platform
            setValue("type", "Cisco CTI Port");
        }
    };

    /**
     * The only values setRedirectCSS, setRedirectCSS(int, String) and the first tab accept for the
     * redirect setting. They are compared with equals, so case matters.
     */
    public static final String REDIRECT_CSS_DEFAULT = "default";
    public static final String REDIRECT_CSS_CALLING_PARTY = "calling.party";
    public static final String REDIRECT_CSS_REDIRECTING_PARTY = "redirecting.party";
    /**
     * Allowed mask characters: the digits, X, #, * and +. For example "91XX#" passes, and "9-1"
     * fails on the '-'.
     */
    public static final String VALID_EXT_PH_NUM_MASK_CHARS = "0123456789X#*+";

    /**
     * Get the configured JTAPI Call Control Group specified by id from the persistent
     * store.
     */
    public static JTAPICallControlGroupConfig getJTAPICallControlGroup(int id)
                                                                              throws ConfigException, IOException,
                                                                              ClassNotFoundException
    {
        CallControlGroupConfig ccgCfg = getCallControlGroup(id);
        // Only a non-null group whose type equals the CTI-port string is cast and returned. A
        // missing id and a group of another type both end in ConfigNotFoundException.
        if (null != ccgCfg && "Cisco CTI Port".equals(ccgCfg.getType()))
        {
            return (JTAPICallControlGroupConfig) ccgCfg;
        }
        throw new ConfigNotFoundException("JTAPICallControlGroupConfig with id:" + id + " is not found");
    }

    /**
     * Get all configured JTAPI Call Control Groups from the persistent store.
     */
    public static Config[] getAllJTAPICallControlGroups()
                                                             throws ConfigException, IOException,
                                                             ClassNotFoundException
    {
        // Returns what Config.getAll yields for QUERY, typed as Config, so callers cast the
        // elements, as getJTAPICallControlGroupsByType does.
        return Config.getAll(QUERY);
    }

    /**
     * Filters the CTI-port groups by their outbound flag, skipping null entries and casting each
     * non-null one to this class. An empty result, whether no groups exist or none match, throws
     * ConfigNotFoundException instead of returning an empty list. Example: groups flagged true,
     * false and true with isOutbound=true give a list of two.
     */
    public static List<JTAPICallControlGroupConfig> getJTAPICallControlGroupsByType(boolean isOutbound)
                                                                                                       throws ConfigException,
                                                                                                       IOException,
                                                                                                       ClassNotFoundException
    {
        List<JTAPICallControlGroupConfig> jtapiCallControlGroups = new ArrayList<JTAPICallControlGroupConfig>();
        Config[] ccgs = getAllJTAPICallControlGroups();
        // A null array from the store is treated like no groups and reaches the empty-list
        // exception below.
        if (null != ccgs)
        {
            for (Config config : ccgs)
            {
                if (null != config && ((JTAPICallControlGroupConfig) config).isOutboundGroup() == isOutbound)
                    jtapiCallControlGroups.add((JTAPICallControlGroupConfig) config);
            }
        }
        if (jtapiCallControlGroups.isEmpty())
            throw new ConfigNotFoundException("No JTAPI Call Control Group found with type:" + isOutbound);

        return jtapiCallControlGroups;
    }

    /**
     * Add a configuration listener for all JTAPICallControlGroupConfig.
     */
    public static void addConfigListener(ConfigListener l) throws ConfigException
    {
        try
        {
            // Registers the listener for every config QUERY matches, not for a single group.
            Config.addConfigListener(QUERY, l);
        }
        catch (ConfigSchemaNotFoundException e)
        {
            // A missing schema is rethrown as the lang-package IllegalStateException, keeping the
            // original as its cause. Any other ConfigException passes out through the throws
            // clause.
            throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * Reload all configured JTAPI Call Control Groups from the persistent store.
     */
    public static void refreshAll() throws ConfigException
    {
        // Reloads every group QUERY matches, so objects held from earlier lookups may no longer
        // reflect the store.
        Config.refreshAll(QUERY);
    }

    /**
     * Contructor of JTAPICallControlGroupConfig.
     */
    protected JTAPICallControlGroupConfig()
    {
        // Fails at once, so no instance exists without an id and channel count. Java
        // deserialization doesn't run this constructor, because it calls only the no-arg
        // constructor of the nearest non-serializable superclass.
        throw new IllegalStateException("invalid constructor");
    }

    /**
     * Contructor of JTAPICallControlGroupConfig.
     */
    public JTAPICallControlGroupConfig(int id, int channels)
    {
        // Fixes the type to the CTI-port string that QUERY and getJTAPICallControlGroup look for.
        // All other fields start at their initializer defaults, such as cmDtmfRequired true and
        // empty device pool maps.
        super(id, "Cisco CTI Port", channels);
    }

    /**
     * Contructor of JTAPICallControlGroupConfig.
     */
    public JTAPICallControlGroupConfig(int id, int channels, String desc)
    {
        // Same as the two-argument form, with the description passed to the superclass.
        super(id, "Cisco CTI Port", channels, desc);
    }

    /**
     * Get channel device names for the specified node Id.
     *
     * @param nodeId
     * @return comma separated list of device names for the specified node Id.
     */
    public String getChannelDeviceNames(Integer nodeId)
    {
        // An explicit null check gives a NullPointerException with a message instead of a bare
        // unboxing failure. The 1 to 255 range check happens in the int overload through
        // getNodeSpecificData.
        if (nodeId == null) { throw new NullPointerException("invalid null nodeId"); }
        return this.getChannelDeviceNames(nodeId.intValue());
    }

    /**
     * Set channel device names for the specified node Id.
     *
     * @param nodeId
     * @param deviceNames comma separated list of device names.
     */
    public void setChannelDeviceNames(Integer nodeId, String deviceNames)
    {
        if (nodeId == null)
        {
            throw new NullPointerException("invalid null node ID");
        }
        else if (deviceNames == null) { throw new NullPointerException("invalid null device names"); }
        // The int overload repeats the device-name null check and then creates the node entry if
        // the node has none.
        this.setChannelDeviceNames(nodeId.intValue(), deviceNames);
    }

    /**
     * Remove channel device names for the specified node Id.
     *
     * @param nodeId
     */
    public void removeChannelDeviceNames(Integer nodeId)
    {
        if (nodeId == null) { throw new NullPointerException("invalid null node ID"); }
        // Delegates to the int overload, which leaves a node with no entry untouched rather than
        // creating one.
        this.removeChannelDeviceNames(nodeId.intValue());
    }

    /**
     * Get channel device name prefix.
     *
     * @return channel device name prefix.
     */
    public String getChannelDeviceNamePrefix()
    {
        return channelDeviceNamePrefix;
    }

    /**
     * Set channel device name prefix.
     *
     * @param prefix channel device name prefix.
     */
    public void setChannelDeviceNamePrefix(String prefix)
    {
        // Rejects null, so unlike the DN prefix and suffix this value can't be cleared through the
        // setter.
        if (prefix == null) { throw new NullPointerException("invalid null device name prefix"); }
        channelDeviceNamePrefix = prefix;
    }

    /**
     * Get starting directory number.
     *
     * @return starting DN.
     */
    public String getStartingDN()
    {
        return startingDN;
    }

    /**
     * Set starting directory number. Setting startDN to null indicates that it is not set.
     *
     * @param startDN
     */
    public void setStartingDN(String startDN)
    {
        // Accepts null and touches only the group-wide value. Nodes with their own starting DN
        // keep it.
        this.startingDN = startDN;
    }

    /**
     * Get channel DN prefix.
     *
     * @return channel DN prefix.
     */
    public String getChannelDNPrefix()
    {
        return channelDNPrefix;
    }

    /**
     * Set channel DN prefix. Setting DN prefix to null indicates that it is not set.
     *
     * @param prefix
     */
    public void setChannelDNPrefix(String prefix)
    {
        // Null clears the prefix. There is no per-node form, so the change applies to every node.
        this.channelDNPrefix = prefix;
    }

    /**
     * Get channel DN suffix.
     *
     * @return channel DN suffix.
     */
    public String getChannelDNSuffix()
    {
        return channelDNSuffix;
    }

    /**
     * Set channel DN suffix. Setting DN suffix to null indicates that it is not set.
     *
     * @param suffix
     */
    public void setChannelDNSuffix(String suffix)
    {
        this.channelDNSuffix = suffix;
    }

    /**
     * Get redirect calling search space parameter.
     *
     * @return "redirecting.party" if redirect originator is used, "calling.party" if calling
     *         calling party is used, or "default" if the redirecting device CSS is used.
     */
    public String getRedirectCSS()
    {
        return redirectCSS;
    }

    /**
     * Set redirect calling search space parameter.
     *
     * @param css "redirecting.party" if redirect originator calling search space is used,
     *            "calling.party" if calling search space of calling party is used, or
     *            "default" if calling search space of redirecting device is used.
     */
    public void setRedirectCSS(String css)
    {
        if (css == null) { throw new NullPointerException("invalid null Calling Search Space"); }
        // Exact-match check against the three REDIRECT_CSS_* constants. For example "Default" is
        // rejected because equals is case-sensitive, and the stored value stays as it was.
        if (!REDIRECT_CSS_DEFAULT.equals(css) && !REDIRECT_CSS_CALLING_PARTY.equals(css)
            && !REDIRECT_CSS_REDIRECTING_PARTY.equals(css)) throw new IllegalArgumentException(
                                                                                               "invalid set redir CSS setting: "
                                                                                                       + css);
        redirectCSS = css;
    }

    /**
     * Is this cti port's device status invalid in Call Manager?
     *
     * @return is device status invalid or not
     */
    public boolean isCMDeviceInvalid()
    {
        return cmDeviceInvalid;
    }

    /**
     * Set whether this cti port device status is invalid in CM.
     *
     * @param cmDeviceInvalid
     */
    public void setCMDeviceInvalid(boolean cmDeviceInvalid)
    {
        // Group-wide only. Nodes whose data holds a non-null override keep reporting their own
        // value through isCMDeviceInvalid(int).
        this.cmDeviceInvalid = cmDeviceInvalid;
    }

    /**
     * Get enabled device pools for this CTI Port group.
     * Key in the map is device pool name, value in the map is device pool UUID, both are String type.
     * Method will not return null.
     *
     * @return enabled device pools
     */
    public Map getCMDevicePools()
    {
        // Returns a copy, so callers can add or remove entries without touching this group's map.
        return new HashMap(cmDevicePoolMap);
    }

    /**
     * Put an enabled device pool for this CTI Port group.
     *
     * @param cmDevicePoolName device pool name
     * @param cmDevicePoolUUID device pool UUID
     */
    public void putCMDevicePool(String cmDevicePoolName, String cmDevicePoolUUID)
    {
        // No null checks. A later put with the same pool name replaces its UUID, and the
        // group-wide map is the one changed, never a node's.
        cmDevicePoolMap.put(cmDevicePoolName, cmDevicePoolUUID);
    }

    /**
     * Remove an enabled device pool for this CTI Port group.
     *
     * @param cmDevicePoolName name of the device pool to remove
     */
    public void removeCMDevicePool(String cmDevicePoolName)
    {
        // Affects only the group-wide map. Nodes with their own pool maps are unchanged.
        cmDevicePoolMap.remove(cmDevicePoolName);
    }

    /**
     * Clear all the enabled device pool.
     */
    public void clearCMDevicePools()
    {
        cmDevicePoolMap.clear();
    }

    /**
     * Get the uuid for the device pool name
     *
     * @param cmDevicePoolName device pool name
     * @return device pool uuid for the given device pool name, or null device pool mapping does not exist.
     */
    public String getCMDevicePoolUUID(String cmDevicePoolName)
    {
        // Returns null both for an absent name and for a name mapped to null.
        return (String) cmDevicePoolMap.get(cmDevicePoolName);
    }

    /**
     * Does this CTI Port group contain the mapping for the given device pool?
     *
     * @param cmDevicePoolName
     * @return return true if the device pool mapping exists; return false otherwise.
     */
    public boolean containsCMDevicePool(String cmDevicePoolName)
    {
        // Unlike the null-based per-node check, containsKey reports true for a name stored with a
        // null UUID.
        return cmDevicePoolMap.containsKey(cmDevicePoolName);
    }

    /**
     * Get the mappings between device pool names and CTI Port devices names
     *
     * @return map of device pool to CTI Port device names
     */
    public Map getCMDevicePoolCTIPortMappings()
    {
        // A new map, but the String[] values are the same arrays held here, so changing an array
        // element changes the stored mapping.
        return new HashMap(cmDevicePoolCTIPortMap);
    }

    /**
     * Put a device pool and CTI Port device names mapping.
     *
     * @param cmDevicePoolName name of the device pool
     * @param cmCTIPorts CTI ports
     */
    public void putCMDevicePoolCTIPortMapping(String cmDevicePoolName, String[] cmCTIPorts)
    {
        // Stores the caller's array itself, not a copy, so later changes to that array show
        // through getCMCTIPorts.
        cmDevicePoolCTIPortMap.put(cmDevicePoolName, cmCTIPorts);
    }

    /**
     * Remove a device pool and CTI Port device names mapping
     *
     * @param cmDevicePoolName name of the device pool
     */
    public void removeCMDevicePoolCTIPortMapping(String cmDevicePoolName)
    {
        cmDevicePoolCTIPortMap.remove(cmDevicePoolName);
    }

    /**
     * Clear device pool and CTI Port device names mappings.
     */
    public void clearCMDevicePoolCTIPortMappings()
    {
        cmDevicePoolCTIPortMap.clear();
    }

    /**
     * Get the CTI port device names from the device pool name mapped to,
     * or null if such mapping does not exist.
     *
     * @param cmDevicePoolName device pool name
     * @return String[] containing CTI port device names
     */
    public String[] getCMCTIPorts(String cmDevicePoolName)
    {
        // Returns the stored array, not a copy. It is null both for an absent pool name and for a
        // name mapped to null.
        return (String[]) cmDevicePoolCTIPortMap.get(cmDevicePoolName);
    }

    /**
     * Does this CTI port group contains mapping for the input device pool name?
     *
     * @param cmDevicePoolName
     * @return return true if the mapping exists; return false otherwise.
     */
    public boolean containsCMDevicePoolCTIPortMapping(String cmDevicePoolName)
    {
        // Uses containsKey, so a pool mapped to a null array still counts as present.
        return cmDevicePoolCTIPortMap.containsKey(cmDevicePoolName);
    }

    /**
     * Get UUID for the calling search space.
     *
     * @return calling search space UUID
     */
    public String getCMCallingSearchSpaceUUID()
    {
        return cmCallingSearchSpaceUUID;
    }

    /**
     * Get name for the calling search space.
     *
     * @return calling search space name
     */
    public String getCMCallingSearchSpaceName()
    {
        return cmCallingSearchSpaceName;
    }

    /**
     * Set calling search space.
     *
     * @param cmCallingSearchSpaceUUID UUID for the calling search space
     * @param cmCallingSearchSpaceName name for the calling search space
     */
    public void setCMCallingSearchSpace(String cmCallingSearchSpaceUUID, String cmCallingSearchSpaceName)
    {
        // Rejects a pair with either half null, so the UUID and name are updated together. The
        // same all-or-nothing check guards each multi-part setter below and its per-node twin.
        if (cmCallingSearchSpaceUUID == null || cmCallingSearchSpaceName == null) { throw new NullPointerException(
                                                                                                                   "invalid null calling search space name or UUID"); }
        this.cmCallingSearchSpaceUUID = cmCallingSearchSpaceUUID;
        this.cmCallingSearchSpaceName = cmCallingSearchSpaceName;
    }

    /**
     * Get UUID for the media resource group list.
     *
     * @return media resource group list UUID
     */
    public String getCMMediaResourceGroupListUUID()
    {
        return cmMediaResourceGroupListUUID;
    }

    /**
     * Get name for the media resource group list.
     *
     * @return media resource group list name
     */
    public String getCMMediaResourceGroupListName()
    {
        return cmMediaResourceGroupListName;
    }

    /**
     * Set media resource group list.
     *
     * @param cmMediaResourceGroupListUUID UUID for the media resource group list
     * @param cmMediaResourceGroupListName name for the media resource group list
     */
    public void setCMMediaResourceGroupList(String cmMediaResourceGroupListUUID, String cmMediaResourceGroupListName)
    {
        // Both halves are checked before either field is written, so a rejected call leaves the
        // old pair intact.
        if (cmMediaResourceGroupListUUID == null || cmMediaResourceGroupListName == null) { throw new NullPointerException(
                                                                                                                           "invalid null media resource group list name or UUID"); }
        this.cmMediaResourceGroupListUUID = cmMediaResourceGroupListUUID;
        this.cmMediaResourceGroupListName = cmMediaResourceGroupListName;
    }

    /**
     * Get UUID for the location.
     *
     * @return location UUID
     */
    public String getCMLocationUUID()
    {
        return cmLocationUUID;
    }

    /**
     * Get name for the calling location.
     *
     * @return location name
     */
    public String getCMLocationName()
    {
        return cmLocationName;
    }

    /**
     * Set location.
     *
     * @param cmLocationUUID UUID for the location
     * @param cmLocationName name for the location
     */
    public void setCMLocation(String cmLocationUUID, String cmLocationName)
    {
        // Same pair rule as the other two-part setters: neither field changes unless both
        // arguments are non-null.
        if (cmLocationUUID == null || cmLocationName == null) { throw new NullPointerException(
                                                                                               "invalid null location name or UUID"); }
        this.cmLocationUUID = cmLocationUUID;
        this.cmLocationName = cmLocationName;
    }

    /**
     * Get UUID for the partition.
     *
     * @return partition UUID
     */
    public String getCMPartitionUUID()
    {
        return cmPartitionUUID;
    }

    /**
     * Get name for the partition.
     *
     * @return partition name
     */
    public String getCMPartitionName()
    {
        return cmPartitionName;
    }

    /**
     * Set partition.
     *
     * @param cmPartitionUUID UUID for the partition
     * @param cmPartitionName name for the partition
     */
    public void setCMPartition(String cmPartitionUUID, String cmPartitionName)
    {
        // Validated as a pair and written as a pair. The per-node partition values are untouched.
        if (cmPartitionUUID == null || cmPartitionName == null) { throw new NullPointerException(
                                                                                                 "invalid null partition name or UUID"); }
        this.cmPartitionUUID = cmPartitionUUID;
        this.cmPartitionName = cmPartitionName;
    }

    /**
     * Get UUID for the voicemail profile.
     *
     * @return voicemail profile UUID
     */
    public String getCMVoiceMailProfileUUID()
    {
        return cmVoiceMailProfileUUID;
    }

    /**
     * Get name for the voicemail profile.
     *
     * @return voicemail profile name
     */
    public String getCMVoiceMailProfileName()
    {
        return cmVoiceMailProfileName;
    }

    /**
     * Set voicemail profile.
     *
     * @param cmVoiceMailProfileUUID UUID for the voicemail profile
     * @param cmVoiceMailProfileName name for the voicemail profile
     */
    public void setCMVoiceMailProfile(String cmVoiceMailProfileUUID, String cmVoiceMailProfileName)
    {
        // Sets the group-wide voicemail profile pair only after both parts pass the null check.
        if (cmVoiceMailProfileUUID == null || cmVoiceMailProfileName == null) { throw new NullPointerException(
                                                                                                                "invalid null voicemail profile name or UUID"); }
        this.cmVoiceMailProfileUUID = cmVoiceMailProfileUUID;
        this.cmVoiceMailProfileName = cmVoiceMailProfileName;
    }

    /**
     * Get UUID for the AAR Group.
     *
     * @return AAR Group UUID
     */
    public String getCMAARGroupUUID()
    {
        return cmAARGroupUUID;
    }

    /**
     * Get name for the AAR Group.
     *
     * @return AAR Group name
     */
    public String getCMAARGroupName()
    {
        return cmAARGroupName;
    }

    /**
     * Set AAR Group.
     *
     * @param cmAARGroupUUID UUID for the AAR Group
     * @param cmAARGroupName name for the AAR Group
     */
    public void setCMAARGroupName(String cmAARGroupUUID, String cmAARGroupName)
    {
        // Despite its name it sets both the AAR group UUID and the name, and both must be
        // non-null.
        if (cmAARGroupUUID == null || cmAARGroupName == null) { throw new NullPointerException(
                                                                                               "invalid null AAR Group name or UUID"); }
        this.cmAARGroupUUID = cmAARGroupUUID;
        this.cmAARGroupName = cmAARGroupName;
    }

    /**
     * Get UUID for the user hold audio source.
     *
     * @return user hold audio source UUID
     */
    public String getCMUserHoldAudioSourceUUID()
    {
        return cmUserHoldAudioSourceUUID;
    }

    /**
     * Get name for the user hold audio source.
     *
     * @return user hold audio source name
     */
    public String getCMUserHoldAudioSourceName()
    {
        return cmUserHoldAudioSourceName;
    }


    /**
     * Get ID for the user hold audio source.
     *
     * @return user hold audio source ID
     */
    public String getCMUserHoldAudioSourceID()
    {
        return cmUserHoldAudioSourceID;
    }

    /**
     * Set user hold audio source.
     *
     * @param cmUserHoldAudioSourceUUID UUID for the user hold audio source
     * @param cmUserHoldAudioSourceName name for the user hold audio source
     * @param cmUserHoldAudioSourceID ID for the user hold audio source
     */
    public void setCMUserHoldAudioSource(String cmUserHoldAudioSourceUUID, String cmUserHoldAudioSourceName,
                                         String cmUserHoldAudioSourceID)
    {
        // All three parts of the user hold audio source must be non-null, and they are written
        // only after the check passes.
        if (cmUserHoldAudioSourceUUID == null || cmUserHoldAudioSourceName == null || cmUserHoldAudioSourceID == null) { throw new NullPointerException(
                                                                                                                                                        "invalid null user hold audio source name or UUID or ID"); }
        this.cmUserHoldAudioSourceUUID = cmUserHoldAudioSourceUUID;
        this.cmUserHoldAudioSourceName = cmUserHoldAudioSourceName;
        this.cmUserHoldAudioSourceID = cmUserHoldAudioSourceID;
    }


    /**
     * Get UUID for the network hold audio source.
     *
     * @return network hold audio source UUID
     */
    public String getCMNetworkHoldAudioSourceUUID()
    {
        return cmNetworkHoldAudioSourceUUID;
    }

    /**
     * Get name for the network hold audio source.
     *
     * @return network hold audio source name
     */
    public String getCMNetworkHoldAudioSourceName()
    {
        return cmNetworkHoldAudioSourceName;
    }

    /**
     * Get ID for the network hold audio source.
     *
     * @return network hold audio source ID
     */
    public String getCMNetworkHoldAudioSourceID()
    {
        return cmNetworkHoldAudioSourceID;
    }

    /**
     * Set network hold audio source.
     *
     * @param cmNetworkHoldAudioSourceUUID UUID for the network hold audio source
     * @param cmNetworkHoldAudioSourceName name for the network hold audio source
     * @param cmNetworkHoldAudioSourceID ID for the network hold audio source
     */
    public void setCMNetworkHoldAudioSource(String cmNetworkHoldAudioSourceUUID, String cmNetworkHoldAudioSourceName,
                                            String cmNetworkHoldAudioSourceID)
    {
        // Same three-part rule as the user hold audio source setter, applied to the network hold
        // audio source.
        if (cmNetworkHoldAudioSourceUUID == null || cmNetworkHoldAudioSourceName == null
            || cmNetworkHoldAudioSourceID == null) { throw new NullPointerException(
                                                                                    "invalid null network hold audio source name or UUID or ID"); }
        this.cmNetworkHoldAudioSourceUUID = cmNetworkHoldAudioSourceUUID;
        this.cmNetworkHoldAudioSourceName = cmNetworkHoldAudioSourceName;
        this.cmNetworkHoldAudioSourceID = cmNetworkHoldAudioSourceID;
    }


    /**
     * Get UUID for the calling pickup group.
     *
     * @return UUID calling pickup group UUID
     */
    public String getCMCallPickUpGroupUUID()
    {
        return cmCallPickUpGroupUUID;
    }

    /**
     * Get name for the call pickup group.
     *
     * @return call pickup group name
     */
    public String getCMCallPickUpGroupName()
    {
        return cmCallPickUpGroupName;
    }

    /**
     * Set call pickup group.
     *
     * @param cmCallPickUpGroupUUID UUID for the call pickup group
     * @param cmCallPickUpGroupName name for the call pickup group
     */
    public void setCMCallPickUpGroup(String cmCallPickUpGroupUUID, String cmCallPickUpGroupName)
    {
        // Writes the call pickup group pair after checking both halves for null.
        if (cmCallPickUpGroupUUID == null || cmCallPickUpGroupName == null) { throw new NullPointerException(
                                                                                                             "invalid null call pickup group name or UUID"); }
        this.cmCallPickUpGroupUUID = cmCallPickUpGroupUUID;
        this.cmCallPickUpGroupName = cmCallPickUpGroupName;
    }

    /**
     * Get display.
     *
     * @return display
     */
    public String getCMDisplay()
    {
        return cmDisplay;
    }

    /**
     * Set display.
     *
     * @param cmDisplay
     */
    public void setCMDisplay(String cmDisplay)
    {
        // Rejects null, so the group-wide display can't be cleared through here, although
        // importObjectVersionOne and the line tab assign the field directly.
        if (cmDisplay == null) { throw new NullPointerException("invalid null display"); }
        this.cmDisplay = cmDisplay;
    }

    /**
     * Get external phone number mask.
     *
     * @return external phone number mask
     */
    public String getCMExternalPhNumMask()
    {
        return cmExternalPhNumMask;
    }

    /**
     * Set external phone number mask.
     *
     * @param cmExternalPhNumMask
     */
    public void setCMExternalPhNumMask(String cmExternalPhNumMask)
    {
        // Checks the length first, then each character. A 31-character mask fails on length before
        // any character is examined.
        if (cmExternalPhNumMask == null)
        {
            throw new NullPointerException("invalid null external phone number mask");
        }
        else if (cmExternalPhNumMask.length() > 30) { throw new IllegalArgumentException(
                                                                                         "External phone number mask is longer than 30 chars"); }
        String epnm = cmExternalPhNumMask;
        // indexOf returns -1 for a character outside the allowed set, and that rejects the whole
        // mask. Example: "9X*" passes, while "9 X" fails on the space.
        for (int i = 0, j = epnm.length(); i < j; i++)
        {
            char k = epnm.charAt(i);
            if (VALID_EXT_PH_NUM_MASK_CHARS.indexOf(k) == -1) { throw new IllegalArgumentException(
                                                                                                   "invalid external phone number mask: "
                                                                                                           + cmExternalPhNumMask
                                                                                                           + ", allowed characters are "
                                                                                                           + VALID_EXT_PH_NUM_MASK_CHARS); }
        }
        // Assigned only after every character passes, so a rejected mask leaves the previous value
        // in place.
        this.cmExternalPhNumMask = cmExternalPhNumMask;
    }

    /**
     * Is DTMF required for this line?
     *
     * @return is DTMF required
     */
    public boolean isCMDtmfRequired()
    {
        return cmDtmfRequired;
    }

    /**
     * Set if DTMF is required for this line.
     *
     * @param cmDtmfRequired
     */
    public void setCMDtmfRequired(boolean cmDtmfRequired)
    {
        // Group-wide default. A node whose data holds a non-null Boolean overrides it in
        // isCMDtmfRequired(int).
        this.cmDtmfRequired = cmDtmfRequired;
    }

    /**
     * Get presence group UUID.
     *
     * @return presence group UUID
     */
    public String getCMPresenceGroupUUID()
    {
        return cmPresenceGroupUUID;
    }

    /**
     * Get presence group name.
     *
     * @return presence group name
     */
    public String getCMPresenceGroupName()
    {
        return cmPresenceGroupName;
    }

    /**
     * Set presence group.
     *
     * @param cmPresenceGroupUUID UUID for the presence group
     * @param cmPresenceGroupName name for the presence group
     */
    public void setCMPresenceGroup(String cmPresenceGroupUUID, String cmPresenceGroupName)
    {
        // Both presence group parts must be non-null, and they are written together.
        if (cmPresenceGroupUUID == null || cmPresenceGroupName == null) { throw new NullPointerException(
                                                                                                         "invalid null presence group name or UUID"); }
        this.cmPresenceGroupUUID = cmPresenceGroupUUID;
        this.cmPresenceGroupName = cmPresenceGroupName;
    }

    /**
     * Get alerting name ASCII for this line
     *
     * @return alerting name ASCII
     */
    public String getCMAlertingNameASCII()
    {
        return cmAlertingNameASCII;
    }

    /**
     * Set alerting name ASCII for this line.
     *
     * @param cmAlertingNameAscii
     */
    public void setCMAlertingNameASCII(String cmAlertingNameAscii)
    {
        if (cmAlertingNameAscii == null) { throw new NullPointerException("invalid null alerting name ASCII"); }
        // Rejects null. The per-node override is set separately through
        // setCMAlertingNameASCII(int, String).
        cmAlertingNameASCII = cmAlertingNameAscii;
    }

    /*
     * (non-Javadoc)
     * @see com.cisco.call.CallControlGroupConfig#paramString()
     */
    public String paramString()
    {
        // The builder is presized. The text lists every group-wide field and the aggregated device
        // names from getAllChannelDeviceNames, then one " [NodeId=n: ...]" block per node entry.
        StringBuilder sb = new StringBuilder(2048); // bin size to avoid resize
        // StringBuilder.append prints a null field as "null", so unset settings still appear by
        // name.
        sb.append(super.paramString()).append(",prefix=").append(channelDeviceNamePrefix).append(",startDN=").append(
                                                                                                                    startingDN).append(",DNPrefix=").append(
                                                                                                                                                            channelDNPrefix).append(
                                                                                                                                                                                    ",DNSuffix=")
            .append(channelDNSuffix).append(",redirectCSS=").append(redirectCSS).append(",devices=").append(
                                                                                                            getAllChannelDeviceNames()).append(
                                                                                                                                               ",outboundGroup=").append(
                                                                                                                                                                         outboundGroup).
                                                                                                                                                                                        append(",cmDeviceInvalid=").
                                                                                                                                                                                        append(cmDeviceInvalid).
                                                                                                                                                                                        append(",cmDevicePools=").
                                                                                                                                                                                        append(cmDevicePoolMap).
                                                                                                                                                                                        append(",cmDevicePoolCTIPortMap=").
                                                                                                                                                                                        append(cmDevicePoolCTIPortMap).
                                                                                                                                                                                        append(",cmCSSUUID=").
                                                                                                                                                                                        append(cmCallingSearchSpaceUUID).
                                                                                                                                                                                        append(",cmCSS=").
                                                                                                                                                                                        append(cmCallingSearchSpaceName).
                                                                                                                                                                                        append(",cmMediaRGListUUID=").
                                                                                                                                                                                        append(cmMediaResourceGroupListUUID).
                                                                                                                                                                                        append(",cmMediaRGList=").
                                                                                                                                                                                        append(cmMediaResourceGroupListName).
                                                                                                                                                                                        append(",cmLocationUUID=").
                                                                                                                                                                                        append(cmLocationUUID).
                                                                                                                                                                                        append(",cmLocation=").
                                                                                                                                                                                        append(cmLocationName).
                                                                                                                                                                                        append(",cmPartitionUUID=").
                                                                                                                                                                                        append(cmPartitionUUID).
                                                                                                                                                                                        append(",cmPartition=").
                                                                                                                                                                                        append(cmPartitionName).
                                                                                                                                                                                        append(",cmVoiceMailProfileUUID=").
                                                                                                                                                                                        append(cmVoiceMailProfileUUID).
                                                                                                                                                                                        append(",cmVoiceMailProfile=").
                                                                                                                                                                                        append(cmVoiceMailProfileName).
                                                                                                                                                                                        append(",cmAARGroupUUID=").
                                                                                                                                                                                        append(cmAARGroupUUID).
                                                                                                                                                                                        append(",cmAARGroup=").
                                                                                                                                                                                        append(cmAARGroupName).
                                                                                                                                                                                        append(",cmUserHoldAudioSourceUUID=").
                                                                                                                                                                                        append(cmUserHoldAudioSourceUUID).
                                                                                                                                                                                        append(",cmUserHoldAudioSource=").
                                                                                                                                                                                        append(cmUserHoldAudioSourceName).
                                                                                                                                                                                        append(",cmUserHoldAudioSourceID=").
                                                                                                                                                                                                                                append(cmUserHoldAudioSourceID).
                                                                                                                                                                                                                                                                append(",cmNetworkHoldAudioSourceUUID=").
                                                                                                                                                                                                                                                                                                        append(cmNetworkHoldAudioSourceUUID).
                                                                                                                                                                                                                                                                                                                                             append(",cmNetworkHoldAudioSource=").
                                                                                                                                                                                                                                                                                                                                                                                     append(cmNetworkHoldAudioSourceName).
                                                                                                                                                                                                                                                                                                                                                                                                                             append(",cmNetworkHoldAudioSourceID=").
                                                                                                                                                                                                                                                                                                                                                                                                                                                                     append(cmNetworkHoldAudioSourceID).
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                         append(",cmCallPickUpGroupUUID=").
                                                                                                                                       append(cmCallPickUpGroupUUID).
                                                                                                                                                                     append(",cmCallPickUpGroup=").
                                                                                                                                                                                                   append(cmCallPickUpGroupName).
                                                                                                                                                                                                                                 append(",cmDisplay=").
                                                                                                                                                                                                                                                                 append(cmDisplay).
                                                                                                                                                                                                                                                                                                     append(",cmExternalPhNumMask=").
                                                                                                                                                                                                                                                                                                                                        append(cmExternalPhNumMask).
                                                                                                                                                                                                                                                                                                                                                                       append(",cmDtmfRequired=").
                                                                                                                                                                                                                                                                                                                                                                                                      append(cmDtmfRequired).
                                                                                                                                                                                                                                                                                                                                                                                                                                append(",cmPresenceGroupUUID=").
                                                                                                                                                                                                                                                                                                                                                                                                                                                                              append(cmPresenceGroupUUID).
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                     append(",cmPresenceGroup=").
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                              append(cmPresenceGroupName).
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                       append(",cmAlertingNameASCII=").
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                   append(cmAlertingNameASCII);
        // Skips the node blocks when the map is null or empty. Each entry prints its key and the
        // data object's own toString, in HashMap iteration order.
        if (null != nodeSpecificData) // skip when there is no node specific data
        {
            int size = nodeSpecificData.size();
            if (size != 0)
            {
                for (Iterator<Map.Entry<Integer, NodeSpecificJTAPICallControlGroupConfigData>> i = nodeSpecificData.entrySet()
                                                                                                                   .iterator(); i.hasNext();)
                {
                    Map.Entry<Integer, NodeSpecificJTAPICallControlGroupConfigData> entry = i.next();
                    sb.append(" [NodeId=").append(entry.getKey()).append(": ").append(entry.getValue()).append(']');
                }
            }
        }
        return sb.toString();
    }

    /**
     * Returns a string representation of this object.
     *
     * @return a string representation of this object
     */
    public String toString()
    {
        // Wraps the full parameter string, per-node data included, so its length grows with the
        // number of node entries.
        return "JTAPICallControlGroupConfig[" + paramString() + ']';
    }

    /**
     * Short string representation of this object.
     *
     * @return the short string representation of this object
     */
    public String toShortString()
    {
        // Uses only the superclass parameters and leaves out every CTI-port and per-node field,
        // for places where the long form is too verbose.
        return "JTAPICallControlGroupConfig[" + super.paramString() + ']';
    }

    /**
     * Get node specific data.
     *
     * @return node specific data
     */
    public Map<Integer, NodeSpecificJTAPICallControlGroupConfigData> getAllNodeSpecificData()
    {
        // Returns the live map, not a copy. Changes the caller makes go straight into this group,
        // and the value may be null.
        return nodeSpecificData;
    }

    /**
     * Set node specific data.
     *
     * @param nodeSpecificData
     */
    public void setAllNodeSpecificData(Map<Integer, NodeSpecificJTAPICallControlGroupConfigData> nodeSpecificData)
    {
        // Keeps the caller's map by reference, so later edits on either side are shared. Null is
        // accepted, and the lazy checks elsewhere recreate an empty map when needed.
        this.nodeSpecificData = nodeSpecificData;
    }

    /**
     * Get node specific data.
     *
     * @param nodeId node ID.
     * @return node specific data, or null if the input nodeId has no node specific data defined,
     *         so the caller can fall back to the default value.
     */
    public NodeSpecificJTAPICallControlGroupConfigData getNodeSpecificData(int nodeId)
    {
        // Node ids 1 to 255 are accepted; 0, negatives and 256 or more throw
        // IllegalArgumentException. The map is created here on first use, so
        // getOrCreateNodeSpecificData can put into it right after this call.
        if (nodeId > 0 && nodeId <= 255)
        {
            if (nodeSpecificData == null) nodeSpecificData = new HashMap<Integer, NodeSpecificJTAPICallControlGroupConfigData>(
                    2);
            // Autoboxes nodeId. A node with no entry yields null, which every per-node getter
            // reads as "use the group-wide value".
            return nodeSpecificData.get(nodeId);
        }
        throw new IllegalArgumentException("invalid nodeId=" + nodeId);
    }

    /**
     * Remove node specific data.
     *
     * @param nodeId
     * @return the removed node specific data, or null if there was none
     */
    public NodeSpecificJTAPICallControlGroupConfigData removeNodeSpecificData(int nodeId)
    {
        // Same range check as getNodeSpecificData, but a missing map gives null without being
        // created.
        if (nodeId > 0 && nodeId <= 255)
        {
            if (nodeSpecificData == null) return null;
            return nodeSpecificData.remove(Integer.valueOf(nodeId));
        }
        throw new IllegalArgumentException("invalid nodeId=" + nodeId);
    }

    /*
     * Internal method, always return a NodeSpecificJTAPICallControlGroupConfigData.
     */
    private NodeSpecificJTAPICallControlGroupConfigData getOrCreateNodeSpecificData(int nodeId)
    {
        // Relies on getNodeSpecificData for both the 1 to 255 check and for creating the map, so
        // nodeSpecificData is non-null at the put below.
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        if (null == tmp)
        {
            tmp = new NodeSpecificJTAPICallControlGroupConfigData();
            // The default-built entry is stored before it is returned, so the caller's setter call
            // changes the stored object directly.
            nodeSpecificData.put(nodeId, tmp);
        }
        return tmp;
    }

    /**
     * Set node specific data.
     *
     * @param nodeId node ID.
     * @param data node specific configuration.
     */
    public void setNodeSpecificJTAPICallControlGroupConfigData(int nodeId, NodeSpecificJTAPICallControlGroupConfigData data)
    {
        // Applies the same range check, then replaces any existing entry for the node as a whole,
        // dropping its earlier overrides. Null data is rejected.
        if (nodeId > 0 && nodeId <= 255)
        {
            if (data == null) throw new NullPointerException("illegal null data");
            if (nodeSpecificData == null) nodeSpecificData = new HashMap<Integer, NodeSpecificJTAPICallControlGroupConfigData>(
                    2);
            nodeSpecificData.put(nodeId, data);
        }
        else
            throw new IllegalArgumentException("invalid nodeId=" + nodeId);
    }

    /**
     * Get channel device names for the specified node Id.
     *
     * @param nodeId
     * @return comma separated list of device names for the specified node Id,
     *         a null value indicates that it was not defined for the specified node Id.
     */
    public String getChannelDeviceNames(int nodeId)
    {
        // No group-wide fallback here. A node without its own device names returns null.
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        if (null != tmp) return tmp.getChannelDeviceNames();
        return null;
    }

    /**
     * Get the channel device names of all nodes.
     *
     * @return String of comma separated list of device names
     */
    public String getAllChannelDeviceNames()
    {
        StringBuilder sb = new StringBuilder(1024);
        // Returns an empty string when there is no map. Otherwise it joins each node's device
        // names with commas in HashMap iteration order. Example: node 1 with "p1,p2" and node 2
        // with "p3" give "p1,p2,p3" or "p3,p1,p2".
        if (nodeSpecificData == null) return sb.toString();
        for (Iterator<Map.Entry<Integer, NodeSpecificJTAPICallControlGroupConfigData>> i = nodeSpecificData.entrySet()
                                                                                                           .iterator(); i.hasNext();)
        {
            NodeSpecificJTAPICallControlGroupConfigData d = i.next().getValue();
            sb.append(d.getChannelDeviceNames());
            // A separator is added only between entries, so there is no trailing comma.
            if (i.hasNext()) sb.append(',');
        }
        return sb.toString();
    }

    /**
     * Set channel device names for the specified node Id.
     *
     * @param nodeId
     * @param deviceNames comma separated list of device names.
     */
    public void setChannelDeviceNames(int nodeId, String deviceNames)
    {
        // Checked before getOrCreateNodeSpecificData, so a null argument doesn't leave behind a
        // newly created empty node entry.
        if (deviceNames == null) { throw new NullPointerException("invalid null device names"); }
        NodeSpecificJTAPICallControlGroupConfigData tmp = getOrCreateNodeSpecificData(nodeId);
        tmp.setChannelDeviceNames(deviceNames);
    }

    /**
     * Remove channel device names for the specified node Id.
     *
     * @param nodeId
     */
    public void removeChannelDeviceNames(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Clears only the names. The node entry and its other overrides remain, and nothing is
        // created for a node without an entry.
        if (null != tmp) tmp.setChannelDeviceNames(null);
    }

    /**
     * Get starting directory number.
     *
     * @return starting DN
     */
    public String getStartingDN(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Two-step fallback: both a missing node entry and an entry whose starting DN is null
        // yield the group-wide value. Example: with group value "1000" and node 2 set to "2000",
        // node 2 gives "2000" and node 3 gives "1000".
        if (null == tmp) return startingDN;
        String s = tmp.getStartingDN();
        return s != null ? s : startingDN;
    }

    /**
     * Set starting directory number. Setting startDN to null indicates that it is not set.
     *
     * @param startDN
     */
    public void setStartingDN(int nodeId, String startDN)
    {
        // Null is passed through, which clears the node's override so getStartingDN(int) falls
        // back again. The node entry is still created if it was missing.
        NodeSpecificJTAPICallControlGroupConfigData tmp = getOrCreateNodeSpecificData(nodeId);
        tmp.setStartingDN(startDN);
    }

    /**
     * Get redirect calling search space parameter.
     *
     * @param nodeId node ID.
     * @return "redirecting.party" if redirect originator is used, "calling.party" if calling
     *         calling party is used, or "default" if the redirecting device CSS is used.
     */
    public String getRedirectCSS(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Same two-step fallback as getStartingDN(int). A node that never set a redirect value
        // reports the group-wide one, which may itself be null.
        if (null == tmp) return redirectCSS;
        String s = tmp.getRedirectCSS();
        return s != null ? s : redirectCSS;
    }

    /**
     * Set redirect calling search space parameter.
     *
     * @param css "redirecting.party" if redirect originator calling search space is used,
     *            "calling.party" if calling search space of calling party is used, or
     *            "default" if calling search space of redirecting device is used.
     */
    public void setRedirectCSS(int nodeId, String css)
    {
        // Validates before creating the node entry, so a rejected value leaves nodeSpecificData
        // unchanged. Unlike setStartingDN(int, String) it refuses null, so a node's redirect
        // override can only be cleared by array2Map.
        if (css == null) throw new NullPointerException("invalid null Calling Search Space");
        if (!REDIRECT_CSS_DEFAULT.equals(css) && !REDIRECT_CSS_CALLING_PARTY.equals(css)
            && !REDIRECT_CSS_REDIRECTING_PARTY.equals(css))
            throw new IllegalArgumentException("invalid Calling Search Space setting: " + css);
        NodeSpecificJTAPICallControlGroupConfigData tmp = getOrCreateNodeSpecificData(nodeId);
        tmp.setRedirectCSS(css);
    }

    /**
     * Get whether this cti port device status is invalid.
     *
     * @param nodeId node Id
     * @return whether this cti port device status is invalid
     */
    public boolean isCMDeviceInvalid(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        if (null == tmp) return cmDeviceInvalid;
        // The node stores a Boolean, so null can mean "no override". A stored FALSE still wins
        // over a group-wide true.
        Boolean b = tmp.isCMDeviceInvalid();
        return b != null ? b.booleanValue() : cmDeviceInvalid;
    }

    /**
     * Set whether this cti port device status is invalid.
     *
     * @param cmDeviceInvalid
     */
    public void setCMDeviceInvalid(int nodeId, boolean cmDeviceInvalid)
    {
        // Autoboxes the primitive, so after this call the node holds a non-null override until
        // array2Map clears it.
        NodeSpecificJTAPICallControlGroupConfigData tmp = getOrCreateNodeSpecificData(nodeId);
        tmp.setCMDeviceInvalid(cmDeviceInvalid);
    }

    /**
     * Get enabled device pools for the nodeId.
     *
     * @param nodeId node Id
     * @return enabled device pools for the nodeId (will not be null)
     */
    public Map getCMDevicePools(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Whole-map fallback: a node's non-null map is returned alone, even if empty, with no
        // group pools merged in. Example: with group {A:u1} and node 2 {B:u2}, node 2 gets only
        // {B:u2}. Both branches return copies.
        if (null == tmp) return new HashMap(cmDevicePoolMap);
        Map m = tmp.getCMDevicePools();
        return m != null ? new HashMap(m) : new HashMap(cmDevicePoolMap);
    }

    /**
     * Put an enabled device pool name and UUID mapping for the nodeId.
     *
     * @param nodeId node Id
     * @param cmDevicePoolName device pool name
     * @param cmDevicePoolUUID device pool UUID
     */
    public void putCMDevicePool(int nodeId, String cmDevicePoolName, String cmDevicePoolUUID)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getOrCreateNodeSpecificData(nodeId);
        // Adds to the node's own map after creating the node entry if needed. The group-wide map
        // is untouched.
        tmp.putCMDevicePool(cmDevicePoolName, cmDevicePoolUUID);
    }

    /**
     * Remove an enabled device pool name and UUID mapping for the nodeId.
     *
     * @param nodeId node Id
     * @param cmDevicePoolName device pool name
     */
    public void removeCMDevicePool(int nodeId, String cmDevicePoolName)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Edits only the node's own map. A pool removed here can still show through the per-key
        // fallback in getCMDevicePoolUUID(int, String) if the group map lists it.
        if (null != tmp) tmp.removeCMDevicePool(cmDevicePoolName);
    }

    /**
     * Clear device pool name and UUID mappings for the nodeId.
     *
     * @param nodeId node Id
     */
    public void clearCMDevicePools(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Nodes with no entry are left alone, and nothing is created for them.
        if (null != tmp) tmp.clearCMDevicePools();
    }

    /**
     * Get the device pool UUID for the device pool name on the node.
     *
     * @param nodeId node Id
     * @param cmDevicePoolName device pool name
     * @return device pool UUID
     */
    public String getCMDevicePoolUUID(int nodeId, String cmDevicePoolName)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Per-key fallback, unlike the whole-map rule of getCMDevicePools(int). With group {A:u1}
        // and node 2 {B:u2}, looking up A on node 2 returns u1.
        if (null == tmp) return (String) cmDevicePoolMap.get(cmDevicePoolName);
        String s = tmp.getCMDevicePoolUUID(cmDevicePoolName);
        return s != null ? s : (String) cmDevicePoolMap.get(cmDevicePoolName);
    }

    /**
     * Is there a device pool configured on the node?
     *
     * @param nodeId node Id
     * @param cmDevicePoolName device pool name
     * @return true if configured; false otherwise
     */
    public boolean containsCMDevicePool(int nodeId, String cmDevicePoolName)
    {
        // True when the per-key lookup finds a non-null UUID on the node or in the group. A name
        // mapped to null counts as absent here, while containsCMDevicePool(String) would report
        // it.
        return getCMDevicePoolUUID(nodeId, cmDevicePoolName) != null;
    }

    /**
     * Get the mapping between device pool names and CTI port device names on the nodeId.
     * Key is device pool name, value is CTI port device names.
     * This method will not return null.
     *
     * @param nodeId node Id
     * @return map of device pool to CTI port device names mappings for the nodeId (will not be null)
     */
    public Map getCMDevicePoolCTIPortMappings(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Whole-map fallback, as in getCMDevicePools(int). A node with its own non-null port map
        // sees none of the group entries, and both branches copy the map but share its String[]
        // values.
        if (null == tmp) return new HashMap(cmDevicePoolCTIPortMap);
        Map m = tmp.getCMDevicePoolCTIPortMappings();
        return m != null ? new HashMap(m) : new HashMap(cmDevicePoolCTIPortMap);
    }

    /**
     * Put a CTI Port device names and device pool name mapping on the node.
     *
     * @param nodeId node Id
     * @param cmDevicePoolName
     * @param cmCTIPorts
     */
    public void putCMDevicePoolCTIPortMapping(int nodeId, String cmDevicePoolName, String[] cmCTIPorts)
    {
        // Creates the node entry if needed and stores the caller's array in that node's map. The
        // group map is untouched.
        NodeSpecificJTAPICallControlGroupConfigData tmp = getOrCreateNodeSpecificData(nodeId);
        tmp.putCMDevicePoolCTIPortMapping(cmDevicePoolName, cmCTIPorts);
    }

    /**
     * Remove a device pool name and CTI Port device names mapping on the node.
     *
     * @param nodeId node Id
     * @param cmDevicePoolName
     */
    public void removeCMDevicePoolCTIPortMapping(int nodeId, String cmDevicePoolName)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Removes the mapping only from the node's own map. The group's mapping for the same pool
        // still answers getCMCTIPorts(int, String).
        if (null != tmp) tmp.removeCMDevicePoolCTIPortMapping(cmDevicePoolName);
    }

    /**
     * Clear device pool name and CTI Port device names mappings on a node.
     *
     * @param nodeId node Id
     */
    public void clearCMDevicePoolCTIPortMappings(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Does nothing for a node without an entry. The group-wide port map is unchanged.
        if (null != tmp) tmp.clearCMDevicePoolCTIPortMappings();
    }

    /**
     * Get CTI Port device names for the device pool name on the node.
     *
     * @param nodeId node Id
     * @param cmDevicePoolName
     * @return CTI Port device names for the device pool name.
     *         If mapping does not exist, return null.
     */
    public String[] getCMCTIPorts(int nodeId, String cmDevicePoolName)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Reads the node's port map directly, then falls back per pool name to the group map
        // through getCMCTIPorts(String). Example: with node 3 holding {A:[p1]} and the group
        // holding {B:[p2]}, B on node 3 gives [p2].
        if (null == tmp) return getCMCTIPorts(cmDevicePoolName);
        Map m = tmp.getCMDevicePoolCTIPortMappings();
        String[] s = m != null ? (String[]) m.get(cmDevicePoolName) : null;
        return s != null ? s : getCMCTIPorts(cmDevicePoolName);
    }

    /**
     * Is a device pool name and CTI Port device names mapping on a node?
     *
     * @param nodeId node Id
     * @param cmDevicePoolName
     * @return return true if the mapping exists on the cti port group; return false otherwise.
     */
    public boolean containsCMDevicePoolCTIPortMapping(int nodeId, String cmDevicePoolName)
    {
        // Built on the per-key lookup, so it agrees with getCMCTIPorts(int, String) and treats a
        // null array as absent.
        return getCMCTIPorts(nodeId, cmDevicePoolName) != null;
    }

    /**
     * Get UUID for the calling search space on the node.
     *
     * @param nodeId node Id
     * @return calling search space UUID
     */
    public String getCMCallingSearchSpaceUUID(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Node value first, group value second. The UUID and name getters fall back independently
        // and don't check each other.
        if (null == tmp) return cmCallingSearchSpaceUUID;
        String s = tmp.getCMCallingSearchSpaceUUID();
        return s != null ? s : cmCallingSearchSpaceUUID;
    }

    /**
     * Get name for the calling search space on the node.
     *
     * @param nodeId node Id
     * @return calling search space name
     */
    public String getCMCallingSearchSpaceName(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Falls back like the UUID getter. A node with a stored name returns it even if that
        // node's UUID came from the group.
        if (null == tmp) return cmCallingSearchSpaceName;
        String s = tmp.getCMCallingSearchSpaceName();
        return s != null ? s : cmCallingSearchSpaceName;
    }

    /**
     * Set calling search space on the node.
     *
     * @param nodeId node Id
     * @param cmCallingSearchSpaceUUID UUID for the calling search space
     * @param cmCallingSearchSpaceName name for the calling search space
     */
    public void setCMCallingSearchSpace(int nodeId, String cmCallingSearchSpaceUUID, String cmCallingSearchSpaceName)
    {
        // Checks both halves before creating the node entry, so a rejected call leaves no empty
        // entry behind.
        if (cmCallingSearchSpaceUUID == null || cmCallingSearchSpaceName == null) { throw new NullPointerException(
                                                                                                                   "invalid null calling search space name or UUID"); }
        NodeSpecificJTAPICallControlGroupConfigData tmp = getOrCreateNodeSpecificData(nodeId);
        tmp.setCMCallingSearchSpace(cmCallingSearchSpaceUUID, cmCallingSearchSpaceName);
    }

    /**
     * Get UUID for the media resource group list on the node.
     *
     * @param nodeId node Id
     * @return media resource group list UUID
     */
    public String getCMMediaResourceGroupListUUID(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // A node without an entry, or with a null UUID, reports the group-wide media resource
        // group list UUID.
        if (null == tmp) return cmMediaResourceGroupListUUID;
        String s = tmp.getCMMediaResourceGroupListUUID();
        return s != null ? s : cmMediaResourceGroupListUUID;
    }

    /**
     * Get name for the media resource group list on the node.
     *
     * @param nodeId node Id
     * @return media resource group list name
     */
    public String getCMMediaResourceGroupListName(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Same fallback for the list name, decided separately from the UUID.
        if (null == tmp) return cmMediaResourceGroupListName;
        String s = tmp.getCMMediaResourceGroupListName();
        return s != null ? s : cmMediaResourceGroupListName;
    }

    /**
     * Set media resource group list for the node.
     *
     * @param nodeId node Id
     * @param cmMediaResourceGroupListUUID UUID for the media resource group list
     * @param cmMediaResourceGroupListName name for the media resource group list
     */
    public void setCMMediaResourceGroupList(int nodeId, String cmMediaResourceGroupListUUID,
                                            String cmMediaResourceGroupListName)
    {
        // Null-checks both parts first, then writes them into the node entry, creating it if
        // needed.
        if (cmMediaResourceGroupListUUID == null || cmMediaResourceGroupListName == null) { throw new NullPointerException(
                                                                                                                           "invalid null media resource group list name or UUID"); }
        NodeSpecificJTAPICallControlGroupConfigData tmp = getOrCreateNodeSpecificData(nodeId);
        tmp.setCMMediaResourceGroupList(cmMediaResourceGroupListUUID, cmMediaResourceGroupListName);
    }

    /**
     * Get UUID for the location on the node.
     *
     * @param nodeId node Id
     * @return location UUID
     */
    public String getCMLocationUUID(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Example: with group location UUID g1 and node 4 storing n1, node 4 gives n1 and node 5,
        // which has no entry, gives g1.
        if (null == tmp) return cmLocationUUID;
        String s = tmp.getCMLocationUUID();
        return s != null ? s : cmLocationUUID;
    }

    /**
     * Get name for the calling location on the node.
     *
     * @param nodeId node Id
     * @return location name
     */
    public String getCMLocationName(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Name fallback is decided on its own, so it comes from the group whenever the node's
        // stored name is null.
        if (null == tmp) return cmLocationName;
        String s = tmp.getCMLocationName();
        return s != null ? s : cmLocationName;
    }

    /**
     * Set location on the node.
     *
     * @param nodeId node Id
     * @param cmLocationUUID UUID for the location
     * @param cmLocationName name for the location
     */
    public void setCMLocation(int nodeId, String cmLocationUUID, String cmLocationName)
    {
        // Both parts are checked before the entry is created. A per-node location can also be
        // written, without these checks, through the device tab's location table and array2Map.
        if (cmLocationUUID == null || cmLocationName == null) { throw new NullPointerException(
                                                                                               "invalid null location name or UUID"); }
        NodeSpecificJTAPICallControlGroupConfigData tmp = getOrCreateNodeSpecificData(nodeId);
        tmp.setCMLocation(cmLocationUUID, cmLocationName);
    }

    /**
     * Get UUID for the partition on the node.
     *
     * @param nodeId node Id
     * @return partition UUID
     */
    public String getCMPartitionUUID(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Returns the node's partition UUID when set, otherwise the group-wide one, which may be
        // null.
        if (null == tmp) return cmPartitionUUID;
        String s = tmp.getCMPartitionUUID();
        return s != null ? s : cmPartitionUUID;
    }

    /**
     * Get name for the partition on the node.
     *
     * @param nodeId node Id
     * @return partition name
     */
    public String getCMPartitionName(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Independent fallback for the partition name.
        if (null == tmp) return cmPartitionName;
        String s = tmp.getCMPartitionName();
        return s != null ? s : cmPartitionName;
    }

    /**
     * Set partition on the node.
     *
     * @param nodeId node Id
     * @param cmPartitionUUID UUID for the partition
     * @param cmPartitionName name for the partition
     */
    public void setCMPartition(int nodeId, String cmPartitionUUID, String cmPartitionName)
    {
        // Pair check first, then node creation, so invalid input never adds a node.
        if (cmPartitionUUID == null || cmPartitionName == null) { throw new NullPointerException(
                                                                                                 "invalid null partition name or UUID"); }
        NodeSpecificJTAPICallControlGroupConfigData tmp = getOrCreateNodeSpecificData(nodeId);
        tmp.setCMPartition(cmPartitionUUID, cmPartitionName);
    }

    /**
     * Get UUID for the voicemail profile on the node.
     *
     * @param nodeId node Id
     * @return voicemail profile UUID
     */
    public String getCMVoiceMailProfileUUID(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Node voicemail profile UUID if non-null, else the group-wide value.
        if (null == tmp) return cmVoiceMailProfileUUID;
        String s = tmp.getCMVoiceMailProfileUUID();
        return s != null ? s : cmVoiceMailProfileUUID;
    }

    /**
     * Get name for the voicemail profile on the node.
     *
     * @param nodeId node Id
     * @return voicemail profile name
     */
    public String getCMVoiceMailProfileName(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Independent fallback for the voicemail profile name.
        if (null == tmp) return cmVoiceMailProfileName;
        String s = tmp.getCMVoiceMailProfileName();
        return s != null ? s : cmVoiceMailProfileName;
    }

    /**
     * Set voicemail profile on the node.
     *
     * @param nodeId node Id
     * @param cmVoiceMailProfileUUID UUID for the voicemail profile
     * @param cmVoiceMailProfileName name for the voicemail profile
     */
    public void setCMVoiceMailProfile(int nodeId, String cmVoiceMailProfileUUID, String cmVoiceMailProfileName)
    {
        // Writes the voicemail profile pair to the node only after both parts pass the null check.
        if (cmVoiceMailProfileUUID == null || cmVoiceMailProfileName == null) { throw new NullPointerException(
                                                                                                                "invalid null voicemail profile name or UUID"); }
        NodeSpecificJTAPICallControlGroupConfigData tmp = getOrCreateNodeSpecificData(nodeId);
        tmp.setCMVoiceMailProfile(cmVoiceMailProfileUUID, cmVoiceMailProfileName);
    }

    /**
     * Get UUID for the AAR Group on the node.
     *
     * @param nodeId node Id
     * @return AAR Group UUID
     */
    public String getCMAARGroupUUID(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Node AAR group UUID if non-null, else the group-wide one.
        if (null == tmp) return cmAARGroupUUID;
        String s = tmp.getCMAARGroupUUID();
        return s != null ? s : cmAARGroupUUID;
    }

    /**
     * Get name for the AAR Group on the node.
     *
     * @param nodeId node Id
     * @return AAR Group name
     */
    public String getCMAARGroupName(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Independent fallback for the AAR group name.
        if (null == tmp) return cmAARGroupName;
        String s = tmp.getCMAARGroupName();
        return s != null ? s : cmAARGroupName;
    }

    /**
     * Set AAR Group on the node.
     *
     * @param nodeId node Id
     * @param cmAARGroupUUID UUID for the AAR Group
     * @param cmAARGroupName name for the AAR Group
     */
    public void setCMAARGroupName(int nodeId, String cmAARGroupUUID, String cmAARGroupName)
    {
        // Like the group-wide form, this sets both UUID and name despite the method name.
        if (cmAARGroupUUID == null || cmAARGroupName == null) { throw new NullPointerException(
                                                                                               "invalid null AAR Group name or UUID"); }
        NodeSpecificJTAPICallControlGroupConfigData tmp = getOrCreateNodeSpecificData(nodeId);
        tmp.setCMAARGroupName(cmAARGroupUUID, cmAARGroupName);
    }

    /**
     * Get UUID for the user hold audio source on the node.
     *
     * @param nodeId node Id
     * @return user hold audio source UUID
     */
    public String getCMUserHoldAudioSourceUUID(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Each of the three user hold audio getters falls back separately, so node and group parts
        // can mix if a node stores only some of them.
        if (null == tmp) return cmUserHoldAudioSourceUUID;
        String s = tmp.getCMUserHoldAudioSourceUUID();
        return s != null ? s : cmUserHoldAudioSourceUUID;
    }

    /**
     * Get name for the user hold audio source on the node.
     *
     * @param nodeId node Id
     * @return user hold audio source name
     */
    public String getCMUserHoldAudioSourceName(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Name part of the user hold audio source, falling back to the group value when the node's
        // is null.
        if (null == tmp) return cmUserHoldAudioSourceName;
        String s = tmp.getCMUserHoldAudioSourceName();
        return s != null ? s : cmUserHoldAudioSourceName;
    }


    /**
     * Get ID for the user hold audio source on the node.
     *
     * @param nodeId node Id
     * @return user hold audio source ID
     */
    public String getCMUserHoldAudioSourceID(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // ID part, with the same null-driven fallback.
        if (null == tmp) return cmUserHoldAudioSourceID;
        String s = tmp.getCMUserHoldAudioSourceID();
        return s != null ? s : cmUserHoldAudioSourceID;
    }

    /**
     * Set user hold audio source on the node.
     *
     * @param nodeId node Id
     * @param cmUserHoldAudioSourceUUID UUID for the user hold audio source
     * @param cmUserHoldAudioSourceName name for the user hold audio source
     * @param cmUserHoldAudioSourceID ID for the user hold audio source
     */
    public void setCMUserHoldAudioSource(int nodeId, String cmUserHoldAudioSourceUUID, String cmUserHoldAudioSourceName,
                                         String cmUserHoldAudioSourceID)
    {
        // All three parts are checked before the node entry is created or changed.
        if (cmUserHoldAudioSourceUUID == null || cmUserHoldAudioSourceName == null || cmUserHoldAudioSourceID == null) { throw new NullPointerException(
                                                                                                                                                        "invalid null user hold audio source name or UUID or ID"); }
        NodeSpecificJTAPICallControlGroupConfigData tmp = getOrCreateNodeSpecificData(nodeId);
        tmp.setCMUserHoldAudioSource(cmUserHoldAudioSourceUUID, cmUserHoldAudioSourceName, cmUserHoldAudioSourceID);
    }


    /**
     * Get UUID for the network hold audio source on the node.
     *
     * @param nodeId node Id
     * @return network hold audio source UUID
     */
    public String getCMNetworkHoldAudioSourceUUID(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Network hold audio UUID, from the node when non-null and otherwise from the group.
        if (null == tmp) return cmNetworkHoldAudioSourceUUID;
        String s = tmp.getCMNetworkHoldAudioSourceUUID();
        return s != null ? s : cmNetworkHoldAudioSourceUUID;
    }

    /**
     * Get name for the network hold audio source on the node.
     *
     * @param nodeId node Id
     * @return network hold audio source name
     */
    public String getCMNetworkHoldAudioSourceName(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Name part, with its own fallback.
        if (null == tmp) return cmNetworkHoldAudioSourceName;
        String s = tmp.getCMNetworkHoldAudioSourceName();
        return s != null ? s : cmNetworkHoldAudioSourceName;
    }

    /**
     * Get ID for the network hold audio source on the node.
     *
     * @param nodeId node Id
     * @return network hold audio source ID
     */
    public String getCMNetworkHoldAudioSourceID(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // ID part, with its own fallback.
        if (null == tmp) return cmNetworkHoldAudioSourceID;
        String s = tmp.getCMNetworkHoldAudioSourceID();
        return s != null ? s : cmNetworkHoldAudioSourceID;
    }

    /**
     * Set network hold audio source on the node.
     *
     * @param nodeId node Id
     * @param cmNetworkHoldAudioSourceUUID UUID for the network hold audio source
     * @param cmNetworkHoldAudioSourceName name for the network hold audio source
     * @param cmNetworkHoldAudioSourceID ID for the network hold audio source
     */
    public void setCMNetworkHoldAudioSource(int nodeId, String cmNetworkHoldAudioSourceUUID,
                                            String cmNetworkHoldAudioSourceName, String cmNetworkHoldAudioSourceID)
    {
        // Three-part null check, then the node entry is created if needed and updated.
        if (cmNetworkHoldAudioSourceUUID == null || cmNetworkHoldAudioSourceName == null
            || cmNetworkHoldAudioSourceID == null) { throw new NullPointerException(
                                                                                    "invalid null network hold audio source name or UUID or ID"); }
        NodeSpecificJTAPICallControlGroupConfigData tmp = getOrCreateNodeSpecificData(nodeId);
        tmp.setCMNetworkHoldAudioSource(cmNetworkHoldAudioSourceUUID, cmNetworkHoldAudioSourceName,
                                        cmNetworkHoldAudioSourceID);
    }


    /**
     * Get UUID for the calling pickup group on the node.
     *
     * @param nodeId node Id
     * @return calling pickup group UUID
     */
    public String getCMCallPickUpGroupUUID(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Node call pickup group UUID if non-null, else the group-wide one.
        if (null == tmp) return cmCallPickUpGroupUUID;
        String s = tmp.getCMCallPickUpGroupUUID();
        return s != null ? s : cmCallPickUpGroupUUID;
    }

    /**
     * Get name for the call pickup group on the node.
     *
     * @param nodeId node Id
     * @return call pickup group name
     */
    public String getCMCallPickUpGroupName(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Independent fallback for the pickup group name.
        if (null == tmp) return cmCallPickUpGroupName;
        String s = tmp.getCMCallPickUpGroupName();
        return s != null ? s : cmCallPickUpGroupName;
    }

    /**
     * Set call pickup group on the node.
     *
     * @param nodeId node Id
     * @param cmCallPickUpGroupUUID UUID for the call pickup group
     * @param cmCallPickUpGroupName name for the call pickup group
     */
    public void setCMCallPickUpGroup(int nodeId, String cmCallPickUpGroupUUID, String cmCallPickUpGroupName)
    {
        // Pair check before node creation, as in the other per-node pair setters.
        if (cmCallPickUpGroupUUID == null || cmCallPickUpGroupName == null) { throw new NullPointerException(
                                                                                                             "invalid null call pickup group name or UUID"); }
        NodeSpecificJTAPICallControlGroupConfigData tmp = getOrCreateNodeSpecificData(nodeId);
        tmp.setCMCallPickUpGroup(cmCallPickUpGroupUUID, cmCallPickUpGroupName);
    }

    /**
     * Get display on the node.
     *
     * @param nodeId node Id
     * @return display on the node
     */
    public String getCMDisplay(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Example: with group display "Main" and node 2 storing "Branch", node 2 shows "Branch"
        // and every other node shows "Main".
        if (null == tmp) return cmDisplay;
        String s = tmp.getCMDisplay();
        return s != null ? s : cmDisplay;
    }

    /**
     * Set display on the node.
     *
     * @param nodeId node Id
     * @param cmDisplay
     */
    public void setCMDisplay(int nodeId, String cmDisplay)
    {
        // Rejects null, so a node's display override can't be cleared here; array2Map can clear
        // it.
        if (cmDisplay == null) { throw new NullPointerException("invalid null display"); }
        NodeSpecificJTAPICallControlGroupConfigData tmp = getOrCreateNodeSpecificData(nodeId);
        tmp.setCMDisplay(cmDisplay);
    }

    /**
     * Get external phone number mask on the node.
     *
     * @param nodeId node Id
     * @return external phone number mask on the node
     */
    public String getCMExternalPhNumMask(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Node mask first, group mask second, with null meaning "not set on the node".
        if (null == tmp) return cmExternalPhNumMask;
        String s = tmp.getCMExternalPhNumMask();
        return s != null ? s : cmExternalPhNumMask;
    }

    /**
     * Same length and character checks as setCMExternalPhNumMask(String). The two copies must stay
     * in step so that group-wide and per-node masks accept the same input. Example: "91XXXX"
     * passes, and a 31-character mask fails on length.
     */
    private void validateCMExternalPhNumMask(String cmExternalPhNumMask)
    {
        if (cmExternalPhNumMask == null)
        {
            throw new NullPointerException("invalid null external phone number mask");
        }
        else if (cmExternalPhNumMask.length() > 30) { throw new IllegalArgumentException(
                                                                                         "External phone number mask is longer than 30 chars"); }
        String epnm = cmExternalPhNumMask;
        for (int i = 0, j = epnm.length(); i < j; i++)
        {
            char k = epnm.charAt(i);
            if (VALID_EXT_PH_NUM_MASK_CHARS.indexOf(k) == -1) { throw new IllegalArgumentException(
                                                                                                   "invalid external phone number mask: "
                                                                                                           + cmExternalPhNumMask
                                                                                                           + ", allowed characters are "
                                                                                                           + VALID_EXT_PH_NUM_MASK_CHARS); }
        }
    }

    /**
     * Set external phone number mask on the node.
     *
     * @param nodeId node Id
     * @param cmExternalPhNumMask
     */
    public void setCMExternalPhNumMask(int nodeId, String cmExternalPhNumMask)
    {
        // Validated before the node entry is created, so an invalid mask neither changes nor adds
        // node data.
        validateCMExternalPhNumMask(cmExternalPhNumMask);
        NodeSpecificJTAPICallControlGroupConfigData tmp = getOrCreateNodeSpecificData(nodeId);
        tmp.setCMExternalPhNumMask(cmExternalPhNumMask);
    }

    /**
     * Get if DTMF is required for this line on the node.
     *
     * @param nodeId node Id
     * @return if DTMF is required for this line on the node
     */
    public boolean isCMDtmfRequired(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // A stored FALSE on the node overrides a group-wide true; only a null Boolean falls back.
        if (null == tmp) return cmDtmfRequired;
        Boolean b = tmp.isCMDtmfRequired();
        return b != null ? b.booleanValue() : cmDtmfRequired;
    }

    /**
     * Set if DTMF is required for this line on the node.
     *
     * @param nodeId node Id
     * @param cmDtmfRequired
     */
    public void setCMDtmfRequired(int nodeId, boolean cmDtmfRequired)
    {
        // Autoboxes, so the node now has its own non-null DTMF setting.
        NodeSpecificJTAPICallControlGroupConfigData tmp = getOrCreateNodeSpecificData(nodeId);
        tmp.setCMDtmfRequired(cmDtmfRequired);
    }

    /**
     * Get presence group UUID on the node.
     *
     * @param nodeId node Id
     * @return presence group UUID on the node
     */
    public String getCMPresenceGroupUUID(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Node presence group UUID if non-null, else the group-wide value.
        if (null == tmp) return cmPresenceGroupUUID;
        String s = tmp.getCMPresenceGroupUUID();
        return s != null ? s : cmPresenceGroupUUID;
    }

    /**
     * Get presence group name on the node.
     *
     * @param nodeId node Id
     * @return presence group name on the node
     */
    public String getCMPresenceGroupName(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Independent fallback for the presence group name.
        if (null == tmp) return cmPresenceGroupName;
        String s = tmp.getCMPresenceGroupName();
        return s != null ? s : cmPresenceGroupName;
    }

    /**
     * Set presence group on the node.
     *
     * @param nodeId node Id
     * @param cmPresenceGroupUUID UUID for the presence group
     * @param cmPresenceGroupName name for the presence group
     */
    public void setCMPresenceGroup(int nodeId, String cmPresenceGroupUUID, String cmPresenceGroupName)
    {
        // Both presence group parts must be non-null before the node entry is touched.
        if (cmPresenceGroupUUID == null || cmPresenceGroupName == null) { throw new NullPointerException(
                                                                                                         "invalid null presence group name or UUID"); }
        NodeSpecificJTAPICallControlGroupConfigData tmp = getOrCreateNodeSpecificData(nodeId);
        tmp.setCMPresenceGroup(cmPresenceGroupUUID, cmPresenceGroupName);
    }

    /**
     * Get alerting name ASCII for this line on the node.
     *
     * @param nodeId node Id
     * @return alerting name ASCII on the node
     */
    public String getCMAlertingNameASCII(int nodeId)
    {
        NodeSpecificJTAPICallControlGroupConfigData tmp = getNodeSpecificData(nodeId);
        // Node alerting name first, group value second.
        if (null == tmp) return cmAlertingNameASCII;
        String s = tmp.getCMAlertingNameASCII();
        return s != null ? s : cmAlertingNameASCII;
    }

    /**
     * Set alerting name ASCII for this line.
     *
     * @param nodeId node Id
     * @param cmAlertingNameAscii
     */
    public void setCMAlertingNameASCII(int nodeId, String cmAlertingNameAscii)
    {
        // Rejects null before creating the node entry, so a failed call adds nothing.
        if (cmAlertingNameAscii == null) { throw new NullPointerException("invalid null alerting name ASCII"); }
        NodeSpecificJTAPICallControlGroupConfigData tmp = getOrCreateNodeSpecificData(nodeId);
        tmp.setCMAlertingNameASCII(cmAlertingNameAscii);
    }

    /**
     * Combines a tabbed pane with ConfigCustomizer, so the anonymous instance in getCustomizer is
     * both the tab container and the object whose canClose controls saving.
     */
    private static abstract class TabbedConfigCustomizerPanel extends JTabbedPane implements ConfigCustomizer
    {
        static final long serialVersionUID = 31271128840905l;
    }

    /**
     * Base for each tab. As a non-static inner class, its anonymous subclasses read and write this
     * group's fields directly. Each tab checks its input in canClose and copies it into the group
     * only in saveAll, which the outer canClose calls after every tab passes.
     */
    private abstract class CloseAndSaveConfigCustomizerPanel extends ConfigCustomizerPanel
    {
        static final long serialVersionUID = 3389112643705120039l;

        public CloseAndSaveConfigCustomizerPanel()
        {
            super();
        }

        /**
         * Builds a fresh node-id column editor limited to integers 1 to 255, the same range
         * getNodeSpecificData accepts. Each table needs its own instance because vetoers are
         * attached to it per table.
         */
        ExpressionPanel getNodeIdPanel()
        {
            return newExpressionPanel("Node Id", Integer.class, false, new IntegerExpressionVetoer(1,
                                                                                                   255,
                                                                                                   true));
        }

        /**
         * Writes the tab's evaluated values into the group. It is meant to run only after this
         * tab's canClose returned true for the same input.
         */
        public abstract void saveAll();
    }

    /**
     * Builds the editor: seven scrollable tabs, each seeded from the current group-wide fields and
     * from map2Array snapshots of the per-node data. Nothing in this group changes until the outer
     * canClose has seen every tab pass, and then each tab's saveAll writes its fields and rebuilds
     * its part of nodeSpecificData.
     */
    private javax.swing.JComponent getCustomizer()

    {

        TabbedConfigCustomizerPanel customizer = new TabbedConfigCustomizerPanel()
        {
            // First tab: directory-number and naming fields, the outbound flag and redirect
            // setting, plus per-node tables for device names, starting DN and redirect value.
            private final ConfigCustomizerPanel crsTab = new CloseAndSaveConfigCustomizerPanel()
            {
                // Initial values are read once, when the tab is built, so later changes to the
                // group don't refresh these panels.
                private final ExpressionPanel startDN = newExpressionPanel("Starting DN", String.class, false,
                                                                           getStartingDN()),

                chNamePrefix = newExpressionPanel("Channel Device Name Prefix", String.class, false,
                                                  getChannelDeviceNamePrefix()),

                chDNPrefix = newExpressionPanel("Channel DN Prefix", String.class, true, getChannelDNPrefix()),

                chDNSuffix = newExpressionPanel("Channel DN Suffix", String.class, true, getChannelDNSuffix()),

                obGroup = newExpressionPanel("Outbound Group", Boolean.class, false, (isOutboundGroup() ? Boolean.TRUE
                                : Boolean.FALSE)), nodeIds1 = getNodeIdPanel();

                // Columns are node id and device names. Rows come from
                // map2Array(CHANNEL_DEVICE_NAMES), one per node entry, with a null cell where a
                // node has no names.
                private final ExpressionTable chDeviceNames = newExpressionTable("Aggregated Channel Device Names", true, new ExpressionPanel[] { nodeIds1,
                                newExpressionPanel("Channel Device Name", String.class, true), }, map2Array(CHANNEL_DEVICE_NAMES));

                // Group-wide redirect panel, seeded with the current value, which may be null.
                private final ExpressionPanel redirCSS = newExpressionPanel("Redirect CSS", String.class, true, getRedirectCSS()),

                nodeIds2 = getNodeIdPanel();

                // Per-node starting DN table built from map2Array(STARTING_DN). Nodes without an
                // override show a null cell.
                private final ExpressionTable startDNTable = newExpressionTable("Per Node Starting DN(for WAN)", true, new ExpressionPanel[] { nodeIds2,
                                newExpressionPanel("Starting DN", String.class, true), }, map2Array(STARTING_DN));

                private final ExpressionPanel nodeIds3 = getNodeIdPanel();

                // Per-node redirect table. Its values are checked against the three constants in
                // canClose, not by the panel.
                private final ExpressionTable redirCSSTable = newExpressionTable("Per Node Redirect CSS (for WAN)", true, new ExpressionPanel[] { nodeIds3,
                                newExpressionPanel("Redirect CSS", String.class, true), }, map2Array(REDIR_CSS));

                {
                    // Each node-id panel gets a DuplicateExpressionPanelVetoer bound to column 0
                    // of its own table. This needs the tables to exist, which is why it sits in
                    // the instance initializer, which runs after the field initializers above.
                    nodeIds1.addVetoer(new DuplicateExpressionPanelVetoer(chDeviceNames.getColumn(0)));
                    nodeIds2.addVetoer(new DuplicateExpressionPanelVetoer(startDNTable.getColumn(0)));
                    nodeIds3.addVetoer(new DuplicateExpressionPanelVetoer(redirCSSTable.getColumn(0)));

                    // Adds the panels and tables in display order.
                    add(new JComponent[] { startDN, chNamePrefix, chDNPrefix, chDNSuffix, obGroup, chDeviceNames, redirCSS,
                                            startDNTable, redirCSSTable });
                }

                public boolean canClose()
                {
                    // parseAll must succeed before anything is evaluated, and a failed parse keeps
                    // the editor open.
                    if (!parseAll()) return false;
                    // Evaluates every panel and every table column; evaluateAt(k) yields column k,
                    // and each result is compared with ExpressionPanel.ERROR below.
                    Object sdn = startDN.evaluate(), cnp = chNamePrefix.evaluate(), cdnp = chDNPrefix.evaluate(), cdns = chDNSuffix.evaluate(), obgp = obGroup.evaluate(), cdnNodes[] = chDeviceNames.evaluateAt(0), cdnList[] = chDeviceNames.evaluateAt(1), rcss = redirCSS.evaluate(), startDNNodes[] = startDNTable.evaluateAt(0), startDNList[] = startDNTable.evaluateAt(1), redirCSSNodes[] = redirCSSTable.evaluateAt(0), redirCSSList[] = redirCSSTable.evaluateAt(1);
                    // Any panel or column that evaluates to ExpressionPanel.ERROR rejects the tab.
                    if ((sdn != ExpressionPanel.ERROR) && (cnp != ExpressionPanel.ERROR) && (cdnp != ExpressionPanel.ERROR) && (cdns != ExpressionPanel.ERROR) && (obgp != ExpressionPanel.ERROR) && (cdnNodes != ExpressionPanel.ERROR) && (cdnList != ExpressionPanel.ERROR) && (rcss != ExpressionPanel.ERROR) && (startDNNodes != ExpressionPanel.ERROR) && (startDNList != ExpressionPanel.ERROR) && (redirCSSNodes != ExpressionPanel.ERROR) && (redirCSSList != ExpressionPanel.ERROR))
                    {
                        // The group-wide redirect value may be null or one of the three constants,
                        // and each per-node cell may be null or one of them. Example: a node row
                        // with "calling.party" passes, while "caller" blocks the close.
                        if ((null == rcss) || REDIRECT_CSS_DEFAULT.equals(rcss) || REDIRECT_CSS_CALLING_PARTY.equals(rcss)
                            || REDIRECT_CSS_REDIRECTING_PARTY.equals(rcss))
                        {
                            for (int i = 0; i < redirCSSList.length; i++)
                            {
                                if (null != redirCSSList[i] && !REDIRECT_CSS_DEFAULT.equals(redirCSSList[i])
                                    && !REDIRECT_CSS_CALLING_PARTY.equals(redirCSSList[i])
                                    && !REDIRECT_CSS_REDIRECTING_PARTY.equals(redirCSSList[i])) { return false; }
                            }
                            return true;
                        }
                    }
                    return false;
                }

                public void saveAll()
                {
                    // Evaluates again instead of reusing canClose's results, so it depends on
                    // canClose having passed for the same input.
                    Object sdn = startDN.evaluate(), cnp = chNamePrefix.evaluate(), cdnp = chDNPrefix.evaluate(), cdns = chDNSuffix.evaluate(), obgp = obGroup.evaluate(), cdnNodes[] = chDeviceNames.evaluateAt(0), cdnList[] = chDeviceNames.evaluateAt(1), rcss = redirCSS.evaluate(), startDNNodes[] = startDNTable.evaluateAt(0), startDNList[] = startDNTable.evaluateAt(1), redirCSSNodes[] = redirCSSTable.evaluateAt(0), redirCSSList[] = redirCSSTable.evaluateAt(1);
                    // Direct field writes bypass the setters, so the setters' null checks don't
                    // apply here.
                    startingDN = (String) sdn;
                    channelDeviceNamePrefix = (String) cnp;
                    channelDNPrefix = (String) cdnp;
                    channelDNSuffix = (String) cdns;
                    // Unboxes the outbound flag; the panel was created with a non-null Boolean.
                    outboundGroup = ((Boolean) obgp).booleanValue();
                    // Each call replaces nodeSpecificData with a rebuilt map in which only its own
                    // attribute changes: listed nodes get the edited value and unlisted nodes get
                    // that attribute cleared.
                    array2Map(cdnNodes, cdnList, CHANNEL_DEVICE_NAMES);
                    array2Map(startDNNodes, startDNList, STARTING_DN);
                    array2Map(redirCSSNodes, redirCSSList, REDIR_CSS);
                    redirectCSS = (String) rcss;
                }
            };

            // Device pool tab. The group-wide tables are seeded straight from the maps, pairing
            // keySet and values arrays by index, which relies on both iterating the same unchanged
            // map in the same order. The per-node tables come from map2Array.
            private final ConfigCustomizerPanel deviceTab = new CloseAndSaveConfigCustomizerPanel()
            {
                // Group-wide pool table of pool name and UUID. A null map gives an empty table.
                private final ExpressionTable cmDevicePools = newExpressionTable("Device Pool", true,
                                                                                 new ExpressionPanel[] {
                                                                                         newExpressionPanel(
                                                                                                            "Device Pool",
                                                                                                            String.class,
                                                                                                            false),
                                                                                         newExpressionPanel("UUID",
                                                                                                            String.class,
                                                                                                            false) },
                                                                                 new Object[][] {
                                                                                         (cmDevicePoolMap != null) ? cmDevicePoolMap.keySet()
                                                                                                                                    .toArray() : new Object[0],
                                                                                         (cmDevicePoolMap != null) ? cmDevicePoolMap.values()
                                                                                                                                    .toArray() : new Object[0], }),

                cmDPCTIPMap = newExpressionTable("Device Pool and CTI Port Mapping", true, new ExpressionPanel[] {
                        newExpressionPanel("Device Pool", String.class, false),
                        newExpressionPanel("Channel Device Name", String[].class, false), }, new Object[][] {
                        (cmDevicePoolCTIPortMap != null) ? cmDevicePoolCTIPortMap.keySet()
                                                                                  .toArray() : new Object[0],
                        (cmDevicePoolCTIPortMap != null) ? cmDevicePoolCTIPortMap.values()
                                                                                  .toArray() : new Object[0], });

                // These node-id panels get no duplicate vetoer, so one node can appear in several
                // rows, one per pool. map2ArrayEx and array2MapEx work row by row for that reason.
                ExpressionPanel nodeids1 = getNodeIdPanel();

                // Three columns per row: node id, pool name and UUID, flattened from each node's
                // pool map.
                private final ExpressionTable cmDevicePoolsPerNodeTable = newExpressionTable("Per Node Device Pool", true, new ExpressionPanel[] {
                        nodeids1, newExpressionPanel("Device Pool", String.class, true),
                        newExpressionPanel("UUID", String.class, true), }, map2Array(DEVICE_POOL_UUID_MAPPING));

                ExpressionPanel nodeids2 = getNodeIdPanel();

                // Three columns per row: node id, pool name and the String[] of channel device
                // names.
                private final ExpressionTable cmDPCTIPMapTable = newExpressionTable("Per Node Device Pool and CTI Port Mapping", true, new ExpressionPanel[] {
                        nodeids2, newExpressionPanel("Device Pool", String.class, true),
                        newExpressionPanel("Channel Device Names", String[].class, true), }, map2Array(DEVICE_POOL_CTI_PORT_MAPPING));

                {

                    // Adds the two group-wide tables first, then the two per-node tables.
                    add(new JComponent[] { cmDevicePools, cmDPCTIPMap, cmDevicePoolsPerNodeTable, cmDPCTIPMapTable });
                }

                public boolean canClose()
                {
                    // Same gate as the other tabs: parse first, then require that no column
                    // evaluates to ERROR.
                    if (!parseAll()) return false;
                    Object dpn[] = cmDevicePools.evaluateAt(0), dpu[] = cmDevicePools.evaluateAt(1), dp[] = cmDPCTIPMap.evaluateAt(0), ctip[] = cmDPCTIPMap.evaluateAt(1), dpnodes[] = cmDevicePoolsPerNodeTable.evaluateAt(0), nodesdpn[] = cmDevicePoolsPerNodeTable.evaluateAt(1), nodesdpu[] = cmDevicePoolsPerNodeTable.evaluateAt(2), dpctinodes[] = cmDPCTIPMapTable.evaluateAt(0), dpctidp[] = cmDPCTIPMapTable.evaluateAt(1), dpctictip[] = cmDPCTIPMapTable.evaluateAt(2);
                    if ((dpn != ExpressionPanel.ERROR) && (dpu != ExpressionPanel.ERROR) && (dp != ExpressionPanel.ERROR)
                        && (ctip != ExpressionPanel.ERROR) && (dpnodes != ExpressionPanel.ERROR)
                        && (nodesdpn != ExpressionPanel.ERROR) && (nodesdpu != ExpressionPanel.ERROR)
                        && (dpctinodes != ExpressionPanel.ERROR) && (dpctidp != ExpressionPanel.ERROR)
                        && (dpctictip != ExpressionPanel.ERROR)) { return true; }
                    return false;
                }

                public void saveAll()
                {
                    Object dpn[] = cmDevicePools.evaluateAt(0), dpu[] = cmDevicePools.evaluateAt(1), dp[] = cmDPCTIPMap.evaluateAt(0), ctip[] = cmDPCTIPMap.evaluateAt(1), dpnodes[] = cmDevicePoolsPerNodeTable.evaluateAt(0), nodesdpn[] = cmDevicePoolsPerNodeTable.evaluateAt(1), nodesdpu[] = cmDevicePoolsPerNodeTable.evaluateAt(2), dpctinodes[] = cmDPCTIPMapTable.evaluateAt(0), dpctidp[] = cmDPCTIPMapTable.evaluateAt(1), dpctictip[] = cmDPCTIPMapTable.evaluateAt(2);

                    // Rebuilds the group maps from the rows, and a repeated pool name keeps the
                    // last row's value. Example: rows (A,u1) and (A,u2) store A→u2.
                    Map dpMap = new HashMap(dpn.length);
                    for (int j = 0; j < dpn.length; j++)
                    {
                        dpMap.put(dpn[j], dpu[j]);
                    }
                    // The new map replaces the old one, so pools deleted from the table disappear
                    // from the group.
                    cmDevicePoolMap = dpMap;
                    Map dpctipMap = new HashMap(dp.length);
                    for (int j = 0; j < dp.length; j++)
                    {
                        dpctipMap.put(dp[j], ctip[j]);
                    }
                    cmDevicePoolCTIPortMap = dpctipMap;
                    // Per-node rows become per-node maps through array2MapEx. A node's old map is
                    // replaced by its rows, and nodes with no complete row get their map cleared.
                    array2Map(dpnodes, nodesdpn, nodesdpu, DEVICE_POOL_UUID_MAPPING);
                    array2Map(dpctinodes, dpctidp, dpctictip, DEVICE_POOL_CTI_PORT_MAPPING);
                }
            };

            // Second device tab: group-wide location pair, device-invalid flag and alerting name,
            // with per-node tables for each.
            private final ConfigCustomizerPanel device2Tab = new CloseAndSaveConfigCustomizerPanel()
            {
                private final ExpressionPanel cmLocationUUIDEP = newExpressionPanel("Location UUID", String.class, false,
                                                                                    getCMLocationUUID()),
                                              cmLocationNameEP = newExpressionPanel("Location Name", String.class, false,
                                                                                    getCMLocationName()),
                                              cmDeviceInvalidEP = newExpressionPanel("Device Invalid in CallManager",
                                                                                     Boolean.class, false,
                                                                                     (isCMDeviceInvalid() ? Boolean.TRUE
                                                                                                         : Boolean.FALSE)),
                                              cmAlertingNameAsciiEP = newExpressionPanel("Alerting Name ASCII",
                                                                                         String.class, false,
                                                                                         getCMAlertingNameASCII());

                // Node-id column for the device-invalid table; its duplicate vetoer is attached in
                // the initializer below.
                ExpressionPanel nodeIds1 = getNodeIdPanel();

                // Two columns: node id and a Boolean. A null cell means the node keeps no
                // device-invalid override after saving.
                private final ExpressionTable cmDeviceInvalidEPTable = newExpressionTable("Per Node Device Invalid in CallManager (WAN)",
                                                                                          true, new ExpressionPanel[] {
                                                                                                  nodeIds1,
                                                                                                  newExpressionPanel("Device Invalid in CallManager",
                                                                                                                     Boolean.class,
                                                                                                                     true), },
                                                                                          map2Array(DEVICE_INVALID));

                ExpressionPanel nodeIds2 = getNodeIdPanel();

                // Three columns: node id, location UUID and location name.
                private final ExpressionTable cmLocationInfoTable = newExpressionTable("Per Node CM Location Info (WAN)",
                                                                                       true, new ExpressionPanel[] {
                                                                                               nodeIds2,
                                                                                               newExpressionPanel("Location UUID",
                                                                                                                  String.class,
                                                                                                                  true),
                                                                                               newExpressionPanel("Location Name",
                                                                                                                  String.class,
                                                                                                                  true), },
                                                                                       map2Array(CM_DEVICE_LOCATION_INFO));

                ExpressionPanel nodeIds3 = getNodeIdPanel();

                // Two columns: node id and the node's alerting name.
                private final ExpressionTable cmAlertingNameASCIITable = newExpressionTable("Per Node Alerting Name ASCII (for WAN)",
                                                                                            true, new ExpressionPanel[] {
                                                                                                    nodeIds3,
                                                                                                    newExpressionPanel("Alerting Name ASCII",
                                                                                                                       String.class,
                                                                                                                       true), },
                                                                                            map2Array(CM_DEVICE_ALERT_NAME_ASCII));

                {
                    // Pins the table's preferred size to the size computed now, so later layout
                    // passes keep it instead of recomputing it.
                    cmLocationInfoTable.setPreferredSize(cmLocationInfoTable.getPreferredSize());
                    // Binds each node-id panel's vetoer to column 0 of its own table, which is why
                    // this has to run after the tables are built.
                    nodeIds1.addVetoer(new DuplicateExpressionPanelVetoer(cmDeviceInvalidEPTable.getColumn(0)));
                    nodeIds2.addVetoer(new DuplicateExpressionPanelVetoer(cmLocationInfoTable.getColumn(0)));
                    nodeIds3.addVetoer(new DuplicateExpressionPanelVetoer(cmAlertingNameASCIITable.getColumn(0)));

                    add(new JComponent[] { cmLocationUUIDEP, cmLocationNameEP, cmDeviceInvalidEP, cmAlertingNameAsciiEP,
                                            cmLocationInfoTable, cmDeviceInvalidEPTable, cmAlertingNameASCIITable });
                }

                public boolean canClose()
                {
                    // Parse first; then every value and column must evaluate to something other
                    // than ERROR.
                    if (!parseAll()) return false;
                    Object locu = cmLocationUUIDEP.evaluate(), locn = cmLocationNameEP.evaluate(),
                                                           devi = cmDeviceInvalidEP.evaluate(),
                                                           ana = cmAlertingNameAsciiEP.evaluate(),
                                                           deviceInvalidNodes[] = cmDeviceInvalidEPTable.evaluateAt(0),
                                                           deviceInvalidList[] = cmDeviceInvalidEPTable.evaluateAt(1),
                                                           cmLocationNodes[] = cmLocationInfoTable.evaluateAt(0),
                                                           cmLocationUUIDValues[] = cmLocationInfoTable.evaluateAt(1),
                                                           cmLocationNameValues[] = cmLocationInfoTable.evaluateAt(2),
                                                           cmAlertNameASCIINodes[] = cmAlertingNameASCIITable.evaluateAt(0),
                                                           cmAlertNameASCIIList[] = cmAlertingNameASCIITable.evaluateAt(1);
                    if ((locu != ExpressionPanel.ERROR) && (locn != ExpressionPanel.ERROR)
                        && (devi != ExpressionPanel.ERROR) && (ana != ExpressionPanel.ERROR)
                        && (deviceInvalidNodes != ExpressionPanel.ERROR) && (deviceInvalidList != ExpressionPanel.ERROR)
                        && (cmLocationNodes != ExpressionPanel.ERROR) && (cmLocationUUIDValues != ExpressionPanel.ERROR)
                        && (cmLocationNameValues != ExpressionPanel.ERROR)
                        && (cmAlertNameASCIINodes != ExpressionPanel.ERROR)
                        && (cmAlertNameASCIIList != ExpressionPanel.ERROR)) { return true; }
                    return false;
                }

                public void saveAll()
                {
                    Object locu = cmLocationUUIDEP.evaluate(), locn = cmLocationNameEP.evaluate(),
                                                           devi = cmDeviceInvalidEP.evaluate(),
                                                           ana = cmAlertingNameAsciiEP.evaluate(),
                                                           deviceInvalidNodes[] = cmDeviceInvalidEPTable.evaluateAt(0),
                                                           deviceInvalidList[] = cmDeviceInvalidEPTable.evaluateAt(1),
                                                           cmLocationNodes[] = cmLocationInfoTable.evaluateAt(0),
                                                           cmLocationUUIDValues[] = cmLocationInfoTable.evaluateAt(1),
                                                           cmLocationNameValues[] = cmLocationInfoTable.evaluateAt(2),
                                                           cmAlertNameASCIINodes[] = cmAlertingNameASCIITable.evaluateAt(0),
                                                           cmAlertNameASCIIList[] = cmAlertingNameASCIITable.evaluateAt(1);
                    // Direct assignments, so the setters' pair and null checks don't run for these
                    // values.
                    cmLocationUUID = (String) locu;
                    cmLocationName = (String) locn;
                    // Unboxes the device-invalid flag from its Boolean panel.
                    cmDeviceInvalid = ((Boolean) devi).booleanValue();
                    cmAlertingNameASCII = (String) ana;
                    // Each array2Map call rebuilds nodeSpecificData for one attribute only, so the
                    // three calls don't interfere with one another.
                    array2Map(deviceInvalidNodes, deviceInvalidList, DEVICE_INVALID);
                    array2Map(cmLocationNodes, cmLocationUUIDValues, cmLocationNameValues, CM_DEVICE_LOCATION_INFO);
                    array2Map(cmAlertNameASCIINodes, cmAlertNameASCIIList, CM_DEVICE_ALERT_NAME_ASCII);
                }
            };

            // First line tab: group-wide partition, calling search space and voicemail profile
            // pairs, with a three-column per-node table for each.
            private final ConfigCustomizerPanel lineTab = new CloseAndSaveConfigCustomizerPanel()
            {
                private final ExpressionPanel cmPartitionUUIDEP = newExpressionPanel("Partition UUID", String.class, false,
                                                                                     getCMPartitionUUID());

                private final ExpressionPanel cmPartitionNameEP = newExpressionPanel("Partition Name", String.class, false,
                                                                                     getCMPartitionName());

                private final ExpressionPanel cmCallingSearchSpaceUUIDEP = newExpressionPanel("Calling Search Space UUID",
                                                                                              String.class, false,
                                                                                              getCMCallingSearchSpaceUUID());

                private final ExpressionPanel cmCallingSearchSpaceNameEP = newExpressionPanel("Calling Search Space Name",
                                                                                              String.class, false,
                                                                                              getCMCallingSearchSpaceName());

                private final ExpressionPanel cmVoiceMailProfileUUIDEP = newExpressionPanel("VoiceMail Profile UUID",
                                                                                            String.class, false,
                                                                                            getCMVoiceMailProfileUUID());

                private final ExpressionPanel cmVoiceMailProfileNameEP = newExpressionPanel("VoiceMail Profile Name",
                                                                                            String.class, false,
                                                                                            getCMVoiceMailProfileName());

                // Node-id column for the partition table; the initializer below binds its vetoer
                // to that table.
                ExpressionPanel nodeIds1 = getNodeIdPanel();

                // Rows of node id, partition UUID and partition name from
                // map2Array(PARTITION_INFO).
                private final ExpressionTable cmPartitionInfoTable = newExpressionTable("Per Node Partition Info(for WAN)",
                                                                                        true, new ExpressionPanel[] {
                                                                                                nodeIds1,
                                                                                                newExpressionPanel("Partition UUID",
                                                                                                                   String.class,
                                                                                                                   true),
                                                                                                newExpressionPanel("Partition Name",
                                                                                                                   String.class,
                                                                                                                   true), },
                                                                                        map2Array(PARTITION_INFO));

                ExpressionPanel nodeIds2 = getNodeIdPanel();

                // Rows of node id, calling search space UUID and name.
                private final ExpressionTable cmCallSearchSpaceInfoTable = newExpressionTable("Per Node Calling Search Space Info (for WAN)",
                                                                                              true, new ExpressionPanel[] {
                                                                                                      nodeIds2,
                                                                                                      newExpressionPanel("Calling Search Space UUID",
                                                                                                                         String.class,
                                                                                                                         true),
                                                                                                      newExpressionPanel("Calling Search Space Name",
                                                                                                                         String.class,
                                                                                                                         true), },
                                                                                              map2Array(CALL_SEARCH_SPACE_INFO));

                ExpressionPanel nodeIds3 = getNodeIdPanel();

                // Rows of node id, voicemail profile UUID and name.
                private final ExpressionTable cmVoiceMailProfileInfoTable = newExpressionTable("Per Node Voice Mail Profile Info (for WAN)",
                                                                                               true, new ExpressionPanel[] {
                                                                                                       nodeIds3,
                                                                                                       newExpressionPanel("Voice Mail Profile UUID",
                                                                                                                          String.class,
                                                                                                                          true),
                                                                                                       newExpressionPanel("Voice Mail Profile Name",
                                                                                                                          String.class,
                                                                                                                          true), },
                                                                                               map2Array(VM_PROFILE_INFO));

                {
                    cmPartitionInfoTable.setOrderingEnabled(true);
                    cmCallSearchSpaceInfoTable.setOrderingEnabled(true);
                    cmVoiceMailProfileInfoTable.setOrderingEnabled(true);

                    // Each node-id panel is bound to column 0 of the table it belongs to, after
                    // all three tables exist.
                    nodeIds1.addVetoer(new DuplicateExpressionPanelVetoer(cmPartitionInfoTable.getColumn(0)));
                    nodeIds2.addVetoer(new DuplicateExpressionPanelVetoer(cmCallSearchSpaceInfoTable.getColumn(0)));
                    nodeIds3.addVetoer(new DuplicateExpressionPanelVetoer(cmVoiceMailProfileInfoTable.getColumn(0)));

                    add(new JComponent[] { cmPartitionUUIDEP, cmPartitionNameEP, cmCallingSearchSpaceUUIDEP,
                                            cmCallingSearchSpaceNameEP, cmVoiceMailProfileUUIDEP, cmVoiceMailProfileNameEP,
                                            cmPartitionInfoTable, cmCallSearchSpaceInfoTable, cmVoiceMailProfileInfoTable });
                }

                public boolean canClose()
                {
                    // parseAll gates evaluation, and every one of the fifteen values must avoid
                    // ERROR.
                    if (!parseAll()) return false;
                    Object pu = cmPartitionUUIDEP.evaluate(), pn = cmPartitionNameEP.evaluate(),
                                                             cssu = cmCallingSearchSpaceUUIDEP.evaluate(),
                                                             cssn = cmCallingSearchSpaceNameEP.evaluate(),
                                                             vmpu = cmVoiceMailProfileUUIDEP.evaluate(),
                                                             vmpn = cmVoiceMailProfileNameEP.evaluate(),
                                                             pNodeIds[] = cmPartitionInfoTable.evaluateAt(0),
                                                             puValues[] = cmPartitionInfoTable.evaluateAt(1),
                                                             pnValues[] = cmPartitionInfoTable.evaluateAt(2),
                                                             cssNodeIds[] = cmCallSearchSpaceInfoTable.evaluateAt(0),
                                                             cssuValues[] = cmCallSearchSpaceInfoTable.evaluateAt(1),
                                                             cssnValues[] = cmCallSearchSpaceInfoTable.evaluateAt(2),
                                                             vmNodeIds[] = cmVoiceMailProfileInfoTable.evaluateAt(0),
                                                             vmuValues[] = cmVoiceMailProfileInfoTable.evaluateAt(1),
                                                             vmnValues[] = cmVoiceMailProfileInfoTable.evaluateAt(2);
                    if ((pu != ExpressionPanel.ERROR) && (pn != ExpressionPanel.ERROR) && (cssu != ExpressionPanel.ERROR)
                        && (cssn != ExpressionPanel.ERROR) && (vmpu != ExpressionPanel.ERROR)
                        && (vmpn != ExpressionPanel.ERROR) && (pNodeIds != ExpressionPanel.ERROR)
                        && (puValues != ExpressionPanel.ERROR) && (pnValues != ExpressionPanel.ERROR)
                        && (cssNodeIds != ExpressionPanel.ERROR) && (cssuValues != ExpressionPanel.ERROR)
                        && (cssnValues != ExpressionPanel.ERROR) && (vmNodeIds != ExpressionPanel.ERROR)
                        && (vmuValues != ExpressionPanel.ERROR) && (vmnValues != ExpressionPanel.ERROR)) { return true; }
                    return false;
                }

                public void saveAll()
                {
                    Object pu = cmPartitionUUIDEP.evaluate(), pn = cmPartitionNameEP.evaluate(),
                                                             cssu = cmCallingSearchSpaceUUIDEP.evaluate(),
                                                             cssn = cmCallingSearchSpaceNameEP.evaluate(),
                                                             vmpu = cmVoiceMailProfileUUIDEP.evaluate(),
                                                             vmpn = cmVoiceMailProfileNameEP.evaluate(),
                                                             pNodeIds[] = cmPartitionInfoTable.evaluateAt(0),
                                                             puValues[] = cmPartitionInfoTable.evaluateAt(1),
                                                             pnValues[] = cmPartitionInfoTable.evaluateAt(2),
                                                             cssNodeIds[] = cmCallSearchSpaceInfoTable.evaluateAt(0),
                                                             cssuValues[] = cmCallSearchSpaceInfoTable.evaluateAt(1),
                                                             cssnValues[] = cmCallSearchSpaceInfoTable.evaluateAt(2),
                                                             vmNodeIds[] = cmVoiceMailProfileInfoTable.evaluateAt(0),
                                                             vmuValues[] = cmVoiceMailProfileInfoTable.evaluateAt(1),
                                                             vmnValues[] = cmVoiceMailProfileInfoTable.evaluateAt(2);
                    // Writes the six group-wide fields directly, bypassing the pair setters.
                    cmPartitionUUID = (String) pu;
                    cmPartitionName = (String) pn;
                    cmCallingSearchSpaceUUID = (String) cssu;
                    cmCallingSearchSpaceName = (String) cssn;
                    cmVoiceMailProfileUUID = (String) vmpu;
                    cmVoiceMailProfileName = (String) vmpn;
                    // Rebuilds nodeSpecificData once per attribute. Nodes missing from a table
                    // lose only that table's attribute.
                    array2Map(pNodeIds, puValues, pnValues, PARTITION_INFO);
                    array2Map(cssNodeIds, cssuValues, cssnValues, CALL_SEARCH_SPACE_INFO);
                    array2Map(vmNodeIds, vmuValues, vmnValues, VM_PROFILE_INFO);
                }
            };

            // Second line tab: group-wide media resource group list, presence group and call
            // pickup group pairs, with per-node tables for each.
            private final ConfigCustomizerPanel line2Tab = new CloseAndSaveConfigCustomizerPanel()
            {
                private final ExpressionPanel cmMediaResourceGroupListUUIDEP = newExpressionPanel("Media Resource Group List UUID",
                                                                                                  String.class, false,
                                                                                                  getCMMediaResourceGroupListUUID()),
                                              cmMediaResourceGroupListNameEP = newExpressionPanel("Media Resource Group List Name",
                                                                                                  String.class, false,
                                                                                                  getCMMediaResourceGroupListName()),
                                              cmPresenceGroupUUIDEP = newExpressionPanel("Presence Group UUID",
                                                                                         String.class, false,
                                                                                         getCMPresenceGroupUUID()),
                                              cmPresenceGroupNameEP = newExpressionPanel("Presence Group Name",
                                                                                         String.class, false,
                                                                                         getCMPresenceGroupName()),

                                              cmCallPickUpGroupUUIDEP = newExpressionPanel("Call Pickup Group UUID",
                                                                                           String.class, false,
                                                                                           getCMCallPickUpGroupUUID()),

                                              cmCallPickUpGroupNameEP = newExpressionPanel("Call Pickup Group Name",
                                                                                           String.class, false,
                                                                                           getCMCallPickUpGroupName());

                // Node-id column for the media resource group list table.
                ExpressionPanel nodeIds1 = getNodeIdPanel();

                // Rows of node id, list UUID and list name.
                private final ExpressionTable cmMediaGrpListInfoTable = newExpressionTable("Per Node Media Resource Group List Info (for WAN)",
                                                                                           true, new ExpressionPanel[] {
                                                                                                   nodeIds1,
                                                                                                   newExpressionPanel("Media Resource Group List UUID",
                                                                                                                      String.class,
                                                                                                                      true),
                                                                                                   newExpressionPanel("Media Resource Group List Name",
                                                                                                                      String.class,
                                                                                                                      true), },
                                                                                           map2Array(MEDIA_GRP_LIST_INFO));

                ExpressionPanel nodeIds2 = getNodeIdPanel();

                // Rows of node id, pickup group UUID and name.
                private final ExpressionTable cmCallPickUpGroupInfoTable = newExpressionTable("Per Node Call Pickup Group Info (for WAN)",
                                                                                              true, new ExpressionPanel[] {
                                                                                                      nodeIds2,
                                                                                                      newExpressionPanel("Call Pickup Group UUID",
                                                                                                                         String.class,
                                                                                                                         true),
                                                                                                      newExpressionPanel("Call Pickup Group Name",
                                                                                                                         String.class,
                                                                                                                         true), },
                                                                                              map2Array(CALL_PICKUP_GRP_INFO));

                ExpressionPanel nodeIds3 = getNodeIdPanel();

                // Rows of node id, presence group UUID and name, built from
                // map2Array(PRESENCE_GRP_INFO).
                private final ExpressionTable cmCallPresenceGroupInfoTable = newExpressionTable("Per Node Call Presence Group Info (for WAN)",
                                                                                                true, new ExpressionPanel[] {
                                                                                                        nodeIds3,
                                                                                                        newExpressionPanel("Call Presence Group UUID",
                                                                                                                           String.class,
                                                                                                                           true),
                                                                                                        newExpressionPanel("Call Presence Group Name",
                                                                                                                           String.class,
                                                                                                                           true), },
                                                                                                map2Array(PRESENCE_GRP_INFO));

                {
                    // Binds each node-id panel's vetoer to column 0 of its own table.
                    nodeIds1.addVetoer(new DuplicateExpressionPanelVetoer(cmMediaGrpListInfoTable.getColumn(0)));
                    nodeIds2.addVetoer(new DuplicateExpressionPanelVetoer(cmCallPickUpGroupInfoTable.getColumn(0)));
                    nodeIds3.addVetoer(new DuplicateExpressionPanelVetoer(cmCallPresenceGroupInfoTable.getColumn(0)));

                    add(new JComponent[] { cmMediaResourceGroupListUUIDEP, cmMediaResourceGroupListNameEP,
                                            cmPresenceGroupUUIDEP, cmPresenceGroupNameEP, cmCallPickUpGroupUUIDEP,
                                            cmCallPickUpGroupNameEP, cmMediaGrpListInfoTable, cmCallPickUpGroupInfoTable,
                                            cmCallPresenceGroupInfoTable, });
                }

                public boolean canClose()
                {
                    // Parse, then require that none of the fifteen values is ERROR.
                    if (!parseAll()) return false;
                    Object mrglu = cmMediaResourceGroupListUUIDEP.evaluate(), mrgln = cmMediaResourceGroupListNameEP
                            .evaluate(), pgu = cmPresenceGroupUUIDEP.evaluate(), pgn = cmPresenceGroupNameEP.evaluate(), cpugu = cmCallPickUpGroupUUIDEP
                            .evaluate(), cpugn = cmCallPickUpGroupNameEP.evaluate(), mediaGrpListNodeIds[] = cmMediaGrpListInfoTable
                            .evaluateAt(0), mediaGrpListuValues[] = cmMediaGrpListInfoTable.evaluateAt(1), mediaGrpListnValues[] = cmMediaGrpListInfoTable
                            .evaluateAt(2), callPickupGrpNodeIds[] = cmCallPickUpGroupInfoTable.evaluateAt(0), callPickupGrpUValues[] = cmCallPickUpGroupInfoTable
                            .evaluateAt(1), callPickupGrpNValues[] = cmCallPickUpGroupInfoTable.evaluateAt(2),
                                   callPresenceGrpNodeIds[] = cmCallPresenceGroupInfoTable
                                           .evaluateAt(0), callPresenceGrpUValues[] = cmCallPresenceGroupInfoTable
                                                   .evaluateAt(1), callPresenceGrpNValues[] = cmCallPresenceGroupInfoTable
                                                           .evaluateAt(2);

                    if ((mrglu != ExpressionPanel.ERROR) && (mrgln != ExpressionPanel.ERROR)
                        && (pgu != ExpressionPanel.ERROR) && (pgn != ExpressionPanel.ERROR)
                        && (cpugu != ExpressionPanel.ERROR) && (cpugn != ExpressionPanel.ERROR)
                        && (mediaGrpListNodeIds != ExpressionPanel.ERROR)
                        && (mediaGrpListuValues != ExpressionPanel.ERROR)
                        && (mediaGrpListnValues != ExpressionPanel.ERROR)
                        && (callPickupGrpNodeIds != ExpressionPanel.ERROR)
                        && (callPickupGrpUValues != ExpressionPanel.ERROR)
                        && (callPickupGrpNValues != ExpressionPanel.ERROR)
                        && (callPresenceGrpNodeIds != ExpressionPanel.ERROR)
                        && (callPresenceGrpUValues != ExpressionPanel.ERROR)
                        && (callPresenceGrpNValues != ExpressionPanel.ERROR))
                    {
                        return true;
                    }
                    return false;
                }

                public void saveAll()
                {
                    Object mrglu = cmMediaResourceGroupListUUIDEP.evaluate(), mrgln = cmMediaResourceGroupListNameEP
                            .evaluate(), pgu = cmPresenceGroupUUIDEP.evaluate(), pgn = cmPresenceGroupNameEP.evaluate(), cpugu = cmCallPickUpGroupUUIDEP
                            .evaluate(), cpugn = cmCallPickUpGroupNameEP.evaluate(), mediaGrpListNodeIds[] = cmMediaGrpListInfoTable
                            .evaluateAt(0), mediaGrpListuValues[] = cmMediaGrpListInfoTable.evaluateAt(1), mediaGrpListnValues[] = cmMediaGrpListInfoTable
                            .evaluateAt(2), callPickupGrpNodeIds[] = cmCallPickUpGroupInfoTable.evaluateAt(0), callPickupGrpUValues[] = cmCallPickUpGroupInfoTable
                            .evaluateAt(1), callPickupGrpNValues[] = cmCallPickUpGroupInfoTable.evaluateAt(2), callPresenceGrpNodeIds[] = cmCallPresenceGroupInfoTable
                            .evaluateAt(0), callPresenceGrpUValues[] = cmCallPresenceGroupInfoTable
                            .evaluateAt(1), callPresenceGrpNValues[] = cmCallPresenceGroupInfoTable.evaluateAt(2);

                    // Direct field writes of the three group-wide pairs.
                    cmMediaResourceGroupListUUID = (String) mrglu;
                    cmMediaResourceGroupListName = (String) mrgln;
                    cmPresenceGroupUUID = (String) pgu;
                    cmPresenceGroupName = (String) pgn;
                    cmCallPickUpGroupUUID = (String) cpugu;
                    cmCallPickUpGroupName = (String) cpugn;
                    // Each call rewrites one attribute across all node entries, leaving the others
                    // as they were.
                    array2Map(mediaGrpListNodeIds, mediaGrpListuValues, mediaGrpListnValues, MEDIA_GRP_LIST_INFO);
                    array2Map(callPickupGrpNodeIds, callPickupGrpUValues, callPickupGrpNValues, CALL_PICKUP_GRP_INFO);
                    array2Map(callPresenceGrpNodeIds, callPresenceGrpUValues, callPresenceGrpNValues, PRESENCE_GRP_INFO);
                }
            };

            // Third line tab: display, mask, DTMF flag, AAR group pair and user hold audio triple,
            // with per-node tables for each.
            private final ConfigCustomizerPanel line3Tab = new CloseAndSaveConfigCustomizerPanel()
            {
                // Seeded from the current group-wide values; the DTMF panel gets a Boolean made
                // from the primitive.
                private final ExpressionPanel cmDisplayEP = newExpressionPanel("Display", String.class, false, getCMDisplay()),

                cmExternalPhNumMaskEP = newExpressionPanel("External Phone Num Mask", String.class, false,
                                                           getCMExternalPhNumMask()),

                cmDtmfRequiredEP = newExpressionPanel("Dtmf Required", Boolean.class, false,
                                                      (isCMDtmfRequired() ? Boolean.TRUE : Boolean.FALSE)),

                cmAARGroupUUIDEP = newExpressionPanel("AAR Group UUID", String.class, false, getCMAARGroupUUID()),

                cmAARGroupNameEP = newExpressionPanel("AAR Group Name", String.class, false, getCMAARGroupName()),

                cmUserHoldAudioSourceUUIDEP = newExpressionPanel("User Hold Audio Source UUID", String.class, false,
                                                                 getCMUserHoldAudioSourceUUID()),

                cmUserHoldAudioSourceNameEP = newExpressionPanel("User Hold Audio Source Name", String.class, false,
                                                                 getCMUserHoldAudioSourceName()),

                cmUserHoldAudioSourceIDEP = newExpressionPanel("User Hold Audio Source ID", String.class, false,
                                                               getCMUserHoldAudioSourceID());

                // Node-id column for the display table.
                ExpressionPanel nodeIds1 = getNodeIdPanel();

                // Two columns: node id and display text.
                private final ExpressionTable cmDisplayTable = newExpressionTable("Per Node Display (for WAN)", true, new ExpressionPanel[] {
                        nodeIds1, newExpressionPanel("Display", String.class, true), }, map2Array(CM_LINE_DISPLAY));

                ExpressionPanel nodeIds2 = getNodeIdPanel();

                // Two columns: node id and mask.
                private final ExpressionTable cmExternalPhNumMaskTable = newExpressionTable("Per Node External Phone Num Mask (for WAN)", true,
                                                              new ExpressionPanel[] {
                                                                      nodeIds2,
                                                                      newExpressionPanel("External Phone Num Mask",
                                                                                         String.class, true), },
                                                              map2Array(EXTERNAL_PHONE_NUM_MASK));

                ExpressionPanel nodeIds3 = getNodeIdPanel();

                // Two columns: node id and a Boolean DTMF flag, where null means no override after
                // saving.
                private final ExpressionTable cmDTMFRequiredTable = newExpressionTable("Per Node DTMF Required (for WAN)", true, new ExpressionPanel[] {
                        nodeIds3, newExpressionPanel("Dtmf Required", Boolean.class, true), }, map2Array(DTMF_REQUIRED));

                ExpressionPanel nodeIds4 = getNodeIdPanel();

                // Three columns: node id, AAR group UUID and name.
                private final ExpressionTable cmAARGroupInfoTable = newExpressionTable("Per Node AAR Group Info (for WAN)", true, new ExpressionPanel[] {
                        nodeIds4, newExpressionPanel("AAR Group UUID", String.class, true),
                        newExpressionPanel("AAR Group Name", String.class, true), }, map2Array(AAR_GRP_INFO));

                ExpressionPanel nodeIds5 = getNodeIdPanel();

                // Four columns: node id, UUID, name and ID, the widest table and the reason
                // array2Map has a four-array form.
                private final ExpressionTable cmUserHoldAudioSrcInfoTable = newExpressionTable("Per Node User Hold Audio Source Info (for WAN)",
                                                                 true, new ExpressionPanel[] {
                                                                         nodeIds5,
                                                                         newExpressionPanel("User Hold Audio Source UUID",
                                                                                            String.class,
                                                                                            true),
                                                                         newExpressionPanel("User Hold Audio Source Name",
                                                                                            String.class,
                                                                                            true),
                                                                         newExpressionPanel("User Hold Audio Source ID",
                                                                                            String.class,
                                                                                            true), },
                                                                 map2Array(USER_HOLD_AUDIO_SRC_INFO));

                {
                    // Each of the five node-id panels gets a vetoer bound to its own table's first
                    // column.
                    nodeIds1.addVetoer(new DuplicateExpressionPanelVetoer(cmDisplayTable.getColumn(0)));
                    nodeIds2.addVetoer(new DuplicateExpressionPanelVetoer(cmExternalPhNumMaskTable.getColumn(0)));
                    nodeIds3.addVetoer(new DuplicateExpressionPanelVetoer(cmDTMFRequiredTable.getColumn(0)));
                    nodeIds4.addVetoer(new DuplicateExpressionPanelVetoer(cmAARGroupInfoTable.getColumn(0)));
                    nodeIds5.addVetoer(new DuplicateExpressionPanelVetoer(cmUserHoldAudioSrcInfoTable.getColumn(0)));

                    add(new JComponent[] { cmDisplayEP, cmExternalPhNumMaskEP, cmDtmfRequiredEP, cmAARGroupUUIDEP,
                                            cmAARGroupNameEP, cmUserHoldAudioSourceUUIDEP, cmUserHoldAudioSourceNameEP,
                                            cmUserHoldAudioSourceIDEP, cmDisplayTable, cmExternalPhNumMaskTable,
                                            cmDTMFRequiredTable, cmAARGroupInfoTable, cmUserHoldAudioSrcInfoTable });
                }

                public boolean canClose()
                {
                    // Parse first; then all twenty-one evaluated values must avoid ERROR.
                    if (!parseAll()) return false;
                    Object disp = cmDisplayEP.evaluate(), epnm = cmExternalPhNumMaskEP.evaluate(),
                                                          dtmf = cmDtmfRequiredEP.evaluate(),
                                                          aargu = cmAARGroupUUIDEP.evaluate(),
                                                          aargn = cmAARGroupNameEP.evaluate(),
                                                          uhasu = cmUserHoldAudioSourceUUIDEP.evaluate(),
                                                          uhasn = cmUserHoldAudioSourceNameEP.evaluate(),
                                                          uhasd = cmUserHoldAudioSourceIDEP.evaluate(),
                                                          dispNodeIds[] = cmDisplayTable.evaluateAt(0),
                                                          dispList[] = cmDisplayTable.evaluateAt(1),
                                                          epnmNodeIds[] = cmExternalPhNumMaskTable.evaluateAt(0),
                                                          epnmList[] = cmExternalPhNumMaskTable.evaluateAt(1),
                                                          dtmfNodeIds[] = cmDTMFRequiredTable.evaluateAt(0),
                                                          dtmfList[] = cmDTMFRequiredTable.evaluateAt(1),
                                                          callAARGrpNodeIds[] = cmAARGroupInfoTable
                                                                  .evaluateAt(0), callARRGrpUValues[] = cmAARGroupInfoTable
                                                                          .evaluateAt(1), callARRGrpNValues[] = cmAARGroupInfoTable
                                                                                  .evaluateAt(2),
                                                          uhasuNodeIds[] = cmUserHoldAudioSrcInfoTable
                                                                  .evaluateAt(0), uhasuUValues[] = cmUserHoldAudioSrcInfoTable
                                                                          .evaluateAt(1), uhasuNValues[] = cmUserHoldAudioSrcInfoTable
                                                                          .evaluateAt(2), uhasuIDValues[] = cmUserHoldAudioSrcInfoTable
                                                                          .evaluateAt(3);
                    if ((disp != ExpressionPanel.ERROR) && (epnm != ExpressionPanel.ERROR)
                        && (dtmf != ExpressionPanel.ERROR) && (aargu != ExpressionPanel.ERROR)
                        && (aargn != ExpressionPanel.ERROR) && (uhasu != ExpressionPanel.ERROR)
                        && (uhasn != ExpressionPanel.ERROR) && (uhasd != ExpressionPanel.ERROR)
                        && (dispNodeIds != ExpressionPanel.ERROR) && (dispList != ExpressionPanel.ERROR)
                        && (epnmNodeIds != ExpressionPanel.ERROR) && (epnmList != ExpressionPanel.ERROR)
                        && (dtmfNodeIds != ExpressionPanel.ERROR) && (dtmfList != ExpressionPanel.ERROR)
                        && (callAARGrpNodeIds != ExpressionPanel.ERROR) && (callARRGrpUValues != ExpressionPanel.ERROR)
                        && (callARRGrpNValues != ExpressionPanel.ERROR) && (uhasuNodeIds != ExpressionPanel.ERROR)
                        && (uhasuUValues != ExpressionPanel.ERROR) && (uhasuNValues != ExpressionPanel.ERROR)
                        && (uhasuIDValues != ExpressionPanel.ERROR)) { return true; }
                    return false;
                }

                public void saveAll()
                {
                    Object disp = cmDisplayEP.evaluate(), epnm = cmExternalPhNumMaskEP.evaluate(),
                                                          dtmf = cmDtmfRequiredEP.evaluate(),
                                                          aargu = cmAARGroupUUIDEP.evaluate(),
                                                          aargn = cmAARGroupNameEP.evaluate(),
                                                          uhasu = cmUserHoldAudioSourceUUIDEP.evaluate(),
                                                          uhasn = cmUserHoldAudioSourceNameEP.evaluate(),
                                                          uhasd = cmUserHoldAudioSourceIDEP.evaluate(),
                                                          dispNodeIds[] = cmDisplayTable.evaluateAt(0),
                                                          dispList[] = cmDisplayTable.evaluateAt(1),
                                                          epnmNodeIds[] = cmExternalPhNumMaskTable.evaluateAt(0),
                                                          epnmList[] = cmExternalPhNumMaskTable.evaluateAt(1),
                                                          dtmfNodeIds[] = cmDTMFRequiredTable.evaluateAt(0),
                                                          dtmfList[] = cmDTMFRequiredTable.evaluateAt(1),
                                                          callAARGrpNodeIds[] = cmAARGroupInfoTable
                                                                  .evaluateAt(0), callARRGrpUValues[] = cmAARGroupInfoTable
                                                                          .evaluateAt(1), callARRGrpNValues[] = cmAARGroupInfoTable
                                                                                  .evaluateAt(2),
                                                          uhasuNodeIds[] = cmUserHoldAudioSrcInfoTable
                                                                  .evaluateAt(0), uhasuUValues[] = cmUserHoldAudioSrcInfoTable
                                                                          .evaluateAt(1), uhasuNValues[] = cmUserHoldAudioSrcInfoTable
                                                                          .evaluateAt(2), uhasuIDValues[] = cmUserHoldAudioSrcInfoTable
                                                                          .evaluateAt(3);

                    // Direct assignments; the mask written here isn't passed through
                    // validateCMExternalPhNumMask.
                    cmDisplay = (String) disp;
                    cmExternalPhNumMask = (String) epnm;
                    // Unboxes the DTMF flag from its Boolean panel.
                    cmDtmfRequired = ((Boolean) dtmf).booleanValue();
                    cmAARGroupUUID = (String) aargu;
                    cmAARGroupName = (String) aargn;
                    cmUserHoldAudioSourceUUID = (String) uhasu;
                    cmUserHoldAudioSourceName = (String) uhasn;
                    cmUserHoldAudioSourceID = (String) uhasd;
                    // One rebuild of nodeSpecificData per attribute; the user hold audio call
                    // passes all three value columns.
                    array2Map(dispNodeIds, dispList, CM_LINE_DISPLAY);
                    array2Map(epnmNodeIds, epnmList, EXTERNAL_PHONE_NUM_MASK);
                    array2Map(dtmfNodeIds, dtmfList, DTMF_REQUIRED);
                    array2Map(callAARGrpNodeIds, callARRGrpUValues, callARRGrpNValues, AAR_GRP_INFO);
                    array2Map(uhasuNodeIds, uhasuUValues, uhasuNValues, uhasuIDValues, USER_HOLD_AUDIO_SRC_INFO);
                }
            };

            // Fourth line tab: the network hold audio triple and its four-column per-node table.
            private final ConfigCustomizerPanel line4Tab = new CloseAndSaveConfigCustomizerPanel()
            {
                private final ExpressionPanel cmNetworkHoldAudioSourceUUIDEP = newExpressionPanel("Network Hold Audio Source UUID",
                                                                                                  String.class, false,
                                                                                                  getCMNetworkHoldAudioSourceUUID()),

                cmNetworkHoldAudioSourceNameEP = newExpressionPanel("Network Hold Audio Source Name", String.class, false,
                                                                    getCMNetworkHoldAudioSourceName()),

                cmNetworkHoldAudioSourceIDEP = newExpressionPanel("Network Hold Audio Source ID", String.class, false,
                                                                  getCMNetworkHoldAudioSourceID());

                // Node-id column for the network hold audio table.
                ExpressionPanel nodeIds1 = getNodeIdPanel();

                private final ExpressionTable cmNwkHoldAudioSrcInfoTable = newExpressionTable("Per Node Network Hold Audio Source Info (for WAN)", true,
                                                                new ExpressionPanel[] {
                                                                        nodeIds1,
                                                                        newExpressionPanel("Network Hold Audio Source UUID",
                                                                                           String.class,
                                                                                           true),
                                                                        newExpressionPanel("Network Hold Audio Source Name",
                                                                                           String.class,
                                                                                           true),
                                                                        newExpressionPanel("Network Hold Audio Source ID",
                                                                                           String.class,
                                                                                           true), },
                                                                map2Array(NETWORK_HOLD_AUDIO_SRC_INFO));

                {
                    // Binds the single node-id panel's vetoer to the table's first column.
                    nodeIds1.addVetoer(new DuplicateExpressionPanelVetoer(cmNwkHoldAudioSrcInfoTable.getColumn(0)));

                    add(new JComponent[] { cmNetworkHoldAudioSourceUUIDEP, cmNetworkHoldAudioSourceNameEP,
                                            cmNetworkHoldAudioSourceIDEP, cmNwkHoldAudioSrcInfoTable, });
                }

                public boolean canClose()
                {
                    // Parse, then require that none of the seven values is ERROR.
                    if (!parseAll()) return false;
                    Object nhasu = cmNetworkHoldAudioSourceUUIDEP.evaluate(), nhasn = cmNetworkHoldAudioSourceNameEP
                            .evaluate(), nhasd = cmNetworkHoldAudioSourceIDEP.evaluate(), nhasuNodeIds[] = cmNwkHoldAudioSrcInfoTable
                            .evaluateAt(0), nhasuUValues[] = cmNwkHoldAudioSrcInfoTable.evaluateAt(1), nhasuNValues[] = cmNwkHoldAudioSrcInfoTable
                            .evaluateAt(2), nhasuIDValues[] = cmNwkHoldAudioSrcInfoTable.evaluateAt(3);
                    if ((nhasu != ExpressionPanel.ERROR) && (nhasn != ExpressionPanel.ERROR)
                        && (nhasd != ExpressionPanel.ERROR) && (nhasuNodeIds != ExpressionPanel.ERROR)
                        && (nhasuUValues != ExpressionPanel.ERROR) && (nhasuNValues != ExpressionPanel.ERROR)
                        && (nhasuIDValues != ExpressionPanel.ERROR)) { return true; }
                    return false;
                }

                public void saveAll()
                {
                    Object nhasu = cmNetworkHoldAudioSourceUUIDEP.evaluate(), nhasn = cmNetworkHoldAudioSourceNameEP
                            .evaluate(), nhasd = cmNetworkHoldAudioSourceIDEP.evaluate(), nhasuNodeIds[] = cmNwkHoldAudioSrcInfoTable
                            .evaluateAt(0), nhasuUValues[] = cmNwkHoldAudioSrcInfoTable.evaluateAt(1), nhasuNValues[] = cmNwkHoldAudioSrcInfoTable
                            .evaluateAt(2), nhasuIDValues[] = cmNwkHoldAudioSrcInfoTable.evaluateAt(3);

                    // Direct assignment of the three group-wide parts.
                    cmNetworkHoldAudioSourceUUID = (String) nhasu;
                    cmNetworkHoldAudioSourceName = (String) nhasn;
                    cmNetworkHoldAudioSourceID = (String) nhasd;
                    // Four-array form, so every column the triple needs must be non-null or
                    // array2Map returns without changes.
                    array2Map(nhasuNodeIds, nhasuUValues, nhasuNValues, nhasuIDValues, NETWORK_HOLD_AUDIO_SRC_INFO);
                }
            };

            {
                // Tab order matches the order in which the outer canClose checks and saves them.
                addTab("CRS", new JScrollPane(crsTab));
                addTab("CM Device (Part I)", new JScrollPane(deviceTab));
                addTab("CM Device (Part II)", new JScrollPane(device2Tab));
                addTab("CM Line (Part I)", new JScrollPane(lineTab));
                addTab("CM Line (Part II)", new JScrollPane(line2Tab));
                addTab("CM Line (Part III)", new JScrollPane(line3Tab));
                addTab("CM Line (Part IV)", new JScrollPane(line4Tab));
            }

            public boolean canClose()
            {
                // Checks every tab before saving any. The && chain stops at the first tab that
                // refuses, so no saveAll runs and the group keeps its old state. Only when all
                // seven pass are they saved in tab order.
                if (crsTab.canClose() && deviceTab.canClose() && device2Tab.canClose() && lineTab.canClose()
                    && line2Tab.canClose() && line3Tab.canClose() && line4Tab.canClose())
                {
                    ((CloseAndSaveConfigCustomizerPanel) crsTab).saveAll();
                    ((CloseAndSaveConfigCustomizerPanel) deviceTab).saveAll();
                    ((CloseAndSaveConfigCustomizerPanel) device2Tab).saveAll();
                    ((CloseAndSaveConfigCustomizerPanel) lineTab).saveAll();
                    ((CloseAndSaveConfigCustomizerPanel) line2Tab).saveAll();
                    ((CloseAndSaveConfigCustomizerPanel) line3Tab).saveAll();
                    ((CloseAndSaveConfigCustomizerPanel) line4Tab).saveAll();
                    // Returning true lets the customizer close once every tab's values are in the
                    // group.
                    return true;
                }
                return false;
            }
        };
        // The caller gets the tabbed pane; nothing is saved until its canClose is called and
        // passes.
        return customizer;
    }

    /**
     * Turns nodeSpecificData into column arrays for a per-node table: table[0] holds node ids and
     * table[1] onward hold the attribute's values, with row j across all columns. A null or empty
     * map gives a 0×0 array.
     */
    private Object[][] map2Array(final int fieldConstant)
    {
        if (nodeSpecificData == null) return new Object[0][0];
        int size = nodeSpecificData.size();
        if (size == 0) { return new Object[0][0]; }

        // Map-valued attributes can give several rows per node, so they take the flattening path
        // instead.
        if (fieldConstant == DEVICE_POOL_UUID_MAPPING || fieldConstant == DEVICE_POOL_CTI_PORT_MAPPING) return map2ArrayEx(fieldConstant);

        Object table[][] = null;

        // Width follows the attribute: three columns for UUID/name pairs, four for the hold audio
        // triples and two for single values.
        if (fieldConstant == CM_DEVICE_LOCATION_INFO || fieldConstant == PARTITION_INFO || fieldConstant == VM_PROFILE_INFO
            || fieldConstant == CALL_SEARCH_SPACE_INFO || fieldConstant == MEDIA_GRP_LIST_INFO
            || fieldConstant == CALL_PICKUP_GRP_INFO || fieldConstant == PRESENCE_GRP_INFO
            || fieldConstant == AAR_GRP_INFO)
            table = new Object[3][size];
        else if (fieldConstant == USER_HOLD_AUDIO_SRC_INFO || fieldConstant == NETWORK_HOLD_AUDIO_SRC_INFO)
            table = new Object[4][size];
        else
        // Basic fieldConstant (2-Dimensional)
        table = new Object[2][size];

        // Rows follow HashMap iteration order, so node ids appear unsorted.
        int j = 0;
        for (Iterator<Map.Entry<Integer, NodeSpecificJTAPICallControlGroupConfigData>> i = nodeSpecificData.entrySet()
                                                                                                           .iterator(); i.hasNext();)
        {
            Map.Entry<Integer, NodeSpecificJTAPICallControlGroupConfigData> entry = i.next();
            // One row per node entry, even when that node has no value for this attribute, so a
            // null cell can appear.
            table[0][j] = entry.getKey();
            NodeSpecificJTAPICallControlGroupConfigData data = entry.getValue();
            switch (fieldConstant)
            {
                case CHANNEL_DEVICE_NAMES:
                    table[1][j] = data.getChannelDeviceNames();
                    break;
                case STARTING_DN:
                    table[1][j] = data.getStartingDN();
                    break;
                case REDIR_CSS:
                    table[1][j] = data.getRedirectCSS();
                    break;
                case DEVICE_INVALID:
                    // Stores the Boolean as returned, so a node without a device-invalid override
                    // shows a null cell rather than false.
                    table[1][j] = data.isCMDeviceInvalid();
                    break;
                case CM_DEVICE_LOCATION_INFO:
                    table[1][j] = data.getCMLocationUUID();
                    table[2][j] = data.getCMLocationName();
                    break;
                case CM_DEVICE_ALERT_NAME_ASCII:
                    table[1][j] = data.getCMAlertingNameASCII();
                    break;
                case PARTITION_INFO:
                    table[1][j] = data.getCMPartitionUUID();
                    table[2][j] = data.getCMPartitionName();
                    break;
                case VM_PROFILE_INFO:
                    table[1][j] = data.getCMVoiceMailProfileUUID();
                    table[2][j] = data.getCMVoiceMailProfileName();
                    break;
                case CALL_SEARCH_SPACE_INFO:
                    table[1][j] = data.getCMCallingSearchSpaceUUID();
                    table[2][j] = data.getCMCallingSearchSpaceName();
                    break;
                case MEDIA_GRP_LIST_INFO:
                    table[1][j] = data.getCMMediaResourceGroupListUUID();
                    table[2][j] = data.getCMMediaResourceGroupListName();
                    break;
                case CALL_PICKUP_GRP_INFO:
                    table[1][j] = data.getCMCallPickUpGroupUUID();
                    table[2][j] = data.getCMCallPickUpGroupName();
                    break;
                case PRESENCE_GRP_INFO:
                    table[1][j] = data.getCMPresenceGroupUUID();
                    table[2][j] = data.getCMPresenceGroupName();
                    break;
                case CM_LINE_DISPLAY:
                    table[1][j] = data.getCMDisplay();
                    break;
                case EXTERNAL_PHONE_NUM_MASK:
                    table[1][j] = data.getCMExternalPhNumMask();
                    break;
                case DTMF_REQUIRED:
                    // Boolean as stored, null when the node keeps no DTMF override.
                    table[1][j] = data.isCMDtmfRequired();
                    break;
                case AAR_GRP_INFO:
                    table[1][j] = data.getCMAARGroupUUID();
                    table[2][j] = data.getCMAARGroupName();
                    break;
                case USER_HOLD_AUDIO_SRC_INFO:
                    table[1][j] = data.getCMUserHoldAudioSourceUUID();
                    table[2][j] = data.getCMUserHoldAudioSourceName();
                    table[3][j] = data.getCMUserHoldAudioSourceID();
                    break;
                case NETWORK_HOLD_AUDIO_SRC_INFO:
                    table[1][j] = data.getCMNetworkHoldAudioSourceUUID();
                    table[2][j] = data.getCMNetworkHoldAudioSourceName();
                    table[3][j] = data.getCMNetworkHoldAudioSourceID();
                    break;
                default:
                    // Reached only for selectors outside the listed ones, since 19 and 20 were
                    // routed away earlier.
                    throw new IllegalArgumentException("invalid fieldConstant=" + fieldConstant);
            }

            j++;
            // Stops once all preallocated row slots are filled.
            if (j == size) break;
        }
        return table;
    }

    /**
     * Flattens each node's map into rows of node id, pool name and value, skipping entries whose
     * key or value is null. Example: node 1 with {A:u1, B:u2} and node 2 with {C:u3} give three
     * rows, node 1 appearing twice. It is called only from map2Array, after that has checked
     * nodeSpecificData for null.
     */
    private Object[][] map2ArrayEx(final int fieldConstant)
    {
        List nodeIdList = new ArrayList();
        List keyList = new ArrayList();
        List valueList = new ArrayList();
        for (Iterator<Map.Entry<Integer, NodeSpecificJTAPICallControlGroupConfigData>> i = nodeSpecificData.entrySet()
                                                                                                           .iterator(); i.hasNext();)
        {
            Map.Entry<Integer, NodeSpecificJTAPICallControlGroupConfigData> entry = i.next();
            NodeSpecificJTAPICallControlGroupConfigData data = entry.getValue();
            switch (fieldConstant)
            {
                case DEVICE_POOL_UUID_MAPPING:
                {
                    Map nodeCMDevicePoolMap = data.getCMDevicePools();
                    if (null != nodeCMDevicePoolMap)
                    {
                        // Keys and values are paired by index, relying on both arrays coming from
                        // the same unchanged map in the same iteration order.
                        Object keyset[] = nodeCMDevicePoolMap.keySet()
                                                             .toArray(), values[] = nodeCMDevicePoolMap.values()
                                                                                                       .toArray();
                        for (int j = 0; j < keyset.length; j++)
                        {
                            if ((null != keyset[j]) && (null != values[j]))
                            {
                                nodeIdList.add(entry.getKey());
                                keyList.add(keyset[j]);
                                valueList.add(values[j]);
                            }
                        }
                    }
                    break;
                }
                case DEVICE_POOL_CTI_PORT_MAPPING:
                {
                    Map nodeCMDevicePoolCTIPort = data.getCMDevicePoolCTIPortMappings();
                    if (null != nodeCMDevicePoolCTIPort)
                    {
                        Object keyset[] = nodeCMDevicePoolCTIPort.keySet()
                                                                 .toArray(), values[] = nodeCMDevicePoolCTIPort.values()
                                                                                                               .toArray();
                        for (int j = 0; j < keyset.length; j++)
                        {
                            if ((null != keyset[j]) && (null != values[j]))
                            {
                                nodeIdList.add(entry.getKey());
                                keyList.add(keyset[j]);
                                valueList.add(values[j]);
                            }
                        }
                    }
                    break;
                }
                default:
                    throw new IllegalArgumentException("invalid fieldConstant=" + fieldConstant);
            }
        }

        int size = nodeIdList.size();
        // A 3×0 array when no node has complete entries, so the table starts empty.
        Object table[][] = new Object[3][size]; // size could be 0
        for (int j = 0; j < size; j++)
        {
            table[0][j] = nodeIdList.get(j);
            table[1][j] = keyList.get(j);
            table[2][j] = valueList.get(j);
        }
        return table;
    }

    /*
     * Use this method to set node specific configuration on a fieldConstant.
     * Outcome: nodeSpecificData's states (nodeId) may change for fieldConstant value after
     * the method execution.
     */
    private void array2Map(Object na[], Object valuesCol1[], final int fieldConstant)
    {
        // Two-column form: pads the unused value columns with null.
        array2Map(na, valuesCol1, null, null, fieldConstant);
    }

    /*
     * Use this method to set node specific configuration on a fieldConstant.
     * Outcome: nodeSpecificData's states (nodeId) may change for fieldConstant value after
     * the method execution.
     */
    private void array2Map(Object na[], Object valuesCol1[], Object valuesCol2[], final int fieldConstant)
    {
        // Three-column form: only the fourth column is padded with null.
        array2Map(na, valuesCol1, valuesCol2, null, fieldConstant);
    }

    /*
     * Use this method to set node specific configuration on a fieldConstant.
     * Outcome: nodeSpecificData's states (nodeId) may change for fieldConstant value after
     * the method execution.
     */
    private void array2Map(Object na[], Object valuesCol1[], Object valuesCol2[], Object valuesCol3[], final int fieldConstant)
    {
        // Creates the map if it is absent, so the rebuild below has something to iterate.
        if (nodeSpecificData == null) nodeSpecificData = new HashMap<Integer, NodeSpecificJTAPICallControlGroupConfigData>(
                2);
        // Returns without changes if any column the attribute needs is null. For a UUID/name
        // attribute that means the node ids plus two value columns.
        if (fieldConstant == CM_DEVICE_LOCATION_INFO || fieldConstant == PARTITION_INFO
            || fieldConstant == VM_PROFILE_INFO || fieldConstant == CALL_SEARCH_SPACE_INFO
            || fieldConstant == MEDIA_GRP_LIST_INFO || fieldConstant == CALL_PICKUP_GRP_INFO
            || fieldConstant == PRESENCE_GRP_INFO || fieldConstant == AAR_GRP_INFO
            || fieldConstant == DEVICE_POOL_UUID_MAPPING || fieldConstant == DEVICE_POOL_CTI_PORT_MAPPING)
        {
            if (na == null || valuesCol1 == null || valuesCol2 == null) return;
        }
        else if (fieldConstant == USER_HOLD_AUDIO_SRC_INFO || fieldConstant == NETWORK_HOLD_AUDIO_SRC_INFO)
        {
            if (na == null || valuesCol1 == null || valuesCol2 == null || valuesCol3 == null) return;
        }
        else if (na == null || valuesCol1 == null) { return; }

        // Map-valued attributes are merged row by row in array2MapEx, and the rest of this method
        // handles only single-value attributes.
        if (fieldConstant == DEVICE_POOL_UUID_MAPPING || fieldConstant == DEVICE_POOL_CTI_PORT_MAPPING)
        {
            array2MapEx(na, valuesCol1, valuesCol2, fieldConstant);
            return;
        }

        // The rebuilt map: rows move nodes from nodeSpecificData into tmp, the remaining nodes
        // follow after this attribute is cleared, and tmp then replaces nodeSpecificData.
        Map tmp = new HashMap(2);

        for (int i = 0; i < na.length; i++)
        {
            // Column 0 must hold Integer node ids, and ids outside 1 to 255 throw
            // IllegalArgumentException from getOrCreateNodeSpecificData.
            int nodeId = ((Integer) na[i]).intValue();
            NodeSpecificJTAPICallControlGroupConfigData data = getOrCreateNodeSpecificData(nodeId);
            switch (fieldConstant)
            {
                case CHANNEL_DEVICE_NAMES:
                    data.setChannelDeviceNames((String) valuesCol1[i]);
                    break;
                case STARTING_DN:
                    data.setStartingDN((String) valuesCol1[i]);
                    break;
                case REDIR_CSS:
                    data.setRedirectCSS((String) valuesCol1[i]);
                    break;
                case DEVICE_INVALID:
                    // The cell is cast to Boolean, so a null cell stores no override for the node.
                    data.setCMDeviceInvalid((Boolean) valuesCol1[i]);
                    break;
                case CM_DEVICE_LOCATION_INFO:
                    data.setCMLocation((String) valuesCol1[i], (String) valuesCol2[i]);
                    break;
                case CM_DEVICE_ALERT_NAME_ASCII:
                    data.setCMAlertingNameASCII((String) valuesCol1[i]);
                    break;
                case PARTITION_INFO:
                    data.setCMPartition((String) valuesCol1[i], (String) valuesCol2[i]);
                    break;
                case VM_PROFILE_INFO:
                    data.setCMVoiceMailProfile((String) valuesCol1[i], (String) valuesCol2[i]);
                    break;
                case CALL_SEARCH_SPACE_INFO:
                    data.setCMCallingSearchSpace((String) valuesCol1[i], (String) valuesCol2[i]);
                    break;
                case MEDIA_GRP_LIST_INFO:
                    data.setCMMediaResourceGroupList((String) valuesCol1[i], (String) valuesCol2[i]);
                    break;
                case CALL_PICKUP_GRP_INFO:
                    data.setCMCallPickUpGroup((String) valuesCol1[i], (String) valuesCol2[i]);
                    break;
                case PRESENCE_GRP_INFO:
                    data.setCMPresenceGroup((String) valuesCol1[i], (String) valuesCol2[i]);
                    break;
                case CM_LINE_DISPLAY:
                    data.setCMDisplay((String) valuesCol1[i]);
                    break;
                case EXTERNAL_PHONE_NUM_MASK:
                    data.setCMExternalPhNumMask((String) valuesCol1[i]);
                    break;
                case DTMF_REQUIRED:
                    data.setCMDtmfRequired((Boolean) valuesCol1[i]);
                    break;
                case AAR_GRP_INFO:
                    data.setCMAARGroupName((String) valuesCol1[i], (String) valuesCol2[i]);
                    break;
                case USER_HOLD_AUDIO_SRC_INFO:
                    data.setCMUserHoldAudioSource((String) valuesCol1[i], (String) valuesCol2[i], (String) valuesCol3[i]);
                    break;
                case NETWORK_HOLD_AUDIO_SRC_INFO:
                    data.setCMNetworkHoldAudioSource((String) valuesCol1[i], (String) valuesCol2[i], (String) valuesCol3[i]);
                    break;
                default:
                    throw new IllegalArgumentException("invalid fieldConstant=" + fieldConstant);
            }
            // Moving each handled node out of nodeSpecificData keeps the cleanup loop below from
            // clearing the value just set.
            tmp.put(nodeId, data);
            nodeSpecificData.remove(Integer.valueOf(nodeId));
        }

        // now validate and cleanup (erase) unwanted attributes
        for (Iterator<Map.Entry<Integer, NodeSpecificJTAPICallControlGroupConfigData>> i = nodeSpecificData.entrySet()
                                                                                                           .iterator(); i.hasNext();)
        {
            Map.Entry<Integer, NodeSpecificJTAPICallControlGroupConfigData> entry = i.next();
            int nodeId = entry.getKey()
                              .intValue();
            NodeSpecificJTAPICallControlGroupConfigData data = entry.getValue();
            // A null entry is skipped and so left out of the rebuilt map.
            if (data == null) continue;
            // Nodes with no row in the table lose only this attribute, and their other overrides
            // carry over. Example: for STARTING_DN with rows for nodes 1 and 2 and existing nodes
            // {1,2,3}, node 3's starting DN becomes null but its display stays.
            switch (fieldConstant)
            {
                case CHANNEL_DEVICE_NAMES:
                    data.setChannelDeviceNames(null);
                    break;
                case STARTING_DN:
                    data.setStartingDN(null);
                    break;
                case REDIR_CSS:
                    data.setRedirectCSS(null);
                    break;
                case DEVICE_INVALID:
                    data.setCMDeviceInvalid(null);
                    break;
                case CM_DEVICE_LOCATION_INFO:
                    data.setCMLocation(null, null);
                    break;
                case CM_DEVICE_ALERT_NAME_ASCII:
                    data.setCMAlertingNameASCII(null);
                    break;
                case PARTITION_INFO:
                    data.setCMPartition(null, null);
                    break;
                case VM_PROFILE_INFO:
                    data.setCMVoiceMailProfile(null, null);
                    break;
                case CALL_SEARCH_SPACE_INFO:
                    data.setCMCallingSearchSpace(null, null);
                    break;
                case MEDIA_GRP_LIST_INFO:
                    data.setCMMediaResourceGroupList(null, null);
                    break;
                case CALL_PICKUP_GRP_INFO:
                    data.setCMCallPickUpGroup(null, null);
                    break;
                case PRESENCE_GRP_INFO:
                    data.setCMPresenceGroup(null, null);
                    break;
                case CM_LINE_DISPLAY:
                    data.setCMDisplay(null);
                    break;
                case EXTERNAL_PHONE_NUM_MASK:
                    data.setCMExternalPhNumMask(null);
                    break;
                case DTMF_REQUIRED:
                    data.setCMDtmfRequired(null);
                    break;
                case AAR_GRP_INFO:
                    data.setCMAARGroupName(null, null);
                    break;
                case USER_HOLD_AUDIO_SRC_INFO:
                    data.setCMUserHoldAudioSource(null, null, null);
                    break;
                case NETWORK_HOLD_AUDIO_SRC_INFO:
                    data.setCMNetworkHoldAudioSource(null, null, null);
                    break;
                default:
                    throw new IllegalArgumentException("invalid fieldConstant=" + fieldConstant);
            }
            tmp.put(nodeId, data);
        }
        // The swap happens once at the end, so readers see either the old map or the fully rebuilt
        // one from this thread.
        nodeSpecificData = tmp;
    }

    /**
     * Merges map-valued rows into per-node maps. A row is used only if both value cells are
     * non-null, and a node's first such row clears its old map. Example: rows (1,A,u1), (1,B,u2),
     * (2,C,u3) with existing nodes {1,3} give node 1 {A,B}, node 2 {C}, and node 3 an empty map.
     */
    private void array2MapEx(Object na[], Object valuesCol1[], Object valuesCol2[], final int fieldConstant)
    {
        Map tmp = new HashMap(2);
        Set usedNodes = new HashSet(2);

        for (int i = 0; i < na.length; i++)
        {
            // A row missing either half is ignored entirely, so it neither clears nor adds
            // anything.
            if ((valuesCol1[i] != null) && (valuesCol2[i] != null))
            {
                // The same Integer cast and 1 to 255 range rule as array2Map apply to column 0.
                int nodeId = ((Integer) na[i]).intValue();
                NodeSpecificJTAPICallControlGroupConfigData data = getOrCreateNodeSpecificData(nodeId);
                // The node's first row clears its old map for this field, so the rows replace it.
                boolean firstRow = usedNodes.add(nodeId);
                switch (fieldConstant)
                {
                    case DEVICE_POOL_UUID_MAPPING:
                        if (firstRow) data.clearCMDevicePools();
                        data.putCMDevicePool((String) valuesCol1[i], (String) valuesCol2[i]);
                        break;
                    case DEVICE_POOL_CTI_PORT_MAPPING:
                        if (firstRow) data.clearCMDevicePoolCTIPortMappings();
                        data.putCMDevicePoolCTIPortMapping((String) valuesCol1[i], (String[]) valuesCol2[i]);
                        break;
                    default:
                        throw new IllegalArgumentException("invalid fieldConstant=" + fieldConstant);
                }
                // Re-putting the same node for each of its rows is harmless; tmp keeps one entry
                // per node.
                tmp.put(nodeId, data);
            }
        }

        // Removal waits until after the row loop, so a node with several rows is found again by
        // getOrCreateNodeSpecificData on each row, and usedNodes makes sure its clear runs only on
        // the first.
        for (Iterator<Integer> i = usedNodes.iterator(); i.hasNext();)
        {
            int nodeId = i.next()
                          .intValue();
            nodeSpecificData.remove(Integer.valueOf(nodeId));
        }

        // now validate and cleanup (erase) unwanted attributes
        for (Iterator<Map.Entry<Integer, NodeSpecificJTAPICallControlGroupConfigData>> i = nodeSpecificData.entrySet()
                                                                                                           .iterator(); i.hasNext();)
        {
            Map.Entry<Integer, NodeSpecificJTAPICallControlGroupConfigData> entry = i.next();
            int nodeId = entry.getKey()
                              .intValue();
            NodeSpecificJTAPICallControlGroupConfigData data = entry.getValue();
            // Nodes left in nodeSpecificData had no complete row, so their map for this attribute
            // is cleared before they move into tmp.
            switch (fieldConstant)
            {
                case DEVICE_POOL_UUID_MAPPING:
                    data.clearCMDevicePools();
                    break;
                case DEVICE_POOL_CTI_PORT_MAPPING:
                    data.clearCMDevicePoolCTIPortMappings();
                    break;
                default:
                    throw new IllegalArgumentException("invalid fieldConstant=" + fieldConstant);
            }
            tmp.put(nodeId, data);
        }
        // Replaces the map wholesale, as array2Map does.
        nodeSpecificData = tmp;
    }

    /**
     * Merge the configuration. This group has nothing to merge.
     *
     * @param src the changed configuration
     * @param base the base configuration
     * @param dest the configuration containing any previous user (manual) change
     */
    private void mergeObject(Config src, Config base, Config dest)

                                                                    throws ConfigMergeException

    {
    }

    /**
     * Serialize my state into the given stream for export purpose.
     *
     * @param out the stream I write my state to
     * @throws IOException if the stream raises it
     */
    private void exportObject(ObjectOutputStream out)
                                                       throws IOException
    {
        // The field order here is the export format. importObjectCurrentVersion reads the same
        // fields in the same order, so adding, removing or moving a write needs a matching read
        // and a new CURRENT_EXPORT_VERSION.
        out.writeInt(CURRENT_EXPORT_VERSION);
        out.writeObject(channelDeviceNamePrefix);
        out.writeObject(startingDN);
        out.writeObject(channelDNPrefix);
        out.writeObject(channelDNSuffix);
        out.writeObject(redirectCSS);
        out.writeBoolean(cmDeviceInvalid);
        // Maps and nodeSpecificData go through writeObject, so their keys, values and entries must
        // themselves be serializable.
        out.writeObject(cmDevicePoolMap);
        out.writeObject(cmDevicePoolCTIPortMap);
        out.writeObject(cmCallingSearchSpaceUUID);
        out.writeObject(cmCallingSearchSpaceName);
        out.writeObject(cmMediaResourceGroupListUUID);
        out.writeObject(cmMediaResourceGroupListName);
        out.writeObject(cmLocationUUID);
        out.writeObject(cmLocationName);
        out.writeObject(cmPartitionUUID);
        out.writeObject(cmPartitionName);
        out.writeObject(cmVoiceMailProfileUUID);
        out.writeObject(cmVoiceMailProfileName);
        out.writeObject(cmAARGroupUUID);
        out.writeObject(cmAARGroupName);
        out.writeObject(cmUserHoldAudioSourceUUID);
        out.writeObject(cmUserHoldAudioSourceName);
        out.writeObject(cmUserHoldAudioSourceID);
        out.writeObject(cmNetworkHoldAudioSourceUUID);
        out.writeObject(cmNetworkHoldAudioSourceName);
        out.writeObject(cmNetworkHoldAudioSourceID);
        out.writeObject(cmCallPickUpGroupUUID);
        out.writeObject(cmCallPickUpGroupName);
        out.writeObject(cmDisplay);
        out.writeObject(cmExternalPhNumMask);
        out.writeBoolean(cmDtmfRequired);
        out.writeObject(cmPresenceGroupUUID);
        out.writeObject(cmPresenceGroupName);
        out.writeObject(cmAlertingNameASCII);
        out.writeObject(nodeSpecificData);
        // outboundGroup comes last, and version 3 streams end before it.
        out.writeBoolean(outboundGroup);
    }

    /**
     * Assign my state from the given stream imported from exportObject().
     *
     * @param in the stream I read my state from
     * @throws IOException if the stream raises it
     */
    private void importObject(ObjectInputStream in)
                                                     throws IOException, ClassNotFoundException
    {
        // The version int written by exportObject selects the reader; anything but 1 to 4 throws
        // IOException before any field is read.
        int v = in.readInt();
        if (v == CURRENT_EXPORT_VERSION)
            importObjectCurrentVersion(in);
        else
            importObjectIncompatibleVersion(v, in);
    }

    private void importObjectCurrentVersion(ObjectInputStream in)
                                                                 throws IOException, ClassNotFoundException
    {
        // Reads in exactly the order exportObject writes, assigning every field, including both
        // primitives.
        channelDeviceNamePrefix = (String) in.readObject();
        startingDN = (String) in.readObject();
        channelDNPrefix = (String) in.readObject();
        channelDNSuffix = (String) in.readObject();
        redirectCSS = (String) in.readObject();
        cmDeviceInvalid = in.readBoolean();
        cmDevicePoolMap = (Map) in.readObject();
        cmDevicePoolCTIPortMap = (Map) in.readObject();
        cmCallingSearchSpaceUUID = (String) in.readObject();
        cmCallingSearchSpaceName = (String) in.readObject();
        cmMediaResourceGroupListUUID = (String) in.readObject();
        cmMediaResourceGroupListName = (String) in.readObject();
        cmLocationUUID = (String) in.readObject();
        cmLocationName = (String) in.readObject();
        cmPartitionUUID = (String) in.readObject();
        cmPartitionName = (String) in.readObject();
        cmVoiceMailProfileUUID = (String) in.readObject();
        cmVoiceMailProfileName = (String) in.readObject();
        cmAARGroupUUID = (String) in.readObject();
        cmAARGroupName = (String) in.readObject();
        cmUserHoldAudioSourceUUID = (String) in.readObject();
        cmUserHoldAudioSourceName = (String) in.readObject();
        cmUserHoldAudioSourceID = (String) in.readObject();
        cmNetworkHoldAudioSourceUUID = (String) in.readObject();
        cmNetworkHoldAudioSourceName = (String) in.readObject();
        cmNetworkHoldAudioSourceID = (String) in.readObject();
        cmCallPickUpGroupUUID = (String) in.readObject();
        cmCallPickUpGroupName = (String) in.readObject();
        cmDisplay = (String) in.readObject();
        cmExternalPhNumMask = (String) in.readObject();
        cmDtmfRequired = in.readBoolean();
        cmPresenceGroupUUID = (String) in.readObject();
        cmPresenceGroupName = (String) in.readObject();
        cmAlertingNameASCII = (String) in.readObject();
        // Unchecked cast; whatever map was written comes back as it is, null included.
        nodeSpecificData = (Map) in.readObject();
        outboundGroup = in.readBoolean();
    }

    private void importObjectIncompatibleVersion(int version, ObjectInputStream in)
                                                                                   throws IOException, ClassNotFoundException
    {
        // Dispatches to the reader for each older export format. Each reader must consume exactly
        // the fields that version wrote, or the stream position is off for anything read after it.
        switch (version)
        {
            case 1:
                importObjectVersionOne(in);
                break;
            case 2:
                importObjectVersionTwo(in);
                break;
            case 3:
                importObjectVersionThree(in);
                break;
            default:
                // No field has been read yet when this throws.
                throw new IOException("unsupported version format: " + version);
        }
    }

    /**
     * Same layout as version 4 minus the trailing outboundGroup, which is set to false.
     */
    private void importObjectVersionThree(ObjectInputStream in)
                                                               throws IOException, ClassNotFoundException
    {
        channelDeviceNamePrefix = (String) in.readObject();
        startingDN = (String) in.readObject();
        channelDNPrefix = (String) in.readObject();
        channelDNSuffix = (String) in.readObject();
        redirectCSS = (String) in.readObject();
        cmDeviceInvalid = in.readBoolean();
        cmDevicePoolMap = (Map) in.readObject();
        cmDevicePoolCTIPortMap = (Map) in.readObject();
        cmCallingSearchSpaceUUID = (String) in.readObject();
        cmCallingSearchSpaceName = (String) in.readObject();
        cmMediaResourceGroupListUUID = (String) in.readObject();
        cmMediaResourceGroupListName = (String) in.readObject();
        cmLocationUUID = (String) in.readObject();
        cmLocationName = (String) in.readObject();
        cmPartitionUUID = (String) in.readObject();
        cmPartitionName = (String) in.readObject();
        cmVoiceMailProfileUUID = (String) in.readObject();
        cmVoiceMailProfileName = (String) in.readObject();
        cmAARGroupUUID = (String) in.readObject();
        cmAARGroupName = (String) in.readObject();
        cmUserHoldAudioSourceUUID = (String) in.readObject();
        cmUserHoldAudioSourceName = (String) in.readObject();
        cmUserHoldAudioSourceID = (String) in.readObject();
        cmNetworkHoldAudioSourceUUID = (String) in.readObject();
        cmNetworkHoldAudioSourceName = (String) in.readObject();
        cmNetworkHoldAudioSourceID = (String) in.readObject();
        cmCallPickUpGroupUUID = (String) in.readObject();
        cmCallPickUpGroupName = (String) in.readObject();
        cmDisplay = (String) in.readObject();
        cmExternalPhNumMask = (String) in.readObject();
        cmDtmfRequired = in.readBoolean();
        cmPresenceGroupUUID = (String) in.readObject();
        cmPresenceGroupName = (String) in.readObject();
        cmAlertingNameASCII = (String) in.readObject();
        nodeSpecificData = (Map) in.readObject();
        outboundGroup = false;
    }

    /**
     * Converts an older stream's node-id to device-names map into node entries. It empties or
     * creates nodeSpecificData first, so nothing from before the import survives. A null map
     * leaves it empty and entries with null names are skipped. Example: {1:"p1,p2", 2:null} yields
     * one entry, for node 1.
     */
    private void createClusterSpecificData(Map map)
    {
        // populate node specific channel device names
        if (nodeSpecificData == null)
            nodeSpecificData = new HashMap(2);
        else
            nodeSpecificData.clear();

        if (null == map) return;
        for (Iterator i = map.entrySet()
                             .iterator(); i.hasNext();)
        {
            Map.Entry e = (Map.Entry) i.next();
            Integer nodeId = (Integer) e.getKey();
            String s = (String) e.getValue();
            if (null == s) continue;
            // Keys must be Integer node ids from 1 to 255, the range getOrCreateNodeSpecificData
            // enforces.
            NodeSpecificJTAPICallControlGroupConfigData tmp = getOrCreateNodeSpecificData(nodeId.intValue());
            tmp.setChannelDeviceNames(s);
        }
    }

    /**
     * Version 1 layout: the node-name map and five directory-number and redirect strings, then an
     * object and a boolean read only to keep the stream position. Every device and line setting is
     * reset to a default instead of being read.
     */
    private void importObjectVersionOne(ObjectInputStream in)
                                                             throws IOException, ClassNotFoundException
    {
        Map m = (Map) in.readObject();
        createClusterSpecificData(m);
        channelDeviceNamePrefix = (String) in.readObject();
        startingDN = (String) in.readObject();
        channelDNPrefix = (String) in.readObject();
        channelDNSuffix = (String) in.readObject();
        redirectCSS = (String) in.readObject();

        // read and discard values that are no longer kept
        in.readObject();
        in.readBoolean();

        // Defaults for fields version 1 never carried: empty pool maps, null UUID/name pairs and
        // DTMF required.
        cmDeviceInvalid = false;
        cmDevicePoolMap = new HashMap(2);
        cmDevicePoolCTIPortMap = new HashMap(2);
        cmCallingSearchSpaceUUID = null;
        cmCallingSearchSpaceName = null;
        cmMediaResourceGroupListUUID = null;
        cmMediaResourceGroupListName = null;
        cmLocationUUID = null;
        cmLocationName = null;
        cmPartitionUUID = null;
        cmPartitionName = null;
        cmVoiceMailProfileUUID = null;
        cmVoiceMailProfileName = null;
        cmAARGroupUUID = null;
        cmAARGroupName = null;
        cmUserHoldAudioSourceUUID = null;
        cmUserHoldAudioSourceName = null;
        cmUserHoldAudioSourceID = null;
        cmNetworkHoldAudioSourceUUID = null;
        cmNetworkHoldAudioSourceName = null;
        cmNetworkHoldAudioSourceID = null;
        cmCallPickUpGroupUUID = null;
        cmCallPickUpGroupName = null;
        // The display and alerting name get the marker text shown, which marks a version 1 group
        // for removal.
        cmDisplay = "This group has an obsolete config, so it needs to be removed";
        cmExternalPhNumMask = "";
        cmDtmfRequired = true;
        cmPresenceGroupUUID = null;
        cmPresenceGroupName = null;
        cmAlertingNameASCII = "This group has an obsolete config, so it needs to be removed";

        // A null redirect value from a version 1 stream becomes REDIRECT_CSS_REDIRECTING_PARTY,
        // one of the values the setters accept.
        if (redirectCSS == null) redirectCSS = REDIRECT_CSS_REDIRECTING_PARTY;

        outboundGroup = false;
    }

    /**
     * Version 2 layout: it starts with the old node-id to device-names map instead of ending with
     * nodeSpecificData, then has the same fields in the same order as version 3, with no
     * outboundGroup.
     */
    private void importObjectVersionTwo(ObjectInputStream in)
                                                             throws IOException, ClassNotFoundException
    {
        Map m = (Map) in.readObject();
        createClusterSpecificData(m);
        channelDeviceNamePrefix = (String) in.readObject();
        startingDN = (String) in.readObject();
        channelDNPrefix = (String) in.readObject();
        channelDNSuffix = (String) in.readObject();
        redirectCSS = (String) in.readObject();

        // From here the reads match version 3's order, up to the alerting name.
        cmDeviceInvalid = in.readBoolean();
        cmDevicePoolMap = (Map) in.readObject();
        cmDevicePoolCTIPortMap = (Map) in.readObject();
        cmCallingSearchSpaceUUID = (String) in.readObject();
        cmCallingSearchSpaceName = (String) in.readObject();
        cmMediaResourceGroupListUUID = (String) in.readObject();
        cmMediaResourceGroupListName = (String) in.readObject();
        cmLocationUUID = (String) in.readObject();
        cmLocationName = (String) in.readObject();
        cmPartitionUUID = (String) in.readObject();
        cmPartitionName = (String) in.readObject();
        cmVoiceMailProfileUUID = (String) in.readObject();
        cmVoiceMailProfileName = (String) in.readObject();
        cmAARGroupUUID = (String) in.readObject();
        cmAARGroupName = (String) in.readObject();
        cmUserHoldAudioSourceUUID = (String) in.readObject();
        cmUserHoldAudioSourceName = (String) in.readObject();
        cmUserHoldAudioSourceID = (String) in.readObject();
        cmNetworkHoldAudioSourceUUID = (String) in.readObject();
        cmNetworkHoldAudioSourceName = (String) in.readObject();
        cmNetworkHoldAudioSourceID = (String) in.readObject();
        cmCallPickUpGroupUUID = (String) in.readObject();
        cmCallPickUpGroupName = (String) in.readObject();
        cmDisplay = (String) in.readObject();
        cmExternalPhNumMask = (String) in.readObject();
        cmDtmfRequired = in.readBoolean();
        cmPresenceGroupUUID = (String) in.readObject();
        cmPresenceGroupName = (String) in.readObject();
        cmAlertingNameASCII = (String) in.readObject();

        // Version 2 has no outbound flag, so the group is treated as inbound.
        outboundGroup = false;
    }

    /**
     * Deserialize my state from the given stream.
     *
     * @param in the stream I read my state from
     * @throws IOException if the stream raises it
     */
    private void readObject(ObjectInputStream in)
                                                 throws IOException, ClassNotFoundException

    {
        // Reads the serial version first, then the export block. Versions 2 and 1 both have empty
        // readers here, so the fields come only from importObject. No defaultReadObject call is
        // made, so this class's fields are filled only by the import code.
        int v = in.readInt();
        if (v == CURRENT_SERIAL_VERSION)
            readObjectCurrentVersion(in);
        else if (v == 1)
            readObjectVersionOne(in);
        else
            readObjectIncompatibleVersion(v, in);
        // Runs for every accepted serial version and reads its own export version, so the two
        // numbers vary independently.
        importObject(in);
    }

    /**
     * Serialize my state into the given stream.
     *
     * @param out the stream I write my state to
     * @throws IOException if the stream raises it
     */
    private void writeObject(ObjectOutputStream out)
                                                    throws IOException

    {
        // Mirrors readObject: the serial version, an empty per-version block, then the full
        // export.
        out.writeInt(CURRENT_SERIAL_VERSION);
        writeObjectCurrentVersion(out);
        exportObject(out);
    }

    /**
     * Serial version 2 carries no data of its own; everything follows in the export block.
     */
    private void readObjectCurrentVersion(ObjectInputStream in)
                                                               throws IOException, ClassNotFoundException

    {
    }

    /**
     * Serial version 1 also carries no data here, so such streams go straight on to importObject.
     */
    private void readObjectVersionOne(ObjectInputStream in)
                                                           throws IOException, ClassNotFoundException
    {
    }

    /**
     * Writes nothing, matching the empty reader for serial version 2.
     */
    private void writeObjectCurrentVersion(ObjectOutputStream out)
                                                                  throws IOException
    {
    }

    private void readObjectIncompatibleVersion(int version, ObjectInputStream in)
                                                                                 throws IOException, ClassNotFoundException
    {
        // Serial versions other than 1 and 2 fail here, before importObject reads anything.
        throw new IOException("unsupported version format: " + version);
    }

    /**
     * Set through setOutboundGroup, the first tab or the current export format;
     * getJTAPICallControlGroupsByType filters on it.
     */
    public boolean isOutboundGroup()
    {
        return outboundGroup;
    }

    public void setOutboundGroup(boolean outboundGroup)
    {
        // Not validated and not per-node; the flag applies to the whole group.
        this.outboundGroup = outboundGroup;
    }
}
