/*
 * Holds one bound address as seller, district, building, unit and room ids plus its text.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class BindingAddressBean(
        val id: Int,
        val seller_id: Int,
        val district_id: Int,
        val build_id: Int,
        val unit_id: Int,
        val room_id: Int,
        val my_address: String
)
