/*
 * Declares two string key constants whose values repeat their own names.
 */
package com.cisco.crs.util;

public interface Constants {
    public static final String MAX_CHAT_SESSIONS_PER_AGENT = "MAX_CHAT_SESSIONS_PER_AGENT";
    public static final String MAX_EMAIL_SESSIONS_PER_AGENT = "MAX_EMAIL_SESSIONS_PER_AGENT";
}
