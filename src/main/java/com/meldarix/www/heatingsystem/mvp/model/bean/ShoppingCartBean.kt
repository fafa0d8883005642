/*
 * Holds cart line items and totals, with prices as strings; goods_price and total_num are var, so
 * they can change in place.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class ShoppingCartBean(
        val cart_data: List<CartData>,
        val sum_price: String,
        var goods_price: String,
        val freight: String,
        var total_num: Int,
        val dispatching: Int
) {
    /**
     * Not a data class, so equality is by identity; goods_num is mutable.
     */
    class CartData(
            val id: Int,
            val goods_id: Int,
            val goods_name: String,
            val goods_price: String,
            val original_img: String,
            val spec: String,
            var goods_num: Int,
            val store_count: Int,
            val is_store: Int
    )
}
