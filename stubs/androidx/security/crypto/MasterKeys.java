// Stand-in for androidx.security.crypto.MasterKeys (security-crypto 1.0, not served here): the AndroidKeyStore is
// not there under Robolectric, so getOrCreate only names the key its spec describes.
package androidx.security.crypto;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

public final class MasterKeys {
    public static final KeyGenParameterSpec AES256_GCM_SPEC = new KeyGenParameterSpec.Builder(
            "_androidx_security_master_key_", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build();

    private MasterKeys() {
    }

    public static String getOrCreate(KeyGenParameterSpec spec) {
        // This makes no key and checks nothing, while the library rejects any spec but 256-bit
        // AES-GCM.
        return spec.getKeystoreAlias();
    }
}
