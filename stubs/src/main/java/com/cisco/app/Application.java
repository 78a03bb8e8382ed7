/*
 * Stand-in for the outside framework: an application that handles contacts; only a type here.
 */
package com.cisco.app;

public class Application
{
}
