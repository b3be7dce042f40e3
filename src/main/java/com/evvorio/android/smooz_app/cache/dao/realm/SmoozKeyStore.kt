/*
 * Gets the app's RSA key pair from the Android keystore, creating it on first use. The pair is
 * kept under a fixed alias. Once it exists, later calls rebuild it from the stored private-key
 * entry and the public key of that alias's certificate. The generation spec allows encryption and
 * decryption using ECB block mode and PKCS#1 padding.
 */
package com.evvorio.android.smooz_app.cache.dao.realm

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.io.IOException
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore

class SmoozKeyStore {

    companion object {
        private const val SMOOZ_KEY_STORE_TYPE = "AndroidKeyStore"
        private const val SMOOZ_MASTER_KEY_ALIAS = "SmoozMasterKey"
        private const val ANDROID_KEY_STORE_KEY_PAIR_GENERATOR_TYPE = "RSA"
    }

    fun getKeyPair(): KeyPair {
        val keyStore: KeyStore = KeyStore.getInstance(SMOOZ_KEY_STORE_TYPE)
                ?: throw IOException("cannot create keystore.")

        // The Android keystore must be loaded, with no parameters, before its aliases can be read.
        keyStore.load(null)

        return if (keyStore.containsAlias(SMOOZ_MASTER_KEY_ALIAS)) {
            // exists
            val secretKeyEntry = keyStore.getEntry(SMOOZ_MASTER_KEY_ALIAS, null)
            // If the entry is not a private-key entry or the certificate is missing, the returned
            // pair holds null for that key.
            val privateKey = (secretKeyEntry as? KeyStore.PrivateKeyEntry)?.privateKey
            val publicKey = keyStore.getCertificate(SMOOZ_MASTER_KEY_ALIAS)?.publicKey
            KeyPair(publicKey, privateKey)
        } else {
            // not exists. create
            val spec = createKeyGenParameterSpec(SMOOZ_MASTER_KEY_ALIAS)
            val generator: KeyPairGenerator = KeyPairGenerator.getInstance(
                    ANDROID_KEY_STORE_KEY_PAIR_GENERATOR_TYPE,
                    SMOOZ_KEY_STORE_TYPE
            )
            generator.initialize(spec)
            // Generating through the Android keystore provider also stores the pair under the
            // alias, so the next call takes the lookup branch.
            generator.generateKeyPair()
        }
    }

    private fun createKeyGenParameterSpec(alias: String): KeyGenParameterSpec {
        return KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        ).setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .build()
    }
}
