package com.cisco.crs.sysparams;

import com.cisco.cluster.Cluster;
import com.cisco.cluster.License;
import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizerPanel;
import com.cisco.config.ConfigException;
import com.cisco.config.ConfigListener;
import com.cisco.config.ConfigMergeException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.config.ConfigSchema;
import com.cisco.config.ConfigSchemaNotFoundException;
import com.cisco.config.Customizable;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.IntegerExpressionVetoer;
import com.cisco.util.password.PasswordUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/*
 *
 * Config for the system parameters, such as the no of HR sessions licensed.
 *
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings(value = "UPM_UNCALLED_PRIVATE_METHOD")
public class SystemParamsConfig extends Config implements Customizable {

    /**
     * The schema for this class.
     */
    public static final ConfigSchema SCHEMA = new ConfigSchema(SystemParamsConfig.class, 1, 1);
    /**
     * Explicit serial version UID.
     */
    static final long serialVersionUID = 2294100401748654408L;
    /**
     * The current serialization version of the class.
     */
    private static final int CURRENT_SERIAL_VERSION = 6;
    /**
     * The current export version of the class.
     */
    private static final int CURRENT_EXPORT_VERSION = 6;
    public static final int DEFAULT_RTPPORT_NUM = 32256;
    public static final int DEFAULT_RECORDING_COUNT = 0;
    public static final String DEFAULT_PARAM_SEPARATOR = "|";
    // Default values for Engine RMI port
    public static final int DEFAULT_RMI_PORT = 1099;
    // Default values for Engine Blackbox
    public static final int DEFAULT_MAX_STEPS = 1000;
    public static final int DEFAULT_ADDITIONAL_TASKS = 0;
    public static final int DEFAULT_TASKS = 40;
    //Default values for extend and connect flag
    public static final boolean DEFAULT_ENC_FLAG = true;
    //Default values for Supervisor Access
    public static final int DEFAULT_NO_ACCESS_TO_TEAMS = 0;
    /**
     * Supervisor access codes are 0 for no teams, 1 for all teams and 2 for the supervisor's own
     * teams. Neither the setter nor the panel limits the value to these three.
     */
    public static final int DEFAULT_ACCESS_TO_ALL_TEAMS = 1;
    public static final int DEFAULT_ACCESS_TO_SUPERVISOR_TEAMS = 2;
    public static final int DEFAULT_POBD_SEATS = 0;
    public static final int MAX_RECORDING_COUNT = 80;
    public static final String DEFAULT_HTTPPROXYHOSTNAME = "";
    public static final String DEFAULT_HTTPPROXYPORT = "";
    public static final String DEFAULT_SOCKSPROXYHOSTNAME = "";
    public static final String DEFAULT_SOCKSPROXYPORT = "";
    public static final String DEFAULT_SOCKSUSERNAME = "";
    public static final String DEFAULT_SOCKSPASSWORD = "";
    /**
     * The constructor overwrites this with the license-based default.
     */
    private int no_Of_HRSessions = 0;  //default value
    private int recording_Count = DEFAULT_RECORDING_COUNT;  //default value
    private int rtp_start_port = DEFAULT_RTPPORT_NUM;  //default value
    private String param_separator = DEFAULT_PARAM_SEPARATOR;  // default value for parameter separator
    private int engine_rmi_port = DEFAULT_RMI_PORT; //default value for rmi port for engine
    private int max_steps = DEFAULT_MAX_STEPS; //default value for max no of steps for blackbox.
    private int additional_tasks = DEFAULT_ADDITIONAL_TASKS; //default value for addition_task for blackbox.
    private int supervisor_access = DEFAULT_NO_ACCESS_TO_TEAMS; // No Access
    private boolean enc_flag = DEFAULT_ENC_FLAG; //Extend and Connect for Transfer by Default
    private int pobd_seats = DEFAULT_POBD_SEATS;
    public static final int MAX_POBD_SEATS = 300;
    private String httpProxyHostName = DEFAULT_HTTPPROXYHOSTNAME;
    private String httpProxyPort = DEFAULT_HTTPPROXYPORT;
    private String socksProxyHostName = DEFAULT_SOCKSPROXYHOSTNAME;
    private String socksProxyPort = DEFAULT_SOCKSPROXYPORT;
    private String socksUsername = DEFAULT_SOCKSUSERNAME;
    private String socksPassword = DEFAULT_SOCKSPASSWORD;

    static {
        // Registering at class load guarantees the schema exists before any instance is created or
        // any listener is added.
        Config.register(SCHEMA);
    }

    /*
     * @returns the system parameters object.
     *
     */
    public static SystemParamsConfig getSystemParamsConfig() throws ConfigException, IOException, ClassNotFoundException {
        // If no stored config exists, the stack trace is printed and a fresh instance with
        // defaults is returned. That instance is only returned here; nothing saves it.
        SystemParamsConfig sysparamsConfig = null;
        try {
            sysparamsConfig = (SystemParamsConfig) Config.get(SystemParamsConfig.class);
        } catch (ConfigNotFoundException cnfe) {
            cnfe.printStackTrace();
            //If we get the ConfigNotFoundException, initialize the SystemParamsConfig and return it.
            sysparamsConfig = new SystemParamsConfig();
        }
        return sysparamsConfig;
    }

    /**
     * Adds a new listener to be notified of all configuration changes of the SystemParamsConfig
     *
     * @param l The configuration listener to notify of configuration changes
     *          to the SystemParamsConfig
     * @throws ConfigException Thrown if the listener could not be registered for the SystemParamsConfig
     */
    public static void addConfigListener(ConfigListener l) throws ConfigException {
        try {
            // Listeners are registered against the class, not an instance, so they hear about
            // every change to the stored SystemParamsConfig.
            Config.addConfigListener(SystemParamsConfig.class, l);
        } catch (ConfigSchemaNotFoundException e) {
            // The schema is registered when the class is loaded, so this is not expected to happen
            throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
        }
    }

    public SystemParamsConfig() {
        super(SCHEMA);
        // Only the HR session default is computed. Every other field takes its constant default.
        no_Of_HRSessions = getDefaultNoOfHRSessions();
        rtp_start_port = DEFAULT_RTPPORT_NUM;
        param_separator = DEFAULT_PARAM_SEPARATOR;
        recording_Count = DEFAULT_RECORDING_COUNT;
        engine_rmi_port = DEFAULT_RMI_PORT;
        max_steps = DEFAULT_MAX_STEPS;
        additional_tasks = DEFAULT_ADDITIONAL_TASKS;
        supervisor_access = DEFAULT_NO_ACCESS_TO_TEAMS;
        pobd_seats = DEFAULT_POBD_SEATS;
        enc_flag = DEFAULT_ENC_FLAG;
        httpProxyHostName = DEFAULT_HTTPPROXYHOSTNAME;
        httpProxyPort = DEFAULT_HTTPPROXYPORT;
        socksProxyHostName = DEFAULT_SOCKSPROXYHOSTNAME;
        socksProxyPort = DEFAULT_SOCKSPROXYPORT;
        socksUsername = DEFAULT_SOCKSUSERNAME;
        socksPassword = DEFAULT_SOCKSPASSWORD;
    }

    public boolean isEncFlag() {
        return enc_flag;
    }

    public void setEncFlag(boolean enc_flag) {
        this.enc_flag = enc_flag;
    }

    /**
     * The parentheses around return values follow this file's style and have no effect.
     */
    public int getPreviewOutboundSeatCount() {
        return (pobd_seats);
    }

    public void setPreviewOutboundSeatCount(int pobd_seats) {
        // Zero is accepted and there is no upper bound. Only negatives are rejected.
        if (pobd_seats < 0) {
            throw new IllegalArgumentException("Invalid Number of Preview Outbound Seats : " + pobd_seats);
        } else {
            this.pobd_seats = pobd_seats;
        }
    }

    public int getSupervisorAccess() {
        return (supervisor_access);
    }

    /**
     * Any non-negative value is accepted, including values beyond the three defined access codes.
     */
    public void setSupervisorAccess(int access_value) {
        if (access_value < 0) {
            throw new IllegalArgumentException("Invalid Supervisor Access:" + access_value);
        } else {
            supervisor_access = access_value;
        }
    }

    public int getHRSessionsLicensed() {
        return (no_Of_HRSessions);
    }

    public void setHRSessionsLicensed(int sessions) {
        if (sessions < 0) {
            throw new IllegalArgumentException("Invalid Number of HR Sessions:" + sessions);
        } else {
            no_Of_HRSessions = sessions;
        }
    }

    public int getRecordingCount() {
        return (recording_Count);
    }

    public void setRecordingCount(int recordings) {
        if (recordings < 0) {
            throw new IllegalArgumentException("Invalid Recordings Count:" + recordings);
        } else {
            recording_Count = recordings;
        }
    }

    public int getRTPStartPort() {
        return (rtp_start_port);
    }

    /**
     * Only negatives are rejected. Values above the largest TCP/UDP port, 65535, pass.
     */
    public void setRTPStartPort(int port) {
        if (port < 0) {
            throw new IllegalArgumentException("Invalid Starting RTP Port:" + port);
        } else {
            rtp_start_port = port;
        }
    }

    public String getHttpProxyPort() {
        return this.httpProxyPort;
    }

    public String getHttpProxyHostName() {
        return this.httpProxyHostName;
    }

    /**
     * The proxy host and port are stored as free text without checks. The port stays a string
     * throughout.
     */
    public void setHttpProxyHostName (String httpProxyHostName) {
        this.httpProxyHostName = httpProxyHostName;
    }

    public void setHttpProxyPort (String httpProxyPort) {
        this.httpProxyPort = httpProxyPort;
    }

    public String getSocksProxyHostName() {
        return this.socksProxyHostName;
    }

    public void setSocksProxyHostName (String socksProxyHostName) {
        this.socksProxyHostName = socksProxyHostName;
    }

    public String getSocksProxyPort() {
        return this.socksProxyPort;
    }

    public void setSocksProxyPort (String socksProxyPort) {
        this.socksProxyPort = socksProxyPort;
    }

    public String getSocksUsername() {
        return this.socksUsername;
    }

    public void setSocksUsername (String socksUsername) {
        this.socksUsername = socksUsername;
    }

    /**
     * The password is held encrypted. The default value is stored and returned as is, without
     * going through decrypt.
     */
    public String getSocksPassword() {
        if(!DEFAULT_SOCKSPASSWORD.equals(this.socksPassword)) {
            return decrypt(this.socksPassword);
        }
        return this.socksPassword;
    }

    /**
     * Any value other than the default is encrypted before it is stored. The default is kept
     * unencrypted, so getSocksPassword can recognise it.
     */
    public void setSocksPassword (String socksPassword) {
        if(!DEFAULT_SOCKSPASSWORD.equals(socksPassword)) {
            this.socksPassword = encrypt(socksPassword);
        } else {
            this.socksPassword = socksPassword;
        }
    }

    private static String encrypt(String passwd) {
       return PasswordUtils.encryptPassword(passwd);
    }

    private static String decrypt(String passwd) {
       return PasswordUtils.decryptPassword(passwd);
    }

    public String getParamSeparator() {
        return (param_separator);
    }

    /**
     * There is no validation, so any string is stored, including null.
     */
    public void setParamSeparator(String params) {
        param_separator = params;
    }

    public int getEngineRMIPort() {
        return (engine_rmi_port);
    }

    /**
     * As with the RTP port, only negatives are rejected and there is no upper bound.
     */
    public void setEngineRMIPort(int port) {
        if (port < 0) {
            throw new IllegalArgumentException("Invalid Engine RMI Port:" + port);
        } else {
            engine_rmi_port = port;
        }
    }

    public int getMaxSteps() {
        return (max_steps);
    }

    /**
     * Zero is accepted as a step limit. Only negatives are rejected.
     */
    public void setMaxSteps(int steps) {
        if (steps < 0) {
            throw new IllegalArgumentException("Invalid the Maximum Steps:" + steps);
        } else {
            max_steps = steps;
        }
    }

    public int getAdditionalTasks() {
        return (additional_tasks);
    }

    /**
     * The value added here feeds getMaxAdditionalTasks on top of DEFAULT_TASKS.
     */
    public void setAdditionalTasks(int tasks) {
        if (tasks < 0) {
            throw new IllegalArgumentException("Invalid Number of Additional Tasks:" + tasks);
        } else {
            additional_tasks = tasks;
        }
    }

    /**
     * The task ceiling is the fixed base plus the configured extra. Example: DEFAULT_TASKS 40 plus
     * 5 additional tasks gives 45.
     */
    public int getMaxAdditionalTasks() {
        return (DEFAULT_TASKS + getAdditionalTasks());
    }

    /**
     * The default number of HR sessions depends on the license present when the config is created.
     * It is 0 when the cluster throws IllegalStateException, 0 with an ICD license, and 5
     * otherwise.
     */
    public static int getDefaultNoOfHRSessions() {
        int sessions = 0;
        License license = null;
        try {
            license = Cluster.getCluster().getLicense();
        } catch (IllegalStateException e) {
            return (0);
        }
        boolean isICD = license.checkout("ICD");
        // If the installer has a Non-ICD license, then the default
        // number is five. If the installer has an ICD license,
        // then the default number is 0.
        if (isICD) {
            sessions = 0;
        } else {
            // It is non-icd license, hence by default
            // five will be selected
            sessions = 5;
        }
        return (sessions);
    }

    /**
     * Returns a string representation of this
     * <code>SystemParamsConfig</code> object.
     *
     * @return A string representation of this object.
     */
    public String toString() {
        return ("SystemParamsConfig[" + paramString() + " ]");
    }

    public String paramString() {
        // The SOCKS password is always printed as asterisks, so it never reaches logs through
        // toString.
        return (super.paramString() + " Number Of HR Sessions Licensed:" + getHRSessionsLicensed() + " Recording Count:" + getRecordingCount()
                + " RTP Start Port:" + getRTPStartPort() + " Enterprise Call Info Parameter Separator:"
                + getParamSeparator() + " Engine RMI Port:" + getEngineRMIPort()
                + " Maximum Steps:" + getMaxSteps() + " Additional Tasks:" + getAdditionalTasks()
                + " Supervisor Access:" + getSupervisorAccess() + " Preview Outbound Seats :" + getPreviewOutboundSeatCount()
                + " Extend and Connect Flag Setting :" + isEncFlag()
                + " Http Proxy Host :" + getHttpProxyHostName() + " Http Proxy Port :" + getHttpProxyPort()
                + " SOCKS Proxy Host :" + getSocksProxyHostName() + " SOCKS Proxy Port :" + getSocksProxyPort()
                + " SOCKS Proxy Username :" + getSocksUsername() + " SOCKS Proxy Password :********"
                );
    }

    /**
     * @return a customizer panel for editing the SystemParamsConfig information.
     */
    private JComponent getCustomizer() {
        return (new ConfigCustomizerPanel() {

            // The lower bound of 0 matches the setters, which reject negatives. Integer.MAX_VALUE
            // means no upper limit is imposed.
            private final ExpressionPanel hrsessions = newExpressionPanel("Number of HR Sessions Licensed", Integer.class, false,
                    SystemParamsConfig.this.getHRSessionsLicensed(), new IntegerExpressionVetoer(0, Integer.MAX_VALUE, false));
            // The recording limit of MAX_RECORDING_COUNT (80) is enforced only by this vetoer.
            // setRecordingCount itself accepts any non-negative value.
            private final ExpressionPanel recordings = newExpressionPanel("Recording Count", Integer.class, false, SystemParamsConfig.this.getRecordingCount(),
                    new IntegerExpressionVetoer(0, MAX_RECORDING_COUNT, false));
            private final ExpressionPanel rtpport = newExpressionPanel("RTP Start Port", Integer.class, false, SystemParamsConfig.this.getRTPStartPort(),
                    new IntegerExpressionVetoer(0, Integer.MAX_VALUE, false));
            private final ExpressionPanel separator = newExpressionPanel("Enterprise Call Info Parameter Separator", String.class, false,
                    SystemParamsConfig.this.getParamSeparator());
            private final ExpressionPanel rmiport = newExpressionPanel("Engine RMI Port", Integer.class, false,
                    SystemParamsConfig.this.getEngineRMIPort(), new IntegerExpressionVetoer(0, Integer.MAX_VALUE, false));
            private final ExpressionPanel maxsteps = newExpressionPanel("Maximum Steps", Integer.class, false,
                    SystemParamsConfig.this.getMaxSteps(), new IntegerExpressionVetoer(0, Integer.MAX_VALUE, false));
            private final ExpressionPanel addtasks = newExpressionPanel("Additional Tasks", Integer.class, false,
                    SystemParamsConfig.this.getAdditionalTasks(), new IntegerExpressionVetoer(0, Integer.MAX_VALUE, false));
            private final ExpressionPanel supervisoraccess = newExpressionPanel("Supervisor Access", Integer.class, false,
                    SystemParamsConfig.this.getSupervisorAccess(), new IntegerExpressionVetoer(0, Integer.MAX_VALUE, false));
            // The seat limit of MAX_POBD_SEATS (300) is enforced only here.
            // setPreviewOutboundSeatCount accepts any non-negative value.
            private final ExpressionPanel pobdSeats = newExpressionPanel("Preview Outbound Seats", Integer.class, false,
                    SystemParamsConfig.this.getPreviewOutboundSeatCount(), new IntegerExpressionVetoer(0, MAX_POBD_SEATS, false));
            private final ExpressionPanel encFlag = newExpressionPanel("Extend and Connect Flag", Integer.class, false, (SystemParamsConfig.this.isEncFlag() ? 1 : 0),
                    new IntegerExpressionVetoer(0, 1, false));
            private final ExpressionPanel httpProxyHostName = newExpressionPanel("Http Proxy HostName", String.class, false, SystemParamsConfig.this.getHttpProxyHostName());
            private final ExpressionPanel httpProxyPort = newExpressionPanel("Http Proxy Port", String.class, false, SystemParamsConfig.this.getHttpProxyPort());
            private final ExpressionPanel socksProxyHostName = newExpressionPanel("Socks Proxy HostName", String.class, false, SystemParamsConfig.this.getSocksProxyHostName());
            private final ExpressionPanel socksProxyPort = newExpressionPanel("Socks Proxy Port", String.class, false, SystemParamsConfig.this.getSocksProxyPort());
            private final ExpressionPanel socksUsername = newExpressionPanel("Socks Proxy Username", String.class, false, SystemParamsConfig.this.getSocksUsername());
            // The panel is seeded with the decrypted password. canClose hands the edited text back
            // through setSocksPassword, which encrypts it again before storing.
            private final ExpressionPanel socksPassword = newExpressionPanel("Socks Proxy Password", String.class, false, SystemParamsConfig.this.getSocksPassword());

            {
                add(new JComponent[]{
                    hrsessions,
                    recordings, rtpport, separator, rmiport, maxsteps, addtasks, supervisoraccess,pobdSeats, encFlag, httpProxyHostName, httpProxyPort, socksProxyHostName,
                    socksProxyPort, socksUsername, socksPassword});
            }

            // Fields are evaluated only after parsing succeeds. Evaluating earlier would return
            // ERROR for every field that had not been parsed yet.
            public boolean canClose() {

                // If any panel fails to parse, the dialog stays open and nothing is evaluated.
                if (!parseAll()) {
                    return (false);
                }

                Object hr = hrsessions.evaluate();
                Object rec = recordings.evaluate();
                Object rtp = rtpport.evaluate();
                Object params = separator.evaluate();
                Object rmip = rmiport.evaluate();
                Object max = maxsteps.evaluate();
                Object addt = addtasks.evaluate();
                Object supacc = supervisoraccess.evaluate();
                Object pobd = pobdSeats.evaluate();
                Object encf = encFlag.evaluate();
                Object httpPrxyHostName = httpProxyHostName.evaluate();
                Object httpPrxyPort = httpProxyPort.evaluate();
                Object socksPrxyHostName = socksProxyHostName.evaluate();
                Object socksPrxyPort = socksProxyPort.evaluate();
                Object socksUsrname = socksUsername.evaluate();
                // All fields are evaluated before any check, so every failing field can report its
                // error in the same pass.
                Object socksPasswrd = socksPassword.evaluate();

                // All three error checks run before any setter is called. A single bad field
                // therefore leaves the whole configuration unchanged, and the dialog stays open.
                if (hasExpressionPanelError(hr, rec, rtp, params, rmip, max, addt, supacc, pobd) || (encf == ExpressionPanel.ERROR)) {
                    return false;
                }
                if (hasExpressionPanelHttpProxyError(httpPrxyHostName, httpPrxyPort)) {
                    return false;
                }

                // SOCKS values are checked separately from the integer fields but under the same
                // all-or-nothing rule before any setter runs.
                if (hasExpressionPanelSocksProxyError(socksPrxyHostName, socksPrxyPort, socksUsrname, socksPasswrd)) {
                    return false;
                }


                // The casts depend on each panel being declared with Integer.class or
                // String.class, and on ERROR having been ruled out above.
                SystemParamsConfig.this.setHRSessionsLicensed((Integer) hr);
                SystemParamsConfig.this.setRecordingCount((Integer) rec);
                SystemParamsConfig.this.setRTPStartPort((Integer) rtp);
                SystemParamsConfig.this.setParamSeparator((String) params);
                SystemParamsConfig.this.setEngineRMIPort((Integer) rmip);
                SystemParamsConfig.this.setMaxSteps((Integer) max);
                SystemParamsConfig.this.setAdditionalTasks((Integer) addt);
                SystemParamsConfig.this.setSupervisorAccess((Integer) supacc);
                SystemParamsConfig.this.setPreviewOutboundSeatCount((Integer) pobd);
                SystemParamsConfig.this.setEncFlag(((Integer) encf).intValue() == 1);
                SystemParamsConfig.this.setHttpProxyHostName((String)httpPrxyHostName);
                SystemParamsConfig.this.setHttpProxyPort((String) httpPrxyPort);
                SystemParamsConfig.this.setSocksProxyHostName((String) socksPrxyHostName);
                SystemParamsConfig.this.setSocksProxyPort((String) socksPrxyPort);
                SystemParamsConfig.this.setSocksUsername((String)socksUsrname);
                SystemParamsConfig.this.setSocksPassword((String) socksPasswrd);

                return (true);
            }

            /**
             * hasExpressionPanelError [returns if any of the evaluated values is an error]
             * @param  hr         [first evaluated value]
             * @param  rec        [second evaluated value]
             * @param  rtp        [third evaluated value]
             * @param  params     [fourth evaluated value]
             * @param  rmip       [fifth evaluated value]
             * @param  max        [sixth evaluated value]
             * @param  addt       [seventh evaluated value]
             * @param  supacc     [eighth evaluated value]
             * @param  pobd       [ninth evaluated value]
             * @return            [true if any of the values is ExpressionPanel.ERROR]
             */
            private boolean hasExpressionPanelError(Object hr, Object rec, Object rtp, Object params, Object rmip, Object max, Object addt, Object supacc, Object pobd){
                // This returns true as soon as any value is the ERROR sentinel. It compares by
                // identity because ERROR is a single shared object.
                return((hr != ExpressionPanel.ERROR) && (rec != ExpressionPanel.ERROR) && (rtp != ExpressionPanel.ERROR) &&
                    (params != ExpressionPanel.ERROR) && (rmip != ExpressionPanel.ERROR) && (max != ExpressionPanel.ERROR) && (addt != ExpressionPanel.ERROR) && (supacc != ExpressionPanel.ERROR) && (pobd != ExpressionPanel.ERROR)? false : true);
            }

            /**
             * hasExpressionPanelHttpProxyError [checks if any of the http proxy values is an error]
             * @param  httpPrxyHostName [the evaluated host name]
             * @param  httpPrxyPort     [the evaluated port]
             * @return                  [true if any of the values is ExpressionPanel.ERROR]
             */
            private boolean hasExpressionPanelHttpProxyError(Object httpPrxyHostName, Object httpPrxyPort){
                return((httpPrxyHostName == ExpressionPanel.ERROR) || (httpPrxyPort == ExpressionPanel.ERROR) ? true : false);
            }

            /**
             * hasExpressionPanelSocksProxyError [checks if any of the socks proxy values is an error]
             * @param  socksPrxyHostName [the evaluated host name]
             * @param  socksPrxyPort     [the evaluated port]
             * @param  socksUsrname      [the evaluated username]
             * @param  socksPasswrd      [the evaluated password]
             * @return                   [true if any of the values is ExpressionPanel.ERROR]
             */
            private boolean hasExpressionPanelSocksProxyError(Object socksPrxyHostName, Object socksPrxyPort, Object socksUsrname, Object socksPasswrd){
                return((socksPrxyHostName == ExpressionPanel.ERROR) || (socksPrxyPort == ExpressionPanel.ERROR) || (socksUsrname == ExpressionPanel.ERROR) || (socksPasswrd == ExpressionPanel.ERROR)? true : false);
            }
        });
    }

    private void mergeObject(Config src, Config base, Config dest) throws ConfigMergeException {
    }

    /**
     * Import this object from a binary format into the current state.
     *
     * @param in The stream from which the object should be imported from.
     * @throws IOException            Thrown if there is an error while reading from the specified
     *                                <code>InputStream</code>
     * @throws ClassNotFoundException Thrown if an error occurs attempting to reconstruct the serialized objects in
     *                                the importing object
     */
    private void importObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The version int always comes first. 6 is read directly, 1 to 5 go through the legacy
        // readers, and any other value ends in an IOException.
        int v = in.readInt();
        if (v == CURRENT_SERIAL_VERSION) {
            importObjectCurrentVersion(in);
        } else {
            // Legacy streams still hold only fields from their own version, so the missing ones
            // come out at their defaults.
            importObjectIncompatibleVersion(v, in);
        }
    }

    /**
     * Export this object to a binary format.
     *
     * @param out The stream into which the object should be exported.
     * @throws IOException Thrown if there is an error while writing to the specified
     *                     <code>OutputStream</code>
     */
    private void exportObject(ObjectOutputStream out) throws IOException {
        // Export always stamps CURRENT_EXPORT_VERSION, while import takes the direct path only for
        // CURRENT_SERIAL_VERSION. The two constants must stay equal. If they differed, a stream
        // written here would go through the legacy switch, and any value above 5 would throw
        // there.
        out.writeInt(CURRENT_EXPORT_VERSION);
        exportObjectCurrentVersion(out);
    }

    /**
     * Import the current version of the serialization format.
     *
     * @param in The stream from which the object should be imported from.
     * @throws IOException            Thrown if there is an error while reading from the specified
     *                                <code>InputStream</code>
     * @throws ClassNotFoundException Thrown if an error occurs attempting to reconstruct the objects serialized to
     *                                the importing device or process
     */
    private void importObjectCurrentVersion(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // The read order must mirror exportObjectCurrentVersion field for field, since nothing in
        // the stream marks field boundaries. To add a field, append it to both methods and raise
        // both version constants. Then add a reader for the old layout to the legacy switch that
        // defaults the new field.
        no_Of_HRSessions = in.readInt();
        recording_Count = in.readInt();
        rtp_start_port = in.readInt();
        param_separator = (String) in.readObject();
        engine_rmi_port = in.readInt();
        max_steps = in.readInt();
        additional_tasks = in.readInt();
        supervisor_access = in.readInt();
        pobd_seats = in.readInt();
        enc_flag = in.readBoolean();
        // The HTTP strings come before the SOCKS strings, in the order version 5 and then version
        // 6 added them.
        httpProxyHostName = (String) in.readObject();
        httpProxyPort = (String) in.readObject();
        socksProxyHostName = (String) in.readObject();
        socksProxyPort = (String) in.readObject();
        socksUsername = (String) in.readObject();
        // The password is read in its stored, encrypted form and assigned directly. Going through
        // setSocksPassword here would encrypt it a second time.
        socksPassword = (String) in.readObject();
    }

    /**
     * The version 1 layout ends at additional_tasks. Everything after it gets its default.
     */
    private void importObjectVersionOne(ObjectInputStream in) throws IOException, ClassNotFoundException {
        no_Of_HRSessions = in.readInt();
        recording_Count = in.readInt();
        rtp_start_port = in.readInt();
        param_separator = (String) in.readObject();
        engine_rmi_port = in.readInt();
        max_steps = in.readInt();
        additional_tasks = in.readInt();
        supervisor_access = DEFAULT_NO_ACCESS_TO_TEAMS;
        pobd_seats = DEFAULT_POBD_SEATS;
        enc_flag = DEFAULT_ENC_FLAG;
        httpProxyHostName = DEFAULT_HTTPPROXYHOSTNAME;
        httpProxyPort = DEFAULT_HTTPPROXYPORT;
        socksProxyHostName = DEFAULT_SOCKSPROXYHOSTNAME;
        socksProxyPort = DEFAULT_SOCKSPROXYPORT;
        socksUsername = DEFAULT_SOCKSUSERNAME;
        socksPassword = DEFAULT_SOCKSPASSWORD;
    }

    /**
     * Version readers form a chain. Each one calls the reader for the previous version, then reads
     * the one field its version appended. Every field newer than its version must be left at its
     * default. Example: a version 3 stream reads the seven version 1 fields, then
     * supervisor_access, then pobd_seats.
     */
    private void importObjectVersionTwo(ObjectInputStream in) throws IOException, ClassNotFoundException {
        importObjectVersionOne(in);
        // Version 2 appended supervisor_access after the seven version 1 fields.
        supervisor_access = in.readInt();
        pobd_seats = DEFAULT_POBD_SEATS;
        enc_flag = DEFAULT_ENC_FLAG;
        httpProxyHostName = DEFAULT_HTTPPROXYHOSTNAME;
        httpProxyPort = DEFAULT_HTTPPROXYPORT;
        socksProxyHostName = DEFAULT_SOCKSPROXYHOSTNAME;
        socksProxyPort = DEFAULT_SOCKSPROXYPORT;
        socksUsername = DEFAULT_SOCKSUSERNAME;
        socksPassword = DEFAULT_SOCKSPASSWORD;
    }

    private void importObjectVersionThree(ObjectInputStream in) throws IOException, ClassNotFoundException {
        importObjectVersionTwo(in);
        // Version 3 appended the preview outbound seat count after supervisor_access.
        pobd_seats = in.readInt();
        enc_flag = DEFAULT_ENC_FLAG;
        httpProxyHostName = DEFAULT_HTTPPROXYHOSTNAME;
        httpProxyPort = DEFAULT_HTTPPROXYPORT;
        socksProxyHostName = DEFAULT_SOCKSPROXYHOSTNAME;
        socksProxyPort = DEFAULT_SOCKSPROXYPORT;
        socksUsername = DEFAULT_SOCKSUSERNAME;
        socksPassword = DEFAULT_SOCKSPASSWORD;
    }

    private void importObjectVersionFour(ObjectInputStream in) throws IOException, ClassNotFoundException {
        importObjectVersionThree(in);
        // Version 4 appended the extend and connect flag after the seat count.
        enc_flag = in.readBoolean();
        httpProxyHostName = DEFAULT_HTTPPROXYHOSTNAME;
        httpProxyPort = DEFAULT_HTTPPROXYPORT;
        socksProxyHostName = DEFAULT_SOCKSPROXYHOSTNAME;
        socksProxyPort = DEFAULT_SOCKSPROXYPORT;
        socksUsername = DEFAULT_SOCKSUSERNAME;
        socksPassword = DEFAULT_SOCKSPASSWORD;
    }

    /**
     * Version 5 appended only the two HTTP proxy strings. The SOCKS fields first appear in the
     * version 6 layout.
     */
    private void importObjectVersionFive(ObjectInputStream in) throws IOException, ClassNotFoundException {
        importObjectVersionFour(in);
        httpProxyHostName = (String) in.readObject();
        httpProxyPort = (String) in.readObject();
        socksProxyHostName = DEFAULT_SOCKSPROXYHOSTNAME;
        socksProxyPort = DEFAULT_SOCKSPROXYPORT;
        socksUsername = DEFAULT_SOCKSUSERNAME;
        socksPassword = DEFAULT_SOCKSPASSWORD;
    }

    /**
     * Export the fields in the current version of the serialization format.
     *
     * @param out The stream into which the fields are written.
     * @throws IOException Thrown if there is an error while writing to the stream
     */
    private void exportObjectCurrentVersion(ObjectOutputStream out) throws IOException {
        out.writeInt(no_Of_HRSessions);
        out.writeInt(recording_Count);
        out.writeInt(rtp_start_port);
        // The separator goes out as an object, so it may be null and is read back with readObject.
        out.writeObject(param_separator);
        out.writeInt(engine_rmi_port);
        out.writeInt(max_steps);
        out.writeInt(additional_tasks);
        out.writeInt(supervisor_access);
        out.writeInt(pobd_seats);
        // The flag is written as a single boolean. readBoolean must read it at exactly this
        // position.
        out.writeBoolean(enc_flag);
        out.writeObject(httpProxyHostName);
        out.writeObject(httpProxyPort);
        out.writeObject(socksProxyHostName);
        out.writeObject(socksProxyPort);
        out.writeObject(socksUsername);
        // The password is written as stored, so the stream carries the encrypted form, never the
        // value getSocksPassword returns.
        out.writeObject(socksPassword);
    }

    /**
     * The deserialization version of the object is incompatible with the this version of the class. If the version of
     * the imported object can be handled compatibly should be done from this method.
     *
     * @param version The version of the imported object
     * @param in      The stream from which the older version of the object is to be imported from
     * @throws IOException            Thrown if there is an error while reading from the specified
     *                                <code>InputStream</code>
     * @throws ClassNotFoundException Thrown if an error occurs attempting to reconstruct the objects serialized to
     *                                the importing device or process
     */
    private void importObjectIncompatibleVersion(int version, ObjectInputStream in) throws IOException, ClassNotFoundException {
        switch (version) {
            case 1:
                importObjectVersionOne(in);
                break;
            case 2:
                importObjectVersionTwo(in);
                break;
            case 3:
                importObjectVersionThree(in);
                break;
            case 4:
                importObjectVersionFour(in);
                break;
            case 5:
                importObjectVersionFive(in);
                break;
            default:
                // Streams from an unknown version, newer or older, are rejected rather than
                // guessed at.
                throw new IOException("unsupported version format: " + version);
        }
    }

    /**
     * This is the standard Java serialization hook. It replaces default field reading, so the
     * field layout is set by exportObject alone.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        importObject(in);
    }

    /**
     * This is the standard Java serialization hook. It writes the version first and then the
     * fields in the order importObjectCurrentVersion reads them.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        exportObject(out);
    }
}
