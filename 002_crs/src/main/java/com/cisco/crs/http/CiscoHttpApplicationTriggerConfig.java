/*
 * Defines an HTTP application trigger that carries a URI, checked to be at most 256 characters and
 * not to end in one of eight reserved segment names. Static helpers find triggers through QUERY,
 * which matches on the trigger type, optionally narrowed by the URI in slot 7. Config records
 * store the URI in that same slot 7. Java serialization writes a version int, the URI, then a
 * second version int with an empty body, and reads them back in that order. The customizer panel
 * applies edits through setURI, so they pass the same validation.
 */
package com.cisco.crs.http;

import com.cisco.app.ApplicationTriggerConfig;
import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigQuery;
import com.cisco.config.Customizable;
import com.cisco.config.MutableConfigQuery;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.StringLengthExpressionVetoer;
import com.cisco.http.HttpApplicationTriggerConfig;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

public class CiscoHttpApplicationTriggerConfig
extends HttpApplicationTriggerConfig
implements Customizable
{
    static final long serialVersionUID = 9040114757526272779L;

    private static final int CURRENT_SERIAL_VERSION = 1;
    private static final int CURRENT_EXPORT_VERSION = 1;

    /**
     * Shared by validateURI and the customizer's length vetoer, so both enforce the same
     * 256-character limit.
     */
    private static final int MAX_URI_LENGTH = 256;

    private static final String[] RESERVED = new String[]{
        "Prompts","SPrompts","Grammars","SGrammars","Documents","SDocuments","Scripts","SScripts"
    };
    /**
     * Fixed-size list view of RESERVED used only for contains checks; matching uses String.equals,
     * so it is case-sensitive and "prompts" is accepted.
     */
    private static final List rsvdList  = Arrays.asList(RESERVED);

    // Rejects URIs whose last path segment (ignoring a trailing '/') is a reserved name.
    private static void validateURI(String uri)
    {
    	if (uri == null) throw new NullPointerException("invalid null http uri");
        // Null is rejected first, so the length and segment checks below can assume a real string.
        if (uri.length() > MAX_URI_LENGTH) throw new IllegalArgumentException("uri is longer than 256 chars");

        boolean result=true;
        if(uri.endsWith("/"))
        {
        	// With a trailing slash the segment lies between the previous '/' and the last
        	// character; for "/app/Prompts/" end is 12, begin is 4 and substring(5,12) is
        	// "Prompts", which is rejected.
        	int end = uri.length()-1;
        	int begin = uri.lastIndexOf("/",end-1);
        	result = !rsvdList.contains(uri.substring(begin+1,end));
        } else {
        	// Without any '/', lastIndexOf gives -1 and the whole string is checked, so "Scripts"
        	// and "a/Scripts" are both rejected.
        	int start = uri.lastIndexOf("/");
        	result = !rsvdList.contains(uri.substring(start+1));
        }

        if(!result)throw new IllegalArgumentException( "invalid http uri " + uri + ". It's a reserved name.");
    }

//-----------------------------------------------------------------------------

    public static final String TYPE = "Cisco HTTP Trigger";

    // Query matching all Cisco HTTP triggers; used as the base of the lookups below.
    public static final ConfigQuery QUERY;

    static {
        // The anonymous subclass's instance initializer sets the "type" field, so the query
        // matches only configs of this trigger type.
        QUERY = new ConfigQuery(ApplicationTriggerConfig.SCHEMA,TYPE){{setValue("type",TYPE);}};
    }

//-----------------------------------------------------------------------------
// Static lookups

    public static CiscoHttpApplicationTriggerConfig getCiscoHttpAppTrigger(final String uri)
            throws ConfigException, IOException, ClassNotFoundException
    {
        if (uri == null) throw new IllegalArgumentException("invalid null uri");
        // Copies QUERY under the URI as key and sets slot 7, the same slot exportObject writes the
        // URI to.
        ConfigQuery cq = new MutableConfigQuery(QUERY,uri){{setValue(7,uri);}};
        // Only the first match is returned; any further matches are ignored.
        return (CiscoHttpApplicationTriggerConfig)Config.getAll(cq)[0];
    }

    /**
     * Results are returned as plain Config objects, so callers must cast each one.
     */
    public static Config[] getAllCiscoHttpAppTriggers()
            throws ConfigException, IOException, ClassNotFoundException
    {
        return Config.getAll(QUERY);
    }

    public static void refreshAll()
            throws ConfigException
    {
        Config.refreshAll(QUERY);
    }

    public static void addConfigListener(ConfigListener l)
            throws ConfigException
    {
        Config.addConfigListener(QUERY,l);
    }


//-----------------------------------------------------------------------------

    // The URI property.
    private String uri = null;
    protected CiscoHttpApplicationTriggerConfig()
    {
        // Always throws, so an instance can only be built through the constructors that validate
        // the URI.
        throw new IllegalStateException("invalid constructor");
    }

//-----------------------------------------------------------------------------
// Constructors

    public CiscoHttpApplicationTriggerConfig(String name, int sessions, String uri)
    {
        // The superclass is built before validation, so an invalid URI throws only after super has
        // run, and the object is never returned.
        super(name,TYPE,sessions);
        validateURI(uri);
        this.uri = uri;
    }

    public CiscoHttpApplicationTriggerConfig(String name, String desc, int sessions, String uri)
    {
        super(name,TYPE,desc,sessions);
        validateURI(uri);
        this.uri = uri;
    }

//-----------------------------------------------------------------------------

    public String getURI()
    {
    	return uri;
    }

    public void setURI(String uri)
    {
    	// Validation runs before assignment, so a rejected URI leaves the previous value in place.
    	validateURI(uri);
        this.uri = uri;
    }

    public String paramString()
    {
        return super.paramString()+",uri="+uri;
    }

//-----------------------------------------------------------------------------
// Customizer

    private JComponent getCustomizer()
    {
        return new ConfigCustomizerPanel(){
            // The vetoer checks only the length range 0 to MAX_URI_LENGTH; reserved names are
            // caught later by setURI in canClose.
            private final ExpressionPanel uri =
                    newExpressionPanel("URI",String.class,false,
                                       CiscoHttpApplicationTriggerConfig.this.uri,
                                       new StringLengthExpressionVetoer(0,MAX_URI_LENGTH));

            {
                add(new JComponent[]{uri});
            }

            public boolean canClose()
            {
                // Returning false keeps the panel open until every expression parses and
                // evaluates.
                if (!parseAll()) return false;
                Object u = uri.evaluate();
                if (u == ExpressionPanel.ERROR) return false;
                // A reserved name or an over-long value makes setURI throw, and that is turned
                // into false instead of being propagated.
                try { setURI((String)u); } catch (IllegalArgumentException e) { return false; }

                return true;
            }
        };
    }

//-----------------------------------------------------------------------------

    private void mergeObject(Config src, Config base, Config dest)
            throws ConfigMergeException
    {

    }

    private void importObject(ConfigImportRecord record)
            throws IOException, ClassNotFoundException
    {
        // The record's schema version is compared with the shared trigger schema's version; any
        // other version ends in an IOException.
        int v = record.getSchema().getVersion();
        if (v == ApplicationTriggerConfig.SCHEMA.getVersion()) importObjectCurrentVersion(record);
        else importObjectIncompatibleVersion(v, record);
    }

    private void exportObject(ConfigExportRecord record)
            throws IOException
    {
        // Slot 7 is also the slot used by the URI lookup in getCiscoHttpAppTrigger.
        record.writeObject(7, uri);
    }

    // Imports object data written to export records of same version as our schema.
    private void importObjectCurrentVersion(ConfigImportRecord record)
            throws IOException, ClassNotFoundException
    {

    	uri = (String)record.readObject(7);
    }

    private void importObjectIncompatibleVersion(int version, ConfigImportRecord record)
            throws IOException, ClassNotFoundException
    {
        throw new IOException("unsupported schema version: "+version);
    }


//-----------------------------------------------------------------------------

    private void importObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Reads the export section written by exportObject: one int that must equal
        // CURRENT_SERIAL_VERSION (1), followed by an empty body.
        int v = in.readInt();
        if (v == CURRENT_SERIAL_VERSION) importObjectCurrentVersion(in);
            else importObjectIncompatibleVersion(v, in);
    }

    private void exportObject(ObjectOutputStream out) throws IOException
    {
        // Only the version int is written here, because exportObjectCurrentVersion writes nothing.
        out.writeInt(CURRENT_SERIAL_VERSION);
        exportObjectCurrentVersion(out);
    }

    private void importObjectCurrentVersion(ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {

    }

    private void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException
    {

    }

    private void importObjectIncompatibleVersion(int version, ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {
        throw new IOException("unsupported version format: "+version);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Must mirror writeObject exactly: version int, URI string, then importObject reads the
        // second version int. A stream of 1, "/app/", 1 restores the URI as "/app/".
        int v = in.readInt();
        if (v == CURRENT_SERIAL_VERSION) readObjectCurrentVersion(in);
            else readObjectIncompatibleVersion(v, in);

        importObject(in);
    }

    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // The URI is written between the two version ints; changing this order requires the same
        // change in readObject.
        out.writeInt(CURRENT_SERIAL_VERSION);
        writeObjectCurrentVersion(out);
        exportObject(out);
    }

    private void readObjectCurrentVersion(ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {
        uri = (String)in.readObject();
    }

    private void writeObjectCurrentVersion(ObjectOutputStream out) throws IOException
    {
        out.writeObject(uri);
    }

    private void readObjectIncompatibleVersion(int version, ObjectInputStream in)
            throws IOException, ClassNotFoundException
    {
        throw new IOException("unsupported version format: "+version);
    }
}
