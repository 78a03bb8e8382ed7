/*
 * Stand-in for the outside framework: the native record stream writer. Strings, string arrays
 * and dates carry a null flag, so null reads back as null and "" as "".
 */
package com.cisco.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public class NativeOutputStream extends OutputStream
{
    private final DataOutputStream out;

    public NativeOutputStream(OutputStream out)
    {
        this.out = new DataOutputStream(out);
    }

    public void write(int b) throws IOException
    {
        out.write(b);
    }

    public void flush() throws IOException
    {
        out.flush();
    }

    public void close() throws IOException
    {
        out.close();
    }

    public void writeINT(int value) throws IOException
    {
        out.writeInt(value);
    }

    public void writeUINT(int value) throws IOException
    {
        out.writeInt(value);
    }

    public void writeUINT_L(long value) throws IOException
    {
        out.writeLong(value);
    }

    public void writeBOOL(boolean value) throws IOException
    {
        out.writeBoolean(value);
    }

    public void writeUTF8STRING(String value) throws IOException
    {
        out.writeBoolean(value != null);
        if (value != null)
        {
            byte[] bytes = value.getBytes("UTF-8");
            out.writeInt(bytes.length);
            out.write(bytes);
        }
    }

    public void writeUTF8STRINGS(String[] values) throws IOException
    {
        out.writeBoolean(values != null);
        if (values != null)
        {
            out.writeInt(values.length);
            for (String value : values)
            {
                writeUTF8STRING(value);
            }
        }
    }

    public void writeTIME(Date value) throws IOException
    {
        out.writeBoolean(value != null);
        if (value != null)
        {
            out.writeLong(value.getTime());
        }
    }
}
