/*
 * Closing helpers for Closeable. One closes and swallows any Throwable. The other runs a block and
 * then closes, hiding close failures only when the block itself threw.
 */
package com.quavetia.library.ext

import java.io.Closeable

/**
 * 关闭并忽略异常
 */
fun Closeable?.closeQuietly() {
    try {
        this?.close()
    } catch (ignored: Throwable) {
    }
}

inline fun <T : Closeable?, R> T.use(block: (T) -> R): R {
    var exception: Exception? = null
    try {
        return block(this)
    } catch (e: Exception) {
        exception = e
        throw e
    } finally {
        when {
            this == null -> {}
            exception == null -> close()
            else ->
                try {
                    close()
                } catch (closeException: Exception) {
                }
        }
    }
}
