/*
 * Holds one district's weather readings, every field kept as a string.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class IndexWeatherBean(
        val district: String,
        val temperature: String,
        val skycon: String,
        val pic: String,
        val max: String,
        val min: String
)
