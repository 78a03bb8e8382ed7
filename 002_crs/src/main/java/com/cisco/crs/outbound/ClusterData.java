/*
 * Counts cluster nodes that carry the config datastore component. It normally asks the running
 * Cluster for components with that name and counts the enabled ones. If Cluster.getCluster()
 * throws IllegalStateException, the outcome depends on the default log facility: when it is
 * "MCET", the method counts stored DBComponentConfig records with that name; otherwise it logs and
 * throws a ConfigException.
 */
package com.cisco.crs.outbound;

import com.cisco.cluster.Cluster;
import com.cisco.cluster.Component;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cluster.config.DBComponentConfig;
import com.cisco.log.Log;
import com.cisco.log.LogLevels;

import java.io.IOException;
import java.util.Iterator;

public final class ClusterData {

	/**
	 * A private constructor means the class is only used through its static method.
	 */
	private ClusterData(){
		
	}
	public static int getCdsNodesCount() throws ConfigException, IOException,ClassNotFoundException, ConfigNotFoundException {
		
		int cdsCount = 0;
		Log log = Log.getLog("CFG_MGR");
		Cluster cluster = null;
		try{
			cluster = Cluster.getCluster();
		}catch(IllegalStateException e){ //Catch this exception if Cluster Manager has not been started
			if("MCET".equals(Log.getDefaultFacility())){ //Cannot read from the Cluster Manager if MCET so, use schema instead
				if (log.isEnabled(LogLevels.XDEBUG3))
					   log.debug(LogLevels.XDEBUG3, "DBA-getCdsNodesCount() no cluster manager running. Read from the cluster info", e);
				Config[] config = DBComponentConfig.getAllDBComponentConfig();
				
				// The fallback counts every stored record whose name matches, with no enabled
				// check, unlike the live-cluster path below.
				for(int i=0; i<config.length; ++i){
					
					if("CRS Config Datastore".equals(((DBComponentConfig)config[i]).getName()))
						cdsCount++;
				}	
				
				if (log.isEnabled(LogLevels.XDEBUG3))
				   log.debug(LogLevels.XDEBUG3, "DBA-getCdsNodesCount() CDS Components Cnt ="+cdsCount);
				
				return cdsCount;
					
			}
			else{ //If not MCET, report that the Cluster Manager cannot be accessed
			
				// The exception is built first so that the same object is logged and then thrown
				// to the caller.
				ConfigException ce= new ConfigException("Unable to read CDS count as ClusterManager is down");
				 if (log.isEnabled(LogLevels.DEBUG))
					 log.debug(LogLevels.DEBUG, "DBA-getCdsNodesCount() Unable to read CDS count as ClusterManager is down", ce);
				throw ce;
			}
		}
		
		Iterator iterator = cluster.getComponents("CRS Config Datastore");
		while(iterator.hasNext())
		{
			
			Component compo=(Component)iterator.next();
			// Only enabled components are counted; for example, three matching components with one
			// disabled give 2.
			if(compo.isEnabled())
				cdsCount++;
		}
		if (log.isEnabled(LogLevels.XDEBUG3))
		   log.debug(LogLevels.XDEBUG3, "getCdsNodesCount() CDS Cnt="+cdsCount);
		
		return cdsCount;
	}
}
