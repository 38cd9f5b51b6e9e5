package io.kontakt.app.common.controller;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM encryption of short strings. Keys and cipher texts travel as Base64 text; a cipher text
 * is the random 12-byte IV followed by the encrypted bytes and their tag, so a wrong key or a
 * changed text fails to decrypt instead of giving garbage.
 */
public class Crypto {

    /**
     * NoPadding suits GCM, which works as a stream mode and appends a tag instead of padding.
     */
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    /**
     * A 128-bit tag adds 16 bytes, so "hello" (5 bytes) encrypts to 12 + 5 + 16 = 33 bytes, or 44
     * Base64 characters.
     */
    private static final int TAG_BITS = 128;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * One generator per instance serves both keys and IVs.
     */
    private final SecureRandom random = new SecureRandom();

    /**
     * A new random 256-bit key.
     */
    public String generateKey() throws GeneralSecurityException {
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        // 32 key bytes become 44 Base64 characters.
        generator.init(256, random);
        return encode(generator.generateKey().getEncoded());
    }

    public String encrypt(String plainText, String key) throws GeneralSecurityException {
        // A fresh random IV on every call, since GCM must never reuse an IV with the same key.
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, toKey(key), new GCMParameterSpec(TAG_BITS, iv));
        byte[] encrypted = cipher.doFinal(plainText.getBytes(UTF_8));

        // IV first, because decrypt reads it back from the first 12 bytes.
        byte[] result = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, result, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
        return encode(result);
    }

    /**
     * Throws GeneralSecurityException when the key is not the one the text was encrypted with.
     */
    public String decrypt(String cipherText, String key) throws GeneralSecurityException {
        byte[] data = decode(cipherText);
        // With nothing after the IV there is no tag to check; texts shorter than the tag still
        // fail in doFinal.
        if (data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("Cipher text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, toKey(key), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
        byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        return new String(plain, UTF_8);
    }

    /**
     * SecretKeySpec rejects an empty byte array with IllegalArgumentException, rethrown so callers
     * catch only GeneralSecurityException. A key of the wrong length fails later, in init.
     */
    private static SecretKeySpec toKey(String key) throws GeneralSecurityException {
        try {
            return new SecretKeySpec(decode(key), "AES");
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Empty key", e);
        }
    }

    /**
     * NO_WRAP keeps the text on one line with no line breaks.
     */
    private static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Malformed Base64 becomes a GeneralSecurityException, like every other failure here.
     */
    private static byte[] decode(String text) throws GeneralSecurityException {
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Not Base64", e);
        }
    }
}
