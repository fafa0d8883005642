package com.quavetia.library.utils

import android.content.Context
import android.util.DisplayMetrics

/**
 * Keeps the display metrics of the application.
 */
object DisplayManager {
    private var metrics: DisplayMetrics? = null

    /**
     * Null until this runs; each call replaces the stored metrics.
     */
    fun init(context: Context) {
        metrics = context.resources.displayMetrics
    }
}
