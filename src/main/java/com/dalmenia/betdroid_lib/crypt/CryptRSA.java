/*
 * Encrypts and decrypts strings with an RSA key pair held in the Android keystore under an alias,
 * using PKCS#1 padding. generateKey creates the pair together with a self-signed certificate.
 * encrypt reads the public key from that certificate and decrypt uses the private key, and each
 * call loads the keystore afresh. Cleartext is encoded as UTF-8 and split into chunks of at most
 * 127 bytes; each chunk is encrypted on its own and Base64-encoded, with '/' between chunks.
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
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class CryptRSA implements ICryptoEngine {

    private static final String TAG = CryptRSA.class.getName();

    private final static String ANDROID_KEY_STORE = "AndroidKeyStore";

    private static final String ALGORITHM = "RSA/ECB/PKCS1Padding";

    public CryptRSA() {
    }

    @Override
    public boolean hasKey(String alias) {
        try {
            KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
            // The Android keystore must be loaded, with a null parameter, before its entries can
            // be read.
            keyStore.load(null);
            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            // Any exception, such as an unavailable keystore, is logged and counts as no key.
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
            // The certificate is valid from the moment of generation until 25 years later.
            end.add(Calendar.YEAR, 25);
            KeyPairGenerator kgen = KeyPairGenerator.getInstance("RSA", ANDROID_KEY_STORE);
            // The certificate subject puts the alias in CN and the app's package name in OU, and
            // the serial number is 1.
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

            // A missing alias gives null, and an entry that is not a key pair fails the cast. Both
            // cases throw and end in the catch below.
            KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
            RSAPublicKey publicKey = (RSAPublicKey) privateKeyEntry.getCertificate().getPublicKey();

            // Encrypt the text
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            final int MAX_DATA = 127;
            // For example, 300 bytes give 2 full chunks and a remainder of 46, which produces
            // three Base64 blocks joined as A/B/C.
            int batches = clearbytes.length / MAX_DATA;
            int remainder = clearbytes.length % MAX_DATA;

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < batches; ++i) {
                // doFinal returns the cipher to its initialized state, so one init serves every
                // chunk.
                byte[] encrypted = cipher.doFinal(clearbytes, i * MAX_DATA, MAX_DATA);
                // Every full chunk is followed by '/', so a length that is an exact multiple of
                // 127 leaves a trailing '/'. Empty input yields an empty string.
                sb.append(B64.encode(encrypted)).append('/');
            }

            if (remainder > 0) {
                byte[] encrypted = cipher.doFinal(clearbytes, batches * MAX_DATA, remainder);
                sb.append(B64.encode(encrypted));
            }

            return sb.toString();
        } catch (Exception e) {
            Logger.e(TAG, "exception while encrypt", e);
            return "decrypt_exception";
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
            RSAPrivateKey privateKey = (RSAPrivateKey) privateKeyEntry.getPrivateKey();

            cipher.init(Cipher.DECRYPT_MODE, privateKey);

            // split drops trailing empty strings, so a trailing '/' left by encrypt adds no block.
            String[] blocks = ciphertext.split("/");

            ByteArrayOutputStream clearBytes = new ByteArrayOutputStream();

            for (int i = 0; i < blocks.length; ++i) {
                String s = blocks[i];
                // Empty pieces, such as those from doubled separators, are skipped instead of
                // decrypted.
                if (s != null && !s.isEmpty()) {
                    byte[] decrypted = cipher.doFinal(B64.decode(blocks[i]));
                    clearBytes.write(decrypted);
                }
            }

            // blocks may split multi-byte characters, so decode only the joined bytes
            return new String(clearBytes.toByteArray(), "UTF-8");
        } catch (Exception e) {
            Logger.e(TAG, "exception while decrypt", e);
            return null;
        }
    }
}
