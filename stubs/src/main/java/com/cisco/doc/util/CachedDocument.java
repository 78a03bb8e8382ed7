/*
 * Stand-in for the outside framework: a document held in memory, the first length bytes of a
 * buffer. Its content type is audio/x-wav when the bytes start with a RIFF/WAVE header.
 */
package com.cisco.doc.util;

import com.cisco.doc.Document;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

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
        boolean wav = length >= 12
            && "RIFF".equals(new String(buffer, 0, 4, StandardCharsets.US_ASCII))
            && "WAVE".equals(new String(buffer, 8, 4, StandardCharsets.US_ASCII));
        return wav ? "audio/x-wav" : "application/octet-stream";
    }
}
