/*
 * Holds one place: name, address, distance as text, and latitude/longitude.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class ChooseSearchAddressBean(
        val name: String,
        val address: String,
        val distance: String,
        val lat: Double,
        val lng: Double
)
