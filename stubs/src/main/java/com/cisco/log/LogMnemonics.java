/*
 * Stand-in for the outside framework: the empty marker interface of mnemonic constant sets.
 */
package com.cisco.log;

public interface LogMnemonics
{
}
