/*
 * Stand-in for the outside framework: the run-time view of an application's configuration.
 */
package com.cisco.app;

public interface ApplicationCfg
{
}
