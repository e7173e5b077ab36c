/*
 * A static entry point that sends all string encryption through one engine, chosen by API level,
 * and one fixed key alias. initialize must run before any other method, because it applies
 * PRNGFixes, prepares KeySafe and sets the engine, which stays null until then. The class also
 * packs two strings into one '/'-separated text and splits them back.
 */
package com.dalmenia.betdroid_lib.crypt;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.betdroid_lib.util.Tuple;

public class CryptUtil {

    protected static final String TAG = CryptUtil.class.getName();

    private static final String KEY_ALIAS = "key_alias0";

    private static ICryptoEngine cryptoEngine;

    public static void initialize() {
        try {
            // Any failure while applying PRNGFixes is ignored, so initialization continues.
            PRNGFixes.apply();
        } catch (Exception e) {
        }

        KeySafe.getInstance().initialize();

        // API 23 and up, and API 18 to 22, use keystore RSA engines. Older devices use AES with
        // keys held by KeySafe.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            cryptoEngine = new CryptRSA_API23();
        } else if (android.os.Build.VERSION.SDK_INT >= 18) {
            cryptoEngine = new CryptRSA();
        } else {
            cryptoEngine = new CryptAES();
        }
    }

    public static boolean hasKey() {
        return cryptoEngine.hasKey(KEY_ALIAS);
    }

    public static void generateKeyIfNeed() {
        // A key is generated only when the alias is absent, and the result of generation is
        // ignored.
        if (!cryptoEngine.hasKey(KEY_ALIAS)) {
            BetdroidApplication application = BetdroidApplication.instance();
            cryptoEngine.generateKey(application, KEY_ALIAS);
        }
    }

    public static String encrypt(String cleartext) {
        if (null != cleartext) {
            return cryptoEngine.encrypt(KEY_ALIAS, cleartext);
        }

        return null;
    }

    public static String decrypt(String ciphertext) {
        if (null != ciphertext) {
            return cryptoEngine.decrypt(KEY_ALIAS, ciphertext);
        }

        return null;
    }

    public static String packStrings(String s1, String s2) {
        try {
            // For example, ("a", "b") packs to "YQ==/Yg==". Padding is kept because only the URL
            // and no-wrap flags are set, and a null input ends in the catch and returns null.
            return String.format("%s/%s",
                    B64.encode(s1.getBytes("UTF-8")),
                    B64.encode(s2.getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    public static Tuple.AB<String, String> unpackStrings(String packed) {
        int separator = packed.indexOf('/');
        // An empty first string encodes to nothing, which puts the separator at index 0, so such
        // text unpacks to null.
        if (separator > 0 && separator < packed.length()) {
            try {
                byte[] decodedFirstPart = B64.decode(
                        packed.substring(0, separator));
                byte[] decodedSecondPart = B64.decode(
                        packed.substring(separator + 1));
                return Tuple.of(new String(decodedFirstPart, "UTF-8"),
                        new String(decodedSecondPart, "UTF-8"));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

}
