package com.cisco.crs.app.icm;

import com.cisco.app.ApplicationCfg;
import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigQuery;
import com.cisco.config.Customizable;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.TextExpression;
import com.cisco.script.Script;
import com.cisco.wfapi.WFNameValueTuple;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**  A CRS - ICM post-routing application configuration.
  * 
  */
public class PostRoutingConfig extends ApplicationConfig implements Customizable
	{ static final long serialVersionUID = 6363727383736400888L;
	private static final int CURRENT_SERIAL_VERSION = 1;
	private static final int CURRENT_EXPORT_VERSION = 1;

	public static final String APP_TYPE = "Cisco ICM Post-Routing";
	/**
	 * The instance initializer sets the "type" attribute, so getAll matches only post-routing
	 * configurations.
	 */
	public static final ConfigQuery QUERY = new ConfigQuery(ApplicationConfig.SCHEMA, APP_TYPE) {{ setValue("type", APP_TYPE); }};
	
	
	/** Returns an array of the post-routing configurations in the system.
	  * @return array of configurations in the system.
	  */
	public static Config[] getAllPostRoutingApps() throws ConfigException, IOException, ClassNotFoundException
		{ return Config.getAll(QUERY); }
		
	private static final String INITIAL_SCRIPT_NAME_ATT = "initialScript";

	/**
	 * An empty expression is the starting value and denotes no initial script.
	 */
	private TextExpression initialScript = new TextExpression(""); // "" is no script
	private WFNameValueTuple[] initialVars = null;
	
	/**
	 * Always throws; instances come only from the named constructors.
	 */
	protected PostRoutingConfig() 
		{ throw new IllegalStateException("invalid constructor"); }
		
	public PostRoutingConfig(String name, String desc, int sessions)
		{ super(name, APP_TYPE, desc, sessions); }
		
	public PostRoutingConfig(String name, int id, String desc, int sessions)
		{ super(name, APP_TYPE, id, desc, sessions); }
		
	public PostRoutingConfig(String name, int sessions)
		{ super(name, APP_TYPE, sessions); }
	
	public PostRoutingConfig(String name, int id, int sessions)
		{ super(name, APP_TYPE, id, sessions); }
		
	/** Returns the Cfg member instance (when enabled).
	  * @return returns the Cfg member instance.
	  */
	protected ApplicationCfg getCfg()
		{ return new Cfg(); }
			
	/** Returns the initial script for this application configuration.
	  * @return initial script.
	  * @exception com.cisco.expression.ExpressionException if the expression cannot be evaluated.
	  */
	public Script getInitialScript() throws ExpressionException
		{ return (Script)initialScript.evaluate(Config.getEmptyContext()); }
		
	/** Returns the initial script expression for this application configuration.
	  * A script of "" denotes no script.
	  * @return initial script expression.
	  */
	public TextExpression getInitialScriptExpression()
		{ return initialScript; }
		
	/** Sets this application's initial script to the specified script.
	  * @param expr new expression; non-null and must be parseable. ""
	  * denotes no script.
	  * @exception NullPointerException if expr is null.
	  * @exception ExpressionException if expr cannot be parsed.
	  */
	public void setInitialScriptExpression(TextExpression expr) throws ExpressionException
		{ if (expr == null) { throw new NullPointerException("invalid null initial script expression"); }
		// Parses before assigning, so an expression that fails leaves the previous one in place.
		expr.parse(Config.getEmptyContext(), getOptionalScriptValidator());
		initialScript = expr; }
	
	/** Returns the initial variables for this application configuration.
	  * @return array of initial variables.
	  */
	public WFNameValueTuple[] getInitialScriptConfigVars()
		{ return initialVars; }
	
	/** Sets the initial script variables for this application configuration.
	  * @param vars array of variables.
	  */
	public void setInitialScriptConfigVars(WFNameValueTuple[] vars)
		{ initialVars = vars; }
		
	/** Returns the parameter string of this application configuration.
	  * @return the parameter string of this application configuration.
	  */
	public String paramString()
		{ return super.paramString()+",initialScript="+initialScript+",initialVars="+toString(initialVars); }
		
	private JComponent getCustomizer()
		{ return new ConfigCustomizerPanel() {
			// Falls back to an empty expression when none is set.
			private final ExpressionPanel initialScript = newExpressionPanel("Initial Script", getOptionalScriptValidator(), true, (getInitialScriptExpression() == null) ? (new TextExpression("")) : getInitialScriptExpression());
			private final JTextArea initialVars = newTextArea("Initial Variables", false, 6, 60, ApplicationConfig.toString(PostRoutingConfig.this.initialVars));
			
			{ add(new JComponent[] { initialScript, initialVars }); }
			
			// Returns false, leaving the script unchanged, if any panel fails to parse.
			public boolean canClose()
				{ if (!parseAll()) { return false; }
				PostRoutingConfig.this.initialScript = initialScript.getExpression();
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
	 * Reads fields in exactly the order exportObjectCurrentVersion writes them. The script is
	 * assigned directly, so the setter's null check and parse are skipped.
	 */
	private void importObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException
		{ initialScript = (TextExpression)in.readObject();
		initialVars = (WFNameValueTuple[])in.readObject();
		// Preprocesses the script after reading. An ExpressionException is wrapped so
		// deserialization fails as an I/O error.
		try { initialScript.preprocess(Config.getEmptyContext(), getOptionalScriptValidator()); }
		catch (ExpressionException e) { throw new com.cisco.io.IOException(e.getMessage(), e); }}

	private void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException
		{ out.writeObject(initialScript);
		out.writeObject(initialVars); }

	private void importObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException, ClassNotFoundException
		{ throw new IOException("unsupported version format: "+version); }
	/**
	 * Java serialization calls each class's private readObject from the superclass down.
	 * ApplicationConfig's block is read first, and this one reads only its own.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
		{ int v = in.readInt();
		if (v == CURRENT_SERIAL_VERSION) { readObjectCurrentVersion(in); }
		else { readObjectIncompatibleVersion(v, in); }
		importObject(in); }
		
	/**
	 * Writes int 1, nothing, int 1, then initialScript and initialVars. readObject must read them
	 * in this order.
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
		{ protected Cfg() { super(); }
		
		/**
		 * Read-only view that delegates to this live configuration.
		 */
		public final Script getInitialScript() throws ExpressionException
			{ return PostRoutingConfig.this.getInitialScript(); }
		public final TextExpression getInitialScriptExpression()
			{ return PostRoutingConfig.this.getInitialScriptExpression(); }
		public final WFNameValueTuple[] getInitialScriptConfigVars()
			{ return PostRoutingConfig.this.getInitialScriptConfigVars(); }}}
