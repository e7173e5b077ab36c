/*
 * A process-wide singleton that holds AES secret keys by alias in a key store and reports whether
 * that store can be used. initialize must run first. On API 23 and up it only obtains the
 * KeyguardManager; below that it only picks a store wrapper by API level, so each path leaves the
 * other field null. Keys are stored as their encoded bytes and come back as AES SecretKeySpec
 * objects, and each key access first checks isUnlocked.
 */
package com.dalmenia.betdroid_lib.crypt;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.dalmenia.betdroid_lib.BetdroidApplication;
import com.dalmenia.common_lib.Logger;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class KeySafe {

    private static KeySafe mInstance;
    private static final Object mLock = new Object();

    public static KeySafe getInstance() {
        // Creating the instance lazily under a static lock means concurrent first calls still
        // build only one instance.
        synchronized (mLock) {
            if (mInstance == null) {
                mInstance = new KeySafe();
            }
            return mInstance;
        }
    }

    public static final int VERSION_CODES_MARSHMALLOW = 23;

    private KeySafe() {
    }

    private com.dalmenia.betdroid_lib.crypt.android.security.KeyStore keyStore;
    private KeyguardManager keyguardManager;

    public synchronized void initialize() {
        if (android.os.Build.VERSION.SDK_INT >= VERSION_CODES_MARSHMALLOW) {
            keyguardManager = (KeyguardManager) BetdroidApplication.instance().getSystemService(Context.KEYGUARD_SERVICE);
        } else {
            if (android.os.Build.VERSION.SDK_INT >= 18) {
                keyStore = com.dalmenia.betdroid_lib.crypt.android.security.KeyStoreJb43.getInstance();
            } else {
                keyStore = com.dalmenia.betdroid_lib.crypt.android.security.KeyStore.getInstance();
            }
        }
    }

    public synchronized boolean isUnlocked() {
        if (android.os.Build.VERSION.SDK_INT >= VERSION_CODES_MARSHMALLOW) {
            // On these API levels the result is whether the keyguard is secured, not the state of
            // a store.
            boolean b = keyguardManager.isKeyguardSecure();
            Logger.d(KeySafe.class.getName(), "way01v KeySafe.isUnlocked " + b);
            return b;
        } else {
            try {
                return (keyStore.state() == com.dalmenia.betdroid_lib.crypt.android.security.KeyStore.State.UNLOCKED);
            } catch (Throwable e) {
                // a failing state query counts as locked
            }
            return false;
        }
    }

    public synchronized boolean putSecretKey(String alias, SecretKey key) {
        if (isUnlocked() && key != null) {
            // The store receives the raw encoded key bytes. A null key or a locked store gives
            // false without writing anything.
            return keyStore.put(alias, key.getEncoded());
        }
        return false;
    }

    public synchronized SecretKey getSecretKey(String alias) {
        if (!isUnlocked()) {
            return null;
        }
        byte[] data = null;
        data = keyStore.get(alias);

        if (data != null) {
            // The stored bytes are rebuilt into an AES key, which matches what putSecretKey wrote.
            return new SecretKeySpec(data, "AES");
        }
        return null;
    }

    public synchronized void unlock(Activity activity) {
        if (isUnlocked()) {
            return;
        }

        try {
            // Below API 11 the unlock screen is reached through a different action name.
            if (android.os.Build.VERSION.SDK_INT < 11) {
                activity.startActivity(new Intent("android.credentials.UNLOCK"));
            } else {
                final Intent intent = new Intent("com.android.credentials.UNLOCK");
                // NO_HISTORY keeps the unlock screen off the back stack once the user leaves it.
                // If no activity handles the intent, the call does nothing.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
        }
    }
}
