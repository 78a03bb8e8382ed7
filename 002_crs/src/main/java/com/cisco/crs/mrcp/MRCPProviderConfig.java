/*
 * Holds the settings for one MRCP provider: a name fixed at construction and a license count. The
 * fields change through setNumLicenses, through the customizer panel, which writes both back only
 * when every entry evaluates, or through stream import. The provider can be saved in two ways. A
 * config record carries only the provider name at PROVIDER_INDEX. An object stream carries the
 * name and then the license count, and is read back in that same order.
 */
package com.cisco.crs.mrcp;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;
import com.cisco.config.ConfigSchema;
import com.cisco.config.Customizable;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.IntegerExpressionVetoer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/**
 * Reusable configuration for a provider supporting MRCP.
 */
public abstract class MRCPProviderConfig extends Config implements Customizable
{
  static final long serialVersionUID = 4288356724190353333L;

  protected static final String PROVIDER_COL = "provider";
  protected static final int PROVIDER_INDEX = 0;

  private String  providerName = null;
  private Integer numLicenses  = null;

  protected MRCPProviderConfig()
  {
    // Always throws, so a subclass has to call the constructor that takes a schema and a name.
    throw new IllegalStateException("Invalid constructor");
  }

  protected MRCPProviderConfig(ConfigSchema schema, String name)
  {
    super(schema);

    // Null is rejected so a provider is never built here without a name.
    if(null == name) { throw new NullPointerException("Null provider name"); }
    this.providerName = name;
  }

  public String getProviderName()
  {
    return providerName;
  }

  public int getNumLicenses()
  {
    // numLicenses starts out null, so this unboxing needs setNumLicenses, a completed customizer
    // or a stream import to have run first.
    return numLicenses.intValue();
  }

  public void setNumLicenses(int numLicenses)
  {
    // Zero is accepted and only negatives are refused; no upper bound applies here, while the
    // customizer gives its vetoer the range 0 to 65535.
    if(0 > numLicenses) { throw new IllegalArgumentException("Invalid number of licenses " + numLicenses); }
    this.numLicenses = Integer.valueOf(numLicenses);
  }

  @Override
  public String paramString()
  {
    // An unset count prints as null, e.g. ",providerName=asr1,numLicenses=null" after the parent's
    // text.
    return super.paramString()
           + ",providerName=" + providerName
           + ",numLicenses=" + numLicenses;
  }

  private JComponent getCustomizer()
  {
    return new ConfigCustomizerPanel()
    {
      // The panel fields shadow the outer fields of the same names, so the outer values are
      // reached through MRCPProviderConfig.this.
      private final ExpressionPanel providerName = newExpressionPanel("Provider Name"
                                                                      , String.class
                                                                      , false
                                                                      , MRCPProviderConfig.this.providerName
                                                                      );
      private final ExpressionPanel numLicenses  = newExpressionPanel("Num Licenses"
                                                                      , Integer.class
                                                                      , false
                                                                      , MRCPProviderConfig.this.numLicenses
                                                                      , new IntegerExpressionVetoer(0, 65535, false)
                                                                      );

      {
        add(new JComponent[]{providerName, numLicenses});
      }

      @Override
      public boolean canClose()
      {
        // All panels are parsed first; if any parse fails, neither outer field is touched.
        if(!parseAll()) { return false; }

        Object p = providerName.evaluate();
        Object l = numLicenses.evaluate();
        // Both values are written back together or not at all, so a bad license entry also leaves
        // the old provider name in place.
        if(p != ExpressionPanel.ERROR && l != ExpressionPanel.ERROR)
        {
          MRCPProviderConfig.this.providerName = (String)p;
          MRCPProviderConfig.this.numLicenses = (Integer)l;
          return true;
        }

        return false;
      }
    };
  }

  /**
   * Export data to a Record.
   */
  private void exportObject(ConfigExportRecord record)
    throws IOException
  {
    // Only the provider name goes into the record; the license count travels only through the
    // object stream.
    record.writeObject(PROVIDER_INDEX, providerName);
  }

  /**
   * Import data from a Record.
   */
  private void importObjectCurrentVersion(ConfigImportRecord record)
    throws IOException, ClassNotFoundException
  {
    // Restores just the name, matching exportObject; numLicenses keeps whatever value it had.
    providerName = (String)record.readObject(PROVIDER_INDEX);
  }

  /**
   * @param version Version of the file.
   * @param record Record to read from.
   * @exception IOException Import failed.
   * @exception ClassNotFoundException Object exported was not known.
   */
  private void importObjectIncompatibleVersion(int version, ConfigImportRecord record)
    throws IOException, ClassNotFoundException
  {
    // Any schema version this class is handed here ends the import with an IOException.
    throw new IOException("unsupported schema version: " + version);
  }

  /**
   * Import data from a file.
   * 
   * @param in Stream to read from.
   * @exception IOException File read error.
   * @exception ClassNotFoundException Object exported was not known.
   */
  protected void importObjectCurrentVersion(ObjectInputStream in)
    throws IOException, ClassNotFoundException
  {
    // Reads in the order exportObjectCurrentVersion writes, name then count; a value of another
    // type fails the cast with ClassCastException.
    providerName = (String)in.readObject();
    numLicenses = (Integer)in.readObject();
  }

  /**
   * Export data to a stream.
   * 
   * Use importObjectCurrentVersion to import data from stream.
   * 
   * @param out Stream to write to.
   * @exception IOException Stream write error.
   */
  protected void exportObjectCurrentVersion(ObjectOutputStream out)
    throws IOException
  {
    out.writeObject(providerName);
    out.writeObject(numLicenses);
  }

}
