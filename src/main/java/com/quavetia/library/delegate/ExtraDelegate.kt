package com.quavetia.library.delegate

import android.app.Activity
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Reads the intent extra of that key of the activity; null when there is none.
 */
fun <T> extraDelegate(key: String): ReadOnlyProperty<Activity, T?> = object : ReadOnlyProperty<Activity, T?> {
    // Unchecked, so a wrong T fails where the value is used. The extra is read anew on every
    // access.
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun getValue(thisRef: Activity, property: KProperty<*>): T? = thisRef.intent?.extras?.get(key) as T?
}
