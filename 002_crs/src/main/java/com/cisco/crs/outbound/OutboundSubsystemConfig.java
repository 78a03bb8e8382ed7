package com.cisco.crs.outbound;

import com.cisco.config.Config;
import com.cisco.config.ConfigAlreadyExistException;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.config.Customizable;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionTable;
import com.cisco.expression.IntegerExpressionVetoer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;

/**
 * Configurable and customizable configuration class that contains all the Outbound 
 * Subsystem specific configuration parameters.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class OutboundSubsystemConfig extends Config implements Customizable
{
   //--------------------+
   // CONSTANTS          |
   //--------------------+
   
   /**
    * The schema for this configuration class.
    */
   public static final ConfigSchema SCHEMA = new ConfigSchema(
      OutboundSubsystemConfig.class, 1, 1);

   static
   {
      // Registration runs on class load, before any getAll, create or listener call for this class
      // can look up the schema.
      Config.register(SCHEMA);
   }
   
   /**
    * This value is fixed so the stream class check stays stable. Format changes are handled by the
    * serial and export version ints instead.
    */
   static final long serialVersionUID = 1343134313431313131L;

   /**
    * The current serial data version of this object type.
    */
   private static final int CURRENT_SERIAL_VERSION = 4;
   
   /**
    * Current export version.
    */
   private static final int CURRENT_EXPORT_VERSION = 4;

   //--------------------+
   // PRIVATE VARIABLES  |
   //--------------------+
   
   /**
    * The start time allowed to dial customers by an agent.
    * Default start time would be 480
    * Type int 
    */
   private int custDialingStartTime = 480;
   
   /**
    * The end time allowed to dial customers by an agent.
    * Default end time would be 1260
    */
   private int custDialingEndTime = 1260;
   
   /**
    * The preview call timeout. E.g. 60 seconds timeout.
    * Default is 60 seconds.
    */
   private int previewCallTimeout = 60;
   
   /**
    * The Dialing prefix for making outgoing calls.
    * Default is no prefix ("").
    */
   private String dialingPrefix = "";
   
   private String internationalPrefix = "";
   
   private String longDistancePrefix = "";
   
   private String localAreaCode = "";
   
   /**
    * Default is not include Long distance prefix.
    */
   private boolean includeLongDistancePrefix = false;
   
   /**
    * Default is not include local Area code.
    */
   private boolean includeLocalAreaCode = false;
   
   /**
    * The contact service queue allocation percentage table.
    * Key type: Integer.
    * Value type: Integer.
    */
   private Hashtable csqAllocPerctsTable = new Hashtable(3);
   
   /**
    * Whether Answer to an incoming call automatically is desired.
    * Default is true.
    */
   private boolean autoAnswer = true;
   
   //--------------------+
   // STATICS            |
   //--------------------+
   
   /**
    * Get the corresponding OutboundSubsystemConfig object from Config Framework.
    * Creates it if it does not exist yet.
    * 
    * @return OutboundSubsystemConfig
    * @throws ConfigException
    * @throws IOException
    * @throws ClassNotFoundException 
    * @throws ConfigNotFoundException 
    */
   @SuppressWarnings("unchecked")
	public static OutboundSubsystemConfig getOutboundSubsystemConfig() throws ConfigException, IOException, ClassNotFoundException, ConfigNotFoundException
   {
      OutboundSubsystemConfig obSSConf = null;
      
      try 
      {
    	System.out.println("OutboundSubsystemConfig getOutboundSubsystemConfig before calling Config.getAll ");
      	Config[] cfgs = Config.getAll(OutboundSubsystemConfig.class, (Object[])null);
      	System.out.println("OutboundSubsystemConfig getOutboundSubsystemConfig after calling Config.getAll, total records: " + cfgs.length);
      	
      	// When several records exist, the last one returned by getAll is used.
      	obSSConf = (OutboundSubsystemConfig) cfgs[cfgs.length - 1];
      } 
      catch (ConfigNotFoundException ce)
      {
         try
         {
        	// The new instance starts with the field defaults, for example a 60-second preview
        	// timeout and auto-answer on.
        	obSSConf = new OutboundSubsystemConfig();
        	System.out.println("OutboundSubsystemConfig getOutboundSubsystemConfig before calling obSSConf.create() " + ce);
            obSSConf.create();
            System.out.println("OutboundSubsystemConfig getOutboundSubsystemConfig after calling obSSConf.create() " + ce);
         } 
         catch(ConfigAlreadyExistException ex)
         {
        	// create() reported that a record already exists, so the stored record is read back
        	// and the new, unsaved instance is discarded.
        	Config[] cfgs = Config.getAll(OutboundSubsystemConfig.class, (Object[])null);
            obSSConf = (OutboundSubsystemConfig) cfgs[cfgs.length -1];
         }       
      }
      
      return obSSConf;
   }

   /**
    * Add a ConfigListener to receive notifications when changes occur to 
    * OutboundSubsystemConfig.
    * 
    * @param listener a ConfigListener.
    * @throws ConfigException if the listener cannot be added. 
    */
   public static void addConfigListener(ConfigListener listener) throws ConfigException
   {
      try
      {
         Config.addConfigListener(OutboundSubsystemConfig.class, listener);
      }
      catch (ConfigSchemaNotFoundException e)
      {
         // The schema is registered in the static block when this class loads, so a missing schema
         // is reported as an unchecked state error with the original exception kept as its cause.
         throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
      }
   }    
   
   /**
    * Delete the current OutboundSubsystemConfig
    * 
    * @throws ConfigException Thrown if error occurs in the process.
    */
   public static void deleteOutboundSubsystemConfig() throws ConfigException
   {
      // Deletion is by class, so it removes the stored OutboundSubsystemConfig record rather than
      // one particular instance.
      Config.delete(OutboundSubsystemConfig.class);
   }

   //--------------------+
   // CTORS              |
   //--------------------+
   
   /**
    * Protected constructor.
    */
   protected OutboundSubsystemConfig()
   {
      // Every instance is bound to the registered SCHEMA. The constructor is protected, so outside
      // callers obtain instances through getOutboundSubsystemConfig.
      super(SCHEMA);
   }

   //--------------------+
   // PUBLIC METHODS     |
   //--------------------+
   
   /**
    * Gets the system start time allowed to make outgoing customer calls.
    *
    * @return time allowed to make outgoing customer calls.
    */
   public int getCustDialingStartTime()
   {
      return custDialingStartTime;
   }

   /**
    * Gets the system end time allowed to make outgoing customer calls.
    *
    * @return time allowed to make outgoing customer calls.
    */
   public int getCustDialingEndTime()
   {
      return custDialingEndTime;
   }
   
   /**
    * Gets the preview timeout value.
    * 
    * @return time in seconds.
    */
   public int getPreviewCallTimeout()
   {
      return previewCallTimeout;
   }

   /**
    * Gets the dialing prefix used for outgoing call.
    * 
    * @return the dialing prefix.
    */
   public String getDialingPrefix()
   {
      return dialingPrefix;
   }

   /**
    * Gets the international prefix used to make international phone call.
    * @return the international prefix.
    */
   public String getInternationalPrefix()
   {
      return internationalPrefix;
   }

   /**
    * Gets the long distance prefix.
    * @return the long distance prefix.
    */
   public String getLongDistancePrefix()
   {
      return longDistancePrefix;
   }

   /**
    * Gets the Local area code.
    * @return the local area code.
    */
   public String getLocalAreaCode()
   {
      return localAreaCode;
   }

   /**
    * Whether include long distance prefix or not.
    * @return true if long distance prefix should be included.
    * false otherwise.
    */
   public boolean isIncludeLongDistancePrefix()
   {
      return includeLongDistancePrefix;
   }

   /**
    * Whether include local area code is desired.
    * @return true if local area code should be included
    * false otherwise.
    */
   public boolean isIncludeLocalAreaCode()
   {
      return includeLocalAreaCode;
   }

   /**
    * Gets all the CSQ allocation percentages
    * Return a copy of the table.
    * Key: an integer for the CSQ ID
    * Value: an integer for the percentage between 0 and 100.
    * @return the percentages for allowed CSQ
    */
   public Hashtable getAllCSQAllocPerct()
   {
      // Callers get a new table, so adding or removing entries in it does not change this config.
      // The Integer keys and values themselves are shared.
      Hashtable copy = new Hashtable();
      copy.putAll(csqAllocPerctsTable);
      return copy;
   }

   /**
    * Gets the percentage for a given CSQ ID.
    * @param csqID the CSQ ID.
    * @return the allocation percentage of this CSQ.
    */
   public int getCSQAllocPerct(int csqID)
   {
      // The int ID is boxed to an Integer key, which matches the keys put by setCSQAllocPerct. An
      // ID with no entry yields null, and the unboxing then throws NullPointerException.
      return ((Integer)csqAllocPerctsTable.get(csqID)).intValue();
   }

   /**
    * Sets the start time allowed for making outgoing calls.
    * 
    * @param startTime the start time allowed for making outgoing calls.
    */
   public void setCustDialingStartTime(int startTime)
   {
      custDialingStartTime = startTime;
   }
   
   /**
    * Sets the end time allowed for making outgoing calls. 
    * 
    * @param endTime the end time allowed for making outgoing calls.
    */
   public void setCustDialingEndTime(int endTime)
   {
      custDialingEndTime = endTime;
   }

   
   /**
    * Sets the preview call timeout value.
    * 
    * @param timeout Integer integer for the preview timeout in seconds.
    */
   public void setPreviewCallTimeout(int timeout)
   {
	  previewCallTimeout = timeout;
   }
   
   /**
    * Set dialing prefix used to make outgoing calls.
    * @param dialingPrefix the prefix for dialing.
    */
   public void setDialingPrefix(String dialingPrefix)
   {
      this.dialingPrefix = dialingPrefix;
   }

   /**
    * Sets International prefix, used for international calls.
    * @param internationalPrefix the international prefix.
    */
   public void setInternationalPrefix(String internationalPrefix)
   {
      this.internationalPrefix = internationalPrefix;
   }

   /**
    * Sets long distance prefix.
    * @param longDistancePrefix the long distance prefix.
    */
   public void setLongDistancePrefix(String longDistancePrefix)
   {
      this.longDistancePrefix = longDistancePrefix;
   }

   /**
    * Sets local area code.
    * @param localAreaCode the local area code.
    */
   public void setLocalAreaCode(String localAreaCode)
   {
      this.localAreaCode = localAreaCode;
   }
   
   /**
    * Sets whether long distance prefix should be included.
    * @param includeLongDistancePrefix .
    */
   public void setIncludeLongDistancePrefix(boolean includeLongDistancePrefix)
   {
      this.includeLongDistancePrefix = includeLongDistancePrefix;
   }

   /**
    * Sets whether local area code should be included
    * @param includeLocalAreaCode .
    */
   public void setIncludeLocalAreaCode(boolean includeLocalAreaCode)
   {
      this.includeLocalAreaCode = includeLocalAreaCode;
   }
   
   /**
    * Sets all CSQ allocation percentages.
    * Key type is Integer. The CSQ ID.
    * Value type is Integer. The percentage.
    * @param prctTable the percentage table for CSQ allocation.
    */
   public void setAllCSQAllocPerct(Hashtable prctTable)
   {
      // The entries are copied into a new table, so later changes to the caller's table do not
      // reach this config. Unlike setCSQAllocPerct, this method does not range-check the
      // percentages. A null argument makes putAll throw NullPointerException.
      csqAllocPerctsTable = new Hashtable();
      csqAllocPerctsTable.putAll(prctTable);
   }

   /**
    * Sets the CSQ allocation percentage for a give csq ID.
    * @param csqID the CSQ ID.
    * @param perct the percentage.
    */
   public void setCSQAllocPerct(int csqID, int perct)
   {
      // The allowed range is 0 to 100 inclusive, the same as the percentage column in the
      // customizer. Out-of-range values leave the table unchanged.
      if(perct < 0 || perct > 100)
      {
         throw new IllegalArgumentException("percentage is not within valid range: " + perct);
      }
      // An existing entry for the same ID is replaced, so each CSQ has at most one percentage.
      csqAllocPerctsTable.put(csqID, perct);
   }

   /**
    * Whether Answer to an incoming call automatically is desired.
    * @return true if auto-answer is applicable. false otherwise.
    */
   public boolean isAutoAnswer() 
   {
       return autoAnswer;
   }
   
   /**
    * Sets whether Automatic Answering of an incoming call is desired or not.
    * @param autoAnswer true if automatic answering is desired. false otherwise.
    */
   public void setAutoAnswer(boolean autoAnswer) 
   {
       this.autoAnswer = autoAnswer;
   }
   
   /**
    * Override of how this class prints itself out as a String.
    * @see com.cisco.config.Config#toString()
    */
   public String toString()
   {
      // The brackets wrap the output of paramString, which begins with the fields from the
      // superclass.
      return "OutboundSubsystemConfig[" + paramString() + ']';
   }

   /**
    * Print parameters of this object.
    * @see com.cisco.config.Config#paramString()
    */
   public String paramString()
   {
      StringBuffer pString = new StringBuffer( super.paramString() );
      pString.append( ",custDialingStartTime=" ).append( custDialingStartTime );
      pString.append( ",custDialingEndTime=" ).append( custDialingEndTime );
      pString.append( ",previewCallTimeout=" ).append( previewCallTimeout );
      pString.append( ",dialingPrefix=" ).append( dialingPrefix );
      pString.append( ",internationalPrefix=" ).append( internationalPrefix );
      pString.append( ",longDistancePrefix=" ).append( longDistancePrefix );
      pString.append( ",localAreaCode=" ).append( localAreaCode);
      pString.append( ",includeLongDistancePrefix=" ).append( includeLongDistancePrefix );
      pString.append( ",includeLocalAreaCode=" ).append( includeLocalAreaCode);
      pString.append( ",autoAnswer=" ).append( autoAnswer);
      // Hashtable enumeration order is unspecified, so the csqID/perct pairs may appear in any
      // order and that order may differ between runs.
      Enumeration keys = csqAllocPerctsTable.keys();
      while(keys.hasMoreElements())
      {
          Integer csqID = (Integer)keys.nextElement();
          Integer perct = (Integer)csqAllocPerctsTable.get(csqID);
          pString.append( ",csqID=" ).append( csqID ).append(",perct=").append(perct);
      }
      
      return pString.toString();
   }
   
   //-----------------------------+
   // CUSTOMIZABLE IMPLEMENTATION |
   //-----------------------------+

   /**
    * @see Customizable#getCustomizer()
    */
   @SuppressWarnings("rawtypes")
   private JComponent getCustomizer() {
      return new ConfigCustomizerPanel() {
         
         // The editor fields are filled from the current values when the panel is built. Later
         // changes to this config are not reflected in an open panel.
         private final ExpressionPanel custDialStartTime = ConfigCustomizerPanel.newExpressionPanel("Customer Dial Start Time", Integer.class, false, Integer.valueOf(custDialingStartTime));
         private final ExpressionPanel custDialEndTime = ConfigCustomizerPanel.newExpressionPanel("Customer Dial End Time", Integer.class, false, Integer.valueOf(custDialingEndTime));
         private final ExpressionPanel prevCallTimeout = ConfigCustomizerPanel.newExpressionPanel("Preview Call Timeout", Integer.class, false, Integer.valueOf(previewCallTimeout));
         private final ExpressionPanel dialingPrefix = ConfigCustomizerPanel.newExpressionPanel("Dialing Prefix", String.class, false, OutboundSubsystemConfig.this.dialingPrefix);
         private final ExpressionPanel internationalPrefix = ConfigCustomizerPanel.newExpressionPanel("International Prefix",String.class,false,OutboundSubsystemConfig.this.internationalPrefix);
         private final ExpressionPanel longDistancePrefix = ConfigCustomizerPanel.newExpressionPanel("Long Distance Prefix",String.class,false,OutboundSubsystemConfig.this.longDistancePrefix);
         private final ExpressionPanel localAreaCode = ConfigCustomizerPanel.newExpressionPanel("Local Area Code",String.class,false,OutboundSubsystemConfig.this.localAreaCode);
         private final ExpressionPanel includeLongDistancePrefix = ConfigCustomizerPanel.newExpressionPanel("Include Long Distance Prefix",Boolean.class,false,OutboundSubsystemConfig.this.includeLongDistancePrefix ? Boolean.TRUE : Boolean.FALSE);
         private final ExpressionPanel includeLocalAreaCode = ConfigCustomizerPanel.newExpressionPanel("Include Local Area Code",Boolean.class,false,OutboundSubsystemConfig.this.includeLocalAreaCode ? Boolean.TRUE : Boolean.FALSE);
         private final ExpressionPanel autoAnswer = ConfigCustomizerPanel.newExpressionPanel("Enable Auto-answer for Agent campaigns",Boolean.class,false, OutboundSubsystemConfig.this.autoAnswer ? Boolean.TRUE : Boolean.FALSE);
         // The ID and percentage columns are taken from the same unchanged table, so the i-th ID
         // lines up with the i-th percentage. The editor limits IDs to 0..65535 and percentages to
         // 0..100.
         private final ExpressionTable csqPerct = ConfigCustomizerPanel.newExpressionTable(
               "CSQ Allocated Percentage", 
               false, 
               new ExpressionPanel[]{
                     ConfigCustomizerPanel.newExpressionPanel("CSQ ID",Integer.class, false, new IntegerExpressionVetoer(0, 65535, true)),
                     ConfigCustomizerPanel.newExpressionPanel("Percentage",Integer.class, false, new IntegerExpressionVetoer(0, 100, true))
               },
               new Object[][]{
                     csqAllocPerctsTable != null ? csqAllocPerctsTable.keySet().toArray() : new Object[0]
                   , csqAllocPerctsTable != null ? csqAllocPerctsTable.values().toArray() : new Object[0]
               }
         );
         {
            add(new JComponent[]{
                    custDialStartTime
                  , custDialEndTime
                  , prevCallTimeout
                  , dialingPrefix
                  , internationalPrefix
                  , longDistancePrefix
                  , localAreaCode
                  , includeLongDistancePrefix
                  , includeLocalAreaCode
                  , autoAnswer
                  , csqPerct
            });
         }

         public boolean canClose() {
            // prevent closing if unable to parse any panel
            if (!parseAll()) {
               return false;
            }
            // Every value is evaluated and checked before any setter runs. A close that is refused
            // therefore leaves this config unchanged.
            Object startTimeValue = custDialStartTime.evaluate();
            Object endTimeValue = custDialEndTime.evaluate();
            Object previewTimeoutValue = prevCallTimeout.evaluate();
            Object dialingPrefixValue = dialingPrefix.evaluate();
            Object internationalPrefixValue = internationalPrefix.evaluate();
            Object longDistancePrefixValue = longDistancePrefix.evaluate();
            Object localAreaCodeValue = localAreaCode.evaluate();
            Object includeLongDistanceValue = includeLongDistancePrefix.evaluate();
            Object includeLocalAreaCodeValue = includeLocalAreaCode.evaluate();
            Object autoAnswerValue = autoAnswer.evaluate();
            
            // get values for CSQ ID and percents
            Object[] csqIdValues = csqPerct.evaluateAt(0);
            Object[] csqPercentValues = csqPerct.evaluateAt(1);
            
            // prevent closing if unable to evaluate because expressions contain error
            if (startTimeValue.equals(ExpressionPanel.ERROR) ||
            	endTimeValue.equals(ExpressionPanel.ERROR) ||
               previewTimeoutValue.equals(ExpressionPanel.ERROR) ||
               dialingPrefixValue.equals(ExpressionPanel.ERROR) ||
               internationalPrefixValue.equals(ExpressionPanel.ERROR) ||
               longDistancePrefixValue.equals(ExpressionPanel.ERROR) ||
               localAreaCodeValue.equals(ExpressionPanel.ERROR) ||
               includeLongDistanceValue.equals(ExpressionPanel.ERROR) ||
               includeLocalAreaCodeValue.equals(ExpressionPanel.ERROR) ||
               autoAnswerValue.equals(ExpressionPanel.ERROR)) {
               return false;
            }
            if(csqIdValues.equals(ExpressionPanel.ERROR) ||
               csqPercentValues.equals(ExpressionTable.ERROR)) {
               return false;
            }
            
            // set the parameters on this config
            setCustDialingStartTime(((Integer)startTimeValue).intValue());
            setCustDialingEndTime(((Integer)endTimeValue).intValue());
            setPreviewCallTimeout(((Integer)previewTimeoutValue).intValue());
            setDialingPrefix((String) dialingPrefixValue);
            setInternationalPrefix((String) internationalPrefixValue);
            setLongDistancePrefix((String) longDistancePrefixValue);
            setLocalAreaCode((String) localAreaCodeValue);
            setIncludeLongDistancePrefix(((Boolean) includeLongDistanceValue).booleanValue());
            setIncludeLocalAreaCode(((Boolean) includeLocalAreaCodeValue).booleanValue());
            setAutoAnswer(((Boolean) autoAnswerValue).booleanValue());
            
            // A fresh table replaces the old one, so rows removed in the editor are dropped from
            // the config. If two rows share a CSQ ID, the later row's percentage wins, because
            // Hashtable.put overwrites.
            Hashtable ht = new Hashtable();
            for(int index = 0; index < csqIdValues.length; index++) {
                ht.put((Integer)csqIdValues[index], (Integer)csqPercentValues[index]);
            }
            csqAllocPerctsTable = ht;
            
            return true;
         }
      };
   }

   //-------------------------------+
   // IMPORTABLE/EXPORTABLE METHODS |
   //-------------------------------+

   /**
    * Merges a source OutboundSubsystemConfig into a destination one.
    * No additional merge work is performed.
    *
    * @param src The Config instance that is the source of the merge.
    * @param base The base Config instance used for three-way merges.
    * @param dest The destination Config instance for which merge actions
    * are evaluated and stored.
    * @throws ConfigMergeException when the src cannot be merged into dest.
    */
   private void mergeObject(Config src, Config base, Config dest) throws ConfigMergeException
   {
   }

   /**
    * Perform an import of this Exportable from flat data.
    *
    * @param in The input stream to read bytes from.
    * @throws IOException if this Exportable cannot be imported from flat data.
    * @throws ClassNotFoundException if any other class required for
    * importing is not found.
    */
   private void importObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {
      // The first int of the export block selects the field layout. The current version is read
      // directly, and older versions go through the switch in importObjectIncompatibleVersion.
      int version = in.readInt();
      if (version == CURRENT_EXPORT_VERSION)
      {
         importObjectCurrentVersion(in);
      }
      else
      {
         importObjectIncompatibleVersion(version, in);
      }
   }

   /**
    * Perform an export of the internal state of this object to flat data.
    *
    * @param out the output stream to write to.
    * @throws IOException if exporting cannot be performed.
    */
   private void exportObject(ObjectOutputStream out) throws IOException
   {
      // The version is written before the fields so importObject can choose a reader. Export
      // always writes the current layout. Versions 1 to 3 are only ever read, never written.
      out.writeInt(CURRENT_EXPORT_VERSION);
      exportObjectCurrentVersion(out);
   }

   /**
    * Used when the import object version matches the current version.
    *
    * @param in The input stream to read bytes from.
    * @throws IOException if this Exportable cannot be imported from flat data.
    * @throws ClassNotFoundException if any other class required for
    * importing is not found.
    */
   private void importObjectCurrentVersion(ObjectInputStream in) throws IOException,
      ClassNotFoundException
   {
      // This call must come first. The version 3 fields come in the same order as in a version 3
      // stream, and the reader sets autoAnswer to true, which the boolean read next then
      // overwrites. Version 4 is the version 3 layout plus one trailing boolean.
      importObjectVersionThree(in);
      
      // Added for Version 4
      autoAnswer = in.readBoolean();
   }

   /**
    * Used when the import object version matches version three.
    *
    * @param in The input stream to read bytes from.
    * @throws IOException if this Exportable cannot be imported from flat data.
    * @throws ClassNotFoundException if any other class required for
    * importing is not found.
    */
   private void importObjectVersionThree(ObjectInputStream in) throws IOException,
      ClassNotFoundException
   {
      // The read order must match exportObjectCurrentVersion field for field, without the trailing
      // autoAnswer boolean. A reordered read would put values into the wrong fields or throw on
      // the casts.
      custDialingStartTime = in.readInt();
      custDialingEndTime = in.readInt();
      previewCallTimeout = in.readInt();
      dialingPrefix = (String)in.readObject();
      internationalPrefix = (String)in.readObject();
      longDistancePrefix = (String)in.readObject();
      localAreaCode = (String)in.readObject();
      includeLongDistancePrefix = in.readBoolean();
      includeLocalAreaCode = in.readBoolean();
      csqAllocPerctsTable = (Hashtable)in.readObject();
      
      // Default added for version 4
      autoAnswer = true;
   }

   /**
    * Used when the import object version matches version two.
    *
    * @param in The input stream to read bytes from.
    * @throws IOException if this Exportable cannot be imported from flat data.
    * @throws ClassNotFoundException if any other class required for
    * importing is not found.
    */
   @edu.umd.cs.findbugs.annotations.SuppressWarnings(value = "DLS_DEAD_LOCAL_STORE", justification = "Old unused variable")
   private void importObjectVersionTwo(ObjectInputStream in) throws IOException,
      ClassNotFoundException
   {
      // Version 2 has an extra int between end time and preview timeout. That makes four ints
      // before the prefix strings, where versions 3 and 4 have three.
      custDialingStartTime = in.readInt();
      custDialingEndTime = in.readInt();
      // obsolete value, read and discarded
      in.readInt();
      previewCallTimeout = in.readInt();
      dialingPrefix = (String)in.readObject();
      internationalPrefix = (String)in.readObject();
      longDistancePrefix = (String)in.readObject();
      localAreaCode = (String)in.readObject();
      includeLongDistancePrefix = in.readBoolean();
      includeLocalAreaCode = in.readBoolean();
      csqAllocPerctsTable = (Hashtable)in.readObject();
      
      // Default added for version 4
      autoAnswer = true;
   }

   /**
    * Used when the export object version matches version one.
    *
    * @param in The input stream to read bytes from.
    * @throws IOException if this Exportable cannot be imported from flat data.
    * @throws ClassNotFoundException if any other class required for
    * importing is not found.
    */
   @edu.umd.cs.findbugs.annotations.SuppressWarnings(value = "DLS_DEAD_LOCAL_STORE", justification = "Old unused variable")
   private void importObjectVersionOne(ObjectInputStream in) throws IOException,
      ClassNotFoundException
   {
      // Version 1 has the same extra int as version 2, but its prefixes are ints rather than
      // String objects.
      custDialingStartTime = in.readInt();
      custDialingEndTime = in.readInt();
      // obsolete value, read and discarded
      in.readInt();
      previewCallTimeout = in.readInt();
      // Version 1 stored the four prefixes as ints, so each is turned into its decimal text. For
      // example, a stored 9 becomes "9". An int cannot carry leading zeros, so any such digits are
      // not recovered.
      dialingPrefix = String.valueOf(in.readInt());
      internationalPrefix = String.valueOf(in.readInt());
      longDistancePrefix =  String.valueOf(in.readInt());
      localAreaCode = String.valueOf(in.readInt());
      includeLongDistancePrefix = in.readBoolean();
      includeLocalAreaCode = in.readBoolean();
      csqAllocPerctsTable = (Hashtable)in.readObject();
      
      // Default added for version 4
      autoAnswer = true;
   }

   /**
    * Used when the export object version matches the current version.
    *
    * @param out The output stream to write bytes to.
    * @throws IOException if this Exportable cannot be exported to flat data.
    */
   private void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException
   {
      out.writeInt(custDialingStartTime);
      out.writeInt(custDialingEndTime);
      out.writeInt(previewCallTimeout);
      out.writeObject(dialingPrefix);
      out.writeObject(internationalPrefix);
      out.writeObject(longDistancePrefix);
      out.writeObject(localAreaCode);
      out.writeBoolean(includeLongDistancePrefix);
      out.writeBoolean(includeLocalAreaCode);
      out.writeObject(csqAllocPerctsTable);
      
      // Added for version 4
      out.writeBoolean(autoAnswer);
   }

   /**
    * Used when the import object version is not compatible with the
    * current version.
    *
    * @param version the version being imported.
    * @param in The input stream to read bytes from.
    * @throws IOException if this Exportable cannot be imported from flat data.
    * @throws ClassNotFoundException if any other class required for
    * importing is not found.
    */
   private void importObjectIncompatibleVersion(int version, ObjectInputStream in)
      throws IOException, ClassNotFoundException
   {
      switch (version)
      {
      // Each older reader sets autoAnswer to true, because versions before 4 do not store it.
      case 1:
         importObjectVersionOne(in);
         break;
      case 2:
         importObjectVersionTwo(in);
         break;
      case 3:
         // Supports import of version 3 objects.
         importObjectVersionThree(in);
         break;
      default:
         // Only versions 1 to 4 can be imported. Any other value, such as 0 or 5, fails here after
         // only the version int has been read.
         throw new IOException("Unsupported OutboundSubsystemConfig version = " + version);
      }
      
   }

   //--------------------+
   // SERIALIZABLE       |
   //--------------------+

   /**
    * Deserialize this object from the given stream.
    *
    * @param in The input stream from which to restore this OutboundSubsystemConfig.
    * @throws IOException if the stream is corrupt or this OutboundSubsystemConfig
    * cannot be serialized for some other reason.
    * @throws ClassNotFoundException if the class cannot be deserialize because one of
    * its required classes cannot be found.
    */
   private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {
      // Version of the serial data and not the exportable version.
      int version = in.readInt();
      // Neither branch reads further bytes, so a serial version other than CURRENT_SERIAL_VERSION
      // is accepted without complaint and does not change what is read next.
      if (version == CURRENT_SERIAL_VERSION)
      {
         readObjectCurrentVersion(in);
      }
      else
      {
         readObjectIncompatibleVersion(version, in);
      }
      // Both serial-version readers consume nothing, so the export block always starts right after
      // the serial version int, and it is read here whatever serial version was found.
      importObject(in);
   }

   /**
    * Serialize this OutboundSubsystemConfig to the given stream.
    *
    * @param out the stream we should save the current state to.
    * @throws IOException if the stream is corrupt or this OutboundSubsystemConfig cannot be
    * serialized for some other reason.
    */
   private void writeObject(ObjectOutputStream out) throws IOException
   {
      // Version of the serial data and not the exportable version.
      out.writeInt(CURRENT_SERIAL_VERSION);
      // No serial fields are written here, so the export version int follows the serial version
      // int directly.
      writeObjectCurrentVersion(out);
      // The stream layout is the serial version int, then the export version int, then the fields.
      // With both versions at 4, that is int 4, int 4, three ints, four String objects, two
      // booleans, the Hashtable and the autoAnswer boolean. readObject must read in exactly this
      // order.
      exportObject(out);
   }

   /**
    * Deserialize the current version of this object from the given stream.
    *
    * @param in The input stream from which to restore this OutboundSubsystemConfig.
    * @throws IOException if the stream is corrupt or this OutboundSubsystemConfig cannot
    * be deserialized for some other reason.
    * @throws ClassNotFoundException if the class cannot be deserialize because one of
    * its required classes cannot be found.
    */
   private void readObjectCurrentVersion(ObjectInputStream in)
      throws IOException, ClassNotFoundException
   {
      // No serial data other than the export version
   }

   /**
    * Deserialize this object from the given stream for a
    * version that is incompatible with the current version.
    *
    * @param version the version to deserialize.
    * @param in The input stream from which to restore this OutboundSubsystemConfig.
    * @throws IOException if the stream is corrupt or this OutboundSubsystemConfig
    * cannot be deserialized for some other reason.
    * @throws ClassNotFoundException if the class cannot be deserialize because one of
    * its required classes cannot be found.
    */
   private void readObjectIncompatibleVersion(int version, ObjectInputStream in)
      throws IOException, ClassNotFoundException
   {
      // No serial data other than the export version
   }

   /**
    * Serialize the current version of this OutboundSubsystemConfig to the given stream.
    *
    * @param out the stream we should save the current state to.
    * @throws IOException if the stream is corrupt or this OutboundSubsystemConfig cannot
    * be serialized for some other reason.
    */
   private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException
   {
      // No serial data other than the export version
   }
}
