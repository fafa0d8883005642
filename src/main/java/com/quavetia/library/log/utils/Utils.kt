package com.quavetia.library.log.utils

object Utils {
    /**
     * if the object is primitive type, return true
     *
     * @param result the object
     * @return true if it is primitive, false others.
     */
    @JvmStatic
    fun isPrimitiveType(result: Any?): Boolean {
        // Only these five boxed types count; Long, Short, Byte, Char and null return false.
        return result is Boolean || result is String
                || result is Int || result is Float || result is Double

    }
}
