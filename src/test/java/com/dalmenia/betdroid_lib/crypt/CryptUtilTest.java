/*
 * Round-trips a user and password through CryptUtil's pack, encrypt, decrypt and unpack, and
 * checks that unpacking malformed input gives null.
 */
package com.dalmenia.betdroid_lib.crypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalmenia.betdroid_lib.util.Tuple;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptUtilTest {

    @Test
    public void packedCredentialsSurviveEncryption() {
        // The key is created first if absent, since both encrypt and decrypt rely on it.
        CryptUtil.generateKeyIfNeed();
        assertTrue(CryptUtil.hasKey());
        // long enough for two RSA blocks, with the separator and non-ASCII inside the parts
        String password = "pä/ss-" + "x".repeat(150);
        String encrypted = CryptUtil.encrypt(CryptUtil.packStrings("zoë/user", password));
        // Only checks that the plain user text does not appear in the output.
        assertFalse(encrypted.contains("zoë"));

        Tuple.AB<String, String> credentials = CryptUtil.unpackStrings(CryptUtil.decrypt(encrypted));
        assertEquals("zoë/user", credentials.a);
        assertEquals(password, credentials.b);
    }

    @Test
    public void unpackRejectsAStringWithoutSeparator() {
        // Both inputs must be rejected with null rather than returning a pair with a missing part.
        assertNull(CryptUtil.unpackStrings("dXNlcg"));
        assertNull(CryptUtil.unpackStrings("/cGFzcw"));
    }
}
