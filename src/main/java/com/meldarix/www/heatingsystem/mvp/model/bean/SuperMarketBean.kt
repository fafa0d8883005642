/*
 * An immutable goods record. shop_price is a string, so price arithmetic needs parsing first.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class SuperMarketBean(
        val goods_id: Int,
        val seller_id: Int,
        val goods_name: String,
        val pic: String,
        val spec: String,
        val shop_price: String
)
