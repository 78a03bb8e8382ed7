/*
 * Stand-in for the outside framework: marks a channel group whose channels come and go.
 */
package com.cisco.channel;

public interface DynamicGroup
{
}
