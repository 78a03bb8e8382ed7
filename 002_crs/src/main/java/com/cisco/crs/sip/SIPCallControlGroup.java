/*
 * Abstract SIP group base whose id constructor registers SIPCallControlChannel as its channel
 * class, alongside TYPE and the id.
 */
package com.cisco.crs.sip;

import com.cisco.call.CallControlGroup;

/** 
 * SIP group 
 */
public abstract class SIPCallControlGroup extends CallControlGroup
{
    /**
     * Holds the same string as SIPCallControlChannel.TYPE.
     */
    public static final String TYPE = "Cisco SIP Channel";
    
    protected SIPCallControlGroup()
    {
    }
    
    protected SIPCallControlGroup(int id)
    {
        super(SIPCallControlChannel.class, TYPE, id);
    }
}
