/*
 * Holds one address: contact details, a default flag kept as a String, and each region level as
 * both an id and a name.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class ModifyAddressBean(
        val address_id: Int,
        val consignee: String,
        val sex: String,
        val mobile: String,
        val address: String,
        val is_default: String,
        val province: Int,
        val city: Int,
        val district: Int,
        val province_name: String,
        val city_name: String,
        val district_name: String
)
