/*
 * A single shared instance, created on first use, that shows short toasts on the given context.
 */
package com.quavetia.library.utils

import android.content.Context
import android.widget.Toast

class T private constructor() {

    fun showShort(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    companion object {
        val instance: T by lazy { T() }
    }
}
