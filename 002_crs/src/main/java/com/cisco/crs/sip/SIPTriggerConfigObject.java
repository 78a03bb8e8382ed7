package com.cisco.crs.sip;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This will hold SIPTriggerConfigObject configuration imported from XML file.
 */
@XmlRootElement(name = "sipTriggerConfig")
@XmlAccessorType(XmlAccessType.PUBLIC_MEMBER)
public class SIPTriggerConfigObject {
	String name;
	String description;
	String dialledNumber;
	/**
	 * Kept as text. SIPTriggerConfig parses it with Integer.valueOf, so the element must hold a
	 * decimal integer.
	 */
	String sessions;
	String applicationName;
	String contactGroup;
	/**
	 * Bound to the element "controlGroupId" even though the accessors are spelled controlGorupId.
	 * It stays null when the element is absent.
	 */
	Integer controlGorupId;
	/**
	 * @return the name
	 */
	@XmlElement(name = "name")
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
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
	/**
	 * @return the dialledNumber
	 */
	@XmlElement(name = "dialledNumber")
	public String getDialledNumber() {
		return dialledNumber;
	}
	/**
	 * @param dialledNumber the dialledNumber to set
	 */
	public void setDialledNumber(String dialledNumber) {
		this.dialledNumber = dialledNumber;
	}
	/**
	 * @return the sessions
	 */
	@XmlElement(name = "sessions")
	public String getSessions() {
		return sessions;
	}
	/**
	 * @param sessions the sessions to set
	 */
	public void setSessions(String sessions) {
		this.sessions = sessions;
	}
	/**
	 * @return the applicationName
	 */
	@XmlElement(name = "applicationName")
	public String getApplicationName() {
		return applicationName;
	}
	/**
	 * @param applicationName the applicationName to set
	 */
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}
	/**
	 * @return the contactGroup 
	 */
	@XmlElement(name = "contactGroup")
	public String getContactGroup() {
		return contactGroup;
	}
	/**
	 * @param contactGroup the contactGroup to set
	 */
	public void setContactGroup(String contactGroup) {
		this.contactGroup = contactGroup;
	}
	
	/**
	 * @return controlGroupId get
	 */
	@XmlElement(name = "controlGroupId")
	public Integer getControlGorupId() {
		return controlGorupId;
	}
	/**
	 * @param controlGorupId the controlGorupId to set
	 */
	public void setControlGorupId(Integer controlGorupId) {
		this.controlGorupId = controlGorupId;
	}
	
	/**
	 * Multi-line dump with one field per line. Unset fields print as "null".
	 */
	@Override
	public String toString() {
		StringBuffer dumpString = new StringBuffer();
		dumpString.append("SIP Trigger Config \n");
		dumpString.append("Name :" + getName() +"\n");
		dumpString.append("Description :" + getDescription() +"\n");
		dumpString.append("Dialled Number :" + getDialledNumber() +"\n");
		dumpString.append("Sessions: " + getSessions() + "\n");
		dumpString.append("Application Name :" + getApplicationName() +"\n");
		dumpString.append("Contact Group :" + getContactGroup() +"\n");
		dumpString.append("Control Group ID : "+ getControlGorupId() + "\n");
		return dumpString.toString();
	}
	
}
