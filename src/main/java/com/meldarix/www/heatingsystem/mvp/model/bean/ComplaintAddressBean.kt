/*
 * Holds address entries, id-and-name type entries and a mobile string together, all read-only.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class ComplaintAddressBean(
        val address: List<Address>,
        val type: List<Type>,
        val mobile: String
) {
    /**
     * Each address keeps its seller, district, build, unit and room ids beside the my_address
     * text.
     */
    data class Address(
            val id: Int,
            val seller_id: Int,
            val district_id: Int,
            val build_id: Int,
            val unit_id: Int,
            val room_id: Int,
            val my_address: String
    )

    data class Type(
            val id: Int,
            val name: String
    )
}
