/*
 * Registers a JCA provider under the name "AndroidKeyStore" that offers two services: an RSA key
 * pair generator and a key store. Both read and write one static map from alias to key pair.
 * Generator makes a 2048-bit pair through the JDK's SunRsaSign provider and files it under the
 * alias from the KeyPairGeneratorSpec it was initialized with; Store answers lookups from the same
 * map and wraps each public key in a minimal certificate. install has to run before the app asks
 * for the provider, and save/load carry the map across runs through Java serialization.
 */
package com.dalmenia.wrapper_bwines.host;

import android.security.KeyPairGeneratorSpec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the device's "AndroidKeyStore" provider (a host part Robolectric lacks): RSA key
 * pairs generated with a KeyPairGeneratorSpec are kept in memory under their alias.
 */
public class MemoryKeyStore extends Provider {

    /**
     * Generator, Store, save and load all share this map. Entries come only from generateKeyPair
     * or load, and leave only through engineDeleteEntry.
     */
    static final Map<String, KeyPair> KEYS = new ConcurrentHashMap<>();

    /**
     * Adds the provider only when none of that name is registered yet, so repeated calls register
     * it once.
     */
    public static void install() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new MemoryKeyStore());
        }
    }

    /** The entries as the device keeps them between two starts of the app (the start command's -DappData). */
    static void save(File file) throws IOException {
        // Writes a HashMap snapshot of the map; each KeyPair, with its keys, is serialized along
        // with it.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new HashMap<>(KEYS));
        }
    }

    @SuppressWarnings("unchecked")
    static void load(File file) throws IOException, ClassNotFoundException {
        // A missing file leaves the map as it is. putAll merges, replacing the aliases the file
        // has and keeping the others.
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                KEYS.putAll((Map<String, KeyPair>) in.readObject());
            }
        }
    }

    public MemoryKeyStore() {
        super("AndroidKeyStore", "1.0", "in-memory key store for tests");
        // These "type.algorithm" properties point the standard lookups at the nested classes:
        // KeyStore.getInstance("AndroidKeyStore") reaches Store, and
        // KeyPairGenerator.getInstance("RSA", "AndroidKeyStore") reaches Generator. Each is
        // instantiated reflectively, hence public static.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.RSA", Generator.class.getName());
    }

    public static class Generator extends KeyPairGeneratorSpi {
        private String alias;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            // Only initialization with a spec is supported, because the alias comes from the spec.
            throw new UnsupportedOperationException("needs a KeyPairGeneratorSpec");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            // A spec of any other type fails here with ClassCastException; the alias is kept until
            // generateKeyPair.
            alias = ((KeyPairGeneratorSpec) params).getKeystoreAlias();
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                // Each call makes a fresh pair and replaces any earlier pair under the same alias.
                // Without initialize the alias is null, the map put throws, and the exception is
                // wrapped as IllegalStateException.
                KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                rsa.initialize(2048);
                KeyPair pair = rsa.generateKeyPair();
                KEYS.put(alias, pair);
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class Store extends KeyStoreSpi {
        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            final KeyPair pair = KEYS.get(alias);
            // Unknown alias gives null; otherwise the chain holds one certificate built from the
            // stored public key.
            return pair == null ? null : new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[]{certificate(pair.getPublic())});
        }

        private static Certificate certificate(final PublicKey key) {
            // The encoding is the public key's own encoding rather than a signed certificate, and
            // both verify methods return without checking.
            return new Certificate("X.509") {
                @Override
                public byte[] getEncoded() {
                    return key.getEncoded();
                }

                @Override
                public void verify(PublicKey publicKey) {
                }

                @Override
                public void verify(PublicKey publicKey, String sigProvider) {
                }

                @Override
                public String toString() {
                    return "test certificate";
                }

                @Override
                public PublicKey getPublicKey() {
                    return key;
                }
            };
        }

        @Override
        public java.security.Key engineGetKey(String alias, char[] password) {
            // Unknown aliases give null, as the other lookups here do.
            return KEYS.containsKey(alias) ? KEYS.get(alias).getPrivate() : null;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return KEYS.containsKey(alias) ? new Certificate[]{certificate(KEYS.get(alias).getPublic())} : null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return KEYS.containsKey(alias) ? certificate(KEYS.get(alias).getPublic()) : null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // Nothing is stored, so this is the time of the call.
            return new Date();
        }

        @Override
        public void engineSetKeyEntry(String alias, java.security.Key key, char[] password, Certificate[] chain) {
            // Entries can't be written through the KeyStore API; only the generator adds them.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            // A later generateKeyPair under this alias then makes a new pair.
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry is a key entry; there are no certificate-only entries.
            return KEYS.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        /**
         * The contents live only in the static map, so a load with a null stream succeeds and
         * changes nothing.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
