/*
 * Exercises the provider login record with its per-node call managers, the single record of four
 * key counters, and contact service queue records. Each is checked through the config store and,
 * for the counters, through the editor panel. Counter tests first delete the stored record so the
 * getter starts from its defaults. Queue tests compare records through fields, which keeps only
 * the toString text from ",csqID=" onward.
 */
package com.cisco.crs.rmcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.JComponent;

import org.junit.Test;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigEditor;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.expression.ExpressionPanel;

/** The RM/CM provider login, the RM/CM key counters and the contact service queues. */
public class RmcmConfigTest
{
    /** An ACMIAutoConfig record whose body ends before its reader is done. */
    static class Truncated extends ACMIAutoConfig
    {
        private static final long serialVersionUID = 1L;

        private void exportObject(ObjectOutputStream out)
        {
        }

        /**
         * Reads an int that exportObject never wrote.
         */
        private void importObject(ObjectInputStream in) throws IOException
        {
            in.readInt();
        }
    }

    /**
     * Every value except ID and name is fixed. The toString checks rely on these values, for
     * example resourceGroupID=5 from the third argument and wrapupTime=30 from (short) 30.
     */
    private static ContactServiceQueueConfig csq(int id, String name)
    {
        return new ContactServiceQueueConfig(id, name, 5, (byte) 1, "crit", 6, 7, (byte) 80, true, "alg", 2,
            (short) 30, "pr", (short) 3);
    }

    /**
     * If ",csqID=" were missing, indexOf would give -1 and substring would throw
     * StringIndexOutOfBoundsException.
     */
    private static String fields(Config c)
    {
        return c.toString().substring(c.toString().indexOf(",csqID="));
    }

    @Test
    public void rmcmLoginRoundTripsWithPerNodeCallManagers() throws Exception
    {
        // "cm" serves every node that has no entry of its own, and setCallManager(4, ...)
        // overrides node 4 only. Node 5 falls back to "cm", and node 256 is out of range.
        IAQJtapiProviderConfig r = new IAQJtapiProviderConfig("rm", "p", "cm");
        r.setCallManager(4, "cm4");
        r.create();
        IAQJtapiProviderConfig g = IAQJtapiProviderConfig.getIAQJtapiProviderConfig();
        assertEquals("p", g.getPassword());
        assertEquals("cm4", g.getCallManager(4));
        assertEquals("cm", g.getCallManager(5));
        assertThrows(IllegalArgumentException.class, () -> g.getCallManager(256));
    }

    @Test
    public void keyCountersStartAtOneAndPersistWhenStored() throws Exception
    {
        // Deleting first makes the getter start from the counters' initial values rather than from
        // a record left by another test.
        ACMIAutoConfig.deleteACMIAutoConfig();
        ACMIAutoConfig a = ACMIAutoConfig.getACMIAutoConfig();
        assertEquals("1 1 1 1", a.getAgtKey() + " " + a.getAppKey() + " " + a.getCSQKey() + " " + a.getDevKey());
        // Each update returns the counter raised from 1 to 2 but changes only this object, so a
        // fresh read before store() still shows 1.
        assertEquals(2, a.updateAgtKey());
        assertEquals(2, a.updateCSQKey());
        assertEquals(2, a.updateDevKey());
        assertEquals(1, ACMIAutoConfig.getACMIAutoConfig().getAgtKey());
        a.store();
        ACMIAutoConfig b = ACMIAutoConfig.getACMIAutoConfig();
        // The application key was never updated, so it stays at 1 while the other three are 2.
        assertEquals("2 1 2 2", b.getAgtKey() + " " + b.getAppKey() + " " + b.getCSQKey() + " " + b.getDevKey());
        // store() left exactly one record of this class in the store, not a second one.
        assertEquals(1, Config.getAll(ACMIAutoConfig.class).length);
    }

    @Test
    public void corruptKeyRecordIsReplacedWithKeysAtOne() throws Exception
    {
        ACMIAutoConfig.deleteACMIAutoConfig();
        // The agent key is raised before create, but the stored record cannot be read back. The
        // getter therefore returns a plain ACMIAutoConfig with the agent key at 1, not the
        // Truncated instance.
        Truncated t = new Truncated();
        t.updateAgtKey();
        t.create();
        ACMIAutoConfig a = ACMIAutoConfig.getACMIAutoConfig();
        assertEquals(ACMIAutoConfig.class, a.getClass());
        assertEquals(1, a.getAgtKey());
        assertEquals(ACMIAutoConfig.class, ACMIAutoConfig.getACMIAutoConfig().getClass());
    }

    @Test
    public void keyPanelWritesOnlyWhenEveryKeyParses() throws Exception
    {
        ACMIAutoConfig.deleteACMIAutoConfig();
        ACMIAutoConfig a = ACMIAutoConfig.getACMIAutoConfig();
        // Fields are found by label. canClose writes only when every field parses, so "x" in
        // Device Key also keeps the 7 typed into Agent Key from being written.
        JComponent customizer = ConfigEditor.getCustomizer(a);
        ((ExpressionPanel) ConfigEditor.find(customizer, "Agent Key")).setText("7");
        ((ExpressionPanel) ConfigEditor.find(customizer, "Device Key")).setText("x");
        assertFalse(((ConfigCustomizer) customizer).canClose());
        assertEquals(1, a.getAgtKey());
        ((ExpressionPanel) ConfigEditor.find(customizer, "Device Key")).setText("9");
        // Once both fields are numeric, canClose writes both values into the same object it was
        // built from.
        assertTrue(((ConfigCustomizer) customizer).canClose());
        assertEquals(7, a.getAgtKey());
        assertEquals(9, a.getDevKey());
    }

    @Test
    public void createdQueueReadsBackByIdNameAndSerialization() throws Exception
    {
        ContactServiceQueueConfig made = csq(3, "Sales");
        made.create();
        // A second queue with the same name makes the name lookup return two records.
        csq(4, "Sales").create();
        ContactServiceQueueConfig read = ContactServiceQueueConfig.getContactServiceQueueConfig(3);
        assertEquals("Sales", read.getCSQname());
        assertEquals(fields(made), fields(read));
        assertTrue(fields(read), fields(read).contains(",resourcePoolType=1,resourceGroupID=5,"));
        assertTrue(fields(read), fields(read).contains(",wrapupTime=30,prompt=pr,queueType=3"));
        assertEquals(2, ContactServiceQueueConfig.getContactServiceQueueConfig("Sales").length);

        // Round-trips the read record through Java serialization, and the copy must keep the same
        // field text as the record that was created.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes))
        {
            out.writeObject(read);
        }
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(fields(made), fields((Config) copy));
    }

    @Test
    public void deleteRemovesOnlyThatQueue() throws Exception
    {
        csq(11, "A").create();
        csq(12, "B").create();
        // Removes ID 11 only, and queue 12 is still found.
        ContactServiceQueueConfig.delete(11);
        assertThrows(ConfigNotFoundException.class, () -> ContactServiceQueueConfig.getContactServiceQueueConfig(11));
        assertNotNull(ContactServiceQueueConfig.getContactServiceQueueConfig(12));
        // A second delete of an ID that is already gone must not throw.
        ContactServiceQueueConfig.delete(11);
    }
}
