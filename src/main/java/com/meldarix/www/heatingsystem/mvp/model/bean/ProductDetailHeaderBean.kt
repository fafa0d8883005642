/*
 * Immutable data holder for a product detail header, with a list of image entries and one coupon
 * entry nested as their own records.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class ProductDetailHeaderBean(
    val goods_name: String,
    val goods_id: Int,
    val cat_id: Int,
    val sales_sum: String,
    val goods_price: String,
    val shop_price: String,
    val goods_remark: String,
    val goods_cart_num: Int,
    val goods_images: List<GoodsImages>,
    val usable_coupon: UsableCoupon,
    val store_count: Int,
    val goods_company: String,
    val original_img: String
) {
    /**
     * Each entry of goods_images wraps a single image_url string.
     */
    data class GoodsImages(
        val image_url: String
    )

    data class UsableCoupon(
        val maney: String,
        val is_show: Int
    )
}
