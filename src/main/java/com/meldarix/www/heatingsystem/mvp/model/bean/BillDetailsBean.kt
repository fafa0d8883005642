/*
 * Holds one bill's details as strings; only the id is an integer.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class BillDetailsBean(
        val id: Int,
        val room_card: String,
        val use_attr: String?,
        val fee: String,
        val pay_fee: String,
        val name: String,
        val room_area: String,
        val address: String,
        val order_sn: String,
        val pay_service: String,
        val pay_mode: String,
        val pay_company: String,
        val pay_num: String,
        val house_attr: String?
)
