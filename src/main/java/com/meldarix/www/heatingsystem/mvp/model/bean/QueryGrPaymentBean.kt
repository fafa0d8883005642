/*
 * Payment record holder whose fields are fixed at construction, except isSelect and is_status,
 * which can be reassigned.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

/**
 * Because isSelect and is_status are in the primary constructor, reassigning either one changes
 * the instance's equals, hashCode and toString results.
 */
data class QueryGrPaymentBean(
    val fee_id: Int,
    val room_card: Int,
    val seller_id: Int,
    val district_id: Int,
    val puser_id: Int,
    val name: String,
    val house_attr: String,
    val address: String,
    val room_area: String,
    val pay_gr_time: String,
    val money: String,
    val fee: String,
    val penalty: String,
    val gr_money: String,
    val actual: String,
    var isSelect:Boolean,
    var is_status: Int
)
