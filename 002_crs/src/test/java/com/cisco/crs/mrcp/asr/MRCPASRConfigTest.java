/*
 * Tests the ASR configuration records against the config store. Provider and server records are
 * built, stored with create(), fetched again by name and checked field by field. Dialog groups are
 * looked up by id next to a group of another type, and setters are given out-of-range values.
 * Hand-written Object streams go through the class's own import hook to show how each leading
 * stream value is handled, and the server editor is driven through its labelled widgets so that
 * edits reach the record only when canClose succeeds.
 */
package com.cisco.crs.mrcp.asr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComponent;

import org.junit.Test;

import com.cisco.config.Config;
import com.cisco.config.ConfigCustomizer;
import com.cisco.config.ConfigEditor;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.crs.cmt.CMTDialogGroupConfig;
import com.cisco.expression.ExpressionPanel;
import com.cisco.expression.ExpressionTable;

/** ASR providers, servers and dialog groups, and the server panel. */
public class MRCPASRConfigTest
{
    /**
     * Builds an unsaved server with port 554, provider "asr1" and the single locale "en_US", the
     * values the tests read back. Callers that need it in the store call create() themselves.
     */
    private static MRCPASRServerConfig server(String name)
    {
        MRCPASRServerConfig s = new MRCPASRServerConfig(name);
        s.setPort(554);
        s.setProviderName("asr1");
        s.setLocales(new String[] { "en_US" });
        return s;
    }

    /**
     * Supplies the stream contents as a lambda, so each test writes its own value sequence while
     * importStream owns the stream and closes it.
     */
    private interface Body
    {
        void write(ObjectOutputStream out) throws IOException;
    }

    /** Feeds a stream body to the class's own Object-stream import hook, as the store does. */
    private static void importStream(Config target, Body body) throws Exception
    {
        // The ObjectOutputStream is closed by try-with-resources before toByteArray, which flushes
        // its buffered block data into the array; reading the bytes earlier could lose the tail of
        // the body.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes))
        {
            body.write(out);
        }
        // getDeclaredMethod searches only the runtime class and not its superclasses, so the
        // target must declare importObject(ObjectInputStream) itself; setAccessible allows calling
        // it when it is not public.
        Method hook = target.getClass().getDeclaredMethod("importObject", ObjectInputStream.class);
        hook.setAccessible(true);
        try
        {
            hook.invoke(target, new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        }
        catch (InvocationTargetException e)
        {
            // Reflection wraps whatever the hook throws in InvocationTargetException, and
            // rethrowing the cause lets assertThrows(IOException.class, ...) see the hook's own
            // exception type.
            throw (Exception) e.getCause();
        }
    }

    @Test
    public void providerAndServerRoundTrip() throws Exception
    {
        MRCPASRProviderConfig a = new MRCPASRProviderConfig("asr1");
        a.setNumLicenses(4);
        a.setVariant(MRCPASRProviderConfig.GRAMMAR_VARIANT_SISR_2003);
        a.create();
        MRCPASRProviderConfig readA = MRCPASRProviderConfig.getMRCPASRProvider("asr1");
        assertEquals(4, readA.getNumLicenses());
        // The read-back expects 3, so this holds only while GRAMMAR_VARIANT_SISR_2003 equals 3 and
        // the store keeps the number unchanged.
        assertEquals(3, readA.getVariant());

        MRCPASRServerConfig s = server("s1");
        s.setAssociatedWithNode(2);
        s.create();
        MRCPASRServerConfig read = MRCPASRServerConfig.getMRCPASRServer("s1");
        assertEquals(554, read.getPort());
        assertArrayEquals(new String[] { "en_US" }, read.getLocales());
        // Only node 2 was added, so node 3 reads as not associated while node 2 is listed.
        assertTrue(read.isAssociatedWithNode(2));
        assertFalse(read.isAssociatedWithNode(3));
        read.removeAssociatedWithNode(2);
        // Once node 2, the only node added, is removed, the test expects the unrelated node 3 to
        // read as associated.
        assertTrue(read.isAssociatedWithNode(3));
    }

    @Test
    public void nodeSetsOfAnyKindRoundTrip() throws Exception
    {
        MRCPASRServerConfig tree = server("tree");
        // A sorted TreeSet and an unmodifiable Set.of are both accepted. Set.equals compares
        // elements only, so the HashSet in the check matches whatever Set type comes back.
        tree.setAssociatedNodes(new TreeSet<>(Arrays.asList(1, 2)));
        tree.create();
        MRCPASRServerConfig fixed = server("fixed");
        // Set.of throws on any change, so this passes only if nothing modifies the passed set in
        // place.
        fixed.setAssociatedNodes(Set.of(5));
        fixed.create();
        assertEquals(new HashSet<>(Arrays.asList(1, 2)), MRCPASRServerConfig.getMRCPASRServer("tree").getAssociatedNodes());
        assertTrue(MRCPASRServerConfig.getMRCPASRServer("fixed").isAssociatedWithNode(5));
        assertFalse(MRCPASRServerConfig.getMRCPASRServer("fixed").isAssociatedWithNode(1));
    }

    @Test
    public void dialogGroupIsFoundOnlyByItsOwnType() throws Exception
    {
        MRCPASRDialogGroupConfig g = new MRCPASRDialogGroupConfig(4, 8, "d");
        g.setProviderName("asr1");
        g.setLocales(new String[] { "en_US", "de_DE" });
        g.create();
        // A CMT dialog group with id 2 sits in the store beside the ASR group with id 4. The ASR
        // lookups must skip it: the count of ASR groups is 1, and id 2 is reported as not found
        // under the ASR class name.
        new CMTDialogGroupConfig(2, 30).create();
        MRCPASRDialogGroupConfig read = MRCPASRDialogGroupConfig.getMRCPDialogGroup(4);
        assertEquals("asr1", read.getProviderName());
        assertArrayEquals(new String[] { "en_US", "de_DE" }, read.getLocales());
        assertEquals(1, MRCPASRDialogGroupConfig.getAllMRCPDialogGroups().length);
        assertEquals("MRCPASRDialogGroupConfig with id:2 is not found", assertThrows(ConfigNotFoundException.class,
            () -> MRCPASRDialogGroupConfig.getMRCPDialogGroup(2)).getMessage());
        // Id 3 was never stored under any type, and it fails with the same exception as the id
        // held by the other type.
        assertThrows(ConfigNotFoundException.class, () -> MRCPASRDialogGroupConfig.getMRCPDialogGroup(3));
    }

    @Test
    public void settersRefuseBadValues()
    {
        MRCPASRServerConfig s = server("bad");
        // Node ids 0 and 256 are rejected with IllegalArgumentException, even by the read-only
        // query. A negative port is rejected the same way, and a null provider name raises
        // NullPointerException.
        assertEquals("invalid nodeId=0", assertThrows(IllegalArgumentException.class,
            () -> s.isAssociatedWithNode(0)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> s.setAssociatedWithNode(256));
        assertThrows(IllegalArgumentException.class, () -> s.setPort(-1));
        assertThrows(NullPointerException.class, () -> s.setProviderName(null));
        assertEquals("Invalid number of licenses -1", assertThrows(IllegalArgumentException.class,
            () -> new MRCPASRProviderConfig("p").setNumLicenses(-1)).getMessage());
    }

    /**
     * Writes a stream in the shape the provider hook reads when the leading int is 1: the name,
     * then the licence count as a boxed Integer, then the grammar variant as a text name rather
     * than a number. The hook reads these fields in this order, so they must stay in it.
     */
    private static void v1Provider(ObjectOutputStream out, String variant) throws IOException
    {
        out.writeInt(1);
        out.writeObject("asr1");
        out.writeObject(4);
        out.writeObject(variant);
    }

    @Test
    public void olderAndNewerStreams() throws Exception
    {
        MRCPASRProviderConfig nuance = new MRCPASRProviderConfig("x");
        // The text "Nuance" is mapped to GRAMMAR_VARIANT_NUANCE, and the boxed count 4 becomes the
        // licence count.
        importStream(nuance, out -> v1Provider(out, "Nuance"));
        assertEquals(MRCPASRProviderConfig.GRAMMAR_VARIANT_NUANCE, nuance.getVariant());
        assertEquals(4, nuance.getNumLicenses());
        MRCPASRProviderConfig other = new MRCPASRProviderConfig("y");
        // Setting variant 3 first shows that the text "Other" replaces an existing variant with
        // GRAMMAR_VARIANT_OSR_3_1_x instead of leaving it in place.
        other.setVariant(3);
        importStream(other, out -> v1Provider(out, "Other"));
        assertEquals(MRCPASRProviderConfig.GRAMMAR_VARIANT_OSR_3_1_x, other.getVariant());
        // A server stream whose leading int is 3 is refused with IOException, even though a full
        // set of server fields follows it.
        assertThrows(IOException.class, () -> importStream(new MRCPASRServerConfig("z"), out ->
        {
            out.writeInt(3);
            out.writeInt(2);
            out.writeObject("z");
            out.writeObject(554);
            out.writeObject("asr1");
            out.writeObject(new String[0]);
            out.writeObject(new HashSet<Integer>());
        }));
    }

    @Test
    public void editorOpensTheBaseServerPanel() throws Exception
    {
        MRCPASRServerConfig s = server("panel");
        JComponent customizer = ConfigEditor.getCustomizer(s);
        // Widgets are found by their visible label. Row 0, column 0 of the node table receives
        // node 7.
        ExpressionTable nodes = (ExpressionTable) ConfigEditor.find(customizer, "associated Nodes");
        nodes.addRow();
        nodes.setValueAt("7", 0, 0);
        ((ExpressionPanel) ConfigEditor.find(customizer, "Port")).setText("65536");
        assertFalse(((ConfigCustomizer) customizer).canClose());
        assertTrue(s.isAssociatedWithNode(3));
        ((ExpressionPanel) ConfigEditor.find(customizer, "Port")).setText("8554");
        // With a valid port, one successful close applies every pending edit together: the port
        // becomes 8554 and the node set becomes {7}, so node 3 no longer counts as associated.
        assertTrue(((ConfigCustomizer) customizer).canClose());
        assertEquals(8554, s.getPort());
        assertTrue(s.isAssociatedWithNode(7));
        assertFalse(s.isAssociatedWithNode(3));
    }
}
