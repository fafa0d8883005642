package com.quavetia.library.delegate.prefs

import android.content.SharedPreferences
import android.util.Base64
import com.quavetia.library.utils.AESUtil
import java.security.SecureRandom
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Key of the encrypted values (int_ and string_ with isEncrypt); set by initKey before such a
 * property is made, which keeps the key it was made with.
 */
private lateinit var encryptKey: String

/**
 * Creating an encrypted property before any call here throws UninitializedPropertyAccessException.
 */
fun SharedPreferences.initKey(key: String) {
    encryptKey = key
}

/**
 * This install's 16-character key: made at random on first use and kept in these preferences.
 */
fun SharedPreferences.installKey(): String = getString("encrypt_key", null)
    ?: Base64.encodeToString(ByteArray(12).also { SecureRandom().nextBytes(it) }, Base64.NO_WRAP)
        .also { edit().putString("encrypt_key", it).apply() }

/**
 * getString's platform-nullable result falls back to defValue, so this property is never null.
 */
fun SharedPreferences.string(key: String? = null, defValue: String = ""): ReadWriteProperty<Any, String> =
    delegate(key, defValue, { k, d -> getString(k, d) ?: d }, { k, v -> putString(k, v) })

fun SharedPreferences.int(key: String? = null, defValue: Int = 0): ReadWriteProperty<Any, Int> =
    delegate(key, defValue, { k, d -> getInt(k, d) }, { k, v -> putInt(k, v) })

fun SharedPreferences.boolean(key: String? = null, defValue: Boolean = false): ReadWriteProperty<Any, Boolean> =
    delegate(key, defValue, { k, d -> getBoolean(k, d) }, { k, v -> putBoolean(k, v) })

/**
 * Int property; with isEncrypt the value is stored as AES text made with the initKey key.
 */
fun SharedPreferences.int_(key: String? = null, defValue: Int = 0, isEncrypt: Boolean = false): ReadWriteProperty<Any, Int> =
    if (!isEncrypt) int(key, defValue)
    else encryptKey.let { aesKey -> delegate(key, defValue,
        { k, d -> getString(k, null)?.let { AESUtil.decrypt(it, aesKey).toInt() } ?: d },
        { k, v -> putString(k, AESUtil.encrypt(v.toString(), aesKey)) }) }

/**
 * String property; with isEncrypt the value is stored as AES text made with the initKey key.
 */
fun SharedPreferences.string_(key: String? = null, defValue: String = "", isEncrypt: Boolean = false): ReadWriteProperty<Any, String> =
    if (!isEncrypt) string(key, defValue)
    else encryptKey.let { aesKey -> delegate(key, defValue,
        { k, d -> getString(k, null)?.let { AESUtil.decrypt(it, aesKey) } ?: d },
        { k, v -> putString(k, AESUtil.encrypt(v, aesKey)) }) }

/**
 * Reads and writes the preference on every access; the key defaults to the property name.
 */
private fun <T> SharedPreferences.delegate(
    key: String?,
    defValue: T,
    getter: SharedPreferences.(String, T) -> T,
    setter: SharedPreferences.Editor.(String, T) -> SharedPreferences.Editor
): ReadWriteProperty<Any, T> = object : ReadWriteProperty<Any, T> {
    // Nothing is cached; each read goes to the preferences. A value of another type under the key,
    // or encrypted text that fails to decrypt or parse, throws instead of giving defValue.
    override fun getValue(thisRef: Any, property: KProperty<*>): T = getter(key ?: property.name, defValue)

    // apply() writes to disk in the background, but the next read already sees the new value.
    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        edit().setter(key ?: property.name, value).apply()
    }
}
