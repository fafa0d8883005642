/*
 * Coupon details kept entirely as strings, so nothing parses amounts or dates.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class NewPersonCouponBean(
        val name: String,
        val money: String,
        val condition: String,
        val validity_time: String
)
