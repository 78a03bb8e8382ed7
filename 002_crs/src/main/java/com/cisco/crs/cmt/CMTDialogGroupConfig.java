package com.cisco.crs.cmt;

import com.cisco.channel.GroupConfig;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigQuery;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.dialog.DialogGroupConfig;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The CMTDialogGroupConfig class maintains an unique record in database for
 * each DialogGroupConfig object.
 *
 * See {@link com.cisco.dialog.DialogGroupConfig DialogGroupConfig} for details.
 *
 */
//Begin SYNCHRONIZED
public class CMTDialogGroupConfig extends DialogGroupConfig
{
	static final long serialVersionUID = 8477923190880451565L;
	
	private static final int CURRENT_SERIAL_VERSION = 1;
	private static final int CURRENT_EXPORT_VERSION = 1;
	
	/**
	 * Selects group records whose type column holds the CMT type. The string must match the one
	 * the constructors pass to super, or saved groups would not be found.
	 */
	public static final ConfigQuery QUERY = new ConfigQuery(GroupConfig.SCHEMA, "Cisco Media Channel") {{
		setValue("type", "Cisco Media Channel");
	}};

	/**
	 * Returns the CMTDialogGroupConfig object with the given id.
	 * @param id an integer value for the CMTDialogGroupConfig object to get
	 * @return the CMTDialogGroupConfig object
	 * @throws ConfigNotFoundException if no CMT group with the given id exists
	 * @throws ConfigException if unable to get the DialogGroupConfig object from
	 * its database.
	 */
	public static CMTDialogGroupConfig getCMTDialogGroup(int id)
		throws ConfigException, IOException, ClassNotFoundException {
		DialogGroupConfig cfg = DialogGroupConfig.getDialogGroup(id);

		// The base lookup can return a group of another type. Only CMT-typed groups are cast, so a
		// null or foreign group gives ConfigNotFoundException rather than ClassCastException.
		if (cfg != null && cfg.getType().equals("Cisco Media Channel"))
			return (CMTDialogGroupConfig) cfg;

		throw new ConfigNotFoundException("CMTDialogGroupConfig with id:" + id +
										  " is not found");
	}

	/**
	 * Returns all the CMTDialogGroupConfig objects from database
	 * @return an array of CMTDialogGroupConfig object found in database
	 */
	public static Config[] getAllCMTDialogGroups()
		throws ConfigException, IOException, ClassNotFoundException {
		return Config.getAll(QUERY);
	}

	/**
	 * Registers a ConfigListener for DialogGroupCfg configuration change.
	 * @param l a ConfigListener
	 */
	public static void addConfigListener(ConfigListener l)
		throws ConfigException {
		try {
			Config.addConfigListener(QUERY, l);
		}
		catch (ConfigSchemaNotFoundException ex) {
			// A missing schema is rethrown as com.cisco.lang.IllegalStateException with its cause
			// kept. Other ConfigExceptions pass straight to the caller.
			throw new com.cisco.lang.IllegalStateException(ex.getMessage(), ex);
		}
	}

	/**
	 * Prohibits instantiate this class without parameter
	 */
	protected CMTDialogGroupConfig() {
		// Always throws, so a group can only be built with an id and a timeslot count.
		throw new IllegalStateException("invalid constructor");
	}

	/**
	 * Creates a new DialogGroupConfig object with the given ID and number of
	 * timeslots
	 * @param id an integer value
	 * @param timeslots the amount of timeslots for system (sub) resources
	 */
	public CMTDialogGroupConfig(int id, int timeslots)
	{
		super(id, "Cisco Media Channel", timeslots);
	}

	/**
	 * Creates a new DialogGroupConfig object with the given ID, number
	 * of timeslots, and the description
	 * @param id an integer value
	 * @param timeslots the amount of timeslots for system (sub) resources
	 * @param desc the description
	 */
	public CMTDialogGroupConfig(int id, int timeslots, String desc)
	{
		super(id, "Cisco Media Channel", timeslots, desc);
	}

	/**
	 * Returns the string representation of this group object
	 * @return a string representation of this group object
	 */
	public String toString()
	{
		return "CMTDialogGroupConfig[" + paramString() + ']';
	}
	
	public void importObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		// Export block layout: an int version, then that version's data. Version 1 carries no
		// extra fields.
		int v = in.readInt();

		if (v == CURRENT_EXPORT_VERSION) {
			importObjectCurrentVersion(in);
		}
		else {
			// Any version other than 1 ends in IOException.
			importObjectIncompatibleVersion(v, in);
		}
	}

	public void exportObject(ObjectOutputStream out)
		throws IOException {
		out.writeInt(CURRENT_EXPORT_VERSION);
		exportObjectCurrentVersion(out);
	}

	private void importObjectCurrentVersion(ObjectInputStream in)
        throws IOException, ClassNotFoundException {
	}

	private void exportObjectCurrentVersion(ObjectOutputStream out)
		throws IOException {
	}

	private void importObjectIncompatibleVersion(int version,
												 ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		throw new IOException("unsupported version format: " + version);
	}

	/**
	 * Stream layout: an int serial version, that version's fields (none for version 1), then the
	 * export block. It must be read in the same order writeObject writes it.
	 */
	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		int v = in.readInt();

		if (v == CURRENT_SERIAL_VERSION) {
			readObjectCurrentVersion(in);
		}
		else {
			readObjectIncompatibleVersion(v, in);
		}
		importObject(in);
	}

	private void writeObject(ObjectOutputStream out)
		throws IOException {
		out.writeInt(CURRENT_SERIAL_VERSION);
		writeObjectCurrentVersion(out);
		exportObject(out);
	}

	private void readObjectCurrentVersion(ObjectInputStream in)
        throws IOException, ClassNotFoundException {
	}

	private void writeObjectCurrentVersion(ObjectOutputStream out)
		throws IOException {
	}

	private void readObjectIncompatibleVersion(int version,
											   ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		throw new IOException("unsupported version format: " + version);
	}
}
//End SYNCHRONIZED
