/*
 * Interface with no methods that only publishes the ASR_ENABLED key string.
 */
package com.cisco.crs.app;

public interface CRSApplicationContext {
	public static final String ASR_ENABLED = "_asr_enabled";
}
