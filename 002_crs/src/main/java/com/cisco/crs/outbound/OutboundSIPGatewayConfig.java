/*
 * Keeps settings for an outbound SIP gateway link as a Config record: remote host and port, local
 * port, user agent, transport, a ring-no-answer timeout and five CPA timing values. The record is
 * registered with its schema when the class loads. getOutboundSIPGatewayConfig returns the last
 * stored record for this class, or builds a default one and calls create() on it when none is
 * found. A Swing customizer panel edits all eleven fields and copies them back only when every
 * field evaluates without error. Java serialization writes a serial version, then an export
 * version, then the eleven fields in a fixed order, and reading consumes the same sequence.
 */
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

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/**
 * getCustomizer, mergeObject and several other private methods below have no call site in this
 * class, so the annotation silences the uncalled-private-method warning for them.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class OutboundSIPGatewayConfig extends Config implements Customizable
{
    /**
     * A fixed UID keeps stream compatibility from depending on the class hash the JVM would
     * otherwise compute.
     */
    private static final long serialVersionUID = 1343134313431313134L;
    /**
     * writeObject writes this first and readObject compares against it; any other value sends
     * reading to readObjectIncompatibleVersion instead of readObjectCurrentVersion.
     */
    private static final int CURRENT_SERIAL_VERSION = 1;
    /**
     * exportObject writes this ahead of the field data, and importObject reads the fields itself
     * only when the stored number equals it.
     */
    private static final int CURRENT_EXPORT_VERSION = 1;

    /**
     * Ties this class to both version numbers; the static block below registers it.
     */
    public static final ConfigSchema SCHEMA = new ConfigSchema(OutboundSIPGatewayConfig.class, CURRENT_SERIAL_VERSION, CURRENT_EXPORT_VERSION);

    public static final int DEFAULT_REMOTE_SIP_PORT = 5060;
    public static final int DEFAULT_LOCAL_SIP_PORT = 5065;
    public static final String DEFAULT_SIGNAL_TRANSPORT = "UDP";

    /**
     * remoteHost starts as null; paramString prints it as "null", and writeObject/readObject carry
     * a null through the stream.
     */
    private String remoteHost = null;
    private int remotePort = DEFAULT_REMOTE_SIP_PORT;
    private int localPort = DEFAULT_LOCAL_SIP_PORT;
    private String localUserAgent = "Cisco-UCCX";
    private String transport = DEFAULT_SIGNAL_TRANSPORT;
    /**
     * Every int field is shown in the customizer as an Integer expression and serialized with
     * writeInt.
     */
    private int rnaTimeout = 60;
    private int cpaMinSilencePeriod = 375;
    private int cpaAnalysisPeriod = 2500;
    private int cpaMaxTimeAnalysis = 3000;
    private int cpaMinValidSpeechTime = 112;
    private int cpaMaxTermToneAnalysis = 15000;

    static {
        // Runs once when the class is first loaded, so the schema is registered before any
        // instance or lookup of this class exists.
        Config.register(SCHEMA);
    }

	/**
	 * Passes the shared schema to Config; all fields keep the defaults declared above.
	 */
	public OutboundSIPGatewayConfig() {
		super(SCHEMA);
	}
    
    /**
     * Other exceptions from getAll, create or the casts reach the caller unchanged; with three
     * stored records, for example, cfgs[2] is returned.
     */
    public static OutboundSIPGatewayConfig getOutboundSIPGatewayConfig() throws ConfigException, IOException, ClassNotFoundException, ConfigNotFoundException {
        OutboundSIPGatewayConfig obSGConf = null;
        try {
            System.out.println("OutboundSIPGatewayConfig getOutboundSubsystemConfig before calling Config.getAll ");
            // The cast makes null the whole varargs array instead of a one-element array holding
            // null.
            Config[] cfgs = Config.getAll(OutboundSIPGatewayConfig.class, (Object[]) null);
            System.out.println("OutboundSIPGatewayConfig getOutboundSubsystemConfig after calling Config.getAll, total records: " + cfgs.length);
            // An empty array would make the index -1 and raise ArrayIndexOutOfBoundsException
            // rather than take the not-found branch.
            obSGConf = (OutboundSIPGatewayConfig)cfgs[cfgs.length - 1];
        } catch (ConfigNotFoundException ce) {
            // The new instance carries only the field defaults.
            try {
                obSGConf = new OutboundSIPGatewayConfig();
                System.out.println("OutboundSIPGatewayConfig getOutboundSubsystemConfig before calling obSSConf.create() " + ce);
                obSGConf.create();
                System.out.println("OutboundSIPGatewayConfig getOutboundSubsystemConfig after calling obSSConf.create() " + ce);
            } catch (ConfigAlreadyExistException ex) {
                // This second lookup is not guarded, so a ConfigNotFoundException here propagates
                // to the caller.
                Config[] cfgs = Config.getAll(OutboundSIPGatewayConfig.class, (Object[]) null);
                obSGConf = (OutboundSIPGatewayConfig)cfgs[cfgs.length - 1];
            }
        }
        return obSGConf;
    }


    /**
     * Registers the listener for records of this class; a missing schema is rethrown as an
     * unchecked IllegalStateException that keeps the original cause.
     */
    public static void addConfigListener(ConfigListener l)
            throws ConfigException {
        try {
            Config.addConfigListener(OutboundSIPGatewayConfig.class, l);
        }
        catch (ConfigSchemaNotFoundException e) {
            throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
        }
    }
    public String getRemoteHost() {
        return remoteHost;
    }

    public void setRemoteHost(String remoteHost) {
        this.remoteHost = remoteHost;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public String getLocalUserAgent() {
        return localUserAgent;
    }

    /**
     * Only this setter validates its argument; the others accept any value, including null strings
     * and negative or zero ints.
     */
    public void setLocalUserAgent(String localUserAgent) {
        if (localUserAgent == null)
            throw new NullPointerException("invalid null useragent");
        this.localUserAgent = localUserAgent;
    }

    public String getTransport() {
        return transport;
    }

    public void setTransport(String transport) {
        this.transport = transport;
    }

    public int getRnaTimeout() {
        return rnaTimeout;
    }

    public void setRnaTimeout(int rnaTimeout) {
        this.rnaTimeout = rnaTimeout;
    }

    public int getCpaMinSilencePeriod() {
        return cpaMinSilencePeriod;
    }

    public void setCpaMinSilencePeriod(int cpaMinSilencePeriod) {
        this.cpaMinSilencePeriod = cpaMinSilencePeriod;
    }

    public int getCpaAnalysisPeriod() {
        return cpaAnalysisPeriod;
    }

    public void setCpaAnalysisPeriod(int cpaAnalysisPeriod) {
        this.cpaAnalysisPeriod = cpaAnalysisPeriod;
    }

    public int getCpaMaxTimeAnalysis() {
        return cpaMaxTimeAnalysis;
    }

    public void setCpaMaxTimeAnalysis(int cpaMaxTimeAnalysis) {
        this.cpaMaxTimeAnalysis = cpaMaxTimeAnalysis;
    }

    public int getCpaMinValidSpeechTime() {
        return cpaMinValidSpeechTime;
    }

    public void setCpaMinValidSpeechTime(int cpaMinValidSpeechTime) {
        this.cpaMinValidSpeechTime = cpaMinValidSpeechTime;
    }

    public int getCpaMaxTermToneAnalysis() {
        return cpaMaxTermToneAnalysis;
    }

    public void setCpaMaxTermToneAnalysis(int cpaMaxTermToneAnalysis) {
        this.cpaMaxTermToneAnalysis = cpaMaxTermToneAnalysis;
    }

    @Override
    public String toString() {
        // Wraps paramString in a bracketed label.
        return "SIPProviderConfig[" + paramString() + ']';
    }

    @Override
    public String paramString() {
        // Appends the fields in declaration order after the base class's parameters; a default
        // instance yields
        // "...,remoteHost=null,remotePort=5060,localPort=5065,localUserAgent=...,transport=UDP,rnaTimeout=60,...".
        return super.paramString() +
                ",remoteHost=" + remoteHost +
                ",remotePort=" + remotePort +
                ",localPort=" + localPort +
                ",localUserAgent=" + localUserAgent +
                ",transport=" + transport +
                ",rnaTimeout=" + rnaTimeout +
                ",cpaMinSilencePeriod=" + cpaMinSilencePeriod +
                ",cpaAnalysisPeriod=" + cpaAnalysisPeriod +
                ",cpaMaxTimeAnalysis=" + cpaMaxTimeAnalysis +
                ",cpaMinValidSpeechTime=" + cpaMinValidSpeechTime +
                ",cpaMaxTermToneAnalysis=" + cpaMaxTermToneAnalysis;
    }

    /**
     * The local Panel class shadows every config field with an ExpressionPanel of the same name,
     * so its initializer and canClose must reach the config values through
     * OutboundSIPGatewayConfig.this.
     */
    private JComponent getCustomizer() {

        class Panel
                extends ConfigCustomizerPanel
        {
            private final ExpressionPanel remoteHost;
            private final ExpressionPanel remotePort;
            private final ExpressionPanel localPort;
            private final ExpressionPanel localUserAgent;
            private final ExpressionPanel transport;
            private final ExpressionPanel rnaTimeout;
            private final ExpressionPanel cpaMinSilencePeriod;
            private final ExpressionPanel cpaAnalysisPeriod;
            private final ExpressionPanel cpaMaxTimeAnalysis;
            private final ExpressionPanel cpaMinValidSpeechTime;
            private final ExpressionPanel cpaMaxTermToneAnalysis;

            { // instance initializer
                // Each panel is seeded with the current config value; int fields are autoboxed to
                // match Integer.class.
                remoteHost = newExpressionPanel("Gateway HostName/IP", String.class, false,
                        OutboundSIPGatewayConfig.this.remoteHost);
                remotePort = newExpressionPanel("Gateway Port", Integer.class, false,
                        OutboundSIPGatewayConfig.this.remotePort);
                localPort = newExpressionPanel("Local CCX Port", Integer.class, false,
                        OutboundSIPGatewayConfig.this.localPort);
                localUserAgent = newExpressionPanel("SIP User-Agent", String.class, false,
                        OutboundSIPGatewayConfig.this.localUserAgent);
                transport = newExpressionPanel("Transport", String.class, false,
                        OutboundSIPGatewayConfig.this.transport);
                rnaTimeout = newExpressionPanel("Ring No Answer Timeout", Integer.class, false,
                        OutboundSIPGatewayConfig.this.rnaTimeout);
                cpaMinSilencePeriod = newExpressionPanel("CPA Min Silence Period", Integer.class, false,
                        OutboundSIPGatewayConfig.this.cpaMinSilencePeriod);
                cpaAnalysisPeriod = newExpressionPanel("CPA Analysis Period", Integer.class, false,
                        OutboundSIPGatewayConfig.this.cpaAnalysisPeriod);
                cpaMaxTimeAnalysis = newExpressionPanel("CPA Max Time Analysis", Integer.class, false,
                        OutboundSIPGatewayConfig.this.cpaMaxTimeAnalysis);
                cpaMinValidSpeechTime = newExpressionPanel("CPA Min Valid Speech Time", Integer.class, false,
                        OutboundSIPGatewayConfig.this.cpaMinValidSpeechTime);
                cpaMaxTermToneAnalysis = newExpressionPanel("CPA Max Term Tone Analysis", Integer.class, false,
                        OutboundSIPGatewayConfig.this.cpaMaxTermToneAnalysis);
                // The array order is the order the panels are handed to add, matching the field
                // order used elsewhere.
                add(new JComponent[]{remoteHost, remotePort, localPort, localUserAgent, transport, rnaTimeout,
                        cpaMinSilencePeriod, cpaAnalysisPeriod, cpaMaxTimeAnalysis, cpaMinValidSpeechTime,
                        cpaMaxTermToneAnalysis});
            }

            /**
             * Commits the edits only when parseAll succeeds and no panel evaluates to ERROR; on
             * any failure it returns false before a setter runs, leaving the config as it was.
             */
            public boolean canClose() {
                if (!parseAll())
                    return false;
                // All eleven values are evaluated before any setter runs, so the error check sees
                // every field first.
                Object a = remoteHost.evaluate();
                Object b = remotePort.evaluate();
                Object c = localPort.evaluate();
                Object e = localUserAgent.evaluate();
                Object f = transport.evaluate();
                Object g = rnaTimeout.evaluate();
                Object h = cpaMinSilencePeriod.evaluate();
                Object i = cpaAnalysisPeriod.evaluate();
                Object j = cpaMaxTimeAnalysis.evaluate();
                Object k = cpaMinValidSpeechTime.evaluate();
                Object l = cpaMaxTermToneAnalysis.evaluate();
                if (a.equals(ExpressionPanel.ERROR) ||
                        b.equals(ExpressionPanel.ERROR) ||
                        c.equals(ExpressionPanel.ERROR) ||
                        e.equals(ExpressionPanel.ERROR) ||
                        f.equals(ExpressionPanel.ERROR) ||
                        g.equals(ExpressionPanel.ERROR) ||
                        h.equals(ExpressionPanel.ERROR) ||
                        i.equals(ExpressionPanel.ERROR) ||
                        j.equals(ExpressionPanel.ERROR) ||
                        k.equals(ExpressionPanel.ERROR) ||
                        l.equals(ExpressionPanel.ERROR))
                    return false;
                // The casts assume each panel yields the type it was created with, String or
                // Integer, and each Integer is unboxed into its int setter.
                OutboundSIPGatewayConfig.this.setRemoteHost((String)a);
                OutboundSIPGatewayConfig.this.setRemotePort((Integer)b);
                OutboundSIPGatewayConfig.this.setLocalPort((Integer)c);
                OutboundSIPGatewayConfig.this.setLocalUserAgent((String)e);
                OutboundSIPGatewayConfig.this.setTransport((String)f);
                OutboundSIPGatewayConfig.this.setRnaTimeout((Integer)g);
                OutboundSIPGatewayConfig.this.setCpaMinSilencePeriod((Integer)h);
                OutboundSIPGatewayConfig.this.setCpaAnalysisPeriod((Integer)i);
                OutboundSIPGatewayConfig.this.setCpaMaxTimeAnalysis((Integer)j);
                OutboundSIPGatewayConfig.this.setCpaMinValidSpeechTime((Integer)k);
                OutboundSIPGatewayConfig.this.setCpaMaxTermToneAnalysis((Integer)l);
                return true;
            }
        }

        return new Panel();
    }

    private void mergeObject(Config src, Config base, Config dest)
            throws ConfigMergeException {
    }

    /**
     * Reads the export version written by exportObject and picks a reader for it; the current
     * version reads the eleven fields directly.
     */
    private void importObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        final int v = in.readInt();
        if (v==CURRENT_EXPORT_VERSION)
            importObjectCurrentVersion(in);
        else
            importObjectIncompatibleVersion(v,in);
    }

    private void exportObject(ObjectOutputStream out)
            throws IOException {
        // The version must precede the fields, since importObject reads it first to choose how to
        // read the rest.
        out.writeInt(CURRENT_EXPORT_VERSION);
        exportObjectCurrentVersion(out);
    }

    /**
     * The reads must match exportObjectCurrentVersion exactly, one object, two ints, two objects,
     * then six ints; reordering either side would put values in the wrong fields or fail a String
     * cast.
     */
    private void importObjectCurrentVersion(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        remoteHost = (String) in.readObject();
        remotePort = in.readInt();
        localPort = in.readInt();
        localUserAgent = (String) in.readObject();
        transport = (String) in.readObject();
        rnaTimeout = in.readInt();
        cpaMinSilencePeriod = in.readInt();
        cpaAnalysisPeriod = in.readInt();
        cpaMaxTimeAnalysis = in.readInt();
        cpaMinValidSpeechTime = in.readInt();
        cpaMaxTermToneAnalysis = in.readInt();
    }

    private void exportObjectCurrentVersion(ObjectOutputStream out)
            throws IOException {
        // Strings go through writeObject, so null values survive; ints use writeInt, four bytes
        // each.
        out.writeObject(remoteHost);
        out.writeInt(remotePort);
        out.writeInt(localPort);
        out.writeObject(localUserAgent);
        out.writeObject(transport);
        out.writeInt(rnaTimeout);
        out.writeInt(cpaMinSilencePeriod);
        out.writeInt(cpaAnalysisPeriod);
        out.writeInt(cpaMaxTimeAnalysis);
        out.writeInt(cpaMinValidSpeechTime);
        out.writeInt(cpaMaxTermToneAnalysis);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private void importObjectIncompatibleVersion(int version, ObjectInputStream in)
            throws IOException, ClassNotFoundException {
    }

    /**
     * Java serialization calls this hook; it reads the serial version, the serial-level part, then
     * the export block, mirroring writeObject's order.
     */
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        final int v = in.readInt();
        if (v==CURRENT_SERIAL_VERSION)
            readObjectCurrentVersion(in);
        else
            readObjectIncompatibleVersion(v,in);
        // The export block follows the serial-level data, and its first int is the export version.
        importObject(in);
    }

    private void writeObject(ObjectOutputStream out)
            throws IOException {
        // For a default instance the stream holds 1 here, then nothing from
        // writeObjectCurrentVersion, then 1 from exportObject followed by null, 5060, 5065 and the
        // remaining fields.
        out.writeInt(CURRENT_SERIAL_VERSION);
        writeObjectCurrentVersion(out);
        exportObject(out);
    }

    /**
     * Reads no data, matching writeObjectCurrentVersion, which writes none; the two must change
     * together so the export block that follows stays aligned.
     */
    private void readObjectCurrentVersion(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private void writeObjectCurrentVersion(ObjectOutputStream out)
            throws IOException {
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private void readObjectIncompatibleVersion(int version, ObjectInputStream in)
            throws IOException, ClassNotFoundException {
    }
}
