package com.cisco.crs.email;

import com.cisco.channel.GroupConfig;
import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigQuery;
import com.cisco.config.Customizable;
import com.cisco.email.EmailControlChannel;
import com.cisco.email.EmailControlGroupConfig;
import com.cisco.expression.ExpressionPanel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/**
 * Cisco email control group configuration.
 *
 * <p>
 *
 * This class represents a group of E-mail control channels.  The group is parameterized with
 * an E-mail server for sending E-mail, a default "From" address, and optionally a user ID and
 * password for the server.
 */

public class CiscoEmailControlGroupConfig extends EmailControlGroupConfig implements Customizable
{
    /**
     * Fixed stream identifier, so Java serialization keeps accepting streams written before the
     * class body changed.
     */
    static final long serialVersionUID = 2842348373738337111L;


/**
 * Current implementation version.  The implementation version is a small integer that
 * is changed when the internal implementation data format is modified.
 */

    private static final int CURRENT_SERIAL_VERSION = 1;

/**
 * Current export version.  The export version is a small integer that is changed when
 * the external export format is modified.
 */

    private static final int CURRENT_EXPORT_VERSION = 1;

/**
 * Configuration attribute key.
 */

    private static final String CFG_DEFAULT_FROM = "default.from";
    private static final String CFG_MAIL_SERVER = "mail.server";
    private static final String CFG_USER_ID = "user.id";
    private static final String CFG_USER_PASSWORD = "user.password";
    private static final String CFG_TRANSPORT_TIMEOUT = "transport.timeout";
    private static final String CFG_SERVER_PORT = "server.port";

/**
 * Channel type.
 */

    public static final String TYPE = "Cisco eMail Channel";

/**
 * Default SMTP timeout (30s).
 */

    public static final int DEFAULT_SMTP_TIMEOUT = 30000;

/**
 * Default SMTP port (-1).
 */

    public static final int DEFAULT_SMTP_PORT = -1;

/**
 * Configuration query for Cisco eMail control groups.
 */

    public static final ConfigQuery QUERY = new ConfigQuery(GroupConfig.SCHEMA, TYPE)
    {{
	// The double-brace initializer adds two match values. Only groups with class
	// EmailControlChannel and this TYPE match, and every static lookup, listener and refresh below
	// uses this query.
	setValue("class", EmailControlChannel.class);
	setValue("type", TYPE);
    }};

    private String mailServer = null;
    private String defaultFrom = null;

    /**
     * Milliseconds, so 30000 is 30 seconds.
     */
    private int transportTimeout = DEFAULT_SMTP_TIMEOUT;
    private String userId = null;
    private String password = null;

    /**
     * -1 is only the initial value. setServerPort accepts 0 to 65535 and will not set -1 back.
     */
    private int serverPort = DEFAULT_SMTP_PORT;

/**
 * Returns the server port for outbound E-mail connections.  A value of -1 denotes the
 * default port.
 *
 * @return server port
 */

    public int getServerPort()
    {
	return serverPort;
    }

/**
 * Sets the server port for outbound E-mail connections.  Values outside the valid
 * range (0-65535) are rejected.
 *
 * @param port server port
 * @throws IllegalArgumentException if the port is out of range
 */

    public void setServerPort(int port)
    {
	// Both bounds are inclusive: 0 and 65535 pass, while -1 and 65536 throw. A rejected port
	// leaves the previous value in place.
	if (port >= 0 && port <= 65535)
	{
	    serverPort = port;
	}
	else
	{
	    throw new IllegalArgumentException("invalid mail server port: " + port);
	}
    }

/**
 * Returns the SMTP transport timeout value in milliseconds.  Values must be a
 * non-negative integer.
 *
 * @return transport timeout
 */

    public int getTransportTimeout()
    {
	return transportTimeout;
    }

/**
 * Sets the SMTP transport timeout value in milliseconds.  Values must be a non-negative
 * integer.
 *
 * @param timeout SMTP transport timeout
 */

    public void setTransportTimeout(int timeout)
    {
	// Zero is accepted. A negative value throws before the assignment, so the old timeout stays.
	if (timeout < 0)
	{
	    throw new IllegalArgumentException("invalid transport timeout: " + timeout);
	}
	transportTimeout = timeout;
    }

/**
 * Returns the server user ID.
 *
 * @return user ID
 */

    public String getUserId()
    {
	return userId;
    }

/**
 * Sets the server user ID.
 *
 * @param userId user ID
 */

    public void setUserId(String userId)
    {
	// No check is made here; null is allowed and is also the initial state.
	this.userId = userId;
    }

/**
 * Returns the server password.
 *
 * @return password
 */

    public String getPassword()
    {
	return password;
    }

/**
 * Sets the server password.
 *
 * @param password password
 */

    public void setPassword(String password)
    {
	this.password = password;
    }

/**
 * Returns the mail server.
 *
 * @return mail server
 */

    public String getMailServer()
    {
	return mailServer;
    }

/**
 * Sets the mail server.
 *
 * @param mailServer mail server
 */

    public void setMailServer(String mailServer)
    {
	this.mailServer = mailServer;
    }

/**
 * Returns the default "From" address.
 *
 * @return default "From" address
 */

    public String getDefaultFrom()
    {
	return defaultFrom;
    }

/**
 * Sets the default "From" address.
 *
 * @param defaultFrom default "From" address
 */

    public void setDefaultFrom(String defaultFrom)
    {
	this.defaultFrom = defaultFrom;
    }

/**
 * Returns a string which describes the group configuration.
 *
 * @return configuration string
 */

    public String paramString()
    {
	// The password is shown as fixed stars whatever it holds, even null. Text from toString never
	// carries the password or its length.
	return super.paramString()
	    + ",mailServer=" + mailServer
	    + ",defaultFrom=" + defaultFrom
	    + ",userId=" + userId
	    + ",password=*******"
	    + ",serverPort=" + serverPort
	    + ",transportTimeout=" + transportTimeout
	    ;
    }

/**
 * Unsupported constructor; always throws an {@link IllegalStateException}.
 */

    protected CiscoEmailControlGroupConfig()
    {
	// Any subclass that relies on the no-argument constructor fails when it is constructed.
	throw new IllegalStateException("invalid constructor");
    }

/**
 * Create a control group configuration with the specified viewable ID and channel
 * count.
 *
 * @param id viewable ID
 * @param channels channel count
 */

    public CiscoEmailControlGroupConfig(int id, int channels)
    {
	// userId and password start null, the port starts at -1 and the timeout at 30000, as for every
	// constructor here.
	super(id, TYPE, channels);
    }

/**
 * Create a control group configuration with the specified viewable ID, channel count,
 * mail server, and default "From" address.
 *
 * @param id viewable ID
 * @param channels channel count
 * @param mailServer mail server
 * @param defaultFrom default "From" address
 */

    public CiscoEmailControlGroupConfig(
        int id,
        int channels,
        String mailServer,
        String defaultFrom
        )
    {
	super(id, TYPE, channels);
	this.mailServer = mailServer;
	this.defaultFrom = defaultFrom;
    }

/**
 * Create a control group configuration with the specified viewable ID, channel count,
 * and description.
 *
 * @param id viewable ID
 * @param channels channel count
 * @param description description
 */

    public CiscoEmailControlGroupConfig(int id, int channels, String description)
    {
	super(id, TYPE, channels, description);
    }

/**
 * Create a control group configuration with the specified viewable ID, channel count,
 * description, mail server, and default "From" address.
 *
 * @param id viewable ID
 * @param channels channel count
 * @param description description
 * @param mailServer mail server
 * @param defaultFrom default "From" address
 */

    public CiscoEmailControlGroupConfig(
        int id,
        int channels,
        String description,
        String mailServer,
        String defaultFrom
        )
    {
	super(id, TYPE, channels, description);
	this.mailServer = mailServer;
	this.defaultFrom = defaultFrom;
    }

/**
 * Returns all Cisco email control group configurations.
 *
 * @return E-mail control group configurations
 * @throws ConfigException if a configuration error occurs
 * @throws IOException if a transport error occurs
 * @throws ClassNotFoundException if an information format error occurs
 * @throws ConfigNotFoundException if the configuration is not found
 */

    public static Config[] getAllCiscoEmailControlGroups()
	throws ConfigException, IOException, ClassNotFoundException, ConfigNotFoundException
    {
	// Returns only groups that match QUERY.
	return getAll(QUERY);
    }

/**
 * Returns the Cisco eMail control group configuration for the specified viewable ID.
 *
 * @param id viewable ID
 * @return E-mail control group configuration
 * @throws ConfigException if a configuration error occurs
 * @throws IOException if a transport error occurs
 * @throws ClassNotFoundException if an information format error occurs
 * @throws ConfigNotFoundException if the configuration is not found
 */

    public static CiscoEmailControlGroupConfig getCiscoEmailControlGroup(int id)
	throws ConfigException, IOException, ClassNotFoundException, ConfigNotFoundException
    {
	// Only the first match is used. An empty result throws ArrayIndexOutOfBoundsException here.
	Config[] cfg = getAll(QUERY, new Integer(id));
	return (CiscoEmailControlGroupConfig)cfg[0];
    }

/**
 * Add a configuration event listener.  The configuration listener will be notified
 * of changes to the E-mail control group configuration.
 *
 * @param l configuration event listener
 * @throws ConfigException if a configuration exception occurs
 */

    public static void addConfigListener(ConfigListener l) throws ConfigException
    {
	addConfigListener(QUERY, l);
    }

/**
 * Returns a human-readable string describing the configuration.  The string contains
 * the simple configuration name followed by the {@link #paramString} method in
 * brackets.
 *
 * @return human-readable string
 */

    public String toString()
    {
	return "CiscoEmailControlGroupConfig[" + paramString() + ']';
    }

/**
 * Force an immediate reread of all Cisco email control group configurations.  Note
 * that this method should be used <b>sparingly</b>, and as an alternative to
 * configuration events.
 *
 * @throws ConfigException if a configuration exception occurs
 */

    public static void refreshAll() throws ConfigException
    {
	refreshAll(QUERY);
    }

/**
 * Returns a customizer component for the configuration.
 */

    private JComponent getCustomizer()
    {
	return new ConfigCustomizerPanel()
	{
	    // Only the server and From address are editable. User ID, password, port and timeout are
	    // not shown in this panel.
	    private final ExpressionPanel server = newExpressionPanel("Mail Server", String.class, true, mailServer);
	    private final ExpressionPanel from = newExpressionPanel("eMail Address", String.class, true, defaultFrom);
	    {
		add(server, from);
	    }

	    public boolean canClose()
	    {
		// Parse every panel first so that evaluate works on parsed input.
		if (!parseAll())
		{
		    return false;
		}
		Object s = server.evaluate();
		Object f = from.evaluate();
		// If either panel reports an error, the dialog stays open and neither field changes. The
		// two fields are only ever written together.
		if (s == ExpressionPanel.ERROR || f == ExpressionPanel.ERROR)
		{
		    return false;
		}
		mailServer = (String)s;
		defaultFrom = (String)f;
		return true;
	    }
	};
    }

/**
 * Merge source and base configurations.  The configuration should merge itself against
 * the base configuration, storing the result in the destination configuration.
 *
 * @param src source configuration
 * @param base base configuration
 * @param dest destination configuration
 * @throws ConfigMergeException if a configuration cannot be merged
 */

    private void mergeObject(Config src, Config base, Config dest) throws ConfigMergeException
    {
    }

/**
 * Import configuration data from an object input stream.  This is used to import a
 * specific configuration implementation from a specific application version.
 *
 * @param in input stream
 * @throws IOException if a transmission error occurs
 * @throws ClassNotFoundException if a class is not found
 */

    private void importObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
	// The tag written by exportObject decides the layout. Only CURRENT_EXPORT_VERSION is understood.
	int v = in.readInt();
	switch (v)
	{
	    case CURRENT_EXPORT_VERSION:
		importObjectCurrentVersion(in);
		break;
	    default:
		// Always throws, so a stream with another export version cannot be imported.
		importObjectIncompatibleVersion(v, in);
		break;
	}
    }

/**
 * Export the configuration data to an object output stream.  This is used to export
 * a specific configuration implementation in a specific application version.
 *
 * @param out output stream
 * @throws IOException if a transmission error occurs
 */

    private void exportObject(ObjectOutputStream out) throws IOException
    {
	// The tag must come before the fields, because importObject switches on it before reading any
	// of them.
	out.writeInt(CURRENT_EXPORT_VERSION);
	exportObjectCurrentVersion(out);
    }

/**
 * Import the current configuration implementation version data from a object input
 * stream.  This data format is used when the value returned from
 * <code>getVersion</code> matches the value returned from <code>getVersion</code> for
 * the <code>Version</code> object associated with the configuration schema.
 *
 * @param in input stream
 * @throws IOException if a transmission error occurs
 * @throws ClassNotFoundException if a class is not found
 */

    private void importObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
	// Read in exactly the order exportObjectCurrentVersion writes: four strings, then port, then
	// timeout. These values do not pass through the setters' range checks.
	mailServer = (String)in.readObject();
	defaultFrom = (String)in.readObject();
	userId = (String)in.readObject();
	password = (String)in.readObject();
	serverPort = in.readInt();
	transportTimeout = in.readInt();
    }

/**
 * Export the current configuration implementation version data to a object output
 * stream.  This data format is used when the value returned from
 * <code>getVersion</code> matches the value returned from <code>getVersion</code> for
 * the <code>Version</code> object associated with the configuration schema.
 *
 * @param out output stream
 * @throws IOException if a transmission error occurs
 */

    private void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException
    {
	out.writeObject(mailServer);
	out.writeObject(defaultFrom);
	out.writeObject(userId);
	out.writeObject(password);
	out.writeInt(serverPort);
	out.writeInt(transportTimeout);
    }

/**
 * Import the incompatible configuration implementation version data.  This data
 * format is used when the value returned from <code>getVersion</code> does not match
 * the value returned from <code>getVersion</code> for the <code>Version</code> object
 * associated with the configuration schema.
 *
 * @param version implementation version
 * @param in input stream
 * @throws IOException if a transmission error occurs
 * @throws ClassNotFoundException if a class is not found
 */

    private void importObjectIncompatibleVersion(int version, ObjectInputStream in)
	throws IOException, ClassNotFoundException
    {
	throw new IOException("unsupported version format: " + version);
    }

/**
 * Called by the VM to deserialize an instance of this class.  All sub-classes must
 * invoke this method first when implementing the <code>readObject</code> method.
 *
 * @param in input stream
 * @throws IOException if a transmission error occurs
 * @throws ClassNotFoundException if a class is not found
 */

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
	// Full layout: int 1 for the serial section, which has no data, then int 1 for the export
	// section and its six fields. A default instance is 1, 1, null, null, null, null, -1, 30000.
	int v = in.readInt();
	switch (v)
	{
	    case CURRENT_SERIAL_VERSION:
		readObjectCurrentVersion(in);
		break;
	    default:
		// Always throws, so the export section is never reached.
		readObjectIncompatibleVersion(v, in);
		break;
	}
	// The export section always follows the serial section and holds all of the field data.
	importObject(in);
    }

/**
 * Called by the VM to serialize an instance of this class.  All sub-classes must
 * invoke this method first when implementing the <code>writeObject</code> method.
 *
 * @param out output stream
 * @throws IOException if a transmission error occurs
 */

    private void writeObject(ObjectOutputStream out) throws IOException
    {
	out.writeInt(CURRENT_SERIAL_VERSION);
	// The serial section writes nothing; only its version tag is stored.
	writeObjectCurrentVersion(out);
	exportObject(out);
    }

/**
 * Read the current configuration implementation version data from a object input
 * stream.  This data format is used when the value returned from
 * <code>getVersion</code> matches the value returned from <code>getVersion</code> for
 * the <code>Version</code> object associated with the configuration schema.
 *
 * @param in input stream
 * @throws IOException if a transmission error occurs
 * @throws ClassNotFoundException if a class is not found
 */

    private void readObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
    }

/**
 * Write the current configuration implementation version data to a object output
 * stream.  This data format is used when the value returned from
 * <code>getVersion</code> matches the value returned from <code>getVersion</code> for
 * the <code>Version</code> object associated with the configuration schema.
 *
 * @param out output stream
 * @throws IOException if a transmission error occurs
 */

    private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException
    {
    }

/**
 * Read the incompatible configuration implementation version data.  This data format
 * is used when the value returned from <code>getVersion</code> does not match the
 * value returned from <code>getVersion</code> for the <code>Version</code> object
 * associated with the configuration schema.
 *
 * @param version implementation version
 * @param in input stream
 * @throws IOException if a transmission error occurs
 * @throws ClassNotFoundException if a class is not found
 */

    private void readObjectIncompatibleVersion(int version, ObjectInputStream in)
	throws IOException, ClassNotFoundException
    {
	throw new IOException("unsupported version format: " + version);
    }
}
