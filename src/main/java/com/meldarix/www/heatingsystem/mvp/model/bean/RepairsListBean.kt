/*
 * Immutable data class for one repair record, with snake_case property names and status, type and
 * property_status kept as raw integers.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class RepairsListBean(
        val repair_id: Int,
        val images: String,
        val status: Int,
        val create_time: String,
        val staff_name: String,
        val my_address: String,
        val mobile: String,
        val type: Int,
        val seller_name: String,
        val type_name: String,
        val property_status: Int
)
