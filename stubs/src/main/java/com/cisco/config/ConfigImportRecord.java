/*
 * Stand-in for the outside framework: the column values of a stored record, as handed to a
 * config class's importObject(ConfigImportRecord) hook. Numeric reads convert any stored number.
 */
package com.cisco.config;

import java.io.IOException;

public interface ConfigImportRecord
{
    ConfigSchema getSchema();

    Object readObject(int index) throws IOException;

    int readInt(int index) throws IOException;

    short readShort(int index) throws IOException;

    boolean readBoolean(int index) throws IOException;

    byte readByte(int index) throws IOException;

    byte readByte(String column) throws IOException;

    String[] getCSQValues();
}
