package com.cisco.crs.app;

import com.cisco.app.ApplicationCfg;
import com.cisco.app.ApplicationConfig;
import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigQuery;
import com.cisco.config.Customizable;
import com.cisco.expression.DuplicateExpressionPanelVetoer;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionTable;
import com.cisco.expression.StringLengthExpressionVetoer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;

/**  A CRS simulation configuration.
  *
  */
public class SimulationScriptConfig extends ApplicationConfig implements Customizable
	{ static final long serialVersionUID = 3237273733333200155L;
	private static final int CURRENT_SERIAL_VERSION = 1;
	private static final int CURRENT_EXPORT_VERSION = 1;

	public static final String APP_TYPE = "Cisco Simulation Script";
	/**
	 * The instance initializer sets the "type" attribute, so getAll matches only configurations of
	 * this application type.
	 */
	public static final ConfigQuery QUERY = new ConfigQuery(ApplicationConfig.SCHEMA, APP_TYPE) {{ setValue("type", APP_TYPE); }};
	
	
	/** Returns an array of the simulation configurations in the system.
	  * @return array of configurations in the system.
	  */
	public static Config[] getAllSimulationApps() throws ConfigException, IOException, ClassNotFoundException
		{ return Config.getAll(QUERY); }
		
	private static final String SCRIPT_NAME_ATT = "script", 
		DEFAULT_SCRIPT_NAME_ATT = "defaultScript", 
		SHARED_CONTEXT_ATT = "sharedContext";
	
	/**
	 * name stays null until setScriptName is called. A null defaultName means no default script.
	 */
	private String name = null, defaultName = null;
	private boolean sharingContext = true;
	private Map keywords = new HashMap(16);
	
	/**
	 * Always throws; instances come only from the named constructors.
	 */
	protected SimulationScriptConfig() 
		{ throw new IllegalStateException("invalid constructor"); }
		
	public SimulationScriptConfig(String name, String desc, int sessions)
		{ super(name, APP_TYPE, desc, sessions); }
		
	public SimulationScriptConfig(String name, int id, String desc, int sessions)
		{ super(name, APP_TYPE, id, desc, sessions); }
		
	public SimulationScriptConfig(String name, int sessions)
		{ super(name, APP_TYPE, sessions); }
	
	public SimulationScriptConfig(String name, int id, int sessions)
		{ super(name, APP_TYPE, id, sessions); }
	
	/** Returns the Cfg member instance (when enabled).
	  * @return returns the Cfg member instance.
	  */
	protected ApplicationCfg getCfg()
		{ return new Cfg(); }

	/** Returns the name (variable) of the application's primary script.
	  * @return returns the script.
	  */
	public String getScriptName()
		{ return name; }
	
	/** Sets the name (variable) of the application's primary script.
	  * @param name the script name; non-null, non-empty.
	  * @exception NullPointerException if name is null.
	  * @exception IllegalArgumentException if name is has zero length.
	  */
	public void setScriptName(String name)
		{ if (name == null) { throw new NullPointerException("invalid null name"); }
		// The primary name must be non-empty. Only the default name may be null.
		if (name.length() == 0) { throw new IllegalArgumentException("invalid empty name"); }
		this.name = name; }
	
	/** Returns the name (variable) of the application's default script.
	  * @return returns the default script.
	  */
	public String getDefaultScriptName()
		{ return defaultName; }
	
	/** Sets the name (variable) of the application's default script.
	  * @param name the script name; null or non-empty.
	  * @exception IllegalArgumentException if name is has zero length.
	  */
	public void setDefaultScriptName(String name)
		{ if (name == null) { defaultName = null; }
		else
			{ if (name.length() == 0) { throw new IllegalArgumentException("invalid empty name"); }
			defaultName = name; }}
			
	/** Returns whether a call, or consult call, currently uses the same script context.
	  * @return returns whether a call, or consult call, currently uses the same script context.
	  */
	public boolean isSharingContext()
		{ return sharingContext; }
	
	/** Sets whether a call and consult call currently uses the same script context
	  * (for the entire duration of both calls). Use only when the application
	  *  is to use its application shared context.
	  * @param sharing true for the same context for both calls (the default).
	  */
	public void setSharingContext(boolean sharing)
		{ sharingContext = sharing; }

	/** Clears the keywords in this simulation configuration.
	  */
	public void clearKeywords()
		{ keywords.clear(); }
	
	/** Reports whether this simulation configuration contains the named keyword.
	  * @param name the keyword name.
	  * @return true if the keyword is present.
	  */
	public boolean containsKeyword(String name)
		{ return keywords.containsKey(name); }
		
	/** Removes the named keyword from this configuration.
	  * @param name the keyword name; non-null.
	  * @return true if the keyword was present.
	  */
	public boolean removeKeyword(String name)
		{ return keywords.remove(name) != null; }
	
	/** Maps the named keyword to the specified value (a tuple) in this 
	  * simulation configuration.
	  * @param name the keyword name; non-null.
	  * @param value value to associate with keyword.
	  */
	public void putKeyword(String name, Object value)
		{ if (name == null) { throw new NullPointerException("invalid null keyword name"); }
		// Null values are accepted. A null from getKeyword does not tell absent from null-valued;
		// use containsKeyword.
		keywords.put(name, value); }
	
	/** Returns the named keyword in this simulation configuration.
	  * @param name the keyword name; non-null.
	  * @return keyword value (a tuple) or null if not present
	  */
	public Object getKeyword(String name)
		{ return keywords.get(name); }
		
	/** Returns an iterator of the keyword names in this simulation configuration.
	  * @return keyword name iterator.
	  */
	public Iterator getKeywords()
		{ return keywords.keySet().iterator(); }
	
	/** Returns the parameter string of this application configuration.
	  * @return the parameter string of this application configuration.
	  */
	public String paramString()
		{ StringBuffer buf = new StringBuffer(256);
		// Keywords are printed with the map's own toString.
		buf.append(super.paramString())
			.append(",script=").append(name)
			.append(",defaultScript=").append(defaultName)
			.append(",sharedContext=").append(sharingContext)
			.append(",keywords="+keywords);
		return buf.toString(); }
		
	private JComponent getCustomizer()
		{ return new ConfigCustomizerPanel() {
			// These panel fields hide the outer fields of the same names. The outer ones are
			// reached through SimulationScriptConfig.this.
			private final ExpressionPanel
				name = newExpressionPanel("Script Name", String.class, false, getScriptName(),
					new StringLengthExpressionVetoer(1, Integer.MAX_VALUE)),
				defaultName = newExpressionPanel("Default Script Name", String.class, true, getDefaultScriptName(),
					new StringLengthExpressionVetoer(1, Integer.MAX_VALUE)),
				sharingContext = newExpressionPanel("Sharing Context", Boolean.class, false, isSharingContext() ? Boolean.TRUE : Boolean.FALSE),
				keywordsName = newExpressionPanel("Name", String.class, false);
			private final ExpressionTable 
				keywords = newExpressionTable("Keyword", true,
					new ExpressionPanel[] { keywordsName, newExpressionPanel("Value", Object.class, false) },
					(SimulationScriptConfig.this.keywords != null) ? (new Object[][] { SimulationScriptConfig.this.keywords.keySet().toArray(), SimulationScriptConfig.this.keywords.values().toArray() }) : (new Object[][] { new Object[0], new Object[0] }));
				
			{ keywordsName.addVetoer(new DuplicateExpressionPanelVetoer(keywords.getColumn(0)));
			add(new JComponent[] { name, defaultName, sharingContext, keywords }); }
			
			// Returns false, leaving this configuration unchanged, if any panel fails to parse or
			// evaluates to ERROR. All checks run before any setter. The default name may evaluate
			// to null, which clears it.
			public boolean canClose()
				{ if (!parseAll()) { return false; }
				Object n = name.evaluate(), d = defaultName.evaluate(), s = sharingContext.evaluate();
				Object[] kn = keywords.evaluateAt(0), kv = keywords.evaluateAt(1);
				if ((n == ExpressionPanel.ERROR) || (d == ExpressionPanel.ERROR) || (s == ExpressionPanel.ERROR) || (kn == ExpressionTable.ERROR) || (kv == ExpressionTable.ERROR)) { 
					return false; }
				setScriptName((String)n); setDefaultScriptName((String)d);
				setSharingContext(((Boolean)s).booleanValue());
				// Capacity is twice the row count. Row i of column 0 pairs with row i of column 1.
				// A repeated name keeps the later value.
				Map ks = new HashMap(kn.length*2);
				for (int i = 0; i < kn.length; i++) { ks.put(kn[i], kv[i]); }
				// Replaces the whole map, so rows deleted in the table drop out. This skips
				// putKeyword's null-name check.
				SimulationScriptConfig.this.keywords = ks;
				return true; }};}
				
	private void mergeObject(Config src, Config base, Config dest) throws ConfigMergeException {}
	private void importObject(ObjectInputStream in) throws IOException, ClassNotFoundException	
		{ int v = in.readInt();
		if (v == CURRENT_EXPORT_VERSION) { importObjectCurrentVersion(in); }
		else { importObjectIncompatibleVersion(v, in); }}

	private void exportObject(ObjectOutputStream out) throws IOException
		{ out.writeInt(CURRENT_EXPORT_VERSION);
		exportObjectCurrentVersion(out); }

	/**
	 * Reads fields in exactly the order exportObjectCurrentVersion writes them. Assigns fields
	 * directly, so the setter checks are skipped: a null or empty name, or a null keyword map, can
	 * come in from the stream.
	 */
	private void importObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException
		{ name = (String)in.readObject();
		defaultName = (String)in.readObject();
		sharingContext = in.readBoolean();
		keywords = (Map)in.readObject(); }

	private void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException
		{ out.writeObject(name);
		out.writeObject(defaultName);
		out.writeBoolean(sharingContext);
		out.writeObject(keywords); }

	private void importObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException, ClassNotFoundException
		{ throw new IOException("unsupported version format: "+version); }
	/**
	 * Reads the layout written by writeObject: a serial version int, an empty class-specific
	 * block, then the export block with its own version int. Any serial version other than 1
	 * throws IOException before the export block is read.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
		{ int v = in.readInt();
		if (v == CURRENT_SERIAL_VERSION) { readObjectCurrentVersion(in); }
		else { readObjectIncompatibleVersion(v, in); }
		importObject(in); }
		
	/**
	 * Stream layout is int 1, nothing, int 1, then name, defaultName, sharingContext, keywords.
	 * The order must match readObject.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
		{ out.writeInt(CURRENT_SERIAL_VERSION);
		writeObjectCurrentVersion(out);
		exportObject(out); }

	private void readObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException
		{}
		
	private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException
		{}
		
	private void readObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException, ClassNotFoundException
		{ throw new IOException("unsupported version format: "+version); }
	
	/** @see com.cisco.app.ApplicationConfig#Cfg
	  */
	public class Cfg extends ApplicationConfig.Cfg
		{ protected Cfg() { super(SimulationScriptConfig.this); }
		
		/**
		 * Read-only view that delegates to this live configuration, so it reflects later changes.
		 */
		public final String getScriptName()
			{ return SimulationScriptConfig.this.getScriptName(); }
		public final String getDefaultScriptName()
			{ return SimulationScriptConfig.this.getDefaultScriptName(); }
		public final boolean isSharingContext()
			{ return SimulationScriptConfig.this.isSharingContext(); }
		
		public final boolean containsKeyword(String name)
			{ return SimulationScriptConfig.this.containsKeyword(name); }
		public final Object getKeyword(String name)
			{ return SimulationScriptConfig.this.getKeyword(name); }
		public final Iterator getKeywords()
			{ return SimulationScriptConfig.this.getKeywords(); }}}
