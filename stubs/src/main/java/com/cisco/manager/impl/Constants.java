/*
 * Stand-in for the outside framework: an empty constants interface that the test-case manager's
 * log catalog implements.
 */
package com.cisco.manager.impl;

public interface Constants
{
}
