/*
 * Describes a dialog channel group of the MRCP ASR type and adds a provider name and a list of
 * locales to the inherited group settings. The static helpers find groups either through QUERY,
 * which matches group configs whose type value is that type, or through getDialogGroup followed by
 * a type check. The customizer edits the two fields and writes them back only when both evaluate.
 * writeObject and readObject lay down, in order, a serial version int, an export version int, the
 * provider name and the locales, and they read them back in that order.
 */
package com.cisco.crs.mrcp.asr;

import com.cisco.channel.GroupConfig;
import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigQuery;
import com.cisco.config.Customizable;
import com.cisco.dialog.DialogGroupConfig;
import com.cisco.expression.DuplicateExpressionPanelVetoer;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionTable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

public class MRCPASRDialogGroupConfig
  extends DialogGroupConfig
  implements Customizable
{
  static final long serialVersionUID = -2128380885542508284L;

  /**
   * One number guards the writeObject and readObject wrapper; the other guards the field block in
   * exportObject and importObject.
   */
  private static final int CURRENT_SERIAL_VERSION = 1;
  private static final int CURRENT_EXPORT_VERSION = 1;

  /**
   * Setting the type value narrows the query to MRCP ASR groups; the same query backs the list,
   * listener and refresh helpers.
   */
  public static final ConfigQuery QUERY =
                  new ConfigQuery(GroupConfig.SCHEMA, MRCPASRDialogChannelType.TYPE)
                  {
                    { setValue("type", MRCPASRDialogChannelType.TYPE); }
                  };

  private String   providerName = null;
  private String[] locales      = null;

  public static MRCPASRDialogGroupConfig getMRCPDialogGroup(int id)
    throws ConfigException, IOException, ClassNotFoundException
  {
    DialogGroupConfig dialogGroup = getDialogGroup(id);
    // A missing group and a group of another type both end in ConfigNotFoundException; the cast
    // relies on this type check.
    if(null != dialogGroup && MRCPASRDialogChannelType.TYPE.equals(dialogGroup.getType()))
    {
      return (MRCPASRDialogGroupConfig)dialogGroup;
    }
    else
    {
      throw new ConfigNotFoundException("MRCPASRDialogGroupConfig with id:" + id + " is not found");
    }
  }

  public static Config[] getAllMRCPDialogGroups()
    throws ConfigException, IOException, ClassNotFoundException
  {
    return Config.getAll(QUERY);
  }

  public static void addConfigListener(ConfigListener l) throws ConfigException
  {
    Config.addConfigListener(QUERY, l);
  }

  public static void refreshAll() throws ConfigException
  {
    Config.refreshAll(QUERY);
  }

  protected MRCPASRDialogGroupConfig()
  {
    throw new IllegalStateException("invalid constructor");
  }

  public MRCPASRDialogGroupConfig(int id, int channels)
  {
    // Passing TYPE gives each instance built here the type that QUERY and getMRCPDialogGroup match
    // on.
    super(id, MRCPASRDialogChannelType.TYPE, channels);
  }

  public MRCPASRDialogGroupConfig(int id, int channels, String desc)
  {
    super(id, MRCPASRDialogChannelType.TYPE, channels, desc);
  }

  public String getProviderName()
  {
    return providerName;
  }

  public void setProviderName(String providerName)
  {
    if(null == providerName) { throw new NullPointerException("Null provider name"); }
    this.providerName = providerName;
  }

  public String[] getLocales()
  {
    // Returns the stored array itself, not a copy.
    return locales;
  }

  public void setLocales(String[] locales)
  {
    if(null == locales) { throw new NullPointerException("Null locales"); }
    this.locales = locales;
  }

  @Override
  public String toString()
  {
    return "MRCPASRDialogGroupConfig[" + paramString() + ']';
  }

  @Override
  public String paramString()
  {
    // Locales are joined by commas, so null or empty locales leave nothing after "locales=", and
    // {"en-US","es-ES"} gives ",locales=en-US,es-ES".
    StringBuffer buf = new StringBuffer(0);
    if(null != locales)
    {
      for(int i = 0; i < locales.length; i++)
      {
        if(0 != i) { buf.append(","); }
        buf.append(locales[i]);
      }
    }

    return super.paramString() + ",providerName=" + providerName + ",locales=" + buf;
  }

  private JComponent getCustomizer()
  {
    return new ConfigCustomizerPanel()
    {
      private final ExpressionPanel providerName = newExpressionPanel("Provider Name"
                                                                      , String.class
                                                                      , false
                                                                      , MRCPASRDialogGroupConfig.this.providerName
                                                                      );
      private final ExpressionPanel localesName   = newExpressionPanel("Name"
                                                                       , String.class
                                                                       , false
                                                                       );
      // Initial data is given per column: the existing locales fill the name column and a matching
      // array of nulls fills the second; with no locales, both start empty.
      private final ExpressionTable locales        = newExpressionTable("Locale"
                                                                        , true
                                                                        , new ExpressionPanel[]
                                                                              {
                                                                                  localesName
                                                                                ,
                                                                                  newExpressionPanel("", Object.class, true)
                                                                              }
                                                                        ,
                                                                          (null != MRCPASRDialogGroupConfig.this.locales)
                                                                            ?
                                                                              (new Object[][]
                                                                                {
                                                                                    MRCPASRDialogGroupConfig.this.locales
                                                                                  ,
                                                                                    new Object[MRCPASRDialogGroupConfig.this.locales.length]
                                                                                })
                                                                            :
                                                                              (new Object[][]
                                                                               {
                                                                                   new Object[0]
                                                                                 , new Object[0]
                                                                               })
                                                                        );

      {
        // Each new locale is checked against the name column, so duplicates are refused.
        this.localesName.addVetoer(new DuplicateExpressionPanelVetoer(this.locales.getColumn(0)));
        add(new JComponent[]{this.providerName, this.locales});
      }

      @Override
      public boolean canClose()
      {
        if(!this.parseAll()) { return false; }

        Object n = this.providerName.evaluate();
        Object l[] = this.locales.evaluateAt(0);

        // Both values must evaluate, otherwise neither outer field changes.
        if(n != ExpressionPanel.ERROR && l != ExpressionPanel.ERROR)
        {
          MRCPASRDialogGroupConfig.this.providerName = (String)n;
          // A new array is built, so an array obtained earlier from getLocales keeps its old
          // contents.
          MRCPASRDialogGroupConfig.this.locales = new String[l.length];
          for(int i=0; i<l.length; i++){
            MRCPASRDialogGroupConfig.this.locales[i] = (String)l[i];
          }
          return true;
        }
        return false;

      }
    };
  }

  /**
   * Merge configuration object.
   *
   * @param src Source component configuration.
   * @param base Base config object from repository.
   * @param dest Destination candidate config object.
   * @exception ConfigMergeException Merge failed.
   */
  private void mergeObject(Config src, Config base, Config dest)
    throws ConfigMergeException
  {}

  private void importObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    // Only CURRENT_EXPORT_VERSION is accepted; any other value throws an IOException before a
    // field is read.
    int v = in.readInt();
    if(v == CURRENT_EXPORT_VERSION) { importObjectCurrentVersion(in); }
    else                            { importObjectIncompatibleVersion(v, in); }
  }

  private void exportObject(ObjectOutputStream out) throws IOException
  {
    // The version int precedes the fields so importObject can check it first.
    out.writeInt(CURRENT_EXPORT_VERSION);
    exportObjectCurrentVersion(out);
  }

  protected void importObjectCurrentVersion(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    providerName = (String)in.readObject();
    // Reads in the order exportObjectCurrentVersion writes: provider name, then locales.
    locales = (String[])in.readObject();
  }

  private void importObjectIncompatibleVersion(int version, ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    throw new IOException("unsupported version format: " + version);
  }

  protected void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException
  {
    out.writeObject(providerName);
    out.writeObject(locales);
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    // Two version ints are read: the serial one here, then the export one inside importObject. A
    // mismatch in either throws IOException, and a serial mismatch stops the read before
    // importObject runs.
    int v = in.readInt();
    if(v == CURRENT_SERIAL_VERSION) { readObjectCurrentVersion(in); }
    else                            { readObjectIncompatibleVersion(v, in); }
    importObject(in);
  }

  private void writeObject(ObjectOutputStream out) throws IOException
  {
    // With both versions at 1, the stream holds the ints 1 and 1, then the provider name and the
    // locales, and readObject expects exactly this order.
    out.writeInt(CURRENT_SERIAL_VERSION);
    writeObjectCurrentVersion(out);
    exportObject(out);
  }

  /**
   * The current serial version carries no data beyond its int, so nothing is read here.
   */
  private void readObjectCurrentVersion(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {}

  private void readObjectIncompatibleVersion(int version, ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    throw new IOException("unsupported version format: " + version);
  }

  /**
   * Writes nothing, matching readObjectCurrentVersion.
   */
  private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException
  {}
}
