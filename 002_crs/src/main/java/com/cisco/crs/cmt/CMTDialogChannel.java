package com.cisco.crs.cmt;

import com.cisco.dialog.DialogChannel;

/**
 * CMTDialogChannel is the channel that extends DialogChannel.
 *
 * See {@link com.cisco.dialog.DialogChannel DialogChannel} for details.
 *
 */
//Begin SYNCHRONIZED
public interface CMTDialogChannel
{
	/**
	 * Must stay equal to the TYPE string used by CMTDialogCtrlGroup and CMTDialogGroupConfig.
	 */
	public static final String TYPE = "Cisco Media Channel";
	public static final Class ChannelClass = DialogChannel.class;
}
//End SYNCHRONIZED
