/*
 * Immutable holder of four non-null String values; as a data class it gets value-based equals,
 * hashCode, copy and toString.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class PaySuccessDialogBean (
    val name: String,
    val money: String,
    val content: String,
    val validity_time: String
)
