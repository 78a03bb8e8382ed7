package com.cisco.crs.cmt;

import com.cisco.dialog.DialogGroup;

/**
 * CMT specific group control object. CMTDialogCtrlGroup adds the CMT type to the base class DialogGroup.
 *
 * See {@link com.cisco.dialog.DialogGroup DialogGroup} for details.
 *
 */
//Begin SYNCHRONIZED
public abstract class CMTDialogCtrlGroup extends DialogGroup
{
	public static final String TYPE = "Cisco Media Channel";
	protected CMTDialogCtrlGroup() { }

	/** Creates a group of the CMT type for the given channel class.
	 */
	protected CMTDialogCtrlGroup(Class channelClass, int timeslots)
	{
		// Always passes the fixed CMT type, and both boolean flags are always false for this group
		// type.
		super(channelClass, TYPE, timeslots, false, false);
	}
}
//End SYNCHRONIZED
