package com.dalmenia.betdroid_lib;

import com.dalmenia.common_lib.Logger;

import java.util.List;

/**
 * The anti-blocking fallback: the downloaded domain list is RSA-encrypted. This build carries no
 * key for it, so nothing is decrypted and the host list stays as it is.
 */
public class RSADecrypt {

    public static void updateDomainHosts(String encryptedBody, List<String> hosts) {
        Logger.i(Logger.Type.AntiBlocking, "RSADecrypt: no key for the fallback domain list, " + hosts.size() + " hosts kept");
    }
}
