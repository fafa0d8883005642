package com.quavetia.library.log

import android.util.Log

/**
 * Error-level logging; a null message is logged as "null".
 */
object L {
    private const val TAG = "L"

    fun e(msg: String?) {
        e(TAG, msg)
    }

    fun e(tag: String?, msg: String?) {
        // A null tag falls back to "L".
        Log.e(tag ?: TAG, msg ?: "null")
    }
}
