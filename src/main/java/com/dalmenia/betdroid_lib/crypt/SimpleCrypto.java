/*
 * Turns a string into a hex token under a text seed and back, for places that can only store
 * strings. encrypt and decrypt share the key derivation and the token layout: the first 16 bytes
 * are the IV and the rest is the ciphertext, so a token only decrypts with the seed that made it.
 */
package com.dalmenia.betdroid_lib.crypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password-style string encryption for values kept in Prefs: AES/CBC with a key derived from the
 * seed (SHA-256) and a random IV; the result is hex of IV + ciphertext. Failures are thrown as
 * IllegalStateException (unchecked).
 */
public final class SimpleCrypto {
    private static final String ALGORITHM = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final SecureRandom secureRandom = new SecureRandom();

    private SimpleCrypto() {
    }

    public static String encrypt(String seed, String cleartext) {
        try {
            // A fresh IV on each call makes two encryptions of the same text differ; decrypt reads
            // the IV back from the head of the token.
            byte[] iv = new byte[IV_LENGTH];
            secureRandom.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key(seed), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(cleartext.getBytes(StandardCharsets.UTF_8));
            // Worked size: 3 bytes of text pad to one 16-byte block, so result holds 32 bytes and
            // the token is 64 hex characters.
            byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return toHex(result);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String seed, String encrypted) {
        try {
            // An odd length or a non-hex pair throws IllegalArgumentException
            // (NumberFormatException for the pair), and this is not wrapped, unlike the cipher
            // errors.
            byte[] data = fromHex(encrypted);
            if (data.length <= IV_LENGTH) {
                throw new IllegalArgumentException("too short: " + data.length);
            }
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, key(seed), new IvParameterSpec(data, 0, IV_LENGTH));
            // A wrong seed usually fails here on the padding check and surfaces as
            // IllegalStateException.
            byte[] decrypted = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec key(String seed) throws GeneralSecurityException {
        // Only the first 16 of the 32 digest bytes are used, giving an AES-128 key; the same seed
        // always yields the same key.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xF turns the signed nibble into 0..15, so byte -1 gives "ff"; forDigit
            // writes lowercase.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            // The cast wraps values above 127, so "ff" parses to 255 and is stored as -1.
            result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }
}
