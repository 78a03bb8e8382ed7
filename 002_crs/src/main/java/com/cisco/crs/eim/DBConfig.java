/*
 * Holds one database setting (link server name, host, database name, user and password) under an
 * empty key, fetched or created on demand by getDBConfig. The database name and link server name
 * move through the ConfigImportRecord and ConfigExportRecord columns. Host, user and the password
 * after PasswordUtils encryption travel in an object stream behind a version int. Java
 * serialization reuses that same stream path. A Swing customizer edits all five values and copies
 * them back only when every expression parses and evaluates.
 */
package com.cisco.crs.eim;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.config.Customizable;
import com.cisco.expression.ExpressionPanel;
import com.cisco.util.password.PasswordUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;
import javax.swing.JPasswordField;

/**
 * This Config is for the Common DBServer and DBName.
 *
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class DBConfig extends Config implements Customizable
{

  public static final String DBNAME_COL = "dbname";
  public static final String LINKSERVERNAME_COL = "linkservername";
  /**
   * Record positions: dbname is read and written at column 0 and linkservername at column 1, in
   * the same order as the SCHEMA columns.
   */
  private static final int DBNAME_INDEX = 0;
  private static final int LINKSERVERNAME_INDEX = 1;

  public static final ConfigSchema SCHEMA = new ConfigSchema
      (
          DBConfig.class,
          1,
          new ConfigSchema.Column[]{
              new ConfigSchema.Column(DBNAME_COL, String.class),
              new ConfigSchema.Column(LINKSERVERNAME_COL, String.class)},
          1
      );

  /**
   * All five fields start as empty strings, and the constructor resets four of them; the setters
   * accept null, and the customizer seeds its fields from these values without substituting for
   * null.
   */
  private String linkserverName = "";
  private String host = "";
  private String dbname = "";
  private String dbuser = "";
  private String dbpwd = "";

  static final long serialVersionUID = 1313131313131313131L;
  private static final int CURRENT_SERIAL_VERSION = 1;
  private static final int CURRENT_EXPORT_VERSION = 1;

  static
  {
    Config.register(SCHEMA);
  }

  /**
   * Looks up the keyless entry; on ConfigNotFoundException it builds one with every field empty
   * and calls create() on it before returning. Callers therefore get a DBConfig instead of the
   * not-found exception, while other ConfigException, IOException or ClassNotFoundException
   * failures propagate.
   */
  public static DBConfig getDBConfig()
      throws ConfigException, IOException, ClassNotFoundException
  {
    DBConfig config = null;
    try
    {
      config = (DBConfig)Config.get(DBConfig.class);
    }
    catch (ConfigNotFoundException ce)
    {
      config = new DBConfig();
      config.create();
    }
    return config;
  }

  public static void addConfigListener(ConfigListener l)
      throws ConfigException
  {
    try
    {
      Config.addConfigListener(DBConfig.class, l);
    }
    catch (ConfigSchemaNotFoundException e)
    {
      throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
    }
  }

  public static void deleteDBConfig() throws ConfigException
  {
    Config.delete(DBConfig.class);
  }

  /**
   * Passes an empty string as the second superclass argument, matching the keyless get and delete
   * calls above.
   */
  protected DBConfig()
  {
    super(SCHEMA, "");
    host = "";
    dbname = "";
    dbuser = "";
    dbpwd = "";
  }

  public String getHost()
  {
    return host;
  }

  public String getDBName()
  {
    return dbname;
  }

  public String getLinkServerName()
  {
    return linkserverName;
  }

  public String getDBUser()
  {
    return dbuser;
  }

  public String getDBPassword()
  {
    return dbpwd;
  }

  public void setHost(String host)
  {
    this.host = host;
  }

  public void setDBName(String dbname)
  {
    this.dbname = dbname;
  }

  public void setLinkServerName(String linkserverName)
  {
    this.linkserverName = linkserverName;
  }

  public void setDBUser(String dbuser)
  {
    this.dbuser = dbuser;
  }

  public void setDBPassword(String dbpwd)
  {
    this.dbpwd = dbpwd;
  }

  public String toString()
  {
    return "DBConfig[" + paramString() + ']';
  }

  /**
   * linkserverName is left out of this text.
   */
  public String paramString()
  {
    // the password is masked so it never ends up in logs
    return super.paramString()
        + ",host=" + host
        + ",dbname=" + dbname
        + ",dbuser=" + dbuser
        + ",dbpwd=****"
        ;
  }

  /**
   * Five fields in display order: link server, host, database, user, then password; each starts
   * with the current value of its field.
   */
  private JComponent getCustomizer()
  {
    return new ConfigCustomizerPanel()
    {
      private final ExpressionPanel linkserverPanel
          = ConfigCustomizerPanel.newExpressionPanel
          (
              "LinkServerName",
              String.class,
              false,
              DBConfig.this.linkserverName
          );
      private final ExpressionPanel hostPanel
          = ConfigCustomizerPanel.newExpressionPanel
          (
              "Host",
              String.class,
              false,
              DBConfig.this.host
          );
      private final ExpressionPanel dbnamePanel
          = ConfigCustomizerPanel.newExpressionPanel
          (
              "DB Name",
              String.class,
              false,
              DBConfig.this.dbname
          );
      private final ExpressionPanel dbuserPanel
          = ConfigCustomizerPanel.newExpressionPanel
          (
              "DB User",
              String.class,
              false,
              DBConfig.this.dbuser
          );
      private final JPasswordField dbpwdPanel
          = ConfigCustomizerPanel.newPasswordField
          (
              "DB Password",
              true,
              DBConfig.this.dbpwd
          );

      {
        add
            (
                new JComponent[]
                    {
                        linkserverPanel,
                        hostPanel,
                        dbnamePanel,
                        dbuserPanel,
                        dbpwdPanel
                    }
            );
      }

      // Returns false and changes nothing if parsing fails or any of the four expressions
      // evaluates to ExpressionPanel.ERROR; the password is read as characters and never checked
      // against ERROR.
      public boolean canClose()
      {
        if (!parseAll())
        {
          return (false);
        }

        Object linkserverValue = linkserverPanel.evaluate();
        Object hostValue = hostPanel.evaluate();
        Object dbnameValue = dbnamePanel.evaluate();
        Object dbuserValue = dbuserPanel.evaluate();
        char[] dbpwdChars = dbpwdPanel.getPassword();
        if (hostValue.equals(ExpressionPanel.ERROR) ||
            dbnameValue.equals(ExpressionPanel.ERROR) ||
            dbuserValue.equals(ExpressionPanel.ERROR) ||
            linkserverValue.equals(ExpressionPanel.ERROR))
        {
          return (false);
        }
        else
        {
          DBConfig.this.setLinkServerName
              ((String)linkserverValue);
          DBConfig.this.setHost((String)hostValue);
          DBConfig.this.setDBName((String)dbnameValue);
          DBConfig.this.setDBUser((String)dbuserValue);
          // String.valueOf(char[]) turns the typed characters into the stored password; an empty
          // field stores an empty string.
          DBConfig.this.setDBPassword(String.valueOf(dbpwdChars));
          return true;
        }
      }
    };
  };


  /*
   * Read/write functions
   */
  private void mergeObject(Config src, Config base, Config dest)
      throws ConfigMergeException
  {
  }

  /**
   * Reads dbname and linkserverName when the record's schema version equals this schema's; any
   * other version throws IOException naming it.
   */
  private void importObject(ConfigImportRecord record)
      throws IOException, ClassNotFoundException
  {
    int version = record.getSchema().getVersion();
    if (version == SCHEMA.getVersion())
    {
      importObjectCurrentVersion(record);
    }
    else
    {
      importObjectIncompatibleVersion(version, record);
      super.setSchema(SCHEMA);
    }
  }

  private void exportObject(ConfigExportRecord record)
      throws IOException
  {
    // These positions match importObjectCurrentVersion(ConfigImportRecord); host, user and
    // password are not written to the record.
    record.writeObject(DBNAME_INDEX, dbname);
    record.writeObject(LINKSERVERNAME_INDEX, linkserverName);
  }

  /*
   * Java Serialization functions.
   */
  private void importObject(ObjectInputStream in)
      throws IOException, ClassNotFoundException
  {
    // Stream layout is an int version followed by host, dbuser and the encrypted password; only
    // CURRENT_SERIAL_VERSION is accepted, and other values throw IOException.
    int version = in.readInt();
    if (version == CURRENT_SERIAL_VERSION)
    {
      importObjectCurrentVersion(in);
    }
    else
    {
      importObjectIncompatibleVersion(version, in);
    }
  }

  private void exportObject(ObjectOutputStream out)
      throws IOException
  {
    // The reader checks CURRENT_SERIAL_VERSION, not this constant; both are 1, and exported
    // streams read back only while they stay equal.
    out.writeInt(CURRENT_EXPORT_VERSION);
    exportObjectCurrentVersion(out);
  }

  private void importObjectCurrentVersion(ConfigImportRecord record)
      throws IOException, ClassNotFoundException
  {
    dbname = (String)record.readObject(DBNAME_INDEX);
    linkserverName = (String)record.readObject(LINKSERVERNAME_INDEX);
  }

  private void importObjectIncompatibleVersion(int version, ConfigImportRecord record)
      throws IOException, ClassNotFoundException
  {
    throw new IOException("unsupported schema version: " + version);
  }

  /**
   * Order mirrors exportObjectCurrentVersion; the third object is what
   * PasswordUtils.encryptPassword produced, so it is decrypted before being stored in dbpwd.
   */
  private void importObjectCurrentVersion(ObjectInputStream in)
      throws IOException, ClassNotFoundException
  {
    host = (String)in.readObject();
    dbuser = (String)in.readObject();
    dbpwd = PasswordUtils.decryptPassword((String)in.readObject());
  }

  private void exportObjectCurrentVersion(ObjectOutputStream out)
      throws IOException
  {
    out.writeObject(host);
    out.writeObject(dbuser);
    // The stream holds the output of encryptPassword rather than dbpwd itself.
    out.writeObject(PasswordUtils.encryptPassword(dbpwd));
  }

  private void importObjectIncompatibleVersion(int version, ObjectInputStream in)
      throws IOException, ClassNotFoundException
  {
    throw new IOException("unsupported version format: " + version);
  }

  /*
   * Java Serialization hooks.
   */
  private void readObject(ObjectInputStream in)
      throws IOException, ClassNotFoundException
  {
    // Java serialization hook that delegates to importObject, so the serialized form is the same
    // version, host, user and password stream; dbname and linkserverName are not part of it.
    importObject(in);
  }

  private void writeObject(ObjectOutputStream out)
      throws IOException
  {
    // Mirrors readObject so both directions share one format.
    exportObject(out);
  }
}
