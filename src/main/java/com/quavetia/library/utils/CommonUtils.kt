package com.quavetia.library.utils

object CommonUtils {
    /**
     * Whole-string match: "1", then a digit from 3 to 9, then nine digits.
     */
    private val PHONE = Regex("^1[3-9]\\d{9}$")

    /**
     * Mainland-China mobile number: 11 digits starting with 13 to 19.
     */
    fun checkPhone(phone: String): Boolean = PHONE.matches(phone)
}
