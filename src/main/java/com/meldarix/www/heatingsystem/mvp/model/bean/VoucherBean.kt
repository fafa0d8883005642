/*
 * Immutable voucher record whose ids are integers, while money, condition and use_end_time are
 * kept as strings.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class VoucherBean(
    val id: Int,
    val cid: Int,
    val name: String,
    val content: String,
    val money: String,
    val condition: String,
    val use_end_time: String
)
