/*
 * Immutable record of one entry: an Int id plus four non-null String fields, so the fee is text,
 * not a number.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class PaymentBean (
    val id: Int,
    val add_time: String,
    val name: String,
    val pay_fee: String,
    val room_card: String
)
