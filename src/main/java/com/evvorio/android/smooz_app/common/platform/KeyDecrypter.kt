/*
 * Two-step decryption: an RSA private key from the key store unwraps a Base64 AES key, which then
 * decrypts Base64 payloads into strings. decryptKey must run first to produce the SecretKey passed
 * to decrypt.
 */
package com.evvorio.android.smooz_app.common.platform

import android.util.Base64
import com.evvorio.android.smooz_app.cache.dao.realm.SmoozKeyStore
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class KeyDecrypter(keyStore: SmoozKeyStore) {
  /**
   * Fetched once at construction; every decryptKey call reuses this pair.
   */
  private val keyPair = keyStore.getKeyPair()

  private fun decodeBase64(base64: String): ByteArray = Base64.decode(base64, Base64.DEFAULT)

  fun decryptKey(encodedKey: String): SecretKey {
    val decodedKey = decodeBase64(encodedKey)

    // RSA decrypt
    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
    cipher.init(Cipher.DECRYPT_MODE, keyPair.private)
    val secretKey = cipher.doFinal(decodedKey)

    return SecretKeySpec(secretKey, 0, secretKey.size, "AES")
  }

  fun decrypt(encodedData: String, secretKey: SecretKey): String {
    val decodedData = decodeBase64(encodedData)

    // AES decrypt
    val cipher = Cipher.getInstance("AES")
    cipher.init(Cipher.DECRYPT_MODE, secretKey)
    val data = cipher.doFinal(decodedData)

    // Decoded with the platform default charset.
    return String(data)
  }

  companion object
}
