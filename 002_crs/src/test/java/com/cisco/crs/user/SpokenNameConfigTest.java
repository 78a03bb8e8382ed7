/*
 * Checks that a spoken-name record, keyed by user id and payload type, stores a document and gives
 * the same bytes and content type back through getSpokenNameConfig, through Java serialization and
 * after deletion. Documents are built with wav, which makes a small RIFF/WAVE byte image, and read
 * back with bytesOf. Listeners are registered per user and payload type. Creation rejects a
 * document that claims to be WAV but is not, and in that case nothing is stored.
 */
package com.cisco.crs.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.cisco.audio.WrongAudioFormatException;
import com.cisco.config.ConfigNotFoundException;
import com.cisco.doc.Document;
import com.cisco.doc.util.CachedDocument;

/** Keep recorded spoken names, their documents read back whole. */
public class SpokenNameConfigTest
{
    /** A RIFF/WAVE header followed by length data bytes. */
    private static byte[] wav(int length)
    {
        // The first 12 bytes form the header, with "RIFF" at offset 0 and "WAVE" at offset 8;
        // bytes 4 to 7, where a RIFF header keeps its chunk size, stay zero.
        byte[] bytes = new byte[12 + length];
        System.arraycopy("RIFF".getBytes(StandardCharsets.US_ASCII), 0, bytes, 0, 4);
        System.arraycopy("WAVE".getBytes(StandardCharsets.US_ASCII), 0, bytes, 8, 4);
        for (int i = 12; i < bytes.length; i++)
        {
            // A varying pattern lets assertArrayEquals catch shifted or cut data, which all-zero
            // filler would hide; the product wraps to a byte, so i = 40 gives 280, stored as 24.
            bytes[i] = (byte) (i * 7);
        }
        return bytes;
    }

    private static byte[] bytesOf(Document doc) throws IOException
    {
        // try-with-resources closes the document's stream once readAllBytes has drained it.
        try (InputStream in = doc.getInputStream())
        {
            return in.readAllBytes();
        }
    }

    @Test
    public void wavSpokenNameReadsBackWithTheSameBytes() throws Exception
    {
        byte[] bytes = wav(40000);
        CachedDocument doc = new CachedDocument(bytes, bytes.length);
        // No content type is passed in, so the test expects CachedDocument to report audio/x-wav
        // for these bytes.
        assertEquals("audio/x-wav", doc.getContentType());
        new SpokenNameConfig("jdoe", 4, doc).create();
        SpokenNameConfig read = SpokenNameConfig.getSpokenNameConfig("jdoe", 4);
        assertEquals("jdoe", read.getUserId());
        assertEquals(4, read.getPayloadType());
        assertArrayEquals(bytes, bytesOf(read.getSpokenName()));
        assertEquals("audio/x-wav", read.getSpokenName().getContentType());
        // After deletion the lookup throws ConfigNotFoundException rather than returning null.
        SpokenNameConfig.deleteSpokenNameConfig("jdoe", 4);
        assertThrows(ConfigNotFoundException.class, () -> SpokenNameConfig.getSpokenNameConfig("jdoe", 4));
    }

    @Test
    public void otherAndEmptyDocumentsAreKeptPerPayload() throws Exception
    {
        List<Integer> heard = new ArrayList<>();
        // The listener is keyed by user and payload type, so creating payload 1 for amy must not
        // reach it; heard ends as just [81].
        SpokenNameConfig.addConfigListener("amy", 81, e -> heard.add(((SpokenNameConfig) e.getConfig()).getPayloadType()));
        // The length argument caps the stored document: of the five bytes only the first three,
        // {1, 2, 3}, are kept.
        new SpokenNameConfig("amy", 1, new CachedDocument(new byte[] { 1, 2, 3, 4, 5 }, 3)).create();
        // An empty document is accepted and reads back as zero bytes.
        new SpokenNameConfig("amy", 81, new CachedDocument(new byte[0], 0)).create();
        assertArrayEquals(new byte[] { 1, 2, 3 }, bytesOf(SpokenNameConfig.getSpokenNameConfig("amy", 1).getSpokenName()));
        assertArrayEquals(new byte[0], bytesOf(SpokenNameConfig.getSpokenNameConfig("amy", 81).getSpokenName()));
        assertEquals(Arrays.asList(81), heard);
    }

    @Test
    public void serializedSpokenNameKeepsItsDocument() throws Exception
    {
        byte[] bytes = wav(100);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ObjectOutputStream stream = new ObjectOutputStream(out))
        {
            // The config and its document go through plain Java serialization, with no config
            // store involved; reading it back must give the same WAV bytes.
            stream.writeObject(new SpokenNameConfig("ser", 2, new CachedDocument(bytes, bytes.length)));
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(out.toByteArray())))
        {
            assertArrayEquals(bytes, bytesOf(((SpokenNameConfig) in.readObject()).getSpokenName()));
        }
    }

    @Test
    public void badPayloadNullNameAndFalseWavAreRefused() throws Exception
    {
        // Payload types 0 and 82 are refused, while 1 through 4 and 81 are accepted in these
        // tests.
        assertEquals("invalid payload codec",
            assertThrows(IllegalArgumentException.class, () -> new SpokenNameConfig("x", 0)).getMessage());
        assertThrows(IllegalArgumentException.class, () -> new SpokenNameConfig("x", 82));
        assertEquals("invalid null spoken name", assertThrows(NullPointerException.class,
            () -> new SpokenNameConfig("x", 1).setSpokenName(null)).getMessage());

        // This document claims audio/x-wav but its bytes are plain text, so it exercises the
        // format check on create.
        Document notWav = new Document()
        {
            public InputStream getInputStream()
            {
                return new ByteArrayInputStream("not a wave file".getBytes(StandardCharsets.US_ASCII));
            }

            public String getContentType()
            {
                return "audio/x-wav";
            }
        };
        // create reports the bad format as com.cisco.io.IOException, not java.io.IOException, with
        // a WrongAudioFormatException as its cause. It stores nothing, as the lookup at the end
        // shows.
        com.cisco.io.IOException refused = assertThrows(com.cisco.io.IOException.class,
            () -> new SpokenNameConfig("bad", 3, notWav).create());
        assertEquals("invalid spoken name codec", refused.getMessage());
        assertTrue(refused.getCause() instanceof WrongAudioFormatException);
        assertThrows(ConfigNotFoundException.class, () -> SpokenNameConfig.getSpokenNameConfig("bad", 3));
    }
}
