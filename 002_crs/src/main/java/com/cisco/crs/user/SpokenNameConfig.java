package com.cisco.crs.user;

import com.cisco.audio.WrongAudioFormatException;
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
import com.cisco.doc.Document;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.IntegerExpressionVetoer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

/**
 * This class represents the user's spoken name identified by a user ID.
 *
 */
@edu.umd.cs.findbugs.annotations.SuppressWarnings("UPM_UNCALLED_PRIVATE_METHOD")
public class SpokenNameConfig extends Config
    implements Customizable
{
    /**
     * Documents of this content type are wrapped in WavAudioInputStream before their bytes are
     * exported.
     */
    private static final String CONTENT_TYPE = "audio/x-wav";

    /**
     * This value is fixed so that previously serialized instances still deserialize. Changing it
     * makes them fail with InvalidClassException.
     */
    static final long serialVersionUID = 4423344902533409L;

    /**
     * This version is written twice per serialized object, once by writeObject and once by
     * exportObject. Each reader checks its own copy.
     */
    private static final int CURRENT_SERIAL_VERSION = 1;
    private static final int CURRENT_EXPORT_VERSION = 1;

    // Primary key columns

    public static final String USER_ID_COL = "resourceLoginID";
    /**
     * The payload column is declared as Integer, so lookups box the int payload to match it.
     */
    public static final String SN_PAYLOAD_COL = "payload";

    // Defines index of table column

    private static final int USER_ID_INDEX = 0;
    private static final int SN_PAYLOAD_INDEX = 1;

    // Defines config schema for database

    public static final ConfigSchema SCHEMA =
        new ConfigSchema(SpokenNameConfig.class, 1,
                         new ConfigSchema.Column[]
            {
            new ConfigSchema.Column(USER_ID_COL, String.class),
            new ConfigSchema.Column(SN_PAYLOAD_COL, Integer.class),
            },
                         new int[] {USER_ID_INDEX, SN_PAYLOAD_INDEX},
                         CURRENT_EXPORT_VERSION);

    static {
        // Register config schema with the config backend
        Config.register(SCHEMA);
    }

    /**
     * Returns the spoken name configuration mapped to the specified user ID.
     * If no spoken name configuration exists with the specified user ID,
     * then a <b>ConfigNotFoundException</b> exception is thrown.
     *
     * @param   id      the user ID
     * @param   payload   payload type
     *
     * @return  spoken name configuration mapped to user ID
     *
     * @exception   ConfigNotFoundException  no configuration found mapped to user ID
     * @exception   ConfigException          database error occurred
     * @exception   IOException              I/O error occurred
     */
    public static SpokenNameConfig getSpokenNameConfig(String id, int payload)
        throws ConfigException, IOException, ClassNotFoundException, ConfigNotFoundException
    {
        // The lookup key is the pair (id, payload), so one user may have one entry per payload
        // type.
        return (SpokenNameConfig)Config.get(SpokenNameConfig.class, id, Integer.valueOf(payload));
    }

    /**
     * Delete spoken name configuration with the specified user ID.
     *
     * @param   id      the user ID
     * @param   payload   payload type
     *
     * @exception   ConfigException          database error occurred
     */
    public static void deleteSpokenNameConfig(String id, int payload)
        throws ConfigException
    {
        Config.delete(SpokenNameConfig.class, id, Integer.valueOf(payload));
    }

    /**
     * Add a configuration listener to listen for spokenname config
     * add/delete/refresh events.
     *
     * @param   l               the configuration listener
     *
     * @exception   ConfigException  operation could not be performed
     */
    public static void addConfigListener(ConfigListener l)
        throws ConfigException
    {
        Config.addConfigListener(SpokenNameConfig.class, l);
    }

    /**
     * Add a configuration listener to listen for spokenname config
     * add or delete config events mapped to the specified configuration id.
     *
     * @param   id        the config id
     * @param   payload   payload type
     * @param   l         the configuration listener
     *
     * @exception   ConfigException          operation could not be performed
     */
    public static void addConfigListener(String id, int payload,
                                         ConfigListener l)
        throws ConfigException
    {
        Config.addConfigListener(SpokenNameConfig.class, id, Integer.valueOf(payload), l);
    }

    // Instance members

    private String id = null;
    private Document doc = null;
    private int payloadType = 0;

    /**
     * Not supported; always throws.
     */
    protected SpokenNameConfig()
    {
        // This always throws, so instances come only from the two public constructors.
        throw new IllegalStateException("invalid constructor");
    }

    /**
     * Constructs an empty spoken name configuration.
     *
     * @param   id      the user ID
     * @param   payloadType the payload
     */
    public SpokenNameConfig(String id, int payloadType)
    {
        // This leaves the document null. setSpokenName rejects null, so this is the only way to
        // get a null document.
        this(id, payloadType, null);
    }

    /**
     * Constructs a spoken name configuration for the specified user ID
     * and spoken name document.
     *
     * @param   id      the user ID
     * @param   payloadType the payload
     * @param   doc     the spoken name document
     */
    public SpokenNameConfig(String id, int payloadType, Document doc)
    {
        super(SpokenNameConfig.SCHEMA);

        if (id == null) {
            throw new NullPointerException("invalid null user id");
        }
        // Payload must be within 1..81 inclusive, so 0 and 82 are rejected. The customizer's
        // vetoer uses the same bounds; keep them in step.
        if (payloadType < 1 ||
            payloadType > 81) {
            throw new IllegalArgumentException("invalid payload codec");
        }

        this.id = id;
        this.payloadType = payloadType;
        this.doc = doc;
    }

    /**
     * Returns the user ID.
     *
     * @return  user ID
     */
    public String getUserId()
    {
        return id;
    }

    /**
     * Returns the spoken name payload codec
     *
     * @return  spoken name payload codec
     */
    public int getPayloadType()
    {
        return payloadType;
    }

    /**
     * Returns the spoken name document.
     *
     * @return  spoken name document
     */
    public Document getSpokenName()
    {
        return doc;
    }

    /**
     * Sets the spoken name document.
     *
     * @param   doc     the new spoken name document.
     */
    public void setSpokenName(Document doc)
    {
        // A null document is refused here, although the three-argument constructor accepts one.
        if (doc == null) {
            throw new NullPointerException("invalid null spoken name");
        }
        this.doc = doc;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Object methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Returns a parameter string representation of this configuration.
     *
     * @return  parameter string representation
     */
    @Override
    public String paramString()
    {
        return super.paramString() + ",userID=" + id + ",payload=" + payloadType;
    }

    /**
     * Returns a string representation of this configuration.
     *
     * @return  string representation
     */
    @Override
    public String toString()
    {
        return "SpokenNameConfig[" + paramString() + ']';
    }

    /**
     * No fields are merged for spoken name configurations.
     *
     * @param   src         the source object to merge
     * @param   base        the base object to merge
     * @param   dest        the destination object
     *
     * @exception   ConfigMergeException    configs cannot be merged
     */
    private void mergeObject(Config src, Config base, Config dest)
        throws ConfigMergeException
    {
    }

    ///////////////////////////////////////////////////////////////////////////
    // Config methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Refreshes all spokenname configuration objects in this virtual machine.
     * This makes sure that getSpokenNameConfig calls will retrieve the latest
     * objects.
     *
     * @exception   ConfigException load objects failed or other config error
     *
     */
    public static void refreshAll()
        throws ConfigException
    {
        Config.refreshAll(SpokenNameConfig.class);
    }

    /**
     * The panel writes back into this instance only after all three fields parse and evaluate.
     */
    private JComponent getCustomizer()
    {
        return new ConfigCustomizerPanel() {

            private final ExpressionPanel userID =
                newExpressionPanel("User ID", String.class, false, getUserId());

            // The vetoer bounds 1..81 mirror the range check in the constructor.
            private final ExpressionPanel payloadType =
                newExpressionPanel("Payload", Integer.class, false, Integer.valueOf(SpokenNameConfig.this.payloadType), new IntegerExpressionVetoer(1, 81, true));

            private final ExpressionPanel spokenNameDoc =
                newExpressionPanel("Spoken Name Document", Document.class, false, getSpokenName());
            {
                // This instance initializer runs after the field initializers above, so all three
                // panels exist when they are added.
                add(new JComponent[] { userID, payloadType, spokenNameDoc });
            }

            @Override
            public boolean canClose()
            {
                if (!parseAll()) {
                    return false;
                }

                Object id = userID.evaluate();
                Object pl = payloadType.evaluate();
                Object sn = spokenNameDoc.evaluate();

                // All three values are checked before any is assigned, so a failure leaves this
                // config unchanged and the panel open.
                if (id == ExpressionPanel.ERROR ||
                    pl == ExpressionPanel.ERROR ||
                    sn == ExpressionPanel.ERROR)
                {
                    return false;
                }
                SpokenNameConfig.this.id = (String) id;
                SpokenNameConfig.this.payloadType = ((Integer) pl).intValue();
                SpokenNameConfig.this.doc = (Document) sn;

                return true;
            }
        };
    }

    /**
     * Sets the fields in the object from the imported database values.
     *
     * @param   record    configuration import record
     *
     * @exception   IOException           I/O error occurred
     * @exception   ClassNotFoundException object could not be instantiated
     */
    private void importObject(ConfigImportRecord record)
        throws IOException, ClassNotFoundException
    {
        // Only records written with the current schema version are read. Any other version ends in
        // an IOException.
        int v = record.getSchema().getVersion();
        if (v == SCHEMA.getVersion()) {
            importObjectCurrentVersion(record);
        } else {
            importObjectIncompatibleVersion(v, record);
            super.setSchema(SCHEMA);
        }
    }

    /**
     * Writes the values of the fields to be exported to the database.
     *
     * @param   record    configuration export record
     *
     * @exception   IOException           object could not be exported
     */
    private void exportObject(ConfigExportRecord record)
        throws IOException
    {
        // Only the key columns go to the database record. The spoken name document travels only
        // through the object stream methods.
        record.writeObject(USER_ID_INDEX, id);
        record.writeInt(SN_PAYLOAD_INDEX, payloadType);
    }

    private void importObjectCurrentVersion(ConfigImportRecord record)
        throws IOException, ClassNotFoundException
    {
        // These read the same indices, in the same order, that exportObject writes.
        id = (String) record.readObject(USER_ID_INDEX);
        payloadType = record.readInt(SN_PAYLOAD_INDEX);
    }

    private void importObjectIncompatibleVersion(int version, ConfigImportRecord record)
        throws IOException, ClassNotFoundException
    {
        throw new IOException("unsupported schema version: " + version);
    }

    /**
     * Imports the values from the given input stream.
     *
     * @param   in      the input stream
     *
     * @exception   IOException           I/O error occurred
     * @exception   ClassNotFoundException object could not be instantiated
     */
    private void importObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // Dispatch on the serial version; other versions are rejected.

        int v = in.readInt();
        if (v == CURRENT_SERIAL_VERSION) {
            importObjectCurrentVersion(in);
        } else {
            // Serial version is incompatible with this version
            importObjectIncompatibleVersion(v, in);
        }
    }

    /**
     * Exports the values to the given output stream.
     *
     * @param   out     the output stream
     *
     * @exception   IOException           I/O error occurred
     */
    private void exportObject(ObjectOutputStream out)
        throws IOException
    {
        // The version header must come before the document bytes, because importObject reads it
        // first.
        out.writeInt(CURRENT_SERIAL_VERSION);
        exportObjectCurrentVersion(out);
    }

    private void importObjectCurrentVersion(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // A null array becomes an empty document of length 0, so doc is non-null after a
        // successful import.
        byte[] buffer = (byte[]) in.readObject();
        if (buffer == null) {
            doc = new com.cisco.doc.util.CachedDocument(new byte[0], 0);
        } else {
            doc = new com.cisco.doc.util.CachedDocument(buffer, buffer.length);
        }
    }

    private void exportObjectCurrentVersion(ObjectOutputStream out)
        throws IOException
    {
        if (doc == null) {
            out.writeObject(null);
            return;
        }
        InputStream inputStream = doc.getInputStream();

        // Content of this type is wrapped in WavAudioInputStream. A format it rejects becomes an
        // IOException reporting an invalid codec.
        if (CONTENT_TYPE.equals(doc.getContentType())) {
            try {
                inputStream = new com.cisco.audio.WavAudioInputStream(inputStream);
            } catch (WrongAudioFormatException ex) {
                try {
                    inputStream.close();
                } catch (IOException ex2) {
                }
                throw new com.cisco.io.IOException("invalid spoken name codec", ex);
            }
        }

        // Bytes are read in chunks of at most 32000 until read returns -1 and written as one
        // byte array, which importObjectCurrentVersion reads back with readObject.
        byte[] buffer = new byte[32000];
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        try {
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                    bytes.write(buffer, 0, len);
            }
            out.writeObject(bytes.toByteArray());
        } catch (IOException ex) {
            throw ex;
        } finally
        {
            buffer = null;

            // Closing is always attempted. A failure on close is ignored, so it cannot replace an
            // exception thrown during the copy.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex2) {
                }
            }
        } // end finally
    }

    private void importObjectIncompatibleVersion(int version, ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        throw new IOException("unsupported version format: " + version);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Serialization methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Loads the object from the given input stream.
     *
     * @param   in      the input stream
     *
     * @exception   IOException           I/O error occurred
     * @exception   ClassNotFoundException object could not be instantiated
     */
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // Dispatch on the serial version; other versions are rejected.

        int v = in.readInt();
        // The read order must match writeObject: version header, current-version fields, then
        // importObject's own version header and document.
        if (v == CURRENT_SERIAL_VERSION) {
            readObjectCurrentVersion(in);
        } else {
            // Serial version is incompatible with this version
            readObjectIncompatibleVersion(v, in);
        }

        // This reads the second version header and the document written by exportObject.
        importObject(in);
    }

    /**
     * Saves the object to the given output stream.
     *
     * @param   out     the output stream
     *
     * @exception   IOException           I/O error occurred
     */
    private void writeObject(ObjectOutputStream out)
        throws IOException
    {
        // The order here must match what readObject expects: header, fields, then exportObject's
        // data.
        out.writeInt(CURRENT_SERIAL_VERSION);
        writeObjectCurrentVersion(out);
        exportObject(out);
    }

    /**
     * Nothing is stored between the header and the exported data at this version.
     */
    private void readObjectCurrentVersion(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // Read current serial version fields.
    }

    private void writeObjectCurrentVersion(ObjectOutputStream out)
        throws IOException
    {
        // Write current serial version fields.
    }

    private void readObjectIncompatibleVersion(int version, ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        throw new IOException("unsupported version format: " + version);
    }
}
