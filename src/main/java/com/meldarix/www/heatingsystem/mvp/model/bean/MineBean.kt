/*
 * Data class for a user profile: name, money and coupon figures kept as strings, a nullable
 * address, and a list of houses. Each house pairs numeric ids with its location, given from
 * district down to room.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class MineBean(val username: String,
                    val gr_money: String,
                    val head_pic: String,
                    val cash_coupon: String,
                    val voucher: String,
                    val user_address: UserAddress?,
                    val my_house: ArrayList<MyHouseBean>
) {
  data class MyHouseBean(
      val id: Int,
      val seller_id: Int,
      val name: String,
      val user_id: Int,
      val mobile: String,
      val district_name: String,
      val build_name: String,
      val unit_name: String,
      val room_name: String,
      val type: Int,
      val cardid: String,
      val room_area: String
  )

  /**
   * Because user_address is nullable, code that reads a profile must handle a missing address.
   */
  data class UserAddress(
      val name: String,
      val sex: String,
      val mobile: String,
      val address: String
  )
}
