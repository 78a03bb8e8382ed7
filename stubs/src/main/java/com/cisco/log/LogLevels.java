/*
 * Stand-in for the outside framework: the log severities and levels, from least to most verbose.
 */
package com.cisco.log;

public interface LogLevels
{
    int ERROR = 1;
    int WARNING = 2;
    int INFO = 3;
    int DEBUG = 4;
    int XDEBUG = 5;
    int XDEBUG3 = 6;
}
