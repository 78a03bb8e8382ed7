/*
 * Stand-in for the outside framework: a document held in memory, the first length bytes of a
 * buffer. Its content type is audio/x-wav when the bytes pass the WAV header check of
 * WavAudioInputStream.
 */
package com.cisco.doc.util;

import com.cisco.audio.WavAudioInputStream;
import com.cisco.audio.WrongAudioFormatException;
import com.cisco.doc.Document;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public class CachedDocument implements Document, Serializable
{
    private static final long serialVersionUID = 1L;

    private final byte[] buffer;
    private final int length;

    public CachedDocument(byte[] buffer, int length)
    {
        this.buffer = buffer;
        this.length = length;
    }

    public byte[] getBuffer()
    {
        return buffer;
    }

    public InputStream getInputStream()
    {
        return new ByteArrayInputStream(buffer, 0, length);
    }

    public String getContentType()
    {
        try
        {
            new WavAudioInputStream(getInputStream());
            return "audio/x-wav";
        }
        catch (IOException | WrongAudioFormatException e)
        {
            return "application/octet-stream";
        }
    }
}
