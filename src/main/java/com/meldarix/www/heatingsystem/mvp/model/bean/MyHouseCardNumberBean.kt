/*
 * Immutable record of one room tied to a house card, holding owner, contact, address, area text
 * and numeric location and seller IDs.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class MyHouseCardNumberBean(
        val room_card: String,
        val gr_own: String,
        val owner: String,
        val username: String,
        val address: String,
        val district_id: Int,
        val building_id: Int,
        val unit_id: Int,
        val mobile: String,
        val seller_id: Int,
        val room_id: Int,
        val room_area: String
)
