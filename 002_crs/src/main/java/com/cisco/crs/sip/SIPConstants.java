/*
 * Shared SIP defaults and tokens: transport names, local and remote ports, keep-alive, user agent,
 * DN and pool limits, mode, auth, DTMF and codec strings, a default network id and mask, and media
 * security strings.
 */
package com.cisco.crs.sip;

public interface SIPConstants
{
    public static final String UDP = "UDP";
    public static final String TCP = "TCP";
    public static final String SSL = "SSL";
    
    /**
     * 5060 is the well-known SIP port; the local default is 5062, a different port.
     */
    public static final int DEFAULT_REMOTE_SIP_PORT = 5060;
    public static final int DEFAULT_LOCAL_SIP_PORT = 5062;
    
    /**
     * Same value as the TCP constant, as is the subscribe default below.
     */
    public static final String DEFAULT_SIGNAL_TRANSPORT = "TCP";
    public static final String DEFAULT_SUBSCRIBE_TRANSPORT = "TCP";
    
    public static final int DEFAULT_KEEP_ALIVE = 120;
    
    public static final String DEFAULT_USER_AGENT = "Cisco-UCCX";
    public static final int DEFAULT_MAX_DN = 120;
    public static final int DEFAULT_MAX_POOL = 24;
    
    public static final String DEFAULT_MODE = "cme";
    public static final String DEFAULT_AUTH_MODE = "all";
    public static final String DEFAULT_DTMF_RELAY = "sip-notify";
    public static final String DEFAULT_CODEC = "g711ulaw";
    
    public static final String DEFAULT_NETWORK_ID = "0.0.0.0";
    public static final String DEFAULT_NETWORK_MASK = "255.255.254.0";
    
    public static final String CRYPTOATTR               = "crypto"; 
    /**
     * RTP/SAVP is the SDP transport profile for secure RTP.
     */
    public static final String SECURETRANSPORTSTR       = "RTP/SAVP";
    public static final String RTCP                     = "RTCP";
}
