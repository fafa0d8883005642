package com.quavetia.library.ext

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Hides the soft keyboard of this view's window.
 */
fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flags 0 hides even a keyboard the user opened explicitly.
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun View.isVisible(): Boolean = visibility == View.VISIBLE
