package com.quavetia.library.ext

import android.content.Context

/**
 * Function form of [Context.dp2px] for callers that are no Context; a separate file, as both are
 * dp2px(Context, int) on the JVM.
 */
fun dp2px(context: Context, value: Int): Int = context.dp2px(value)
