/*
 * Holds the type string and channel class for MRCP ASR dialog channel groups.
 */
package com.cisco.crs.mrcp.asr;

import com.cisco.dialog.DialogChannel;

public interface MRCPASRDialogChannelType
{
  public static final String TYPE = "MRCP Dialog Channel";
  public static final Class  ChannelClass = DialogChannel.class;
}
