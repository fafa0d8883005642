/*
 * Immutable data class for one shipping address, with sex kept as a string.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class ShippingAddressBean(
        val address_id: Int,
        val consignee: String,
        val sex: String,
        val mobile: String,
        val address: String
        )
