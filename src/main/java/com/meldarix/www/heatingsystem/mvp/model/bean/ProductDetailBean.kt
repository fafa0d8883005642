/*
 * Immutable record pairing Int ids and an Int stock count with String fields; both prices stay
 * Strings, so they must be parsed before any arithmetic or comparison.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class ProductDetailBean (
    val goods_id: Int,
    val seller_id: Int,
    val goods_name: String,
    val pic: String,
    val spec: String,
    val shop_price: String,
    val goods_price: String,
    val goods_company: String,
    val goods_remark: String,
    val store_count: Int
)
