/*
 * Keeps one stored configuration record for a schedule: a run frequency, an hour (0–23), a day of
 * week (1–7), start and end timestamps, a last completion result and a grammar variant bit set,
 * all registered with the Config framework through a static schema. Callers get the record through
 * getUserGrammarConfig, which loads the latest stored one or creates it, and then change fields
 * through range-checked setters. A Swing customizer panel edits the same fields and writes them
 * back only after canClose accepts the edited values. Java serialization writes a serial version
 * and then an export version followed by the seven fields in a fixed order; reading reverses this
 * and converts older export formats that held the timestamps as text.
 */
package com.cisco.crs.user;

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
import com.cisco.expression.IntegerExpressionVetoer;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JComponent;

/**
 * The annotation silences the static-analysis report for private methods with no caller in this
 * class, such as getCustomizer and mergeObject.
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public final class UserGrammarConfig extends Config implements Customizable {
    static final long serialVersionUID = -8717310379757749441L;

    /**
     * Format tag written first by writeObject; readObject accepts only this value and throws
     * IOException for any other.
     */
    private static final int CURRENT_SERIAL_VERSION = 2;
    /**
     * Format tag for the field block written by exportObject; importObject also reads the older
     * tags 1 and 2.
     */
    private static final int CURRENT_EXPORT_VERSION = 3;

    /**
     * Marks a field that has not been set yet; frequency, completion result and variant use it as
     * their initial value.
     */
    public static final int NGG_INVALID_CONFIG_VALUE = -1;
    public static final int NGG_FREQUENCY_NEVER = 0;
    public static final int NGG_FREQUENCY_DAILY = 1;
    public static final int NGG_FREQUENCY_WEEKLY = 2;
    public static final int NGG_ABORTED = 0;
    public static final int NGG_COMPLETED_SUCCESSFULLY = 1;
    public static final String NGG_ABORTED_STR = "ABORTED";
    public static final String NGG_COMPLETED_SUCCESSFULLY_STR = "COMPLETED_SUCCESSFULLY";

    /**
     * The variant values are single bits so they can be combined with OR; a valid variant must
     * have at least one of these three bits set.
     */
    public static final int NGG_VARIANT_OSR_3_1_x = 0x0001;
    public static final int NGG_VARIANT_NUANCE = 0x0002;
    public static final int NGG_VARIANT_SISR_2003 = 0x0004;

    /**
     * Sets all eight low bits, so it includes all three defined variant bits; it is used when
     * converting version 1 data.
     */
    public static final int NGG_VARIANT_ALL = 0x00FF;

    /**
     * Declared before the static block, so the schema is already built when the block registers
     * it.
     */
    public static final ConfigSchema SCHEMA = new ConfigSchema(UserGrammarConfig.class, 1, 1);

    /**
     * fetch user given preference when load-grammars is done
     */
    private Integer frequency = Integer.valueOf(NGG_FREQUENCY_NEVER);

    /**
     * when is it done the day user wants, e.g. 1-12pm
     */
    private Integer scheduledTimeofDay = Integer.valueOf(NGG_INVALID_CONFIG_VALUE);

    /**
     * when is it done the day user wants, e.g. Sunday
     */
    private Integer scheduledDayOfWeek = Integer.valueOf(NGG_INVALID_CONFIG_VALUE);

    /***
     * helps with time reporting
     */
    private Date startTime = null;

    /***
     * helps with time reporting
     */
    private Date endTime = null;

    /**
     * Holds NGG_ABORTED, NGG_COMPLETED_SUCCESSFULLY or NGG_INVALID_CONFIG_VALUE;
     * getLastCompletionResultStr turns it into text.
     */
    private Integer lastCompletionResult = Integer.valueOf(NGG_INVALID_CONFIG_VALUE);

    /**
     * this is a constant
     */
    private Integer mrcpGrammarVariant = Integer.valueOf(NGG_INVALID_CONFIG_VALUE);

    // static

    static {
        // Registration runs once when the class loads, before any instance is built with SCHEMA.
        Config.register(UserGrammarConfig.SCHEMA);
    }

    /**
     * Returns the latest stored record; if none exists, it builds and stores a new one with the
     * field defaults.
     */
    public static UserGrammarConfig getUserGrammarConfig()
            throws ConfigException, IOException, ClassNotFoundException {
        UserGrammarConfig userGrammarConfig = null;
        // Get config
        try {
            userGrammarConfig = (UserGrammarConfig)Config.getLatestConfig(UserGrammarConfig.class);
        } catch (ConfigNotFoundException e1) {
            // The new record starts with frequency NEVER and the other Integer fields at -1 until
            // a setter changes them.
            userGrammarConfig = new UserGrammarConfig();
            try {
                userGrammarConfig.create();
            } catch (ConfigAlreadyExistException e2) {
                // When create reports that a record already exists, that stored record is fetched
                // and returned instead of the unsaved new one.
                userGrammarConfig = (UserGrammarConfig)Config.get(UserGrammarConfig.class);
            }
        }

        return userGrammarConfig;
    }

    public static void addConfigListener(ConfigListener l) throws ConfigException {
        try {
            Config.addConfigListener(UserGrammarConfig.class, l);
        } catch (ConfigSchemaNotFoundException e) {
            // A missing schema is rethrown as a state exception that keeps the original message
            // and cause, so callers only handle ConfigException.
            throw new com.cisco.lang.IllegalStateException(e.getMessage(), e);
        }
    }

    // constructor

    private UserGrammarConfig() {
        // The constructor is private, so instances come only from getUserGrammarConfig or
        // deserialization.
        super(UserGrammarConfig.SCHEMA);
    }

    // accessors

    public int getFrequency() {
        return frequency.intValue();
    }

    /**
     * Accepts -1, 0, 1 or 2; any other value throws IllegalArgumentException and leaves the field
     * unchanged.
     */
    public void setFrequency(int val) {
        if (NGG_INVALID_CONFIG_VALUE == val ||
            NGG_FREQUENCY_NEVER == val ||
            NGG_FREQUENCY_DAILY == val ||
            NGG_FREQUENCY_WEEKLY == val) {
            frequency = Integer.valueOf(val);
        } else {
            throw new IllegalArgumentException("Invalid frequency "+val);
        }
    }

    public int getScheduledTimeofDay() {
        return scheduledTimeofDay.intValue();
    }

    /**
     * The hour must be 0 to 23, so the initial -1 can't be set again through this method; 24
     * throws.
     */
    public void setScheduledTimeofDay(int val) {
        if (0 <= val && 23 >= val) {
            scheduledTimeofDay = Integer.valueOf(val);
        } else {
            throw new IllegalArgumentException("Invalid time of day "+val);
        }
    }

    public int getScheduledDayOfWeek() {
        return scheduledDayOfWeek.intValue();
    }

    /**
     * The day must be 1 to 7; 0 or 8 throws, and the initial -1 is not accepted here.
     */
    public void setScheduledDayOfWeek(int val) {
        if (1 <= val && 7 >= val) {
            scheduledDayOfWeek = Integer.valueOf(val);
        } else {
            throw new IllegalArgumentException("Invalid day of week "+val);
        }
    }

    public Date getStartTime() {
        return startTime;
    }

    /**
     * The Date is stored as given, so a caller that changes it afterwards also changes this
     * record.
     */
    public void setStartTime(Date val) {
        if (null != val) {
            startTime = val;
        } else {
            throw new NullPointerException("Null start time");
        }
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date val) {
        if (null != val) {
            endTime = val;
        } else {
            throw new NullPointerException("Null start time");
        }
    }

    public int getLastCompletionResult() {
        return lastCompletionResult.intValue();
    }

    /**
     * Accepts -1, 0 or 1; for example 2 throws IllegalArgumentException.
     */
    public void setLastCompletionResult(int val) {
        if (NGG_INVALID_CONFIG_VALUE == val ||
            NGG_ABORTED == val ||
            NGG_COMPLETED_SUCCESSFULLY == val) {
            lastCompletionResult = Integer.valueOf(val);
        } else {
            throw new IllegalArgumentException("Invalid last completion result "+val);
        }
    }

    public int getMRCPGrammarVariant() {
        return mrcpGrammarVariant.intValue();
    }

    /**
     * The value is kept only if it shares a bit with 0x0007: 0x0009 and 0x00FF pass, 0 and 0x0008
     * throw, and -1 passes because all of its bits are set.
     */
    public void setMRCPGrammarVariant(int val) {
        if (0 != (val & (NGG_VARIANT_OSR_3_1_x | NGG_VARIANT_NUANCE | NGG_VARIANT_SISR_2003))) {
            mrcpGrammarVariant = Integer.valueOf(val);
        } else {
            throw new IllegalArgumentException("Invalid Grammar variant "+val);
        }
     }

    /**
     * A null field is treated as -1, so the method never throws; 0 gives "ABORTED", 1 gives
     * "COMPLETED_SUCCESSFULLY", and -1 or any other value gives "".
     */
    public String getLastCompletionResultStr() {
        int status = UserGrammarConfig.NGG_INVALID_CONFIG_VALUE;
        if(lastCompletionResult != null) {
            status = getLastCompletionResult();
        }
        String str = "";
        switch (status) {
        case UserGrammarConfig.NGG_ABORTED:
            str = UserGrammarConfig.NGG_ABORTED_STR;
            break;
        case UserGrammarConfig.NGG_COMPLETED_SUCCESSFULLY:
            str = UserGrammarConfig.NGG_COMPLETED_SUCCESSFULLY_STR;
            break;
        default:
            // use default
        }
        return str;
    }

    // toString

    @Override
    public String toString() {
        return "UserGrammarConfig[" + paramString() + ']';
    }

    @Override
    public String paramString() {
        // Formats the timestamps with the default locale's date and time style, so the text
        // depends on where it runs.
        DateFormat dateTimeInstance = DateFormat.getDateTimeInstance();
        String returnString = null;

        returnString = super.paramString()
            + ",frequency=" + frequency
            + ",scheduledTimeofDay=" + scheduledTimeofDay
            + ",scheduledDayOfWeek=" + scheduledDayOfWeek;

        // Null timestamps are left out of the text entirely, while null Integer fields print as
        // "null".
        if (startTime != null) {
            returnString = returnString + ",startTime=" + dateTimeInstance.format(startTime);
        }

        if (endTime != null) {
            returnString = returnString + ",endTime=" + dateTimeInstance.format(endTime);
        }

        returnString = returnString
            + ",lastCompletionResult=" + lastCompletionResult
            + ",mrcpGrammarVariant=" + mrcpGrammarVariant;

        return returnString;
    }

    // user interface

    private JComponent getCustomizer() {

        // Each panel is filled from the current field values when the customizer is built, so
        // later changes to the record are not shown in an open panel.
        return new ConfigCustomizerPanel() {
                private final ExpressionPanel
                frequency =
                    ConfigCustomizerPanel.newExpressionPanel(
                        "Frequency",
                        Integer.class,
                        false,
                        UserGrammarConfig.this.frequency,
                        new IntegerExpressionVetoer(NGG_FREQUENCY_NEVER, NGG_FREQUENCY_WEEKLY, false));

                    private final ExpressionPanel
                scheduledTimeofDay =
                    ConfigCustomizerPanel.newExpressionPanel(
                        "Scheduled Time of Day",
                        Integer.class,
                        false,
                        UserGrammarConfig.this.scheduledTimeofDay,
                        new IntegerExpressionVetoer(0, 23, false));

                    private final ExpressionPanel
                scheduledDayOfWeek =
                    ConfigCustomizerPanel.newExpressionPanel(
                        "Scheduled Day of Week",
                        Integer.class,
                        false,
                        UserGrammarConfig.this.scheduledDayOfWeek,
                        new IntegerExpressionVetoer(1, 7, false));

                // may want a customizer where the user can select a date
                private final ExpressionPanel
                startTime =
                    ConfigCustomizerPanel.newExpressionPanel(
                        "Start Time",
                        Date.class,
                        true,
                        UserGrammarConfig.this.getStartTime());

                // may want a customizer which is defined to disable the editing of the text field
                // until the user hits a button to update the field
                private final javax.swing.JComponent
                endTime =
                    ConfigCustomizerPanel.newExpressionPanel(
                        "End Time",
                        Date.class,
                        true,
                        UserGrammarConfig.this.getEndTime());

                // may want a customizer which has buttons for the possible values
                private final javax.swing.JComponent
                lastCompletionResult =
                    ConfigCustomizerPanel.newTextField(
                        "Last Completion Result", false,
                        UserGrammarConfig.this.getLastCompletionResultStr()
                            + '('
                            + ((UserGrammarConfig.this.lastCompletionResult != null)
                                   ? UserGrammarConfig.this.lastCompletionResult.toString()
                                   : "")
                            + ')');

                // The vetoer only limits the variant to 0..0xFFFF; canClose also checks for a
                // defined bit.
                private final ExpressionPanel
                mrcpGrammarVariant =
                    ConfigCustomizerPanel.newExpressionPanel(
                        "Grammar Variant",
                        Integer.class,
                        false,
                        UserGrammarConfig.this.mrcpGrammarVariant,
                        new IntegerExpressionVetoer(0, 0xFFFF, false));

                {
                    // Components are added in this array order, so the variant field appears above
                    // the read-only completion result text.
                    add(new javax.swing.JComponent[]{
                            frequency,
                            scheduledTimeofDay,
                            scheduledDayOfWeek,
                            startTime,
                            endTime,
                            mrcpGrammarVariant,
                            lastCompletionResult});
                }

                // Returns false to keep the panel open; fields are written only after every check
                // passes, so a rejected edit changes nothing.
                @Override
                public boolean canClose() {
                    // Parsing must come first, because evaluate reads the parsed expressions.
                    if (!parseAll()) {
                        return false; // abort
                    }

                    Object f = frequency.evaluate();
                    Object d = scheduledTimeofDay.evaluate();
                    Object w = scheduledDayOfWeek.evaluate();
                    Object s = startTime.evaluate();
                    Object v = mrcpGrammarVariant.evaluate();
                    // ERROR is a sentinel object compared by identity; any single failed field
                    // blocks the whole save.
                    if (f == ExpressionPanel.ERROR
                        || d == ExpressionPanel.ERROR
                        || w == ExpressionPanel.ERROR
                        || s == ExpressionPanel.ERROR
                        || v == ExpressionPanel.ERROR) {
                        return false;
                    }

                    // The vetoers bound frequency, hour and day as their setters do. The variant
                    // needs one of the defined bits, as setMRCPGrammarVariant requires.
                    if (0 == (((Integer)v).intValue() & (NGG_VARIANT_OSR_3_1_x | NGG_VARIANT_NUANCE
                                                        | NGG_VARIANT_SISR_2003))) {
                        return false;
                    }

                    // End time and last completion result are not written back here; the panel
                    // only shows them.
                    UserGrammarConfig.this.frequency = (Integer)f;
                    UserGrammarConfig.this.scheduledTimeofDay = (Integer)d;
                    UserGrammarConfig.this.scheduledDayOfWeek = (Integer)w;

                    // An empty start time field gives null and clears the start time.
                    UserGrammarConfig.this.startTime = (Date)s;

                    UserGrammarConfig.this.mrcpGrammarVariant = (Integer)v;

                    return true;
                }
            };
    }

    // customization

    private void mergeObject(Config src,
                             Config base,
                             Config dest) throws ConfigMergeException {
    }

    /**
     * The export version tag picks the reader: tag 3 reads Date objects directly, and tags 1 and 2
     * convert text timestamps.
     */
    private void importObject(ObjectInputStream in)
            throws IOException,
                   ClassNotFoundException {
        int v = in.readInt();
        if (v == UserGrammarConfig.CURRENT_EXPORT_VERSION) {
            importObjectCurrentVersion(in);
        } else {
            importObjectIncompatibleVersion(v, in);
        }
    }

    /**
     * The tag must be written before the fields, because importObject reads it first to choose the
     * layout.
     */
    private void exportObject(ObjectOutputStream out)
            throws IOException {
        out.writeInt(UserGrammarConfig.CURRENT_EXPORT_VERSION);
        exportObjectCurrentVersion(out);
     }

    /**
     * Reads the seven fields in the same order exportObjectCurrentVersion writes them; changing
     * either order breaks the other.
     */
    private void importObjectCurrentVersion(ObjectInputStream in)
            throws IOException,
                   ClassNotFoundException {
        frequency = (Integer)in.readObject();
        scheduledTimeofDay = (Integer)in.readObject();
        scheduledDayOfWeek = (Integer)in.readObject();
        startTime = (Date)in.readObject();
        endTime = (Date)in.readObject();
        lastCompletionResult = (Integer)in.readObject();
        mrcpGrammarVariant = (Integer)in.readObject();
    }

    private void exportObjectCurrentVersion(ObjectOutputStream out)
            throws IOException {
        out.writeObject(frequency);
        out.writeObject(scheduledTimeofDay);
        out.writeObject(scheduledDayOfWeek);
        out.writeObject(startTime);
        out.writeObject(endTime);
        out.writeObject(lastCompletionResult);
        out.writeObject(mrcpGrammarVariant);
    }

    /**
     * Both older layouts store the two timestamps as strings in the default locale's date and time
     * style and parse them back with the same style.
     */
    private void importObjectIncompatibleVersion(int version,
                                                 ObjectInputStream in)
            throws IOException,
                   ClassNotFoundException {
        DateFormat dateTimeInstance =
            DateFormat.getDateTimeInstance();

        // Version 1 and version 2 read the same layout; only version 1 also rewrites the variant.
        if (1 == version) {
            // read V1 data so it can be converted

            frequency = (Integer)in.readObject();
            scheduledTimeofDay = (Integer)in.readObject();
            scheduledDayOfWeek = (Integer)in.readObject();

            // A null or blank string skips parsing and the field keeps whatever value it already
            // held; text that fails to parse sets the field to null.
            String startTimeStr = (String)in.readObject();
            String endTimeStr = (String)in.readObject();

            lastCompletionResult = (Integer)in.readObject();
            // In version 1 this field held a flag, so it is remapped below: 0 becomes 0x0001, 1
            // becomes 0x0002, and any other number becomes 0x00FF.
            mrcpGrammarVariant = (Integer)in.readObject();

            // do string conversion

            try {
                if (startTimeStr != null
                    && !"".equals(startTimeStr.trim())) {
                    startTime =
                        dateTimeInstance.parse(startTimeStr);
                }
            } catch (java.text.ParseException pe) {
                startTime = null;
            }

            try {
                if (endTimeStr != null
                    && !"".equals(endTimeStr.trim())) {
                    endTime =
                        dateTimeInstance.parse(endTimeStr);
                }
            } catch (java.text.ParseException pe) {
                endTime = null;
            }

            // convert enabled flag (0,1) to a (variant) bit set

            if (0 == getMRCPGrammarVariant()) {
                setMRCPGrammarVariant(NGG_VARIANT_OSR_3_1_x);
            } else if (1 == getMRCPGrammarVariant()) {
                setMRCPGrammarVariant(NGG_VARIANT_NUANCE);
            } else {
                setMRCPGrammarVariant(NGG_VARIANT_ALL);
            }
        } else if (2 == version) {
            // read V2 data
            frequency = (Integer)in.readObject();
            scheduledTimeofDay = (Integer)in.readObject();
            scheduledDayOfWeek = (Integer)in.readObject();

            // The variant is kept exactly as read, with no bit check.
            String startTimeStr = (String)in.readObject();
            String endTimeStr = (String)in.readObject();

            lastCompletionResult = (Integer)in.readObject();
            mrcpGrammarVariant = (Integer)in.readObject();

            // do string conversion

            try {
                if (startTimeStr != null
                    && !"".equals(startTimeStr.trim())) {
                    startTime =
                        dateTimeInstance.parse(startTimeStr);
                }
            } catch (java.text.ParseException pe) {
                startTime = null;
            }

            try {
                if (endTimeStr != null
                    && !"".equals(endTimeStr.trim())) {
                    endTime =
                        dateTimeInstance.parse(endTimeStr);
                }
            } catch (java.text.ParseException pe) {
                endTime = null;
            }
        } else {
            // throw unsupported format exception
            throw new IOException("unsupported version format: "+version);
        }
    }

    // serialization

    private void readObject(ObjectInputStream in)
            throws IOException,
                ClassNotFoundException {
        // Stream layout is: int serial tag 2, then int export tag 3, then the seven field objects.
        int v = in.readInt();
        if (v == UserGrammarConfig.CURRENT_SERIAL_VERSION) {
            readObjectCurrentVersion(in);
        } else {
            readObjectIncompatibleVersion(v, in);
        }

        // The serial block adds no fields, so the export block right after it carries all the
        // data.
        importObject(in);
    }

    private void writeObject(ObjectOutputStream out)
            throws IOException {

        // add as many writeObject method calls as you need to export the object
        out.writeInt(UserGrammarConfig.CURRENT_SERIAL_VERSION);
        // Adds nothing to the stream; the field data goes out only through exportObject.
        writeObjectCurrentVersion(out);

        // Must follow the serial tag, because readObject reads in the same order.
        exportObject(out);
    }

    // versioning

    private void readObjectCurrentVersion(ObjectInputStream in)
            throws IOException,
                ClassNotFoundException {
    }

    /**
     * Writes nothing, which matches readObjectCurrentVersion reading nothing.
     */
    private void writeObjectCurrentVersion(ObjectOutputStream out)
            throws IOException {
    }

    /**
     * Any serial tag other than 2 fails here, before the export block is read.
     */
    private void readObjectIncompatibleVersion(int version,
                                               ObjectInputStream in)
                throws IOException,
                    ClassNotFoundException {
        // throw unsupported format exception
        throw new IOException("unsupported version format: "+version);
    }
}
