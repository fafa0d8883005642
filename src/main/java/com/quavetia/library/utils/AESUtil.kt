package com.quavetia.library.utils

import android.util.Base64
import com.quavetia.library.config.Config
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES/ECB/PKCS5Padding over the UTF-8 bytes, Base64 (no line wraps) text; the key is the UTF-8
 * bytes of [Config.AES_KEY] unless another 16-character key is given.
 */
object AESUtil {

    fun encrypt(data: String, key: String = Config.AES_KEY): String {
        val bytes = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.toByteArray(Charsets.UTF_8))
        // Output is padded to whole 16-byte blocks, e.g. 5 bytes of text give 16, shown as 24
        // Base64 characters.
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    fun decrypt(data: String, key: String = Config.AES_KEY): String {
        val bytes = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP))
        return String(bytes, Charsets.UTF_8)
    }

    private fun cipher(mode: Int, key: String): Cipher {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        // The key's UTF-8 bytes must be 16, 24 or 32 long, or init throws InvalidKeyException.
        cipher.init(mode, SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"))
        return cipher
    }
}
