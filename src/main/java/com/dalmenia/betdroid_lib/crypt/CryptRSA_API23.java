/*
 * Provides string encryption and decryption with an RSA key pair stored under an alias in the
 * Android keystore, with PKCS#1 padding. It works with the keys through the general PublicKey and
 * PrivateKey types. generateKey makes the pair along with a self-signed certificate. encrypt takes
 * the public key from that certificate, decrypt takes the private key, and each loads the keystore
 * on every call. The UTF-8 bytes travel as RSA blocks of at most 127 input bytes, Base64-encoded
 * and separated by '/', and failures in either direction are logged and give null.
 */
package com.dalmenia.betdroid_lib.crypt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import com.dalmenia.common_lib.Logger;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class CryptRSA_API23 implements ICryptoEngine {

    private static final String TAG = CryptRSA_API23.class.getName();

    private final static String ANDROID_KEY_STORE = "AndroidKeyStore";

    private static final String ALGORITHM = "RSA/ECB/PKCS1Padding";

    public CryptRSA_API23() {
    }

    @Override
    public boolean hasKey(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // Loading with null is required before the Android keystore can look up an entry.
            keyStore.load(null);
            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            // A missing alias gives a null entry. Any thrown exception is logged and is also
            // reported as no key.
            return (entry != null);
        } catch (Exception e) {
            Logger.e(TAG, "exception while encrypt", e);
            return false;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean generateKey(Context context, String alias) {
        try {
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            // The validity window runs from now to 25 years ahead.
            end.add(Calendar.YEAR, 25);
            KeyPairGenerator kgen = KeyPairGenerator.getInstance("RSA", ANDROID_KEY_STORE);
            // The subject combines the alias as CN with the package name as OU, and the serial
            // number is fixed at 1.
            kgen.initialize(new KeyPairGeneratorSpec.Builder(context.getApplicationContext())
                    .setAlias(alias)
                    .setSubject(new X500Principal(String.format("CN=%s, OU=%s", alias, context.getPackageName())))
                    .setSerialNumber(BigInteger.ONE)
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .build());
            KeyPair kp = kgen.generateKeyPair();
            return (kp != null);
        } catch (Exception e) {
            Logger.e(TAG, "exception while generateKey", e);
            return false;
        }
    }

    @Override
    public String encrypt(String alias, String cleartext) {
        try {
            byte[] clearbytes = cleartext.getBytes("UTF-8");
            Cipher cipher = Cipher.getInstance(ALGORITHM);

            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);

            // If the alias is absent the entry is null, and the next line throws. An entry of
            // another kind fails the cast. Either way the catch returns null.
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
            PublicKey publicKey = privateKeyEntry.getCertificate().getPublicKey();

            // Encrypt the text
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            final int MAX_DATA = 127;
            // For example, 254 bytes give batches = 2 and remainder = 0, so the output is two
            // blocks followed by a trailing '/'.
            int batches = clearbytes.length / MAX_DATA;
            int remainder = clearbytes.length % MAX_DATA;

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < batches; ++i) {
                // After each doFinal the cipher is ready again with the same key, so there is no
                // re-init between chunks.
                byte[] encrypted = cipher.doFinal(clearbytes, i * MAX_DATA, MAX_DATA);
                // A '/' is appended after every full chunk, and the remainder chunk, if any,
                // closes the text without one.
                sb.append(B64.encode(encrypted)).append('/');
            }

            if (remainder > 0) {
                byte[] encrypted = cipher.doFinal(clearbytes, batches * MAX_DATA, remainder);
                sb.append(B64.encode(encrypted));
            }

            return sb.toString();
        } catch (Exception e) {
            Logger.e(TAG, "exception while encrypt", e);
            return null;
        }
    }

    @Override
    public String decrypt(String alias, String ciphertext) {
        try {
            // Decrypt the text
            Cipher cipher = Cipher.getInstance(ALGORITHM);

            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            keyStore.load(null);

            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
            PrivateKey privateKey = privateKeyEntry.getPrivateKey();

            cipher.init(Cipher.DECRYPT_MODE, privateKey);

            // Trailing empty strings are discarded by split, so a final '/' yields no extra block.
            String[] blocks = ciphertext.split("/");
            ByteArrayOutputStream clearBytes = new ByteArrayOutputStream();

            for (int i = 0; i < blocks.length; ++i) {
                String s = blocks[i];
                // Blank pieces produced by repeated separators are passed over without decryption.
                if (s != null && !s.isEmpty()) {
                    byte[] decrypted = cipher.doFinal(B64.decode(blocks[i]));
                    clearBytes.write(decrypted);
                }
            }

            // blocks may split multi-byte characters, so decode only the joined bytes
            return new String(clearBytes.toByteArray(), "UTF-8");
        } catch (Exception e) {
            Logger.e(TAG, "exception while decrypt", e);
            // Null means no usable key entry or a decryption failure.
            return null;
        }
    }
}
