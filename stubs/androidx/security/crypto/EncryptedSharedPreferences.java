// Stand-in for androidx.security.crypto.EncryptedSharedPreferences (security-crypto 1.0, not served here): the
// AndroidKeyStore is not there under Robolectric, so create() returns the plain SharedPreferences of that file.
package androidx.security.crypto;

import android.content.Context;
import android.content.SharedPreferences;

public final class EncryptedSharedPreferences {
    public enum PrefKeyEncryptionScheme { AES256_SIV }

    public enum PrefValueEncryptionScheme { AES256_GCM }

    private EncryptedSharedPreferences() {
    }

    public static SharedPreferences create(String fileName, String masterKeyAlias, Context context,
            PrefKeyEncryptionScheme keyScheme, PrefValueEncryptionScheme valueScheme) {
        // The alias and both schemes go unused here, while the library encrypts every key and
        // value with them.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }
}
