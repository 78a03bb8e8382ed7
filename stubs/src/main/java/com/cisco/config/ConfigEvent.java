/*
 * Stand-in for the outside framework: what a ConfigListener hears, the kind of write and the
 * record as written (as last stored, for a delete).
 */
package com.cisco.config;

import java.util.EventObject;

public class ConfigEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    public static final int CREATED = 1;
    public static final int STORED = 2;
    public static final int REPLACED = 3;
    public static final int DELETED = 4;

    private final int kind;

    ConfigEvent(int kind, Config config)
    {
        super(config);
        this.kind = kind;
    }

    public int getKind()
    {
        return kind;
    }

    public Config getConfig()
    {
        return (Config) getSource();
    }
}
