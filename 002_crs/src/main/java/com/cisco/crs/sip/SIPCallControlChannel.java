/*
 * Abstract SIP channel base that tags every channel with its TYPE string and an id; the
 * no-argument form passes -1 as the id.
 */
package com.cisco.crs.sip;

import com.cisco.call.CallControlChannel;

/** 
 * SIP channel.
 */
public abstract class SIPCallControlChannel extends CallControlChannel
{
    public static final String TYPE = "Cisco SIP Channel";

    protected SIPCallControlChannel()
    {
        super(TYPE, -1);
    }
    
    protected SIPCallControlChannel(int id)
    {
        super(TYPE, id);
    }
    
}
