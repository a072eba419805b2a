package keystore;

import android.security.keystore.KeyGenParameterSpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * A stand-in for the device's keystore: an in-memory "AndroidKeyStore" JCA provider, which
 * Robolectric lacks and no served package provides. It holds just what MasterKey and
 * EncryptedSharedPreferences (Tink) ask of it: a KeyStore of that name and an AES KeyGenerator
 * taking a KeyGenParameterSpec. Keys are plain AES keys that the JDK's own AES/GCM cipher uses.
 * The start and the tests call install() before MainActivity is created; the app code is the
 * device's as written.
 */
public final class FakeAndroidKeyStore {
    static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    private FakeAndroidKeyStore() {}

    /** Puts the provider in place; a copy left by an earlier Robolectric sandbox is replaced. */
    public static void install() {
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    public static final class AndroidKeyStoreProvider extends Provider {
        public AndroidKeyStoreProvider() {
            super("AndroidKeyStore", "1.0", "in-memory stand-in for the device's AndroidKeyStore");
            put("KeyStore.AndroidKeyStore", KeyStoreImpl.class.getName());
            put("KeyGenerator.AES", AesKeyGenerator.class.getName());
        }
    }

    /** Makes random AES keys and keeps each under the alias of its KeyGenParameterSpec. */
    public static final class AesKeyGenerator extends KeyGeneratorSpi {
        private String alias;
        private int bits = 256;
        private SecureRandom random = new SecureRandom();

        @Override protected void engineInit(SecureRandom r) { if (r != null) random = r; }
        @Override protected void engineInit(int keysize, SecureRandom r) { bits = keysize; engineInit(r); }
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom r) {
            // Only alias and size are read; the device keystore also enforces the spec's purposes
            // and modes.
            KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
            alias = spec.getKeystoreAlias();
            if (spec.getKeySize() > 0) bits = spec.getKeySize();
            engineInit(r);
        }
        @Override protected SecretKey engineGenerateKey() {
            byte[] raw = new byte[bits / 8];
            random.nextBytes(raw);
            // A raw, exportable key, unlike the device's, whose key bytes never leave the
            // keystore.
            SecretKey key = new SecretKeySpec(raw, "AES");
            if (alias != null) KEYS.put(alias, key);
            return key;
        }
    }

    /** The key store proper: the generated keys by alias, no certificates. */
    public static final class KeyStoreImpl extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
        @Override public Certificate engineGetCertificate(String alias) { return null; }
        @Override public Date engineGetCreationDate(String alias) { return KEYS.containsKey(alias) ? new Date() : null; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        /**
         * Keys live only in memory for this JVM; a device keeps them across restarts.
         */
        @Override public void engineStore(OutputStream stream, char[] password) {}
        @Override public void engineLoad(InputStream stream, char[] password) {}
    }
}
