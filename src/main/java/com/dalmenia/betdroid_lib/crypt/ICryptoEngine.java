package com.dalmenia.betdroid_lib.crypt;

import android.content.Context;

/**
 * A way to keep a key under an alias and encrypt/decrypt strings with it. Implementations return
 * null (or false) on failure instead of throwing.
 */
public interface ICryptoEngine {
    boolean hasKey(String alias);

    boolean generateKey(Context context, String alias);

    String encrypt(String alias, String cleartext);

    String decrypt(String alias, String ciphertext);
}
