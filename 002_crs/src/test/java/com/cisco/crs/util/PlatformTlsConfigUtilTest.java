/*
 * Checks reading the server and client TLS version lists from the platform's key=value file and
 * rewriting its server key. The tests work on the real file named by TLS_VERSIONS_CONFIG_FILE.
 * saveFile copies its bytes beforehand, and restoreFile puts them back or deletes the file if
 * there was none. write and read use ISO-8859-1, so each byte maps to one char. Each test writes a
 * starting text, calls the utility, then compares the returned arrays and the file's exact text.
 */
package com.cisco.crs.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Read the TLS versions from the platform file and set the server versions in it. */
public class PlatformTlsConfigUtilTest
{
    private final Path file = Paths.get(PlatformTlsConfigUtil.TLS_VERSIONS_CONFIG_FILE);
    private final Deque<Path> createdFolders = new ArrayDeque<>();
    /**
     * This is null when the file did not exist before the test.
     */
    private byte[] original;

    @Before
    public void saveFile() throws Exception
    {
        original = Files.exists(file) ? Files.readAllBytes(file) : null;
        // The loop walks up from the file's folder and records each folder that does not exist
        // yet, so that restoreFile can remove what createDirectories adds.
        for (Path p = file.getParent(); !Files.exists(p); p = p.getParent())
        {
            createdFolders.push(p);
        }
        Files.createDirectories(file.getParent());
    }

    @After
    public void restoreFile() throws Exception
    {
        if (original != null)
        {
            Files.write(file, original);
        }
        else
        {
            Files.deleteIfExists(file);
        }
        while (!createdFolders.isEmpty())
        {
            Files.delete(createdFolders.pop());
        }
    }

    private void write(String text) throws Exception
    {
        Files.write(file, text.getBytes(StandardCharsets.ISO_8859_1));
    }

    private String read() throws Exception
    {
        return new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void missingFileGivesDefaultsAndIsNotCreated() throws Exception
    {
        // With no file, both getters give the default [TLSv1.2], and setting fails without
        // creating the file.
        Files.deleteIfExists(file);
        assertArrayEquals(new String[] { "TLSv1.2" }, PlatformTlsConfigUtil.getServerSupportedTLSVersions());
        assertArrayEquals(new String[] { "TLSv1.2" }, PlatformTlsConfigUtil.getClientSupportedTLSVersions());
        assertFalse(PlatformTlsConfigUtil.setServerSupportedTLSVersions("TLSv1.1,TLSv1.2"));
        assertFalse(Files.exists(file));
    }

    @Test
    public void serverVersionsAreRewrittenAndTheOtherKeysKept() throws Exception
    {
        String before = "server_tls_versions=TLSv1.2\nclient_tls_versions=TLSv1.1\napr_ciphers=A\njsse_ciphers=J\nx=1\n";
        write(before);
        // Empty and null version strings are refused with false and leave the file byte for byte
        // as it was.
        assertFalse(PlatformTlsConfigUtil.setServerSupportedTLSVersions(""));
        assertFalse(PlatformTlsConfigUtil.setServerSupportedTLSVersions(null));
        assertEquals(before, read());
        assertTrue(PlatformTlsConfigUtil.setServerSupportedTLSVersions("TLSv1.1,TLSv1.2"));
        assertArrayEquals(new String[] { "TLSv1.1", "TLSv1.2" }, PlatformTlsConfigUtil.getServerSupportedTLSVersions());
        assertArrayEquals(new String[] { "TLSv1.1" }, PlatformTlsConfigUtil.getClientSupportedTLSVersions());
        // The rewrite keeps only the four known keys, in a fixed order, with the server value
        // replaced. x=1 is not carried over, and there is no final newline.
        assertEquals("server_tls_versions=TLSv1.1,TLSv1.2\nclient_tls_versions=TLSv1.1\napr_ciphers=A\njsse_ciphers=J",
            read());
    }

    @Test
    public void missingKeysAreWrittenEmptyAndClientFallsBackToDefault() throws Exception
    {
        // Only the server key is present before the set.
        write("server_tls_versions=TLSv1.2\n");
        assertTrue(PlatformTlsConfigUtil.setServerSupportedTLSVersions("TLSv1.3"));
        // The set writes the client key with an empty value, and an empty value reads back as the
        // default TLSv1.2.
        assertArrayEquals(new String[] { "TLSv1.2" }, PlatformTlsConfigUtil.getClientSupportedTLSVersions());
        assertArrayEquals(new String[] { "TLSv1.3" }, PlatformTlsConfigUtil.getServerSupportedTLSVersions());
        // Keys that were absent come out with empty values.
        assertEquals("server_tls_versions=TLSv1.3\nclient_tls_versions=\napr_ciphers=\njsse_ciphers=", read());
    }
}
