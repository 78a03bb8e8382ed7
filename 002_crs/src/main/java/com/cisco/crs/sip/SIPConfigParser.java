/*
 * Reads SubsystemSIPConfig.xml from the properties directory under the services root into one
 * string. It then maps that string onto a SubsystemSIPConfigObject through XMLConfigObjectMapper
 * and returns that object's trigger list or call control group list. Each public getter rereads
 * and reparses the file on every call, and keeps nothing between calls. Failures to open or read
 * the file are rethrown as ConfigException.
 */
package com.cisco.crs.sip;

import com.cisco.config.ConfigException;
import com.cisco.crs.util.XMLConfigObjectMapper;
import com.cisco.services.Services;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class SIPConfigParser
{
	/**
	 * Resolved once, when the class loads; for a services root R this gives
	 * R/properties/SubsystemSIPConfig.xml.
	 */
	static String SIP_CONFIG_FILE_PATH = Services.getServices().getRoot().getAbsolutePath() + File.separator
	    + "properties" + File.separator + "SubsystemSIPConfig.xml";

	public static List<SIPTriggerConfigObject> getAllSIPTriggers() throws FileNotFoundException, IOException, ConfigException
	{
	    String xmlConfig = getXMLConfigString();
	    SubsystemSIPConfigObject subsystemSIPConfigObject = getSubsystemSIPConfiguration(xmlConfig);
	    return subsystemSIPConfigObject.getSipTriggerConfigObjects();
	}
	
	private static String getXMLConfigString() throws ConfigException
    {
	    FileInputStream fis = null;
	    try
        {
            fis = new FileInputStream(new File(SIP_CONFIG_FILE_PATH));
            // IOUtils.toString reads the whole stream using the platform default charset.
            return IOUtils.toString(fis);
        }
        catch (FileNotFoundException e)
        {
            throw new ConfigException("Config XML file " + SIP_CONFIG_FILE_PATH + "not found", e);
        }
	    catch (IOException e)
        {
            throw new ConfigException("Unknown IO Error occured", e);
        }
	    finally
        {
	        // Runs on both success and failure; an exception thrown from close here replaces any
	        // exception already propagating from the try block.
	        try
            {
                // fis stays null when the FileInputStream constructor threw, so there is nothing
                // to close.
                if(fis != null)
                {
                    fis.close();
                }
            }
            catch (IOException e)
            {
                throw new ConfigException("Unknown IO Exception", e);
            }
        }
    }

    public static List<SIPCallControlGroupConfigObject> getAllSIPCallControlGroups() throws FileNotFoundException, IOException, ConfigException
	{
	    String xmlConfig = getXMLConfigString();
	    SubsystemSIPConfigObject subsystemSIPConfigObject = getSubsystemSIPConfiguration(xmlConfig);
	    return subsystemSIPConfigObject.getSipCallControlGroupConfigurationObjects();
	}

    private static SubsystemSIPConfigObject getSubsystemSIPConfiguration(String xmlConfig) throws ConfigException
    {
        return (SubsystemSIPConfigObject) 
	            XMLConfigObjectMapper.convertConfigToObject(xmlConfig, SubsystemSIPConfigObject.class);
    }
}
