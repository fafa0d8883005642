/*
 * Pairs a cart entry id with its goods id, both integers.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class ShopCartBean(
        val cart_id: Int,
        val goods_id: Int
)
