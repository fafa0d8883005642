/*
 * Summary of one order, with its amount kept as a string.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class OrderBean(
        val typs: String,
        val subject_name: String,
        val order_id: Int,
        val order_sn: String,
        val order_amount: String
)
