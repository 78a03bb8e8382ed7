/*
 * Stand-in for the outside framework: a running task of an application; only a type here.
 */
package com.cisco.app;

public class ApplicationTask
{
}
