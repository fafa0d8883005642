/*
 * Captures a throwable's printed stack trace as a String through a StringWriter.
 */
package com.quavetia.library.ext

import java.io.PrintWriter
import java.io.StringWriter

val Throwable.stackTraceText: String
    get() {
    val sw = StringWriter()
    val pw = PrintWriter(sw)
    (this as java.lang.Throwable).printStackTrace(pw)
    return sw.toString()
}
