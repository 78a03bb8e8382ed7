/*
 * JAXB bean for the subsystemSIPConfig root element, holding one list of SIP trigger entries and
 * one of call control group entries, each nested inside its own wrapper element.
 */
package com.cisco.crs.sip;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This employs XML definition to be used to marshall/unmarshall using XML data binding
 */
@XmlRootElement(name = "subsystemSIPConfig")
@XmlAccessorType(XmlAccessType.PUBLIC_MEMBER)
public class SubsystemSIPConfigObject {
	/**
	 * These package-private fields are not bound by JAXB under PUBLIC_MEMBER; the annotated public
	 * getter and setter pairs carry the mapping, and each list stays null until set.
	 */
	List<SIPTriggerConfigObject> sipTriggerConfigObjects;
	List<SIPCallControlGroupConfigObject> sipCallControlGroupConfigurationObjects;
	
	/**
	 * The getter hands back the stored list itself, so changes a caller makes to it show up here.
	 */
	@XmlElementWrapper(name="sipTriggerConfigs")
	@XmlElement(name="sipTriggerConfig")
	public List<SIPTriggerConfigObject> getSipTriggerConfigObjects() {
		return sipTriggerConfigObjects;
	}
	public void setSipTriggerConfigObjects(
			List<SIPTriggerConfigObject> sipTriggerConfigObjects) {
		this.sipTriggerConfigObjects = sipTriggerConfigObjects;
	}
	@XmlElementWrapper(name="sipCallControlGroupConfigs")
	@XmlElement(name = "sipCallControlGroupConfig")
	public List<SIPCallControlGroupConfigObject> getSipCallControlGroupConfigurationObjects() {
		return sipCallControlGroupConfigurationObjects;
	}
	public void setSipCallControlGroupConfigurationObjects(
			List<SIPCallControlGroupConfigObject> sipCallControlGroupConfigurationObjects) {
		this.sipCallControlGroupConfigurationObjects = sipCallControlGroupConfigurationObjects;
	}

}
