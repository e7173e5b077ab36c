/*
 * Wraps the hidden platform key store in a small typed API. The constructor resolves the class and
 * its instance once, and each method then calls the named method on that instance by reflection.
 * Every failure, from a missing method to an exception thrown inside the call, surfaces as
 * IllegalStateException.
 */
package com.dalmenia.betdroid_lib.crypt.android.security;

import java.lang.reflect.Method;

/**
 * Access to the platform's hidden android.security.KeyStore daemon client, used by KeySafe below
 * API 23 to keep raw key bytes. Calls go through reflection because the class is not public API.
 */
public class KeyStore {

    public enum State {
        UNLOCKED, LOCKED, UNINITIALIZED
    }

    protected final Object mKeyStore;
    protected final Class<?> mKeyStoreClass;

    protected KeyStore() {
        try {
            mKeyStoreClass = Class.forName("android.security.KeyStore");
            mKeyStore = mKeyStoreClass.getMethod("getInstance").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("android.security.KeyStore not available", e);
        }
    }

    public static KeyStore getInstance() {
        return new KeyStore();
    }

    /**
     * valueOf needs the text of the returned value to be one of the three names; any other text
     * throws IllegalArgumentException.
     */
    public State state() {
        Object state = invoke("state", new Class<?>[0]);
        return State.valueOf(state.toString());
    }

    public boolean put(String key, byte[] value) {
        return (Boolean) invoke("put", new Class<?>[]{String.class, byte[].class}, key, value);
    }

    public byte[] get(String key) {
        return (byte[]) invoke("get", new Class<?>[]{String.class}, key);
    }

    protected Object invoke(String name, Class<?>[] types, Object... args) {
        try {
            // The method is looked up by its exact parameter types on every call, which lets
            // KeyStoreJb43 reach a put that takes four parameters.
            Method method = mKeyStoreClass.getMethod(name, types);
            return method.invoke(mKeyStore, args);
        } catch (Exception e) {
            throw new IllegalStateException("KeyStore." + name + " failed", e);
        }
    }
}
