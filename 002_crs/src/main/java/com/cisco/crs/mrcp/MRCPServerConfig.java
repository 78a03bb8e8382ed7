/*
 * Holds the settings for one MRCP server: its name, port, provider name, the locales it serves and
 * a set of node ids it is tied to. An empty or null node set means the server applies to every
 * valid node. isAssociatedWithNode applies that rule, and the node helpers keep it. Values arrive
 * through the setters, through the customizer panel, whose canClose replaces all five fields at
 * once, or through stream import. The config record carries only the server name at SERVER_INDEX.
 * The versioned stream holds an int version of 2 followed by the five fields, which
 * importVersionedObject reads back in that order.
 */
package com.cisco.crs.mrcp;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;
import com.cisco.config.ConfigSchema;
import com.cisco.config.Customizable;
import com.cisco.expression.DuplicateExpressionPanelVetoer;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionTable;
import com.cisco.expression.IntegerExpressionVetoer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;

public class MRCPServerConfig extends Config implements Customizable
{
  static final long serialVersionUID = -5496992825864869236L;

  protected static final String SERVER_COL   = "serverName";
  protected static final int    SERVER_INDEX = 0;
  /**
   * Written first by exportObjectCurrentVersion; importVersionedObject accepts a stream only when
   * its leading int equals this value.
   */
  private static final int      CURRENT_EXPORT_VERSION = 2;

  private String     serverName    = null;
  private Integer    port          = null;
  private String     providerName  = null;
  private String[]   locales       = null;
  /**
   * Package-private and replaceable through setAssociatedNodes, so it may be null; the methods
   * below that call into it check for null first.
   */
  Set<Integer> associatedNodes = new HashSet<Integer>(2);

  protected MRCPServerConfig()
  {
    // Always throws, so a subclass has to call the constructor that takes a schema and a name.
    throw new IllegalStateException("Invalid constructor");
  }

  protected MRCPServerConfig(ConfigSchema schema, String name)
  {
    super(schema);

    if(null == name) { throw new NullPointerException("Null server name"); }
    this.serverName = name;
  }

  public String getServerName()
  {
    return serverName;
  }

  public int getPort()
  {
    // port starts null, so setPort, the customizer or an import must have run before this
    // unboxing.
    return port.intValue();
  }

  public void setPort(int port)
  {
    // Only negatives are refused; zero passes and no upper bound applies here, unlike the
    // customizer's range of 0 to 65535.
    if(0 > port) { throw new IllegalArgumentException("Invalid port count" + port); }
    this.port = Integer.valueOf(port);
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
    // Returns the stored array itself, so changing its elements changes this config.
    return locales;
  }

  public void setLocales(String[] locales)
  {
    if(null == locales) { throw new NullPointerException("Null locales"); }
    // Keeps a reference to the caller's array, not a copy.
    this.locales = locales;
  }

  public boolean hasAssociatedNodes()
  {
    // A null set counts the same as an empty one: no explicit associations.
    if (associatedNodes == null)
    {
      return false;
    }
    return !associatedNodes.isEmpty();
  }

  public Set<Integer> getAssociatedNodes()
  {
    return associatedNodes;
  }

  public void setAssociatedNodes(final Set<Integer> associatedNodes)
  {
    // Null is stored as given; hasAssociatedNodes then reports false, and setAssociatedWithNode
    // builds a new set on its next call.
    this.associatedNodes = associatedNodes;
  }

  private void checkNodeId(int nodeId)
  {
    // Valid ids run from 1 through 255: 0 and 256 are refused, while 1 and 255 pass.
    if (nodeId <= 0 || nodeId > 255)
    {
      throw new IllegalArgumentException("invalid nodeId=" + nodeId);
    }
  }

  public boolean isAssociatedWithNode(int nodeId)
  {
    checkNodeId(nodeId);
    // With no associations, the server counts as tied to every valid node. For example, with {3},
    // node 3 gives true and node 4 gives false, while an empty set gives true for node 4 as well.
    if(hasAssociatedNodes())
    {
      return associatedNodes.contains(Integer.valueOf(nodeId));
    }
    return true;
  }

  public void setAssociatedWithNode(int nodeId)
  {
    checkNodeId(nodeId);
    // Rebuilds the set when setAssociatedNodes stored null, so the add below has a set to go into.
    if (associatedNodes == null)
    {
      associatedNodes = new HashSet<Integer>(2);
    }
    associatedNodes.add(Integer.valueOf(nodeId));
  }

  public void removeAssociatedWithNode(int nodeId)
  {
    checkNodeId(nodeId);
    // Removing the last id leaves an empty set, which isAssociatedWithNode reads as tied to every
    // node.
    if(associatedNodes != null)
    {
      associatedNodes.remove(Integer.valueOf(nodeId));
    }
  }

  @Override
  public String paramString()
  {
    StringBuilder sb = new StringBuilder(1024);
    sb.append(super.paramString())
    .append(" serverName=").append(serverName)
    .append(", port=").append(port)
    .append(", providerName=").append(providerName)
    .append(", AssociatedNodes=");

    // A null set prints as [], the same as an empty one.
    if (associatedNodes != null)
    {
      sb.append(associatedNodes.toString());
    }
    else
    {
      sb.append("[]");
    }
   
    // Locales appear only when set and are joined by commas, e.g. {"en-US","fr-FR"} gives ",
    // locales=en-US,fr-FR".
    if (null != locales)
    {
      sb.append(", locales=");
      for (int i = 0; i < locales.length; i++)
      {
        if (0 != i) sb.append(",");
        sb.append(locales[i]);
      }
    }
    return sb.toString();
  }

  private JComponent getCustomizer()
  {
    return new ConfigCustomizerPanel()
    {
      private final ExpressionPanel serverName = newExpressionPanel("Server Name"
                                                                    , String.class
                                                                    , false
                                                                    , MRCPServerConfig.this.serverName
                                                                    );
      // Port entries get a vetoer with the range 0 to 65535, narrower than setPort allows.
      private final ExpressionPanel port       = newExpressionPanel("Port"
                                                                    , Integer.class
                                                                    , false
                                                                    , MRCPServerConfig.this.port
                                                                    , new IntegerExpressionVetoer(0, 65535, false)
                                                                    );
      private final ExpressionPanel providerName = newExpressionPanel("Provider Name"
                                                                      , String.class
                                                                      , false
                                                                      , MRCPServerConfig.this.providerName
                                                                      );
      private final ExpressionPanel localesName   = newExpressionPanel("Name"
                                                                       , String.class
                                                                       , false
                                                                       );
      // Initial data is given per column. The existing locales fill the name column, and an array
      // of nulls of the same length fills the second, so both columns have equal row counts. With
      // no locales, both columns start empty.
      private final ExpressionTable locales        = newExpressionTable("Locale"
                                                                        , true
                                                                        , new ExpressionPanel[]
                                                                              {
                                                                                  localesName
                                                                                ,
                                                                                  newExpressionPanel("", Object.class, true)
                                                                              }
                                                                        ,
                                                                          (null != MRCPServerConfig.this.locales)
                                                                            ?
                                                                              (new Object[][]
                                                                                {
                                                                                    MRCPServerConfig.this.locales
                                                                                  ,
                                                                                    new Object[MRCPServerConfig.this.locales.length]
                                                                                })
                                                                            :
                                                                              (new Object[][]
                                                                               {
                                                                                   new Object[0]
                                                                                 , new Object[0]
                                                                               })
                                                                        );
      // The vetoer range of 1 to 255 matches checkNodeId, so ids entered here also pass the node
      // helpers.
      private final ExpressionPanel nodeIds = newExpressionPanel("Node Id"
          , Integer.class
          , false
          , new IntegerExpressionVetoer(1, 255, true)
          );
      
      // A null node set starts the table empty; otherwise its ids fill the single column in the
      // set's iteration order.
      private final ExpressionTable associatedNodesTable = newExpressionTable("associated Nodes"
          , true
          , new ExpressionPanel[] {nodeIds}
          , new Object[][] { (MRCPServerConfig.this.associatedNodes != null) ? 
              MRCPServerConfig.this.associatedNodes.toArray(new Integer[MRCPServerConfig.this.associatedNodes.size()]) : new Object[0]});

      {
        // Each new entry is checked against the values already in its column, so the same locale
        // or node id cannot be listed twice.
        this.localesName.addVetoer(new DuplicateExpressionPanelVetoer(this.locales.getColumn(0)));
        this.nodeIds.addVetoer(new DuplicateExpressionPanelVetoer(associatedNodesTable.getColumn(0)));
        add(new JComponent[]{serverName, port, providerName, locales, associatedNodesTable});
      }

      @Override
      public boolean canClose()
      {
        // If any panel fails to parse, every outer field keeps its old value.
        if(!parseAll()) { return false; }

        Object s = serverName.evaluate();
        Object p = port.evaluate();
        Object n = providerName.evaluate();
        Object[] l = locales.evaluateAt(0);
        Object[] nIds = associatedNodesTable.evaluateAt(0);

        // All five values must evaluate before any outer field is written.
        if(s != ExpressionPanel.ERROR
           && p != ExpressionPanel.ERROR
           && n != ExpressionPanel.ERROR
           && l != ExpressionPanel.ERROR
           && nIds != ExpressionPanel.ERROR)
        {
          MRCPServerConfig.this.serverName = (String)s;
          MRCPServerConfig.this.port = (Integer)p;
          MRCPServerConfig.this.providerName = (String)n;
          // A fresh array is built, so an array obtained earlier from getLocales no longer
          // reflects this config.
          MRCPServerConfig.this.locales = new String[l.length];
          for(int i = 0; i < l.length; i++) { MRCPServerConfig.this.locales[i] = (String)l[i]; }
          // A fresh set replaces the old one; an empty node table gives an empty set, which means
          // every node.
          MRCPServerConfig.this.associatedNodes = new HashSet<Integer>(nIds.length);
          for(int i = 0; i < nIds.length; i++) { MRCPServerConfig.this.associatedNodes.add((Integer)nIds[i]); }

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
    // Only the server name is recorded, at SERVER_INDEX; the other fields travel only through the
    // object stream.
    record.writeObject(SERVER_INDEX, serverName);
  }

  /**
   * Import data from a Record.
   */
  private void importObjectCurrentVersion(ConfigImportRecord record)
    throws IOException, ClassNotFoundException
  {
    // Restores just the server name, matching exportObject; the other fields keep their values.
    serverName = (String)record.readObject(SERVER_INDEX);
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
    throw new IOException("unsupported schema version: " + version);
  }

  /**
   * Import data from a file.
   * 
   * @param in Stream to read from.
   * @exception IOException File read error.
   * @exception ClassNotFoundException Object exported was not known.
   */
  protected void importObjectNoVersion(ObjectInputStream in) throws IOException,
      ClassNotFoundException
  {
    // Reads the four fields in the order exportObjectCurrentVersion writes them after its version
    // int.
    serverName = (String) in.readObject();
    port = (Integer) in.readObject();
    providerName = (String) in.readObject();
    locales = (String[]) in.readObject();
    // Stream data without a node set leaves the server tied to every node.
    associatedNodes = new HashSet<Integer>(2);
  }

  /**
   * Import versioned data from a file.
   * 
   * @param in
   *          Stream to read from.
   * @exception IOException
   *              File read error.
   * @exception ClassNotFoundException
   *              Object exported was not known.
   */
  protected void importVersionedObject(ObjectInputStream in) throws IOException,
      ClassNotFoundException
  {
    // The leading int is compared only with CURRENT_EXPORT_VERSION; any other value, lower or
    // higher, ends in an IOException before a field is read.
    int v = in.readInt();
    if (v == CURRENT_EXPORT_VERSION)
    {
      importObjectNoVersion(in);
      // The node set is read last, after the four shared fields. The cast is unchecked and takes
      // any Set, as setAssociatedNodes does.
      associatedNodes = (Set<Integer>)in.readObject();
    }
    else
    {
      importObjectIncompatibleVersion(v, in);
    }
  }

  /**
   * @param version
   *          Version of the file.
   * @param in
   *          Stream to read from.
   * @exception IOException
   *              File read error.
   * @exception ClassNotFoundException
   *              Object exported was not known.
   */
  private void importObjectIncompatibleVersion(int version, ObjectInputStream in)
      throws IOException, ClassNotFoundException
  {
    throw new IOException("unsupported version format: " + version);
  }

  /**
   * Export data to a stream.
   * 
   * Use importVersionedObject to import data from stream.
   * 
   * @param out
   *          Stream to write to.
   * @exception IOException
   *              Stream write error.
   */
  protected void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException
  {
    // The version int comes first and the node set last, and importVersionedObject relies on that
    // exact order; because of the leading int, importObjectNoVersion cannot read this output.
    out.writeInt(CURRENT_EXPORT_VERSION);
    out.writeObject(serverName);
    out.writeObject(port);
    out.writeObject(providerName);
    out.writeObject(locales);
    out.writeObject(associatedNodes);
  }
}
