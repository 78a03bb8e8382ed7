package com.cisco.crs.util;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.crs.rmcm.IAQJtapiProviderConfig;
import com.cisco.log.Log;
import com.cisco.vos.platform.api.manager.ClusterManager;
import com.google.common.base.Optional;

import java.io.IOException;
import java.util.Properties;

public class UccxConfigHelper 
{
	private final static String APP_PROPERTY_FILE = "application.properties";
	private static final String SHADOW_RMCM_USER_SUFFIX = "com.cisco.ccbu.uccx.SHADOW_RMCM_USER_SUFFIX";
	private static Log log = Log.getLog("CFG_MGR");
	
	/**
	 * Builds the shadow RmCm user name: the provider user ID followed by the configured
	 * suffix, or "_ccxsub" when no suffix is configured.
	 */
	public static String getRmCmProviderShadowUserID(IAQJtapiProviderConfig jtapiCfg) 
	{
		// For provider user "rmuser" with no suffix configured, this gives "rmuser_ccxsub".
		return jtapiCfg.getUserID()  + getShadowRmCmUserSuffixConfig().or("_ccxsub");
	}
	
	/**
	 * A missing application.properties is logged and treated like an unset property, so callers
	 * get the default suffix.
	 */
	private static Optional<String> getShadowRmCmUserSuffixConfig()
	{
		Optional<String> suffixOptional = null;
		try 
		{
			Properties props = Config.getProperties(APP_PROPERTY_FILE);
			suffixOptional = Optional.fromNullable(props.getProperty(SHADOW_RMCM_USER_SUFFIX));
		}
		catch(ConfigNotFoundException cnfe)
		{
			log.debug("UccxConfigHelper.getShadowRmCmUserSuffixConfig Exception", cnfe);
			suffixOptional = Optional.absent();
		}
		return suffixOptional;
	}
	
	/**
	 * Returns the RmCm application user. On a non-primary node with SRTP configured the
	 * shadow user is returned instead of the provider user ID.
	 */
	public static String getRmCmApplicationUser(IAQJtapiProviderConfig jtapiCfg)
	{
		String rmcmAppUser = jtapiCfg.getUserID();
		// Any of the caught lookup failures is logged at debug level, and the plain provider user
		// ID is returned.
		try 
		{
			boolean isPrimeNode = ClusterManager.isPrimaryNode();
			// The primary node always uses the provider user ID. Only other nodes with SRTP
			// configured switch to the shadow user.
			if(isPrimeNode == false) 
			{
				boolean srtpConfigured = ClusterSpecificConfig.getClusterSpecificConfig().isSRTPConfigured();
				if(srtpConfigured)
				{
					rmcmAppUser = UccxConfigHelper.getRmCmProviderShadowUserID(jtapiCfg);
				}
			}
		} 
		catch(ConfigException | IOException | ClassNotFoundException e) 
		{
			log.debug("UccxConfigHelper.getRmCmApplicationUser Exception", e);
		}
		
		return rmcmAppUser;
	}
}
