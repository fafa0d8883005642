/*
 * Holds a single read-only seller_name string.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class ComplaintAddressCompanyBean(
        val seller_name: String
)
