/*
 * Holds a mobile number with a list of house records, each nested MyHouse giving building, unit,
 * room and area.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

import java.util.ArrayList

/**
 * The val fixes only the reference; the java.util.ArrayList itself stays mutable.
 */
data class MyHouseBean(val mobile: String, val my_house: ArrayList<MyHouse>) {
    data class MyHouse(
            val id: Int,
            val seller_id: Int,
            val user_id: Int,
            val name: String,
            val mobile: String,
            val district_name: String,
            val build_name: String,
            val unit_name: String,
            val room_name: String,
            val type: Int,
            val cardid: String,
            val room_area: String
    )
}
