/*
 * Contract for turning a body of type T into a String.
 */
package com.quavetia.library.log.parser

import org.json.JSONException

interface Parser<T> {
    @Throws(JSONException::class)
    fun parseString(body: T): String
}
