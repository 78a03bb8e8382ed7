/*
 * Stand-in for the outside framework: hears of each create, store, replace and delete of the
 * records it was registered for, in the writing thread, after the write.
 */
package com.cisco.config;

import java.util.EventListener;

public interface ConfigListener extends EventListener
{
    void configChanged(ConfigEvent event);
}
