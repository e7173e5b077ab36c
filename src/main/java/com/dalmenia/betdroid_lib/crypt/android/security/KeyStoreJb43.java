package com.dalmenia.betdroid_lib.crypt.android.security;

/**
 * KeyStore for Android 4.3 and later, whose put takes the owner uid and flags.
 */
public class KeyStoreJb43 extends KeyStore {
    private static final int UID_SELF = -1;
    private static final int FLAG_NONE = 0;

    protected KeyStoreJb43() {
        super();
    }

    public static KeyStoreJb43 getInstance() {
        return new KeyStoreJb43();
    }

    @Override
    public boolean put(String key, byte[] value) {
        return (Boolean) invoke("put", new Class<?>[]{String.class, byte[].class, int.class, int.class},
                key, value, UID_SELF, FLAG_NONE);
    }
}
