/*
 * Reads and rewrites a platform properties file holding TLS protocol version lists and cipher
 * settings. The two getters load the file through readFile and split their key's comma-separated
 * value, falling back to a one-element default list when the file, key or value is missing or
 * empty. The server setter delegates to writeOnlyServerTLSVersions, which reads the current
 * properties and then rewrites the whole file with four keys in a fixed order, replacing only the
 * server versions. Writing never creates the file; when it is absent the setter returns false.
 */
package com.cisco.crs.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;

public class PlatformTlsConfigUtil {

	public static final String TLS_VERSIONS_CONFIG_FILE = File.separator + "usr" + File.separator + "local" + File.separator + "bin" + File.separator + "base_scripts" + File.separator + "tls_settings" ; 
	
	//Property names in Configuration file to be read
	private static final String TLS_VERSIONS_SERVER_KEY = "server_tls_versions";
	private static final String TLS_VERSIONS_CLIENT_KEY = "client_tls_versions";
	private static final String APR_CIPHERS =  "apr_ciphers";
    private static final String JSSE_CIPHERS =  "jsse_ciphers";
			
	//Delimiters for parsing and writing
	private static String COMMA = ",";
	private static final String EQUAL = "=";
	private static final String NEW_LINE = "\n";

	
	//Default values for TLS
	private static String[] DEFAULT_VALUES = {"TLSv1.2"};
	
	
	public static String[] getServerSupportedTLSVersions() throws IOException{
		// This is the shared DEFAULT_VALUES array itself, not a copy, so a caller that changes its
		// elements changes later default results.
		String[] serverSupportedTLSVersions = DEFAULT_VALUES;
    	Properties prop = readFile();
    	String tempServerTLSVersions = prop.getProperty(TLS_VERSIONS_SERVER_KEY);
    	if(tempServerTLSVersions != null && !tempServerTLSVersions.isEmpty()){
    		tempServerTLSVersions = tempServerTLSVersions.trim();
    		// Only the whole string is trimmed, not each element, so "TLSv1.2, TLSv1.3" yields
    		// "TLSv1.2" and " TLSv1.3"; the client getter behaves the same way.
    		serverSupportedTLSVersions = tempServerTLSVersions.split(COMMA);
    	}
    	return serverSupportedTLSVersions;
    }
    
   
    public static String[] getClientSupportedTLSVersions() throws IOException{
    	String[] clientSupportedTLSVersions = DEFAULT_VALUES;
    	Properties prop = readFile();
    	String tempClientTLSVersions = prop.getProperty(TLS_VERSIONS_CLIENT_KEY);
    	if(tempClientTLSVersions != null && !tempClientTLSVersions.isEmpty()){
    		tempClientTLSVersions = tempClientTLSVersions.trim();
    		clientSupportedTLSVersions = tempClientTLSVersions.split(COMMA);
    	}
    	return clientSupportedTLSVersions;
    }
    
    public static boolean setServerSupportedTLSVersions(String tlsVersions) throws IOException{
    	boolean flag = false;
    	if(tlsVersions != null && !tlsVersions.isEmpty()){
    		flag = writeOnlyServerTLSVersions(tlsVersions);
    	}
    	return flag;
    }
    
    
    private  static Properties readFile() throws IOException{
    	File f = new File(TLS_VERSIONS_CONFIG_FILE);
    	FileInputStream fis = null;
    	Properties prop = new Properties();
		// A missing file yields empty properties rather than an exception, which the getters turn
		// into the default list.
		if(!f.exists()){
			return prop;
		}
		
    	try{
    		fis = new FileInputStream(f);
    		prop.load(fis);
    	}
    	finally{
    		if(fis != null){
    			fis.close();
    		} 
    	}
    	
    	return prop;
    }
    
    
    
    private static boolean  writeOnlyServerTLSVersions(String value) throws IOException{
    	boolean flag = false;
    	if(value != null && !value.isEmpty()){
        	// Existing values must be read before FileWriter truncates the file; reversing the
        	// order would lose the client and cipher settings.
        	Properties properties = readFile();
        	File f = new File(TLS_VERSIONS_CONFIG_FILE);        	
        	if(!f.exists()){
    			flag = false;
    			return false;
    		}
    		
        	FileWriter fw = null;
    		try{
    			fw = new FileWriter(f);
    			fw.write(TLS_VERSIONS_SERVER_KEY + EQUAL + value + NEW_LINE); 
            	// Keys absent from the old file are written back with empty values, for example
            	// "apr_ciphers=".
            	fw.write(TLS_VERSIONS_CLIENT_KEY + EQUAL + properties.getProperty(TLS_VERSIONS_CLIENT_KEY, "") + NEW_LINE); 
            	fw.write(APR_CIPHERS + EQUAL + properties.getProperty(APR_CIPHERS, "") + NEW_LINE);
            	fw.write(JSSE_CIPHERS + EQUAL+ properties.getProperty(JSSE_CIPHERS, ""));
        	  	flag = true;
        	}
        	finally{
        		if(fw != null){
        			fw.close();
        		}
        	}
    	}
    	return flag;
    }
    
}
