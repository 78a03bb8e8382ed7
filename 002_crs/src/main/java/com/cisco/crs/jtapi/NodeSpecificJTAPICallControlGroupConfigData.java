/*
 * Holds one node's call-control-group settings: a few plain strings, paired UUID and name values,
 * two Boolean flags that stay null until set, and two maps keyed by device pool name. Setters and
 * put/remove methods fill the object. paramString and toString render every field for display.
 * exportObject and importObject write and read all fields as one versioned block. Java
 * serialization goes through writeObject and readObject, which add their own version int and then
 * hand off to exportObject and importObject, so the serialized form is two version ints followed
 * by the fields in a fixed order that both sides must keep identical.
 */
package com.cisco.crs.jtapi;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NodeSpecificJTAPICallControlGroupConfigData implements Serializable {

	/**
	 * Fixed UID that Java serialization compares with the stream's class description; changing it
	 * makes existing serialized data fail to load.
	 */
	private static final long serialVersionUID = 6734505313251525792L;

    /**
     * Written first by writeObject and required on read by readObject; any other value makes
     * readObject throw IOException before any field is read.
     */
    private static final int CURRENT_SERIAL_VERSION = 0x01;
    /**
     * Written at the head of the field block by exportObject, and importObject accepts only this
     * value; a stream carrying 2, for example, fails with "unsupported version format: 2".
     */
    private static final int CURRENT_EXPORT_VERSION = 0x01;

    private String channelDeviceNames = null;
    private String startingDN = null;
    private String redirectCSS = null;


    /**
     * Has three states: null means never set, otherwise TRUE or FALSE.
     */
    private Boolean cmDeviceInvalid = null;
    /**
     * Maps device pool name to its UUID string; stays null until the first putCMDevicePool, so
     * getCMDevicePools can return null.
     */
    private Map cmDevicePoolMap = null;
    /**
     * Maps device pool name to a String array of CTI ports; created here, but importObject
     * replaces it with whatever the stream holds, including null.
     */
    private Map cmDevicePoolCTIPortMap = new HashMap(2);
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
     * This UUID, name and ID trio, like the network hold trio below, is only set together through
     * its three-argument setter.
     */
    private String cmUserHoldAudioSourceUUID = null;
    private String cmUserHoldAudioSourceName = null;
    private String cmUserHoldAudioSourceID = null;

    private String cmNetworkHoldAudioSourceUUID = null;
    private String cmNetworkHoldAudioSourceName = null;
    private String cmNetworkHoldAudioSourceID = null;
    private String cmCallPickUpGroupUUID = null;
    private String cmCallPickUpGroupName = null;
    private String cmDisplay = null;
    private String cmExternalPhNumMask = null;
    private Boolean cmDtmfRequired = null;
    private String cmPresenceGroupUUID = null;
    private String cmPresenceGroupName = null;
    private String cmAlertingNameASCII = null;


    /**
     * Leaves every field null except the CTI port map, which starts empty.
     */
    public NodeSpecificJTAPICallControlGroupConfigData(){
    }

    public String getChannelDeviceNames() {
        return channelDeviceNames;
    }

    public void setChannelDeviceNames( String deviceNames ) {
        this.channelDeviceNames = deviceNames;
    }

    public String getStartingDN() {
        return startingDN;
    }

    public void setStartingDN( String startDN ) {
        this.startingDN = startDN;
    }

    public String getRedirectCSS() {
        return redirectCSS;
    }

    public void setRedirectCSS( String css ) {
        this.redirectCSS = css;
    }
    
    /**
     * Returns the boxed flag itself, null when never set, so auto-unboxing the result without a
     * null check throws NullPointerException.
     */
    public Boolean isCMDeviceInvalid() {
        return cmDeviceInvalid;
    }
    
    /**
     * Primitive overload, so the stored flag is never null after this call.
     */
    public void setCMDeviceInvalid( boolean cmDeviceInvalid ) {
        this.cmDeviceInvalid = Boolean.valueOf(cmDeviceInvalid);
    }
    
    /**
     * Boxed overload; passing null returns the flag to the unset state.
     */
    public void setCMDeviceInvalid( Boolean cmDeviceInvalid ) {
        this.cmDeviceInvalid = cmDeviceInvalid;
    }
    
    /**
     * Returns the internal map itself rather than a copy, so changes made through it act on this
     * object; the result is null before any pool is put.
     */
    public Map getCMDevicePools() {
        return cmDevicePoolMap;
    }
    
    /**
     * Creates the map on first use. Pool names are unique keys, so put("A","u1") then
     * put("A","u2") leaves the single entry A=u2.
     */
    public void putCMDevicePool( String cmDevicePoolName, String cmDevicePoolUUID ) {
        if( cmDevicePoolMap == null )
            cmDevicePoolMap = new HashMap(2);
        cmDevicePoolMap.put( cmDevicePoolName, cmDevicePoolUUID );
    }
    
    /**
     * Does nothing while the map is null; removing a name that is absent also changes nothing.
     */
    public void removeCMDevicePool( String cmDevicePoolName ) {
        if( cmDevicePoolMap != null )  
            cmDevicePoolMap.remove( cmDevicePoolName );
    }

    /**
     * Empties the map but keeps it non-null, so getCMDevicePools then returns an empty map instead
     * of null.
     */
    public void clearCMDevicePools() {
        if( cmDevicePoolMap != null )
            cmDevicePoolMap.clear();
    }
    
    /**
     * Returns null both when the map was never created and when the name has no entry, so the
     * result alone cannot tell these cases apart; containsCMDevicePool can.
     */
    public String getCMDevicePoolUUID( String cmDevicePoolName ) {
        if( cmDevicePoolMap != null )
            return (String)cmDevicePoolMap.get( cmDevicePoolName );
        else {
            return null;
        }
    }
    
    /**
     * Uses containsKey, so a name stored with a null UUID still counts as present even though
     * getCMDevicePoolUUID returns null for it.
     */
    public boolean containsCMDevicePool( String cmDevicePoolName ) {
        if( cmDevicePoolMap != null )
            return cmDevicePoolMap.containsKey( cmDevicePoolName );
        else
            return false;
    }
    
    /**
     * Returns the internal map of String arrays itself; it can be null after importObject reads a
     * null entry.
     */
    public Map getCMDevicePoolCTIPortMappings() {
        return cmDevicePoolCTIPortMap;
    }

    /**
     * Recreates the map if an import left it null. The caller's array reference is stored as is,
     * so later changes to that array show through getCMCTIPorts.
     */
    public void putCMDevicePoolCTIPortMapping( String cmDevicePoolName, String[] cmCTIPorts ) {
        if( cmDevicePoolCTIPortMap == null )
            cmDevicePoolCTIPortMap = new HashMap(2);
        cmDevicePoolCTIPortMap.put( cmDevicePoolName, cmCTIPorts );
    }

    public void removeCMDevicePoolCTIPortMapping( String cmDevicePoolName ) {
        if( cmDevicePoolCTIPortMap != null )
            cmDevicePoolCTIPortMap.remove( cmDevicePoolName );
    }

    public void clearCMDevicePoolCTIPortMappings() {
        if( cmDevicePoolCTIPortMap != null )
            cmDevicePoolCTIPortMap.clear();
    }

    /**
     * The cast matches what putCMDevicePoolCTIPortMapping stores; a value of another type placed
     * through the returned map would throw ClassCastException here.
     */
    public String[] getCMCTIPorts( String cmDevicePoolName ) {
        if( cmDevicePoolCTIPortMap != null )
            return (String[])cmDevicePoolCTIPortMap.get( cmDevicePoolName );
        else {
            return null;
        }
    }

    public boolean containsCMDevicePoolCTIPortMapping( String cmDevicePoolName ) {
        if( cmDevicePoolCTIPortMap != null )
            return cmDevicePoolCTIPortMap.containsKey( cmDevicePoolName );
        else
            return false;
    }

    public String getCMCallingSearchSpaceUUID() {
        return cmCallingSearchSpaceUUID;
    }
    
    public String getCMCallingSearchSpaceName() {
        return cmCallingSearchSpaceName;
    }

    /**
     * This and each later two- or three-argument setter overwrites every value of its group at
     * once; passing nulls clears the group.
     */
    public void setCMCallingSearchSpace( String cmCallingSearchSpaceUUID, String cmCallingSearchSpaceName ) {
        this.cmCallingSearchSpaceUUID = cmCallingSearchSpaceUUID;
        this.cmCallingSearchSpaceName = cmCallingSearchSpaceName;
    }
    
    public String getCMMediaResourceGroupListUUID() {
        return cmMediaResourceGroupListUUID;
    }
    
    public String getCMMediaResourceGroupListName() {
        return cmMediaResourceGroupListName;
    }
    
    public void setCMMediaResourceGroupList( String cmMediaResourceGroupListUUID, String cmMediaResourceGroupListName ) {
        this.cmMediaResourceGroupListUUID = cmMediaResourceGroupListUUID;
        this.cmMediaResourceGroupListName = cmMediaResourceGroupListName;
    }
    
    public String getCMLocationUUID() {
        return cmLocationUUID;
    }
    
    public String getCMLocationName() {
        return cmLocationName;
    }
    
    public void setCMLocation( String cmLocationUUID, String cmLocationName ) {
        this.cmLocationUUID = cmLocationUUID;
        this.cmLocationName = cmLocationName;
    }
    
    public String getCMPartitionUUID() {
        return cmPartitionUUID;
    }
    
    public String getCMPartitionName() {
        return cmPartitionName;
    }
    
    public void setCMPartition( String cmPartitionUUID, String cmPartitionName ) {
        this.cmPartitionUUID = cmPartitionUUID;
        this.cmPartitionName = cmPartitionName;
    }
    
    public String getCMVoiceMailProfileUUID() {
        return cmVoiceMailProfileUUID;
    }
    
    public String getCMVoiceMailProfileName() {
        return cmVoiceMailProfileName;
    }
    
    public void setCMVoiceMailProfile( String cmVoiceMailProfileUUID, String cmVoiceMailProfileName ) {
        this.cmVoiceMailProfileUUID = cmVoiceMailProfileUUID;
        this.cmVoiceMailProfileName = cmVoiceMailProfileName;
    }
    
    public String getCMAARGroupUUID() {
        return cmAARGroupUUID;
    }
    
    public String getCMAARGroupName() {
        return cmAARGroupName;
    }
    
    /**
     * Sets the AAR group UUID as well as its name, like the other pair setters.
     */
    public void setCMAARGroupName( String cmAARGroupUUID, String cmAARGroupName ) {
        this.cmAARGroupUUID = cmAARGroupUUID;
        this.cmAARGroupName = cmAARGroupName;
    }
    
    public String getCMUserHoldAudioSourceUUID() {
        return cmUserHoldAudioSourceUUID;
    }
    
    public String getCMUserHoldAudioSourceName() {
        return cmUserHoldAudioSourceName;
    }
    
    public String getCMUserHoldAudioSourceID() {
        return cmUserHoldAudioSourceID;
    }
    
    public void setCMUserHoldAudioSource( String cmUserHoldAudioSourceUUID, String cmUserHoldAudioSourceName, String cmUserHoldAudioSourceID ) {
        this.cmUserHoldAudioSourceUUID = cmUserHoldAudioSourceUUID;
        this.cmUserHoldAudioSourceName = cmUserHoldAudioSourceName;
        this.cmUserHoldAudioSourceID = cmUserHoldAudioSourceID;
    }
    
    public String getCMNetworkHoldAudioSourceUUID() {
        return cmNetworkHoldAudioSourceUUID;
    }
    
    public String getCMNetworkHoldAudioSourceName() {
        return cmNetworkHoldAudioSourceName;
    }
    
    public String getCMNetworkHoldAudioSourceID() {
        return cmNetworkHoldAudioSourceID;
    }
    
    public void setCMNetworkHoldAudioSource( String cmNetworkHoldAudioSourceUUID, String cmNetworkHoldAudioSourceName, String cmNetworkHoldAudioSourceID ) {
        this.cmNetworkHoldAudioSourceUUID = cmNetworkHoldAudioSourceUUID;
        this.cmNetworkHoldAudioSourceName = cmNetworkHoldAudioSourceName;
        this.cmNetworkHoldAudioSourceID = cmNetworkHoldAudioSourceID;
    }
    
    public String getCMCallPickUpGroupUUID() {
        return cmCallPickUpGroupUUID;
    }
    
    public String getCMCallPickUpGroupName() {
        return cmCallPickUpGroupName;
    }
    
    public void setCMCallPickUpGroup( String cmCallPickUpGroupUUID, String cmCallPickUpGroupName ) {
        this.cmCallPickUpGroupUUID = cmCallPickUpGroupUUID;
        this.cmCallPickUpGroupName = cmCallPickUpGroupName;
    }
    
    public String getCMDisplay() {
        return cmDisplay;
    }
    
    public void setCMDisplay( String cmDisplay ) {
        this.cmDisplay = cmDisplay;
    }

    public String getCMExternalPhNumMask() {
        return cmExternalPhNumMask;
    }
    
    public void setCMExternalPhNumMask( String cmExternalPhNumMask ) {
        this.cmExternalPhNumMask = cmExternalPhNumMask;
    }
    
    public Boolean isCMDtmfRequired() {
        return cmDtmfRequired;
    }
    
    /**
     * Primitive overload, so the stored flag is never null afterwards.
     */
    public void setCMDtmfRequired( boolean cmDtmfRequired ) {
        this.cmDtmfRequired = Boolean.valueOf(cmDtmfRequired);
    }
    
    /**
     * Boxed overload; null returns the flag to the unset state read by isCMDtmfRequired.
     */
    public void setCMDtmfRequired( Boolean cmDtmfRequired ) {
        this.cmDtmfRequired = cmDtmfRequired;
    }
    
    public String getCMPresenceGroupUUID() {
        return cmPresenceGroupUUID;
    }
    
    public String getCMPresenceGroupName() {
        return cmPresenceGroupName;
    }
    
    public void setCMPresenceGroup( String cmPresenceGroupUUID, String cmPresenceGroupName ) {
        this.cmPresenceGroupUUID = cmPresenceGroupUUID;
        this.cmPresenceGroupName = cmPresenceGroupName;
    }
    
    public String getCMAlertingNameASCII() {
        return cmAlertingNameASCII;
    }
    
    public void setCMAlertingNameASCII( String cmAlertingNameAscii ) {
        this.cmAlertingNameASCII = cmAlertingNameAscii;
    }


    /**
     * Builds a comma-separated name=value list of every field in a fixed order, with no comma
     * after the last entry. Null fields print as "null" and maps print through their toString, so
     * String arrays in the CTI port map show as array identity strings rather than their contents.
     */
    public String paramString() {

        // 2048 is only the starting capacity; the builder grows if the values are longer.
        StringBuilder sb = new StringBuilder(2048);
        sb.append( "startDN=" ).append( startingDN ).append( ',' );
        sb.append( "redirectCSS=" ).append( redirectCSS ).append( ',' );
        sb.append( "devices=" ).append( channelDeviceNames ).append( ',' );

        sb.append( "cmDeviceInvalid=" ).append( cmDeviceInvalid ).append( ',' );
        sb.append( "cmDevicePools=" ).append( cmDevicePoolMap ).append( ',' );
        sb.append( "cmDevicePoolCTIPortMap=" ).append( cmDevicePoolCTIPortMap ).append( ',' );
        sb.append( "cmCSSUUID=" ).append( cmCallingSearchSpaceUUID ).append( ',' );
        sb.append( "cmCSS=" ).append( cmCallingSearchSpaceName ).append( ',' );
        sb.append( "cmMediaRGListUUID=" ).append( cmMediaResourceGroupListUUID ).append( ',' );
        sb.append( "cmMediaRGList=" ).append( cmMediaResourceGroupListName ).append( ',' );
        sb.append( "cmLocationUUID=" ).append( cmLocationUUID ).append( ',' );
        sb.append( "cmLocation=" ).append( cmLocationName ).append( ',' );
        sb.append( "cmPartitionUUID=" ).append( cmPartitionUUID ).append( ',' );
        sb.append( "cmPartition=" ).append( cmPartitionName ).append( ',' );
        sb.append( "cmVoiceMailProfileUUID=" ).append( cmVoiceMailProfileUUID ).append( ',' );
        sb.append( "cmVoiceMailProfile=" ).append( cmVoiceMailProfileName ).append( ',' );
        sb.append( "cmAARGroupUUID=" ).append( cmAARGroupUUID ).append( ',' );
        sb.append( "cmAARGroup=" ).append( cmAARGroupName ).append( ',' );
        sb.append( "cmUserHoldAudioSourceUUID=" ).append( cmUserHoldAudioSourceUUID ).append( ',' );
        sb.append( "cmUserHoldAudioSource=" ).append( cmUserHoldAudioSourceName ).append( ',' );
        sb.append( "cmUserHoldAudioSourceID=" ).append( cmUserHoldAudioSourceID ).append( ',' );
        sb.append( "cmNetworkHoldAudioSourceUUID=" ).append( cmNetworkHoldAudioSourceUUID ).append( ',' );
        sb.append( "cmNetworkHoldAudioSource=" ).append( cmNetworkHoldAudioSourceName ).append( ',' );
        sb.append( "cmNetworkHoldAudioSourceID=" ).append( cmNetworkHoldAudioSourceID ).append( ',' );
        sb.append( "cmCallPickUpGroupUUID=" ).append( cmCallPickUpGroupUUID ).append( ',' );
        sb.append( "cmCallPickUpGroup=" ).append( cmCallPickUpGroupName ).append( ',' );
        sb.append( "cmDisplay=" ).append( cmDisplay ).append( ',' );
        sb.append( "cmExternalPhNumMask=" ).append( cmExternalPhNumMask ).append( ',' );
        sb.append( "cmDtmfRequired=" ).append( cmDtmfRequired ).append( ',' );
        sb.append( "cmPresenceGroupUUID=" ).append( cmPresenceGroupUUID ).append( ',' );
        sb.append( "cmPresenceGroup=" ).append( cmPresenceGroupName ).append( ',' );
        sb.append( "cmAlertingNameASCII=" ).append( cmAlertingNameASCII );
        
        return sb.toString();
    }

    public String toString() {
        // Wraps paramString in the class name and brackets, giving e.g.
        // NodeSpecificJTAPICallControlGroupConfigData[startDN=null,...].
        return "NodeSpecificJTAPICallControlGroupConfigData[" + paramString() + ']';
    }

   	/**
   	 * Writes the export version and then all 32 fields in exactly the order
   	 * importObjectCurrentVersion reads them. Adding, removing or reordering a field here without
   	 * the same change there breaks reading of data written by the other order. Maps go out whole,
   	 * so their keys and values must be serializable, as the String keys and String or String[]
   	 * values stored through this class are.
   	 */
   	void exportObject( ObjectOutputStream out ) throws IOException {
       	out.writeInt( CURRENT_EXPORT_VERSION );
    	out.writeObject(this.channelDeviceNames);
    	out.writeObject(this.startingDN);
    	out.writeObject(this.redirectCSS);
    	out.writeObject(this.cmDeviceInvalid);
    	out.writeObject(this.cmDevicePoolMap);
    	out.writeObject(this.cmDevicePoolCTIPortMap);
    	out.writeObject(this.cmCallingSearchSpaceUUID);
    	out.writeObject(this.cmCallingSearchSpaceName);
    	out.writeObject(this.cmMediaResourceGroupListUUID);
    	out.writeObject(this.cmMediaResourceGroupListName);
    	out.writeObject(this.cmLocationUUID);
    	out.writeObject(this.cmLocationName);
    	out.writeObject(this.cmPartitionUUID);
    	out.writeObject(this.cmPartitionName);
    	out.writeObject(this.cmVoiceMailProfileUUID);
    	out.writeObject(this.cmVoiceMailProfileName);
    	out.writeObject(this.cmAARGroupUUID);
    	out.writeObject(this.cmAARGroupName);
    	out.writeObject(this.cmUserHoldAudioSourceUUID);
    	out.writeObject(this.cmUserHoldAudioSourceName);
    	out.writeObject(this.cmUserHoldAudioSourceID);
    	out.writeObject(this.cmNetworkHoldAudioSourceUUID);
    	out.writeObject(this.cmNetworkHoldAudioSourceName);
    	out.writeObject(this.cmNetworkHoldAudioSourceID);
    	out.writeObject(this.cmCallPickUpGroupUUID);
    	out.writeObject(this.cmCallPickUpGroupName);
    	out.writeObject(this.cmDisplay);
    	out.writeObject(this.cmExternalPhNumMask);
    	out.writeObject(this.cmDtmfRequired);
    	out.writeObject(this.cmPresenceGroupUUID);
    	out.writeObject(this.cmPresenceGroupName);
    	out.writeObject(this.cmAlertingNameASCII);
    }

   	/**
   	 * Reads the version int first; only CURRENT_EXPORT_VERSION leads to reading fields, and any
   	 * other value throws before any field changes.
   	 */
   	void importObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
       	int version = in.readInt();
        if( version == CURRENT_EXPORT_VERSION )
        	importObjectCurrentVersion( in );
        else
        	importObjectIncompatibleVersion( version, in );
    }

   	/**
   	 * Each cast must match the type written at the same position by exportObject. Fields are
   	 * assigned one by one, so a ClassCastException or IOException partway through leaves the
   	 * earlier fields already overwritten.
   	 */
   	private void importObjectCurrentVersion( ObjectInputStream in ) throws IOException, ClassNotFoundException {
    	this.channelDeviceNames = (String)in.readObject();
    	this.startingDN = (String)in.readObject();
    	this.redirectCSS = (String)in.readObject();
    	this.cmDeviceInvalid = (Boolean)in.readObject();
    	this.cmDevicePoolMap = (Map)in.readObject();
    	this.cmDevicePoolCTIPortMap = (Map)in.readObject();
    	this.cmCallingSearchSpaceUUID = (String)in.readObject();
    	this.cmCallingSearchSpaceName = (String)in.readObject();
    	this.cmMediaResourceGroupListUUID = (String)in.readObject();
    	this.cmMediaResourceGroupListName = (String)in.readObject();
    	this.cmLocationUUID = (String)in.readObject();
    	this.cmLocationName = (String)in.readObject();
    	this.cmPartitionUUID = (String)in.readObject();
    	this.cmPartitionName = (String)in.readObject();
    	this.cmVoiceMailProfileUUID = (String)in.readObject();
    	this.cmVoiceMailProfileName = (String)in.readObject();
    	this.cmAARGroupUUID = (String)in.readObject();
    	this.cmAARGroupName = (String)in.readObject();
    	this.cmUserHoldAudioSourceUUID = (String)in.readObject();
    	this.cmUserHoldAudioSourceName = (String)in.readObject();
    	this.cmUserHoldAudioSourceID = (String)in.readObject();
    	this.cmNetworkHoldAudioSourceUUID = (String)in.readObject();
    	this.cmNetworkHoldAudioSourceName = (String)in.readObject();
    	this.cmNetworkHoldAudioSourceID = (String)in.readObject();
    	this.cmCallPickUpGroupUUID = (String)in.readObject();
    	this.cmCallPickUpGroupName = (String)in.readObject();
    	this.cmDisplay = (String)in.readObject();
    	this.cmExternalPhNumMask = (String)in.readObject();
    	this.cmDtmfRequired = (Boolean)in.readObject();
    	this.cmPresenceGroupUUID = (String)in.readObject();
    	this.cmPresenceGroupName = (String)in.readObject();
    	this.cmAlertingNameASCII = (String)in.readObject();
    }

   	/**
   	 * Always throws, with the version in the message; the stream is left just past the version
   	 * int.
   	 */
   	private void importObjectIncompatibleVersion( int version, ObjectInputStream in ) throws IOException, ClassNotFoundException {
        throw new IOException("unsupported version format: " + version);
    }

    /**
     * Called by Java serialization: writes the serial version, an empty per-version section, then
     * the full export block.
     */
    private void writeObject( ObjectOutputStream out ) throws IOException {
        out.writeInt( CURRENT_SERIAL_VERSION );
        writeObjectCurrentVersion( out );
        exportObject( out );
    }

    /**
     * Mirrors writeObject: checks the serial version, runs the empty per-version read, then lets
     * importObject check the export version and read the fields.
     */
    private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
       	int version = in.readInt();
        if( version == CURRENT_SERIAL_VERSION )
        	readObjectCurrentVersion( in );
        else
        	readObjectIncompatibleVersion( version,in );
        // Reached only when the serial version matched, since the other branch always throws.
        importObject( in );
    }

   	/**
   	 * Empty because writeObjectCurrentVersion writes nothing; both must change together, since
   	 * anything written there sits before the export block.
   	 */
   	private void readObjectCurrentVersion( ObjectInputStream in ) throws IOException, ClassNotFoundException  {
    }

   	private void writeObjectCurrentVersion( ObjectOutputStream out ) throws IOException  {
   	}

   	/**
   	 * Always throws IOException naming the unexpected serial version, so readObject stops before
   	 * importObject.
   	 */
   	private void readObjectIncompatibleVersion( int version, ObjectInputStream in ) throws IOException, ClassNotFoundException {
        throw new IOException("unsupported version format: " + version);
    }



}
