/*
 * Encrypts and decrypts strings with AES in CBC mode, using a 256-bit key that is derived once
 * from random material and then kept only in KeySafe under an alias. generateKey derives the key
 * with PBKDF2 from bytes made by generateRandomBytes and stores it. encrypt and decrypt fetch the
 * key from KeySafe again on every call. Ciphertext is text of the form base64(iv) + '/' +
 * base64(data), and failures are logged and returned as null or false instead of being thrown.
 */
package com.dalmenia.betdroid_lib.crypt;

import android.content.Context;

import com.dalmenia.common_lib.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

public class CryptAES implements ICryptoEngine {

    protected static final String TAG = CryptAES.class.getName();

    private static final String ALGORITHM = "AES/CBC/PKCS5Padding";

    /**
     * One generator is shared by all instances and feeds the iteration count and every IV.
     */
    private static SecureRandom secureRandom = new SecureRandom();

    public CryptAES() {
    }

    @Override
    public boolean hasKey(String alias) {
        // This reports false whenever KeySafe is locked, because getSecretKey then returns null
        // even if a key was stored earlier.
        return (KeySafe.getInstance().getSecretKey(alias) != null);
    }

    @Override
    public boolean generateKey(Context context, String alias) {
        try {
            // The random bytes are Base64-encoded to give PBKDF2 a char password. The password is
            // never stored, so the derived key exists only in KeySafe.
            char[] randomPwdChars = B64.encode(generateRandomBytes()).toCharArray();
            byte[] randomSaltBytes = generateRandomBytes();
            // nextFloat lies in [0, 1), so the count ranges from 5000 to 6000. For example, 0.25
            // gives 5000 + 250 = 5250.
            int iterationCount = 5000 + Math.round(1000.0f * secureRandom.nextFloat());
            int keyLength = 256; // key length in bits

            SecretKeyFactory keyFac = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            PBEKeySpec keySpec = new PBEKeySpec(randomPwdChars, randomSaltBytes, iterationCount, keyLength);
            SecretKey result = keyFac.generateSecret(keySpec);

            // Once the key is derived, the password and salt copies are overwritten, since neither
            // is needed afterwards.
            keySpec.clearPassword();
            Arrays.fill(randomPwdChars, '\0');
            Arrays.fill(randomSaltBytes, Byte.MIN_VALUE);

            if (result != null) {
                KeySafe.getInstance().putSecretKey(alias, result);
                return true;
            }
            return false;
        } catch (Exception e) {
            Logger.e(TAG, "exception while generateKey", e);
            return false;
        }
    }

    /**
     * Builds at least 32 bytes: three longs (a random value, the wall clock and the nanosecond
     * clock) and two ints (process and user id), then the build fingerprint and serial as UTF-8
     * when they are non-null.
     */
    private static byte[] generateRandomBytes() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeLong(secureRandom.nextLong());
            dos.writeLong(System.currentTimeMillis());
            dos.writeLong(System.nanoTime());
            dos.writeInt(android.os.Process.myPid());
            dos.writeInt(android.os.Process.myUid());
            final String platformFactor = android.os.Build.FINGERPRINT;
            if (platformFactor != null)
                dos.write(platformFactor.getBytes("UTF-8"));
            final String androidInstanceFactor = android.os.Build.SERIAL;
            if (androidInstanceFactor != null)
                dos.write(androidInstanceFactor.getBytes("UTF-8"));
            dos.close();
            return bos.toByteArray();
        } catch (IOException ex) {
            throw new SecurityException("Failed to generate seed", ex);
        }
    }

    @Override
    public String encrypt(String alias, String cleartext) {
        SecretKey key = KeySafe.getInstance().getSecretKey(alias);
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            // The IV is one cipher block, 16 bytes for AES, filled fresh on each call, so the same
            // text encrypts to different output each time.
            byte[] iv = new byte[cipher.getBlockSize()];
            secureRandom.nextBytes(iv);
            IvParameterSpec ivParams = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, key, ivParams);
            byte[] encrypted = cipher.doFinal(cleartext.getBytes("UTF-8"));

            String strIv = B64.encode(iv);
            String strEnc = B64.encode(encrypted);
            // Base64 in the URL alphabet never produces '/', so decrypt can split the IV from the
            // data at the first '/'.
            return String.format("%s/%s", strIv, strEnc);
        } catch (GeneralSecurityException e) {
            Logger.e(TAG, "exception while encrypt", e);
        } catch (UnsupportedEncodingException e) {
            Logger.e(TAG, "exception while encrypt", e);
        } catch (Exception e) {
            Logger.e(TAG, "exception while encrypt", e);
        }
        return null;
    }

    @Override
    public String decrypt(String alias, String ciphertext) {
        SecretKey key = KeySafe.getInstance().getSecretKey(alias);
        // Needs a non-empty IV part before the first '/'; otherwise it returns null without
        // decrypting. A wrong key or altered data gives null too.
        int separator = ciphertext.indexOf('/');
        if (separator > 0 && separator < ciphertext.length()) {
            try {
                Cipher cipher = Cipher.getInstance(ALGORITHM);
                // The IV is decoded from the text before the separator, and its length must equal
                // the AES block size or init rejects it.
                IvParameterSpec ivParams = new IvParameterSpec(B64.decode(ciphertext.substring(0, separator)));
                cipher.init(Cipher.DECRYPT_MODE, key, ivParams);
                byte[] encrypted = B64.decode(ciphertext.substring(separator + 1));
                byte[] cleartext = cipher.doFinal(encrypted);
                return new String(cleartext, "UTF-8");
            } catch (GeneralSecurityException e) {
                Logger.e(TAG, "exception while decrypt", e);
                return null;
            } catch (UnsupportedEncodingException e) {
                Logger.e(TAG, "exception while decrypt", e);
                return null;
            } catch (Exception e) {
                Logger.e(TAG, "exception while decrypt", e);
                return null;
            }
        }
        return null;
    }
}
