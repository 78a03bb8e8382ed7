/*
 * JUnit tests for the shared database record, of which there is one. The first test checks that
 * getDBConfig creates the record when it is missing and that stored fields read back. The second
 * test writes the record with Java serialization and checks that the bytes contain the encrypted
 * password and not the plain one, and that reading the object back gives the plain password.
 */
package com.cisco.crs.eim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.cisco.util.password.PasswordUtils;

/** The shared database record, its password encrypted in the stream. */
public class DBConfigTest
{
    @Test
    public void sharedRecordIsCreatedWhenMissingAndKeepsItsFields() throws Exception
    {
        // No create is called. The getter itself makes the record, with a real record id and empty
        // strings for its fields.
        DBConfig c = DBConfig.getDBConfig();
        assertNotEquals(-1, c.getRecordId());
        assertEquals("", c.getHost());
        assertEquals("", c.getDBPassword());
        c.setHost("h");
        c.setDBUser("sa");
        c.setDBPassword("s");
        c.setDBName("crsdb");
        c.store();
        DBConfig read = DBConfig.getDBConfig();
        assertEquals(c.getRecordId(), read.getRecordId());
        assertEquals("h", read.getHost());
        assertEquals("sa", read.getDBUser());
        assertEquals("s", read.getDBPassword());
        assertEquals("crsdb", read.getDBName());

        // After delete, the getter makes a new record with a different id and empty fields,
        // instead of reusing the old record.
        DBConfig.deleteDBConfig();
        DBConfig fresh = DBConfig.getDBConfig();
        assertNotEquals(c.getRecordId(), fresh.getRecordId());
        assertEquals("", fresh.getHost());
    }

    @Test
    public void passwordTravelsEncrypted() throws Exception
    {
        DBConfig c = new DBConfig();
        c.setDBPassword("Pa55word");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes))
        {
            out.writeObject(c);
        }
        // ISO-8859-1 maps each byte to exactly one char, so the substring checks below test the
        // raw serialized bytes.
        String stream = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
        assertTrue(stream.contains(PasswordUtils.encryptPassword("Pa55word")));
        assertFalse(stream.contains("Pa55word"));
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())))
        {
            // Deserializing restores the plain password, so encryption applies only inside the
            // stream.
            assertEquals("Pa55word", ((DBConfig) in.readObject()).getDBPassword());
        }
    }
}
