/*
 * Holds a goods listing split into named groups, each holding its items, together with one coupon
 * entry; every field is read-only except each item's goods_num.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class ClassifyBean(
        val goods_list: List<GoodsList>,
        val usable_coupon: UsableCoupon
) {
    data class GoodsList(
            val name: String,
            val list: List<GoodsTwoList>
    ) {
        /**
         * goods_num is a var, so it can change after the item is built; prices and sales_sum are
         * kept as strings, not numbers.
         */
        data class GoodsTwoList(
                val goods_id: Int,
                val cat_id: Int,
                val goods_name: String,
                val shop_price: String,
                val original_img: String,
                val sales_sum: String,
                var goods_num: Int,
                val spec: String,
                val store_count: Int,
                val goods_price: String,
                val goods_company: String
        )
    }

    data class UsableCoupon(
            val maney: String,
            val is_show: Int
    )
}
