/*
 * Stand-in for the outside framework: a WAV audio stream. It checks the 12-byte RIFF/WAVE header
 * when built and then yields every byte, the header included.
 */
package com.cisco.audio;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.nio.charset.StandardCharsets;

public class WavAudioInputStream extends PushbackInputStream
{
    public WavAudioInputStream(InputStream in) throws IOException, WrongAudioFormatException
    {
        super(in, 12);
        byte[] header = new byte[12];
        int n = 0;
        for (int r; n < header.length && (r = read(header, n, header.length - n)) > 0; n += r)
        {
        }
        unread(header, 0, n);
        if (n < 12 || !"RIFF".equals(new String(header, 0, 4, StandardCharsets.US_ASCII))
            || !"WAVE".equals(new String(header, 8, 4, StandardCharsets.US_ASCII)))
        {
            throw new WrongAudioFormatException("not a RIFF/WAVE stream");
        }
    }
}
