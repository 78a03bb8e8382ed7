/*
 * Stand-in for the outside framework: the column values of a record being written, as filled by
 * a config class's exportObject(ConfigExportRecord) hook.
 */
package com.cisco.config;

import java.io.IOException;

public interface ConfigExportRecord
{
    ConfigSchema getSchema();

    void writeObject(int index, Object value) throws IOException;

    void writeInt(int index, int value) throws IOException;

    void writeBoolean(int index, boolean value) throws IOException;

    void writeByte(int index, byte value) throws IOException;

    void setCSQValues(String[] values);
}
