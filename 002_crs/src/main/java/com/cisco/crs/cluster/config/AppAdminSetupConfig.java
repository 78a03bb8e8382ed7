/*
 * Stores one setup-state string per cluster node, keyed by a node id from 0 to 255, and registers
 * its schema with Config so the static helpers can fetch, list, delete, refresh and watch entries
 * by node id. The node id travels in the config record form, the setup string in a versioned
 * native stream form, and both together in a versioned Java serialization form. A Swing customizer
 * panel edits the same instance in place and writes back only when both fields evaluate. Each
 * stream reader checks a leading version and throws IOException on any other value.
 */
package com.cisco.crs.cluster.config;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigExportRecord;
import com.cisco.config.ConfigImportRecord;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.Customizable;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.IntegerExpressionVetoer;
import com.cisco.io.NativeInputStream;
import com.cisco.io.NativeOutputStream;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/**
 * Tracks the setup state of application administration
 * for a particular node.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class AppAdminSetupConfig extends Config implements ClusterConfig, ClusterConfigSyncByNodeId, Customizable {
    /**
     * Fixed stream id for Java serialization; the field layout inside the stream is versioned
     * separately by CURRENT_SERIAL_VERSION in readObject and writeObject.
     */
    static final long serialVersionUID = 9023414992338401L;

    /** 
     * Current schema version of this object. Any changes to the object
     * signature or object schema must change the current version number.
     */
    private static final int CURRENT_SERIAL_VERSION = 1;
    /**
     * Given to the schema as its version; importObject compares an incoming record's schema
     * version with SCHEMA's to choose the import path.
     */
    private static final int CURRENT_EXPORT_VERSION = 1;

    // NodeId column
    public static final String NODEID_COL = "NodeId";
    /**
     * Column position of the node id, used both as the schema's key index and as the record slot
     * read and written by the record import and export.
     */
    public static final int NODEID_INDEX = 0;

    // config schema
    public static final ConfigSchema SCHEMA =
        new ConfigSchema(
            AppAdminSetupConfig.class,
            CURRENT_EXPORT_VERSION,
            new ConfigSchema.Column[] { 
                new ConfigSchema.Column(NODEID_COL, Integer.class)
            },
            new int[] {NODEID_INDEX },
            2);

    static {
        // Registers the schema once when the class is loaded, before any static helper below hands
        // this class to Config.
        Config.register(SCHEMA);
    }

    /**
     * Starts at -1; the public constructors replace it with a value from 0 to 255, and afterwards
     * only canClose, record import and readObject change it.
     */
    private int nodeId = -1;
    private String setup = null;

    /**
     * Looks up the stored entry whose key column equals the boxed node id; the cast expects Config
     * to return an instance of this class for this class key.
     */
    public static AppAdminSetupConfig getAppAdminSetupConfig(int nodeId)
        throws ConfigException, IOException, ClassNotFoundException, ConfigNotFoundException,
        ConfigNotFoundException {
        return (AppAdminSetupConfig) Config.get(AppAdminSetupConfig.class, Integer.valueOf(nodeId));
    }

    public static Config[] getAllAppAdminSetupConfig()
        throws ConfigException, IOException, ClassNotFoundException, ConfigNotFoundException,
        ConfigNotFoundException {
        return Config.getAll(AppAdminSetupConfig.class);
    }

    /**
     * Removes the single entry keyed by this node id, while deleteAllAppAdminSetupConfig below
     * drops every entry of this class.
     */
    public static void deleteAppAdminSetupConfig(int nodeId) throws ConfigException {
        Config.delete(AppAdminSetupConfig.class, Integer.valueOf(nodeId));
    }

    public static void deleteAllAppAdminSetupConfig() throws ConfigException {
        Config.delete(AppAdminSetupConfig.class);
    }

    public static void addConfigListener(ConfigListener l) throws ConfigException  {
        Config.addConfigListener(AppAdminSetupConfig.class, l);
    }

    /**
     * Any path reaching this constructor fails with IllegalStateException, so instances come only
     * from the node-id constructors.
     */
    protected AppAdminSetupConfig() {
        super();
        throw new IllegalStateException("invalid constructor");
    }

    public AppAdminSetupConfig(int nodeId) {
        this(nodeId, null);
    }

    public AppAdminSetupConfig(int nodeId, String setup) {
        super(SCHEMA);
        // Rejects ids outside 0 to 255, the same bounds the customizer's vetoer is given; for
        // example 256 or -1 throws IllegalArgumentException before any field is set. The setup
        // string is not checked and may be null.
        if (nodeId < 0 || nodeId > 255) {
            throw new IllegalArgumentException("invalid node id = " +nodeId);
        }
        this.nodeId = nodeId;
        this.setup = setup;
    }    
    
    public int getNodeId() {
        return this.nodeId;
    }

    public String getSetupState() {
        return this.setup;
    }

    /**
     * Accepts any string, including null or values other than the four the customizer offers.
     */
    public void setSetupState(String setup) {
        this.setup = setup;
    }

    /** Returns a string representation of this config. */
    public String paramString() {
        // Appends node id and setup to the base string, giving for example "...,node id=3,setup
        // flag=DONE".
        return
            super.paramString() + ","
            + "node id=" + nodeId + ","
            + "setup flag=" + setup;
    }
    
    public String toString() {
        return "AppAdminSetupConfig[" + paramString() + ']';
    }

    /**
     * Leaves dest unchanged and never throws, so a merge has no effect on this type's fields.
     */
    private void mergeObject(Config src,
                             Config base,
                             Config dest) 
    throws ConfigMergeException
    {
        // This object has no attributes for the node.
        return;
    }

    /** Refreshes all the cached configuration properties. */
    public static void refreshAll() throws ConfigException {
        Config.refreshAll(AppAdminSetupConfig.class);
    }

    /** Builds the customizer panel for this config. */
    private JComponent getCustomizer() {
        // Returns an anonymous panel bound to this object: its fields start from the current node
        // id and setup state, and canClose writes edits back into this same instance.
        return new ConfigCustomizerPanel() {

            private final ExpressionPanel nodeId =
                ConfigCustomizerPanel.newExpressionPanel("Node Id",
                                                         Integer.class,
                                                         false,
                                                         Integer.valueOf(AppAdminSetupConfig.this.getNodeId()),
                                                         new IntegerExpressionVetoer(0, 255, true));
            private final ExpressionPanel setup =
                ConfigCustomizerPanel.newExpressionPanel("Setup State",
                                                         String.class,
                                                         false,
                                                         AppAdminSetupConfig.this.getSetupState());

            {
                // Offers the four known states as choices; the field itself was created with the
                // current state, which may be null.
                setup.addItems(new Object[] { "DONE", "FRESH_INSTALL", "UPGRADE_READY","NOT_READY" });

                add(new JComponent[] { nodeId,setup });
            }

            public boolean canClose() {
                // Returns false and leaves this object untouched if parsing fails or either field
                // evaluates to ERROR; only when both succeed are node id and setup written, so a
                // partial edit is never stored. The node id is assigned to the field directly
                // rather than through the constructor's range check.
                if (!super.parseAll()) return false;

                Object n = nodeId.evaluate();
                Object s = setup.evaluate();
                if ((n == ExpressionPanel.ERROR) || (s == ExpressionPanel.ERROR))
                        return false;
                AppAdminSetupConfig.this.nodeId = (Integer) n;
                AppAdminSetupConfig.this.setSetupState((String) s);
                return true;
            }

        };
    }

    /**
     * Chooses the reader by the record's schema version: an equal version reads the node id
     * column, and any other version goes to importObjectIncompatibleVersion, which throws
     * IOException naming that version.
     */
    private void importObject(ConfigImportRecord record) throws IOException, ClassNotFoundException {
        int v = record.getSchema().getVersion();
        if (v == SCHEMA.getVersion()) {
            importObjectCurrentVersion(record);
        } else {
            importObjectIncompatibleVersion(v, record);
            super.setSchema(SCHEMA);
        }
    }
    
    /**
     * Only the node id goes into the record; the setup state travels in the native stream form
     * written by exportObject(NativeOutputStream).
     */
    private void exportObject(ConfigExportRecord record) throws IOException {
        // write record data based on the current schema version for this object
        record.writeInt(NODEID_INDEX, nodeId);
    }

    private void importObjectCurrentVersion(ConfigImportRecord record) throws IOException, ClassNotFoundException {
        nodeId = record.readInt(NODEID_INDEX);
    }

    private void importObjectIncompatibleVersion(int version, ConfigImportRecord record) throws IOException, ClassNotFoundException {
        // Handle the incompatible version, e.g. throw an exception...
        throw new IOException ("unsupported schema version: " + version);
    }

    /**
     * Native stream form is an int version followed by the UTF-8 setup string, with no node id; a
     * version other than CURRENT_SERIAL_VERSION throws IOException before setup is read.
     */
    private void importObject(final NativeInputStream in) throws IOException, ClassNotFoundException {
        int v = in.readINT();
        if (v == CURRENT_SERIAL_VERSION) {
            importObjectCurrentVersion(in);
        } else {
            importObjectIncompatibleVersion(v, in);
        }
    }

    private void exportObject(final NativeOutputStream out) throws IOException {
        out.writeINT(CURRENT_SERIAL_VERSION);
        exportObjectCurrentVersion(out);
    }

    private void importObjectCurrentVersion(final NativeInputStream in)
        throws IOException, ClassNotFoundException {

        // Must read exactly what exportObjectCurrentVersion writes, in the same order, or the
        // stream falls out of step.
        setup = in.readUTF8STRING();
    }
    
    private void exportObjectCurrentVersion(final NativeOutputStream out)
        throws IOException {
        
        out.writeUTF8STRING(setup);
    }
    
    private void importObjectIncompatibleVersion(int version, final NativeInputStream in)
        throws IOException, ClassNotFoundException {
        // Handle the incompatible version, e.g. throw an exception...
        throw new IOException("unsupported version format: " +version);
    }

    // ============= Java Serialization methods =============
    
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException {

        // Java serialization form is an int version, then the node id int, then setup as an
        // object; any version other than 1 throws IOException naming it.
        int v = in.readInt();
        if (v == CURRENT_SERIAL_VERSION) {
            readObjectCurrentVersion(in);
        } else {
            readObjectIncompatibleVersion(v, in);
        }
    }
    
    private void writeObject(ObjectOutputStream out)
        throws IOException {

        out.writeInt(CURRENT_SERIAL_VERSION);
        writeObjectCurrentVersion(out);
    }

    private void readObjectCurrentVersion(ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        // Reads in the order writeObjectCurrentVersion writes: node id first, then setup, which
        // may be null; reordering either side swaps the data into the wrong fields.
        nodeId = in.readInt();
        setup = (String) in.readObject();
    }

    private void writeObjectCurrentVersion(ObjectOutputStream out)
        throws IOException {
       out.writeInt(nodeId);
       out.writeObject(setup);
    }

    // read incompatible version
    private void readObjectIncompatibleVersion(int version, ObjectInputStream in)
        throws IOException, ClassNotFoundException {
        // Handle the incompatible version, e.g. throw an exception...
        throw new IOException("unsupported version format: " +version);
    }
}
