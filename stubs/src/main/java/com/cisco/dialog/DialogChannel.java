/*
 * Stand-in for the outside framework: the base of dialog channels; only a type here.
 */
package com.cisco.dialog;

public abstract class DialogChannel
{
}
