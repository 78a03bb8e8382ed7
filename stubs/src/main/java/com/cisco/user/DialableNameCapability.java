/*
 * Stand-in for the outside framework: turns a name into the digits of a phone keypad
 * (ABC=2 ... WXYZ=9), keeping digits and dropping everything else.
 */
package com.cisco.user;

public final class DialableNameCapability
{
    private static final String KEYS = "22233344455566677778889999";

    private DialableNameCapability()
    {
    }

    public static String toDigit(String name)
    {
        if (name == null)
        {
            return null;
        }
        StringBuilder digits = new StringBuilder();
        for (char c : name.toUpperCase().toCharArray())
        {
            if (c >= '0' && c <= '9')
            {
                digits.append(c);
            }
            else if (c >= 'A' && c <= 'Z')
            {
                digits.append(KEYS.charAt(c - 'A'));
            }
        }
        return digits.toString();
    }
}
