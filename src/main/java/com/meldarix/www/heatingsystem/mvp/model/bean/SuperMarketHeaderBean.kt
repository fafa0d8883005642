/*
 * Bundles a coupon string with lists of banners and categories, and each element is an immutable
 * nested record.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class SuperMarketHeaderBean(
        val new_person_coupon: String,
        val seller_banner: List<SuperMarketHeaderBean.Banner>,
        val category_data: List<SuperMarketHeaderBean.Category>
){

    /**
     * Has the same first four fields as ShoppingLunBoBean, but it is a separate type, so the two
     * do not compare equal.
     */
    data class Banner(
            val ad_id: Int,
            val ad_name: String,
            val ad_link: String,
            val ad_code: String
    )

    data class Category(
            val cat_id: Int,
            val name: String,
            val image:String
    )

}
