/*
 * Stand-in for the outside framework: the native record stream reader, the counterpart of
 * NativeOutputStream. Reading past the end throws EOFException.
 */
package com.cisco.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class NativeInputStream extends InputStream
{
    private final DataInputStream in;

    public NativeInputStream(InputStream in)
    {
        this.in = new DataInputStream(in);
    }

    public int read() throws IOException
    {
        return in.read();
    }

    public int readINT() throws IOException
    {
        return in.readInt();
    }

    public int readUINT() throws IOException
    {
        return in.readInt();
    }

    public long readUINT_L() throws IOException
    {
        return in.readLong();
    }

    public boolean readBOOL() throws IOException
    {
        return in.readBoolean();
    }

    public String readUTF8STRING() throws IOException
    {
        if (!in.readBoolean())
        {
            return null;
        }
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, "UTF-8");
    }

    public String[] readUTF8STRINGS() throws IOException
    {
        if (!in.readBoolean())
        {
            return null;
        }
        String[] values = new String[in.readInt()];
        for (int i = 0; i < values.length; i++)
        {
            values[i] = readUTF8STRING();
        }
        return values;
    }

    public Date readTIME() throws IOException
    {
        return in.readBoolean() ? new Date(in.readLong()) : null;
    }
}
