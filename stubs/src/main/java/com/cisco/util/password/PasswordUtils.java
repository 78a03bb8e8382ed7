/*
 * Stand-in for the outside framework: reversible password encryption, AES under a key fixed in
 * this stand-in, the cipher text in Base64. The same text always gives the same cipher text.
 */
package com.cisco.util.password;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class PasswordUtils
{
    private static final SecretKeySpec KEY =
        new SecretKeySpec("stand-in key 16b".getBytes(StandardCharsets.US_ASCII), "AES");

    private PasswordUtils()
    {
    }

    public static String encryptPassword(String text)
    {
        if (text == null || text.isEmpty())
        {
            return text;
        }
        return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Throws IllegalArgumentException for text that is not a cipher text of encryptPassword. */
    public static String decryptPassword(String text)
    {
        if (text == null || text.isEmpty())
        {
            return text;
        }
        return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, byte[] input)
    {
        try
        {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(input);
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalArgumentException("not a valid encrypted password", e);
        }
    }
}
