/*
 * Read-only record of five fields; distance is a string, not numeric.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class MerchantListBean(
    val id: Int,
    val name: String,
    val address: String,
    val image: String,
    val distance: String
)
