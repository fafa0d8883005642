package com.quavetia.library.delegate.prefs

import android.content.SharedPreferences
import com.quavetia.library.utils.AESUtil
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Key of the encrypted values (int_ with isEncrypt); set by initKey before such a property is used.
 */
private lateinit var encryptKey: String

fun SharedPreferences.initKey(key: String) {
    encryptKey = key
}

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
    else delegate(key, defValue,
        { k, d -> getString(k, null)?.let { AESUtil.decrypt(it, encryptKey).toInt() } ?: d },
        { k, v -> putString(k, AESUtil.encrypt(v.toString(), encryptKey)) })

/**
 * Reads and writes the preference on every access; the key defaults to the property name.
 */
private fun <T> SharedPreferences.delegate(
    key: String?,
    defValue: T,
    getter: SharedPreferences.(String, T) -> T,
    setter: SharedPreferences.Editor.(String, T) -> SharedPreferences.Editor
): ReadWriteProperty<Any, T> = object : ReadWriteProperty<Any, T> {
    override fun getValue(thisRef: Any, property: KProperty<*>): T = getter(key ?: property.name, defValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        edit().setter(key ?: property.name, value).apply()
    }
}
