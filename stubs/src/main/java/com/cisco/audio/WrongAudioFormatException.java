/*
 * Stand-in for the outside framework: thrown when audio data is not in the expected format.
 */
package com.cisco.audio;

public class WrongAudioFormatException extends Exception
{
    private static final long serialVersionUID = 1L;

    public WrongAudioFormatException(String message)
    {
        super(message);
    }
}
