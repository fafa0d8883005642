/*
 * Nests a province's cities, and each city's areas, as lists, with each level pairing a name with
 * a numeric id.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class MineProvincesBean(
    val province: String,
    val province_id: Int,
    val city: ArrayList<City>
) {
  data class City(
      val city: String,
      val city_id: Int,
      val area: ArrayList<Area>
  ) {
    data class Area(
        val area: String,
        val area_id: Int
    )
  }
}
