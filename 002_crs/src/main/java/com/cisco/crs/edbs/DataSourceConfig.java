package com.cisco.crs.edbs;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.config.Customizable;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.IntegerExpressionVetoer;
import com.cisco.util.password.PasswordUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/**
 * The DataSourceConfig class maintains an unique record in database for
 * each DataSourceConfig object.
 * The DataSourceConfig object has a customizer UI that allows the user
 * to modify its configuration parameters.
 *
 * The DataSourceConfig object also contains access meta data of the database,
 * such as database DSN, database driver id, user name, password, etc.
 * The data in this configuration object will be used to establish a
 * database connection.
 *
 */
//Begin SYNCHRONIZED
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class DataSourceConfig extends Config implements Customizable
{
	public static final String DSN_COL = "dsn";
	public static final String USER_NAME_COL = "username";
	public static final String PASSWORD_COL = "password";
	public static final String MAX_CONN_COL = "maxconn";
	public static final String URL_COL = "url";
	public static final String DRV_ID_COL = "driverid";
	/**
	 * These indexes must match the column order in SCHEMA; for example, DRV_ID_INDEX 5 is the
	 * sixth column.
	 */
	private static final int DSN_INDEX = 0;
	private static final int USER_NAME_INDEX = 1;
	private static final int PASSWORD_INDEX = 2;
	private static final int MAX_CONN_INDEX = 3;
	private static final int URL_INDEX = 4;
	private static final int DRV_ID_INDEX = 5;

    /**
     * importObject compares record versions against this version 1. DSN is the only primary key,
     * so the dsn passed to super identifies the record.
     */
    public static final ConfigSchema SCHEMA = new ConfigSchema(
		DataSourceConfig.class,  // class
		1,                       // version
		new ConfigSchema.Column[] {           // columns
			new ConfigSchema.Column(DSN_COL, String.class),
			new ConfigSchema.Column(USER_NAME_COL, String.class),
			new ConfigSchema.Column(PASSWORD_COL, String.class),
			new ConfigSchema.Column(MAX_CONN_COL, Integer.class),
			new ConfigSchema.Column(URL_COL, String.class),
			new ConfigSchema.Column(DRV_ID_COL, String.class),
		},
		new int[] {              // primary keys
			DSN_INDEX,
		}
	);

	static final long serialVersionUID = 2294100401748654408L;

	/**
	 * Encryption is applied only when writing records or streams; the password field always holds
	 * clear text.
	 */
	private static String encrypt(String passwd) {
		return PasswordUtils.encryptPassword(passwd);
	}

	private static String decrypt(String passwd) {
		return PasswordUtils.decryptPassword(passwd);
	}

	/**
	 * Returns the DataSourceConfig object with the given data source name.
	 * @param dsn the data source name of the DataSourceConfig object to get
	 * @return the DataSourceConfig object if found, otherwise null
	 * @throws ConfigException if unable to get the DataSourceConfig object from
	 * its database.
	 */
	public static DataSourceConfig getDataSource(String dsn)
		throws ConfigException, IOException, ClassNotFoundException {
		return (DataSourceConfig) Config.get(DataSourceConfig.class, dsn);
	}

	/**
	 * Returns all the DataSourceConfig objects from database
	 * @return an array of DataSourceConfig object found in database
	 */
	public static Config[] getAllDataSources()
		throws ConfigException, IOException, ClassNotFoundException {
		return Config.getAll(DataSourceConfig.class);
	}

	/**
	 * Initiates a configuration reload.
	 * @throws ConfigException if unable to reinitialize from database
	 */
	public static void refreshAll()
		throws ConfigException {
		Config.refreshAll(DataSourceConfig.class);
	}

	/**
	 * Deletes the DataSourceConfig with the given data source name from
	 * database.
	 * @param dsn the data source name of the DataSourceConfig object to delete
	 * from database
	 * @throws ConfigException if unable to delete from database
	 */
	public static void delete(String dsn)
		throws ConfigException {
		Config.delete(DataSourceConfig.class, dsn);
	}

	/**
	 * Registers a ConfigListener for DataSourceCfg configuration change.
	 * @param l a ConfigListener
	 */
	public static void addConfigListener(ConfigListener l)
		throws ConfigException {
		try {
			Config.addConfigListener(DataSourceConfig.class, l);
		}
		catch (ConfigSchemaNotFoundException ex) {
			throw new com.cisco.lang.IllegalStateException(ex.getMessage(), ex);
		}
	}

	/**
	 * Constructors and setters keep password non-null (null becomes "") and maxConnection at zero
	 * or above.
	 */
	private String dsn = null;
	private String username = null;
	private String password = null;
	private int maxConnection = 0;
	private String url = null;
	private String driverid = null;

	/**
	 * -1 means no data source id has been assigned yet; replace() then takes the record id.
	 */
	private int datasourceId = -1;

	protected DataSourceConfig() {
		throw new IllegalStateException("invalid constructor");
	}

    /**
     * Creates a new DataSourceConfig object with the given data source name,
	 * user name, password, max connections, url, and driver id.
     * @param dsn the data source name
	 * @param username the user name to access the database
	 * @param password the clear text password to access the database
	 * @param maxConn the max number of connections served to
	 * the database application server cluster that uses
	 * this data source
	 * @param url the JDBC URL to the database data source
	 * @param driverid the JDBC driver to access the database data source
     */
	public DataSourceConfig(String dsn, String username, String password,
	 						int maxConn, String url, String driverid) {
    	// super must run first, so the null checks below happen only after Config has already
    	// received dsn.
    	super(SCHEMA, dsn);

		if (dsn == null) {
			throw new NullPointerException("invalid null data source name");
		}

		if (username == null) {
			throw new NullPointerException("invalid null user name");
		}

        if (maxConn < 0) {
			throw new IllegalArgumentException(
				"invalid max connections: " + maxConn);
        }

        if (url == null) {
        	throw new NullPointerException("invalid null URL");
        }

        if (driverid == null) {
        	throw new NullPointerException("invalid null driver ID");
        }

		this.dsn = dsn;
		this.username = username;
		// A null password is stored as "", so exportObject never passes null to encrypt from this
		// path.
		this.password = password == null? "" : password;
		this.maxConnection = maxConn;
		this.url = url;
		this.driverid = driverid;
	}

    /**
     * Creates a new DataSourceConfig object with the given data source name,
	 * user name, password, max connections, url, driver id and data source id.
     * @param dsn the data source name
	 * @param username the user name to access the database
	 * @param password the clear text password to access the database
	 * @param maxConn the max number of connections served to
	 * the database application server cluster that uses
	 * this data source
	 * @param url the JDBC URL to the database data source
	 * @param driverid the JDBC driver to access the database data source
	 * @param datasourceId the data source id
     */
	public DataSourceConfig(String dsn, String username, String password,
	 						int maxConn, String url, String driverid, int datasourceId) {
    	this(dsn, username, password, maxConn, url, driverid);
		this.datasourceId = datasourceId;
	}

    /**
     * Creates a new DataSourceConfig object with the given data source name,
	 * user name, password, max connections.
     * @param dsn the data source name
	 * @param username the user name to access the database
	 * @param password the clear text password to access the database
	 * @param maxConn the max number of connections served to
	 * the database application server cluster that uses
	 * this data source
     */
    public DataSourceConfig(String dsn, String username, String password,
							int maxConn) {
		// Unlike the six-argument form, this one leaves url and driverid null. setURL and
		// setDriverId reject null, so they can later be given only non-null values.
		super(SCHEMA, dsn);

		if (dsn == null) {
			throw new NullPointerException("invalid null data source name");
		}

		if (username == null) {
			throw new NullPointerException("invalid null user name");
		}

        if (maxConn < 0) {
			throw new IllegalArgumentException(
				"invalid max connections: " + maxConn);
        }

		this.dsn = dsn;
		this.username = username;
		this.password = (password == null)? "" : password;
		this.maxConnection = maxConn;
		this.url = null;
		this.driverid = null;
    }

    /**
     * Stores this config object to its backend database, assigning the
	 * record id as data source id if none has been set yet.
     * @exception ConfigException is thrown if unable to stored to its
	 * backend database or invalid config parameters
     */
	public void replace()
		throws IOException, ConfigException {
		// The record id is taken only while the id is still -1. A later replace keeps the first id
		// assigned.
		if (this.datasourceId == -1)
			this.datasourceId = this.getRecordId();
		super.replace();
	}
    /**
     * Returns the data source name
     * @return the data source name
     */
	public String getDSN() {
		return this.dsn;
	}

    /**
     * Returns the JDBC URL to the database data source
     * @return the JDBC URL to the database data source
     */
	public String getURL() {
		return this.url;
	}

    /**
     * Sets the JDBC URL to the database data source
     * @param url the JDBC URL to the database data source
     * @exception NullPointerException if the url is null.
     */
	public void setURL(String url) {
		if (url == null) {
			throw new NullPointerException("invalid null URL");
		}
        this.url = url;
	}
	
	public int getDatasourceId() {
		return datasourceId;
	}

    /**
     * Returns the JDBC driver to access the database data source
     * @return the JDBC driver to access the database data source
     */
	public String getDriverId() {
		return this.driverid;
	}

    /**
     * Sets the JDBC driver to access the database data source
     * @param driverid the JDBC driver to access the database data source
     * @exception NullPointerException if the driverid is null.
     */
	public void setDriverId(String driverid) {
		if (driverid == null) {
			throw new NullPointerException("invalid null URL");
		}
        this.driverid = driverid;
	}

    /**
     * Returns the user name to the database data source
     * @return the user name
     */
	public String getUserName() {
		return this.username;
	}

    /**
     * Sets the user name to the database data source
     * @param username the user name to the database
     * @exception NullPointerException if the user name is null.
     */
	public void setUserName(String username) {
		if (username == null) {
			throw new NullPointerException("invalid null user name");
		}
        this.username = username;
	}

    /**
     * Returns the password; it is kept in clear text in memory.
	 * @return the passwd in clear text format
     */
	public String getPassword() {
		return this.password;
	}

    /**
     * Sets the user password; it is written to the database in encrypted format.
     * @param password the user clear text password to the database
     */
	public void setPassword(String password) {
        this.password = (password == null)? "" : password;
	}

    /**
     * Returns the max connections defined
     * @return the max connections defined
     */
	public int getMaxConnection() {
		return this.maxConnection;
	}

    /**
     * Sets the max connections allowed
     * @param maxConn the max connections allowed
     */
	public void setMaxConnection(int maxConn) {
        if (maxConn < 0) {
			throw new IllegalArgumentException(
				"invalid max connections: " + maxConn);
        }
        this.maxConnection = maxConn;
	}

    /**
     * Returns the string representation of this configuration object.
     * @return the string representation of this configuration object.
     */
	public String toString() {
		return "DataSourceConfig[" + this.paramString() + ']';
    }

    /**
     * Returns the parameter string representation of this configuration object.
     * @return the parameter string representation of this configuration object.
     */
	public String paramString() {
		return super.paramString() +
			   ",dsn=" + this.dsn +
			   ",username=" + this.username +
			   ",password=******" + 
			   ",max connection=" + this.maxConnection +
			   ",url=" + this.url + ",driverid=" + this.driverid +
			   ",datasourceId=" + this.datasourceId;
	}
	
    /**
     * Nothing in this class calls this method. The class-level UPM_UNCALLED_PRIVATE_METHOD
     * suppression covers it, along with the private merge, import and export methods.
     */
    private JComponent getCustomizer() {
		return new ConfigCustomizerPanel() {
			private final ExpressionPanel dsn =
				newExpressionPanel("DSN", String.class, false,
								   (DataSourceConfig.this.dsn != null)?
								   DataSourceConfig.this.dsn : "");
			private final ExpressionPanel username =
				newExpressionPanel("User Name", String.class, false,
								   (DataSourceConfig.this.username != null)?
								   DataSourceConfig.this.username : "");
			private final ExpressionPanel password =
				newExpressionPanel("Password", String.class, true,
								   (DataSourceConfig.this.password != null)?
								   DataSourceConfig.this.password : "");
			private final ExpressionPanel maxConn =
				newExpressionPanel("Max Connections", Integer.class, false,
								   new Integer(DataSourceConfig.this.maxConnection),
								   new IntegerExpressionVetoer(0, Integer.MAX_VALUE, false));
			private final ExpressionPanel url =
				newExpressionPanel("URL", String.class, true,
								   (DataSourceConfig.this.url != null)?
								   DataSourceConfig.this.url : "");
			private final ExpressionPanel driverid =
				newExpressionPanel("DriverId", String.class, true,
								   (DataSourceConfig.this.driverid != null)?
								   DataSourceConfig.this.driverid : "");

			{
				add(new JComponent[] {
						this.dsn, 
						this.username, 
						this.password,
						this.maxConn,
						this.url,
						this.driverid
					});
			}

			public boolean canClose() {
				// If any field fails to parse or evaluates to ERROR, the panel stays open and no
				// field of this config is changed.
				if (!this.parseAll())
					return false;

				Object d = this.dsn.evaluate();
				Object u = this.username.evaluate();
				Object p = this.password.evaluate();
				Object m = this.maxConn.evaluate();
				Object l = this.url.evaluate();
				Object i = this.driverid.evaluate();

				if (d == ExpressionPanel.ERROR || u == ExpressionPanel.ERROR || 
					p == ExpressionPanel.ERROR || m == ExpressionPanel.ERROR || 
					l == ExpressionPanel.ERROR || i == ExpressionPanel.ERROR)
					return false;
				
				// dsn has no setter, so it is written to the field directly.
				DataSourceConfig.this.dsn = (String) d;
				DataSourceConfig.this.setUserName((String) u);
				DataSourceConfig.this.setPassword((p != null)? (String) p : "");
				DataSourceConfig.this.setMaxConnection((Integer) m);
				DataSourceConfig.this.setURL((String) l);
				DataSourceConfig.this.setDriverId((String) i);

				return true;
			}
		};
    }

	private void mergeObject(Config src, Config base, Config dest) 
		throws ConfigMergeException {
	}

	private void importObject(ConfigImportRecord record)
		throws IOException, ClassNotFoundException {
		// The version stored with the record is compared with SCHEMA's. setSchema runs only if the
		// incompatible-version handler returns; the current handler always throws.
		int v = record.getSchema().getVersion();

		if (v == SCHEMA.getVersion()) {
			importObjectCurrentVersion(record);	
		}
		else {
			importObjectIncompatibleVersion(v, record);	
			super.setSchema(SCHEMA);
		}
	}

	private void exportObject(ConfigExportRecord record)
		throws IOException {
		// The writes follow the SCHEMA column order. The password is encrypted only in the record.
		record.writeObject(DSN_INDEX, this.dsn);
		record.writeObject(USER_NAME_INDEX, this.username);
		record.writeObject(PASSWORD_INDEX, encrypt(this.password));
		record.writeInt(MAX_CONN_INDEX, this.maxConnection);
		record.writeObject(URL_INDEX, this.url);
		record.writeObject(DRV_ID_INDEX, this.driverid);
	}

	private void importObjectCurrentVersion(ConfigImportRecord record)
		throws IOException, ClassNotFoundException {
		this.dsn = (String) record.readObject(DSN_INDEX);
		this.username = (String) record.readObject(USER_NAME_INDEX);
		String passwd = (String) record.readObject(PASSWORD_INDEX);
		// Reverses the encrypt applied in exportObject.
		this.password = decrypt(passwd);
		this.maxConnection = record.readInt(MAX_CONN_INDEX);
		this.url = (String) record.readObject(URL_INDEX);
		this.driverid = (String) record.readObject(DRV_ID_INDEX);
	}

	private void importObjectIncompatibleVersion(int version,
												 ConfigImportRecord record)
		throws IOException, ClassNotFoundException {
		throw new IOException("Unsupported version format: " + version);
	}

	/**
	 * Both versions are at 3. Version 2 streams are still accepted by the incompatible-version
	 * handlers.
	 */
	private static final int CURRENT_SERIAL_VERSION = 3;
	private static final int CURRENT_EXPORT_VERSION = 3;

	/**
	 * Export block layout: an int version, then datasourceId for version 3.
	 */
	private void importObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		int v = in.readInt();

		if (v == CURRENT_EXPORT_VERSION) {
			importObjectCurrentVersion(in);
		}
		else {
			importObjectIncompatibleVersion(v, in);
		}
	}

	private void exportObject(ObjectOutputStream out)
		throws IOException {
		out.writeInt(CURRENT_EXPORT_VERSION);
		exportObjectCurrentVersion(out);
	}

	private void importObjectCurrentVersion(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		this.datasourceId = in.readInt();
	}

	private void exportObjectCurrentVersion(ObjectOutputStream out)
		throws IOException {
		out.writeInt(this.datasourceId);
	}

	private void importObjectIncompatibleVersion(int version,
												 ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		switch (version) {
		// Version 2 blocks carry no data source id.
		case 2:
			importObjectVersionTwo(in);
			break;
		default:
			throw new IOException("Unsupported version format: " + version);
		}
	}
	
	/**
	 * Reads nothing from the stream. Resetting the id to -1 lets the next replace() assign the
	 * record id.
	 */
	private void importObjectVersionTwo(ObjectInputStream in) {
		this.datasourceId = -1;
	}

	/**
	 * Stream layout: an int serial version, the config fields, then the export block with its own
	 * version and datasourceId. This must mirror writeObject.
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

	// datasourceId is read back by importObject, matching exportObject
	private void readObjectCurrentVersion(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		// The field order must match writeObjectCurrentVersion exactly. The stream holds the
		// password encrypted.
		this.dsn = (String) in.readObject();
		this.username = (String) in.readObject();
		this.password = decrypt((String) in.readObject());
		this.maxConnection = in.readInt();
		this.url = (String) in.readObject();
		this.driverid = (String) in.readObject();
	}

	private void writeObjectCurrentVersion(ObjectOutputStream out)
		throws IOException {
		out.writeObject(this.dsn);
		out.writeObject(this.username);
		out.writeObject(encrypt(this.password));
		out.writeInt(this.maxConnection);
		out.writeObject(this.url);
		out.writeObject(this.driverid);
	}

	private void readObjectIncompatibleVersion(int version,
											   ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		switch (version) {
		case 2:
			// A version 2 stream has no field block here, so reading continues straight into the
			// export block.
			break;
		default:
			throw new IOException("unsupported version format: " + version);
		}
	}

	static {
		// Registers the schema when the class loads. Static initializers run in textual order, so
		// SCHEMA is already set at this point.
		Config.register(SCHEMA);
	}
}
//End SYNCHRONIZED
