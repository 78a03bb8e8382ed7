package com.cisco.crs.app.icm;

import com.cisco.app.ApplicationCfg;
import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigMergeException;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionValidator;
import com.cisco.expression.IntegerExpressionVetoer;
import com.cisco.expression.TextExpression;
import com.cisco.script.Script;
import com.cisco.wfapi.WFNameValueTuple;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**  A CRS - ICM application configuration.
  *
  */
public abstract class ApplicationConfig extends com.cisco.app.ApplicationConfig
	{ static final long serialVersionUID = 7363636282323399932L;
	private static final int CURRENT_SERIAL_VERSION = 1;
	private static final int CURRENT_EXPORT_VERSION = 1;

	private static final String DEFAULT_SCRIPT_NAME_ATT = "defaultScript",
		IDLE_TIMEOUT_ATT = "idleTimeout";
	
	/**
	 * Created on first use and reused afterwards.
	 */
	protected static ExpressionValidator getOptionalScriptValidator()
		{ if (optionalScriptValidator == null)
			{ optionalScriptValidator = new ExpressionValidator(Script.class, false, true); }
		return optionalScriptValidator; }
	
	private static ExpressionValidator optionalScriptValidator = null;
	
	/**
	 * A null array stays null, and an empty array gives "[]". Two tuples a and b give "[a,b]",
	 * using each tuple's toString.
	 */
	protected static String toString(WFNameValueTuple[] vars)
		{ if (vars == null) { return null; }
		StringBuffer buf = new StringBuffer(256);
		buf.append('[');
		for (int i = 0; i < vars.length; i++)
			{ if (i > 0) { buf.append(','); }
			buf.append(vars[i]); }
		buf.append(']');
		return buf.toString(); }

	/**
	 * An empty expression is the starting value.
	 */
	private TextExpression defaultScript = new TextExpression("");
	private WFNameValueTuple[] defaultVars = null;
	/**
	 * Default idle timeout is 5000 ms.
	 */
	private int idleTimeout = 5000;
	
	protected ApplicationConfig() 
		{ throw new IllegalStateException("invalid constructor"); }
		
	public ApplicationConfig(String name, String type, String desc, int sessions)
		{ super(name, type, desc, sessions); }
		
	public ApplicationConfig(String name, String type, int id, String desc, int sessions)
		{ super(name, type, id, desc, sessions); }
		
	public ApplicationConfig(String name, String type, int sessions)
		{ super(name, type, sessions); }
	
	public ApplicationConfig(String name, String type, int id, int sessions)
		{ super(name, type, id, sessions); }
	
	/** Returns the Cfg member instance (when enabled).
	  * @return returns the Cfg member instance.
	  */
	protected ApplicationCfg getCfg()
		{ return new Cfg(); }
			
	/** Returns the default script for this application configuration.
	  * @return default script.
	  * @exception ExpressionException if the expression cannot be evaluated.
	  */
	public Script getDefaultScript() throws ExpressionException
		{ return (Script)defaultScript.evaluate(Config.getEmptyContext()); }
		
	/** Returns the default script expression for this application configuration.
	  * @return default script expression.
	  */
	public TextExpression getDefaultScriptExpression()
		{ return defaultScript; }
		
	/** Sets this application's default script to the specified script.
	  * @param expr new expression; non-null and must be parseable.
	  * @exception NullPointerException if expr is null.
	  * @exception ExpressionException if expr cannot be parsed.
	  */
	public void setDefaultScriptExpression(TextExpression expr) throws ExpressionException
		{ if (expr == null) { throw new NullPointerException("invalid null default script expression"); }
		// Parses before assigning, so an expression that fails leaves the previous one in place.
		expr.parse(Config.getEmptyContext(), getOptionalScriptValidator());
		defaultScript = expr; }
	
	/** Returns the default variables for this application configuration.
	  * @return array of default variables.
	  */
	public WFNameValueTuple[] getDefaultScriptConfigVars()
		{ return defaultVars; }
		
	/** Sets the default script variables for this application configuration.
	  * @param vars array of variables.
	  */
	public void setDefaultScriptConfigVars(WFNameValueTuple[] vars)
		{ defaultVars = vars; }
	
	/** Returns this application's idle interval, in milliseconds.
	  * @return script idle time out in milliseconds.
	  */
	public int getIdleTimeout()
		{ return idleTimeout; }
		
	/** Sets this application's idle interval, in milliseconds. Minimum value
	  * is one millisecond.
	  * @param timeout idle time in milliseconds; greater than zero.
	  * @exception IllegalArgumentException if timeout is negative or zero.
	  */
	public void setIdleTimeout(int timeout)
		{ if (timeout <= 0) { throw new IllegalArgumentException("invalid idle timeout: "+timeout); }
		idleTimeout = timeout; }
		
	/** Returns the parameter string of this application configuration.
	  * @return the parameter string of this application configuration.
	  */
	public String paramString()
		{ return super.paramString()+",defaultScript="+defaultScript+",defaultVars="+toString(defaultVars)+",idleTimeout="+idleTimeout; }
		
	private JComponent getCustomizer()
		{ return new ConfigCustomizerPanel() {
			// Falls back to an empty expression when none is set.
			private final ExpressionPanel defaultScript = newExpressionPanel("Default Script", getOptionalScriptValidator(), true, (getDefaultScriptExpression() == null) ? (new TextExpression("")) : getDefaultScriptExpression());
			private final JTextArea defaultVars = newTextArea("Default Variables", false, 6, 60, ApplicationConfig.toString(ApplicationConfig.this.defaultVars));
			// The vetoer limits the value to 1 through Integer.MAX_VALUE. The items added below
			// offer 1000 to 10000 ms in steps of 1000.
			private final ExpressionPanel idleTimeout = newExpressionPanel("Idle Timeout", Integer.class, false, new Integer(getIdleTimeout()),
					new IntegerExpressionVetoer(1, Integer.MAX_VALUE, false));
			{ idleTimeout.addItems(new Object[] {
				new Integer(1000), new Integer(2000), new Integer(3000),
				new Integer(4000), new Integer(5000), new Integer(6000),
				new Integer(7000), new Integer(8000), new Integer(9000),
				new Integer(10000) });
			add(new JComponent[] { defaultScript, idleTimeout }); }
		
			// Parses all panels before reading any value. The script expression is assigned
			// directly, without the setter's parse.
			public boolean canClose()
				{ if (!parseAll()) { return false; }
				Object i = idleTimeout.evaluate();
				if (i == ExpressionPanel.ERROR) { return false; }
				ApplicationConfig.this.defaultScript = defaultScript.getExpression();
				setIdleTimeout(((Integer)i).intValue());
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
	 * Reads fields in exactly the order exportObjectCurrentVersion writes them. idleTimeout is
	 * assigned directly, so setIdleTimeout's check is skipped.
	 */
	private void importObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException
		{ defaultScript = (TextExpression)in.readObject();
		defaultVars = (WFNameValueTuple[])in.readObject();
		idleTimeout = in.readInt();
		// Preprocesses the script after reading. An ExpressionException is wrapped so
		// deserialization fails as an I/O error.
		try { defaultScript.preprocess(Config.getEmptyContext(), getOptionalScriptValidator()); }
		catch (ExpressionException e) { throw new com.cisco.io.IOException(e.getMessage(), e); }}

	private void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException
		{ out.writeObject(defaultScript);
		out.writeObject(defaultVars);
		out.writeInt(idleTimeout); }

	private void importObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException, ClassNotFoundException
		{ throw new IOException("unsupported version format: "+version); }
	/**
	 * The stream carries a serial version int, an empty class-specific block, then the export
	 * block with its own version int. Any version other than 1 throws IOException.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
		{ int v = in.readInt();
		if (v == CURRENT_SERIAL_VERSION) { readObjectCurrentVersion(in); }
		else { readObjectIncompatibleVersion(v, in); }
		importObject(in); }
		
	/**
	 * Writes int 1, nothing, int 1, then defaultScript, defaultVars, idleTimeout.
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
	public class Cfg extends com.cisco.app.ApplicationConfig.Cfg
		{ protected Cfg() { super(ApplicationConfig.this); }
		
		/**
		 * Read-only view that delegates to this live configuration.
		 */
		public final Script getDefaultScript() throws ExpressionException
			{ return ApplicationConfig.this.getDefaultScript(); }
		public final TextExpression getDefaultScriptExpression()
			{ return ApplicationConfig.this.getDefaultScriptExpression(); }
		public final WFNameValueTuple[] getDefaultScriptConfigVars()
			{ return ApplicationConfig.this.getDefaultScriptConfigVars(); }
			
		public final int getIdleTimeout() 
			{ return ApplicationConfig.this.getIdleTimeout(); }}}
