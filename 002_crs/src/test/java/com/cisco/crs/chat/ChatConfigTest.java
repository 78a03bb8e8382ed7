/*
 * Checks the stored channel parameters and the chat feed-server configuration: their defaults,
 * what store and the static getters give back, and the versioned stream format read by
 * importObject. Writer and bytes build an object stream in memory from a lambda, and in reopens
 * those bytes, so each import test spells out its input field by field.
 */
package com.cisco.crs.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.cisco.crs.util.Constants;
import com.cisco.util.password.PasswordUtils;

/** Chat and e-mail channel parameters and the chat feed-server link. */
public class ChatConfigTest
{
    /**
     * Lets a lambda or method reference that throws IOException write the stream.
     */
    private interface Writer
    {
        void write(ObjectOutputStream out) throws IOException;
    }

    private static byte[] bytes(Writer writer) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the ObjectOutputStream flushes it before the bytes are taken.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes))
        {
            writer.write(out);
        }
        return bytes.toByteArray();
    }

    private static ObjectInputStream in(byte[] bytes) throws IOException
    {
        return new ObjectInputStream(new ByteArrayInputStream(bytes));
    }

    @Test
    public void channelParametersStartAtDefaultsAndKeepChanges() throws Exception
    {
        ChannelParametersConfig p = ChannelParametersConfig.getChannelParametersConfig();
        assertEquals(15, p.getChatNoAnswerTimeOut());
        assertEquals(1, p.getChatJoinTimeOut());
        assertEquals(5, p.getChatInactivityTimeOut());
        assertTrue(p.getOfferChatWhenOnVoice() && p.getOfferVoiceWhenOnChat());
        assertEquals(1, p.getMaxChatSessions());
        assertEquals(5, p.getMaxEmailSessions());
        assertEquals(4, p.getStickyTimeout());
        // After store, only the two session maxima appear in getConfigProperties, under their
        // Constants keys and as decimal text.
        p.setMaxEmailSessions(3);
        p.setStickyTimeout(8);
        p.store();
        // A fresh getter after store returns the stored values.
        ChannelParametersConfig read = ChannelParametersConfig.getChannelParametersConfig();
        Map<String, String> expected = new HashMap<>();
        expected.put(Constants.MAX_CHAT_SESSIONS_PER_AGENT, "1");
        expected.put(Constants.MAX_EMAIL_SESSIONS_PER_AGENT, "3");
        assertEquals(expected, read.getConfigProperties());
        assertEquals(8, read.getStickyTimeout());
    }

    @Test
    public void channelParametersReadOldStreamsAndRefuseUnknownOnes() throws Exception
    {
        ChannelParametersConfig p = new ChannelParametersConfig();
        p.setMaxEmailSessions(9);
        p.importObject(in(bytes(out ->
        {
            // Version 3 as written here: the version, an int read as the no-answer timeout, an int
            // read as the max chat sessions, then two booleans, both false, for the two offer
            // flags.
            out.writeInt(3);
            out.writeInt(20);
            out.writeInt(2);
            out.writeBoolean(false);
            out.writeBoolean(false);
        })));
        assertEquals(20, p.getChatNoAnswerTimeOut());
        assertEquals(2, p.getMaxChatSessions());
        assertFalse(p.getOfferChatWhenOnVoice() || p.getOfferVoiceWhenOnChat());
        // Max e-mail sessions is back to 5 from the 9 set above, so a version 3 import resets a
        // field the stream does not carry.
        assertEquals(5, p.getMaxEmailSessions());
        p.importObject(in(bytes(out ->
        {
            // Version 2 carries only the no-answer timeout and one boolean; max chat sessions
            // returns to 1 and getOfferVoiceWhenOnChat is true again, though the previous import
            // set it false.
            out.writeInt(2);
            out.writeInt(25);
            out.writeBoolean(false);
        })));
        assertEquals(25, p.getChatNoAnswerTimeOut());
        assertEquals(1, p.getMaxChatSessions());
        assertTrue(p.getOfferVoiceWhenOnChat());
        // Version 6 is refused with IllegalStateException, not IOException.
        assertEquals("Invalid version 6", assertThrows(IllegalStateException.class,
            () -> p.importObject(in(bytes(out -> out.writeInt(6))))).getMessage());
    }

    @Test
    public void socialMinerLinkKeepsItsFieldsAndDecryptsItsPassword() throws Exception
    {
        ChatSocialMinerConfig c = ChatSocialMinerConfig.getChatSocialMinerConfig();
        // A fresh configuration has an empty password and -1 for both change stamps.
        assertEquals("", c.getPassword());
        assertEquals(-1, c.getFeedChangeStamp());
        assertEquals(-1, c.getEmailNotificationChangeStampHa());
        c.setPassword("s");
        c.setFeedURL("http://h/feed/1");
        c.setIPAddress("sm.host");
        c.setSMVersion("12.5");
        c.setEmailCampaignURL("ec");
        c.setEmailNotificationChangeStampHa(7);
        c.setInactivityTimeout(9);
        c.store();
        ChatSocialMinerConfig read = ChatSocialMinerConfig.getChatSocialMinerConfig();
        assertEquals("s", read.getPassword());
        assertEquals("https://h/chatfeed/1", read.getChatFeedURL());
        read.setFeedURL("https://h/feed/1");
        // An https feed URL gives the same result.
        assertEquals("https://h/chatfeed/1", read.getChatFeedURL());
        assertEquals("sm.host", read.getIPAddress());
        assertEquals("12.5", read.getSMVersion());
        assertEquals("ec", read.getEmailCampaignURL());
        assertEquals(7, read.getEmailNotificationChangeStampHa());
        assertEquals(9, read.getInactivityTimeout());
        assertEquals("invalid null password",
            assertThrows(NullPointerException.class, () -> read.setPassword(null)).getMessage());
    }

    @Test
    public void socialMinerPublicHooksCarryTheEncryptedPassword() throws Exception
    {
        ChatSocialMinerConfig c = new ChatSocialMinerConfig();
        c.setPassword("Secr3t!");
        c.setEmailNotificationURLHa("ha");
        // The method reference exportObject serves as the Writer.
        byte[] exported = bytes(c::exportObject);
        // ISO-8859-1 maps each byte to one char, so the raw stream can be searched as text.
        String stream = new String(exported, StandardCharsets.ISO_8859_1);
        // The stream holds PasswordUtils.encryptPassword of the password, never the plain text,
        // and importObject recovers the plain password.
        assertTrue(stream.contains(PasswordUtils.encryptPassword("Secr3t!")));
        assertFalse(stream.contains("Secr3t!"));
        ChatSocialMinerConfig copy = new ChatSocialMinerConfig();
        copy.importObject(in(exported));
        assertEquals("Secr3t!", copy.getPassword());
        assertEquals("ha", copy.getEmailNotificationURLHa());
    }
}
