package com.cisco.crs.sip;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This will hold SIPCallControlGroupConfig configuration imported from XML file.
 */
@XmlRootElement(name = "sipCallControlGroupConfig")
@XmlAccessorType(XmlAccessType.PUBLIC_MEMBER)
public class SIPCallControlGroupConfigObject {
	/**
	 * Kept as text. SIPCallControlGroupConfig parses both with Integer.valueOf, so the elements
	 * must hold decimal integers.
	 */
	String groupId;
	String channels;
	String description;
	/**
	 * @return the groupId
	 */
	@XmlElement(name = "groupId")
	public String getGroupId() {
		return groupId;
	}
	/**
	 * @param groupId the groupId to set
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	/**
	 * @return the channels
	 */
	@XmlElement(name = "channels")
	public String getChannels() {
		return channels;
	}
	/**
	 * @param channels the channels to set
	 */
	public void setChannels(String channels) {
		this.channels = channels;
	}
	/**
	 * @return the description
	 */
	@XmlElement(name = "description")
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
}
