/*
 * Configures a script-driven application on top of ApplicationConfig: it holds three script
 * expressions (main, default and survey), each paired with an array of name-value variables.
 * Setters parse an expression before storing it, the main script against getContext() and the
 * other two against getEmptyContext(). The getters evaluate against those same contexts to yield a
 * Script. Java serialization writes a serial version header, then delegates to exportObject and
 * importObject for a second versioned block that holds the six values. The inner Cfg view and the
 * Swing customizer both work on this same object's fields.
 */
package com.cisco.crs.app;

import com.cisco.app.ApplicationCfg;
import com.cisco.app.ApplicationConfig;
import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigQuery;
import com.cisco.config.Customizable;
import com.cisco.expression.ExpressionException;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionValidator;
import com.cisco.expression.TextExpression;
import com.cisco.script.Script;
import com.cisco.wfapi.WFNameValueTuple;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;
import javax.swing.JTextArea;

public class ScriptApplicationConfig extends ApplicationConfig implements Customizable {

    static final long serialVersionUID = 2342342373738333111L;

    /**
     * Both headers are 2. importObjectVersionOne still reads streams whose export header is 1,
     * while any other export version, and any serial version but 2, throws IOException.
     */
    private static final int CURRENT_SERIAL_VERSION = 2;
    private static final int CURRENT_EXPORT_VERSION = 2;

    public static final String APP_TYPE = "Cisco Script Application";
    /**
     * The anonymous subclass's initializer sets "type" to APP_TYPE, so getAllScriptApps asks
     * Config.getAll only for script application entries.
     */
    public static final ConfigQuery QUERY = new ConfigQuery(SCHEMA, APP_TYPE) { { setValue("type", APP_TYPE); } };

    private static final String SCRIPT_NAME_ATT = "script";
    private static final String DEFAULT_SCRIPT_NAME_ATT = "defaultScript";
    private static final String CONFIG_VARS_ATT = "cfgVars";
    private static final String DEFAULT_CONFIG_VARS_ATT = "defaultCfgVars";

    /**
     * Both validators are created on first use and then reused for every later parse and
     * preprocess call.
     */
    private static ExpressionValidator scriptValidator = null;
    private static ExpressionValidator optionalScriptValidator = null;

    private static ExpressionValidator getScriptValidator() {
        if (scriptValidator == null) scriptValidator = new ExpressionValidator(Script.class, false, false);
        return scriptValidator;
    }

    /**
     * Differs from getScriptValidator only in its third constructor argument. It serves the
     * default and survey scripts, whose customizer panels also get true where the main script's
     * panel gets false.
     */
    private static ExpressionValidator getOptionalScriptValidator() {
        if (optionalScriptValidator == null) optionalScriptValidator = new ExpressionValidator(Script.class, false, true);
        return optionalScriptValidator;
    }

    /**
     * Static overload that takes an array and does not override Object.toString. It brackets the
     * tuples and separates them with commas, each rendered by its own toString. Two tuples a and b
     * give "[a,b]", an empty array gives "[]", and null stays null, which paramString then prints
     * as "null".
     */
    private static String toString(WFNameValueTuple[] vars) {
        if (vars == null) return null;
        StringBuffer buf = new StringBuffer(256);
        buf.append('[');
        for (int i = 0; i < vars.length; i++) {
            if (i > 0) buf.append(',');
            buf.append(vars[i]);
        }
        buf.append(']');
        return buf.toString();
    }

    public static Config[] getAllScriptApps() throws ConfigException, IOException, ClassNotFoundException {
        return Config.getAll(QUERY);
    }

    /**
     * The expressions start as empty TextExpression objects and the variable arrays as null, so
     * the expression getters return non-null values before any setter runs.
     */
    private TextExpression script = new TextExpression("");
    private WFNameValueTuple[] vars = null;
    private TextExpression defaultScript = new TextExpression("");
    private WFNameValueTuple[] defaultVars = null;
    private TextExpression surveyScript = new TextExpression("");
    private WFNameValueTuple[] surveyVars = null;
    
    /**
     * Throws at once, so every instance has to come from a constructor that takes a name and a
     * session limit.
     */
    protected ScriptApplicationConfig() { throw new IllegalStateException("invalid constructor"); }

    public ScriptApplicationConfig(String name, String desc, int maxSession) {
        super(name, APP_TYPE, desc, maxSession);
    }
    
    public ScriptApplicationConfig(String name, int id, String desc, int maxSession) {
        super(name, APP_TYPE, id, desc, maxSession);
    }

	/**
	 * Also forwards surveyName and dispatchId to the matching ApplicationConfig constructor; this
	 * class stores neither of them.
	 */
	public ScriptApplicationConfig( String name, int id, String desc, int maxSession, String surveyName, String dispatchId )
	{
	    super(name, APP_TYPE, id, desc, maxSession, surveyName, dispatchId);
	}

    public ScriptApplicationConfig(String name, int maxSession) {
        super(name, APP_TYPE, maxSession);
    }
    
    public ScriptApplicationConfig(String name, int id, int maxSession) {
        super(name, APP_TYPE, id, maxSession);
    }

    /**
     * Returns a fresh Cfg on each call. Its getters delegate to this object, so later changes here
     * show through it.
     */
    protected ApplicationCfg getCfg() {
        return new Cfg();
    }
    
    /**
     * Evaluates against getContext(), the same context setScriptExpression parses with. The cast
     * throws ClassCastException if the expression yields something other than a Script.
     */
    public Script getScript() throws ExpressionException {
        return (Script) script.evaluate(getContext());
    }

    public TextExpression getScriptExpression() {
        return script;
    }

    /**
     * Parsing runs before the assignment, so a parse failure throws ExpressionException and leaves
     * the previous script in place. A null argument is rejected outright.
     */
    public void setScriptExpression(TextExpression expr) throws ExpressionException {
        if (expr == null) throw new NullPointerException("invalid null script expression");
        expr.parse(getContext(), getScriptValidator());
        script = expr;
    }

    /**
     * Returns the stored array itself, not a copy, so changes the caller makes to its elements
     * alter this configuration. The default variables behave the same way.
     */
    public WFNameValueTuple[] getScriptConfigVars() {
        return vars;
    }

    public void setScriptConfigVars(WFNameValueTuple[] vars) {
        this.vars = vars;
    }


    /**
     * Unlike getScript, evaluates against getEmptyContext(), matching how
     * setDefaultScriptExpression and the import methods prepare this expression.
     */
    public Script getDefaultScript() throws ExpressionException {
        return (Script) defaultScript.evaluate(getEmptyContext());
    }

    public TextExpression getDefaultScriptExpression() {
        return defaultScript;
    }

    /**
     * Uses the same parse-then-assign order as setScriptExpression, but with the empty context and
     * the optional validator.
     */
    public void setDefaultScriptExpression(TextExpression expr) throws ExpressionException {
        if (expr == null) throw new NullPointerException("invalid null default script expression");
        expr.parse(getEmptyContext(), getOptionalScriptValidator());
        defaultScript = expr;
    }

    public WFNameValueTuple[] getDefaultScriptConfigVars() {
        return defaultVars;
    }

    public void setDefaultScriptConfigVars(WFNameValueTuple[] vars) {
        this.defaultVars = vars;
    }

    public Script getSurveyScript() throws ExpressionException {
        return (Script) surveyScript.evaluate(getEmptyContext());
    }

    public TextExpression getSurveyScriptExpression() {
        return surveyScript;
    }

    public void setSurveyScriptExpression(TextExpression expr) throws ExpressionException {
        if (expr == null) throw new NullPointerException("invalid null survey script expression");
        expr.parse(getEmptyContext(), getOptionalScriptValidator());
        surveyScript = expr;
    }

    /**
     * Unlike the other variable accessors, both this getter and its setter copy the array, so
     * callers cannot swap its elements. The copy is shallow, so the tuple objects themselves are
     * shared.
     */
    public WFNameValueTuple[] getSurveyScriptConfigVars() {
        return surveyVars == null ? null : surveyVars.clone();
    }

    public void setSurveyScriptConfigVars(WFNameValueTuple[] vars) {
        this.surveyVars = vars == null ? null : vars.clone();
    }

    public String paramString() {
        return super.paramString() +
            ",script=" + script +
            ",defaultScript=" + defaultScript +
            ",surveyScript=" + surveyScript +
            ",vars=" + toString(vars) +
            ",defaultVars=" + toString(defaultVars) +
            ",surveyVars=" + toString(surveyVars);
    }

    /**
     * Builds the editing panel. The panel's own fields shadow this class's script and vars fields,
     * which is why the outer ones are reached through ScriptApplicationConfig.this.
     */
    private JComponent getCustomizer() {
        
        return new ConfigCustomizerPanel() {
            // The fields initialize in declaration order before the initializer block adds them,
            // and a null expression is replaced by an empty one so each panel has something to
            // display.
            private final ExpressionPanel script = newExpressionPanel("Script", getScriptValidator(), false, (getScriptExpression() == null ? new TextExpression("") : getScriptExpression()));
            private final JTextArea vars = newTextArea("Variables", false, 6, 60, ScriptApplicationConfig.toString(ScriptApplicationConfig.this.vars));
            private final ExpressionPanel defaultScript = newExpressionPanel("Default Script", getOptionalScriptValidator(), true, (getDefaultScriptExpression() == null ? new TextExpression("") : getDefaultScriptExpression()));
            private final JTextArea defaultVars = newTextArea("Default Variables", false, 6, 60, ScriptApplicationConfig.toString(ScriptApplicationConfig.this.defaultVars));
            private final ExpressionPanel surveyScript = newExpressionPanel("Survey Script", getOptionalScriptValidator(), true, (getSurveyScriptExpression() == null ? new TextExpression("") : getSurveyScriptExpression()));
            private final JTextArea surveyVars = newTextArea("Survey Variables", false, 6, 60, ScriptApplicationConfig.toString(ScriptApplicationConfig.this.surveyVars));
    
            {
                add(new JComponent[] {
                	script,
                	vars,
                	defaultScript,
                	defaultVars,
                	surveyScript,
                	surveyVars
                });
            }
            
            // Returns false and changes nothing if any panel fails to parse. Otherwise it copies
            // the three edited expressions back into the enclosing configuration before allowing
            // the close.
            public boolean canClose() {
                if (!parseAll()) return false;
                ScriptApplicationConfig.this.script = script.getExpression();
                ScriptApplicationConfig.this.defaultScript = defaultScript.getExpression();
                ScriptApplicationConfig.this.surveyScript = surveyScript.getExpression();
                return true;
            }
        };
    }

    private void mergeObject(Config src, Config base, Config dest) throws ConfigMergeException {
        // do nothing
    }

    /**
     * Reads the export header: 2 takes the six-value layout, 1 takes the older four-value layout,
     * and anything else throws IOException.
     */
    private void importObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        int v = in.readInt();
        if (v == CURRENT_EXPORT_VERSION) importObjectCurrentVersion(in);
        else importObjectIncompatibleVersion(v, in);
    }
    
    private void exportObject(ObjectOutputStream out) throws IOException {
        out.writeInt(CURRENT_EXPORT_VERSION);
        exportObjectCurrentVersion(out);
    }
    
    /**
     * Reads the six values in exactly the order exportObjectCurrentVersion writes them. Changing
     * one side without the other would assign values to the wrong fields or fail the casts.
     */
    private void importObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {
        script = (TextExpression) in.readObject();
        defaultScript = (TextExpression) in.readObject();
        surveyScript = (TextExpression) in.readObject();
        vars = (WFNameValueTuple[]) in.readObject();
        defaultVars = (WFNameValueTuple[]) in.readObject();
        surveyVars = (WFNameValueTuple[]) in.readObject();
        // Prepares each expression again with the same context and validator its setter uses. An
        // ExpressionException is wrapped in com.cisco.io.IOException with its cause kept, so
        // callers see only IOException or ClassNotFoundException.
        try {
            script.preprocess(getContext(), getScriptValidator());
            defaultScript.preprocess(getEmptyContext(), getOptionalScriptValidator());
            surveyScript.preprocess(getEmptyContext(), getOptionalScriptValidator());
        }
        catch (ExpressionException e) { throw new com.cisco.io.IOException(e.getMessage(), e); }
    }

    private void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException {
        out.writeObject(script);
        out.writeObject(defaultScript);
        out.writeObject(surveyScript);
        out.writeObject(vars);
        out.writeObject(defaultVars);
        out.writeObject(surveyVars);
    }
    
    private void importObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException, ClassNotFoundException {
        switch (version) {
            case 1: 
                importObjectVersionOne(in);
                break;
            default:
                throw new IOException("unsupported version format: " + version);
        }
    }
    
    /**
     * Version 1 streams hold only script, defaultScript, vars and defaultVars, in that order;
     * surveyVars is neither read nor assigned here.
     */
    private void importObjectVersionOne(ObjectInputStream in) throws IOException, ClassNotFoundException {
        script = (TextExpression) in.readObject();
        defaultScript = (TextExpression) in.readObject();
        vars = (WFNameValueTuple[]) in.readObject();
        defaultVars = (WFNameValueTuple[]) in.readObject();
        // Assigned so the preprocess call below has a survey expression to work on.
        surveyScript = new TextExpression(""); // previous versions do not support this
        try {
            script.preprocess(getContext(), getScriptValidator());
            defaultScript.preprocess(getEmptyContext(), getOptionalScriptValidator());
            surveyScript.preprocess(getEmptyContext(), getOptionalScriptValidator());
        }
        catch (ExpressionException e) { throw new com.cisco.io.IOException(e.getMessage(), e); }
    }

    /**
     * Serialization hook that reads this class's serial header, which must be 2
     * (readObjectCurrentVersion then reads nothing), and then the export block through
     * importObject. A stream from writeObject therefore reads 2, then 2, then six objects.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        
        int v = in.readInt();
        if (v == CURRENT_SERIAL_VERSION) readObjectCurrentVersion(in);
        else readObjectIncompatibleVersion(v, in);

        importObject(in);
    }
    
    /**
     * Writes serial header 2 and an empty serial body, then the export block of header 2 followed
     * by six objects, which is the exact layout readObject expects.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        
        out.writeInt(CURRENT_SERIAL_VERSION);
        writeObjectCurrentVersion(out);
        
        exportObject(out);
    }
    
    private void readObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {
    }

    private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException {
    }
    
    private void readObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException, ClassNotFoundException {
        throw new IOException("unsupported version format: " + version);
    }

    /**
     * Read-only view returned by getCfg in which each getter delegates to the enclosing instance.
     * The survey variables therefore come back copied, and the other two arrays do not.
     */
    public class Cfg extends ApplicationConfig.Cfg {
        /**
         * Hands the enclosing configuration to the base Cfg constructor.
         */
        protected Cfg() { super(ScriptApplicationConfig.this); }
        public final Script getScript() throws ExpressionException { return ScriptApplicationConfig.this.getScript(); }
        public final TextExpression getScriptExpression() { return ScriptApplicationConfig.this.getScriptExpression(); }
        public final WFNameValueTuple[] getScriptConfigVars() { return ScriptApplicationConfig.this.getScriptConfigVars(); }
        public final Script getDefaultScript() throws ExpressionException { return ScriptApplicationConfig.this.getDefaultScript(); }
        public final TextExpression getDefaultScriptExpression() { return ScriptApplicationConfig.this.getDefaultScriptExpression(); }
        public final WFNameValueTuple[] getDefaultScriptConfigVars() { return ScriptApplicationConfig.this.getDefaultScriptConfigVars(); }
        public final Script getSurveyScript() throws ExpressionException { return ScriptApplicationConfig.this.getSurveyScript(); }
        public final TextExpression getSurveyScriptExpression() { return ScriptApplicationConfig.this.getSurveyScriptExpression(); }
        public final WFNameValueTuple[] getSurveyScriptConfigVars() { return ScriptApplicationConfig.this.getSurveyScriptConfigVars(); }
    }

}
