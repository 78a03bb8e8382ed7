/*
 * Stand-in for the outside framework: the base of call triggers. It keeps the application name,
 * the enabled flag and the control group id in columns 4-6 of ApplicationTriggerConfig.SCHEMA
 * and its contact groups, (class, id) pairs, in its object stream body.
 */
package com.cisco.call;

import com.cisco.app.ApplicationTriggerConfig;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class CallApplicationTriggerConfig extends ApplicationTriggerConfig
{
    private static final long serialVersionUID = 1L;

    private String applicationName;
    private boolean enabled;
    private int controlGroupId = -1;
    private ArrayList<Object[]> contactGroups = new ArrayList<>();

    protected CallApplicationTriggerConfig()
    {
    }

    protected CallApplicationTriggerConfig(String name, String type, String desc, int sessions)
    {
        super(name, type, desc, sessions);
    }

    public int getControlGroupId()
    {
        return controlGroupId;
    }

    public void setControlGroupId(int id)
    {
        controlGroupId = id;
    }

    public void setApplicationName(String name)
    {
        applicationName = name;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void addContactGroup(Class<?> groupClass, int id)
    {
        contactGroups.add(new Object[] { groupClass, Integer.valueOf(id) });
    }

    private void exportObject(ConfigExportRecord record) throws IOException
    {
        record.writeObject(4, applicationName);
        record.writeBoolean(5, enabled);
        record.writeInt(6, controlGroupId);
    }

    private void importObject(ConfigImportRecord record) throws IOException
    {
        applicationName = (String) record.readObject(4);
        enabled = record.readBoolean(5);
        controlGroupId = record.readInt(6);
    }

    private void exportObject(ObjectOutputStream out) throws IOException
    {
        out.writeObject(contactGroups);
    }

    @SuppressWarnings("unchecked")
    private void importObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        contactGroups = (ArrayList<Object[]>) in.readObject();
    }
}
