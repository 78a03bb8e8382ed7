/*
 * Checks XMLConfigObjectMapper.convertConfigToObject with the SIP trigger type. Empty or null
 * input gives null, and malformed XML gives a ConfigException that keeps the parser error as its
 * cause. Input carrying a DOCTYPE declaration is refused.
 */
package com.cisco.crs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import com.cisco.config.ConfigException;
import com.cisco.crs.sip.SIPTriggerConfigObject;

/** The XML-to-object mapping the SIP XML path rests on. */
public class XMLConfigObjectMapperTest
{
    @Test
    public void emptyGivesNullAndBadXmlIsAConfigException() throws Exception
    {
        assertNull(XMLConfigObjectMapper.convertConfigToObject("", SIPTriggerConfigObject.class));
        assertNull(XMLConfigObjectMapper.convertConfigToObject(null, SIPTriggerConfigObject.class));
        ConfigException e = assertThrows(ConfigException.class,
            () -> XMLConfigObjectMapper.convertConfigToObject("<bad", SIPTriggerConfigObject.class));
        assertEquals("Error Occured while parsing XML Configuration", e.getMessage());
        assertNotNull(e.getCause());
    }

    @Test
    public void documentTypeDeclarationsAreNotHonoured()
    {
        // The internal entity e would put x into name if it were expanded; the test expects a
        // ConfigException instead.
        String xml = "<?xml version=\"1.0\"?><!DOCTYPE sipTriggerConfig [<!ENTITY e \"x\">]>"
            + "<sipTriggerConfig><name>&e;</name></sipTriggerConfig>";
        assertThrows(ConfigException.class,
            () -> XMLConfigObjectMapper.convertConfigToObject(xml, SIPTriggerConfigObject.class));
    }
}
