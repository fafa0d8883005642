/*
 * Read-only record of seven fields; money and use_end_time stay unparsed strings.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class MerchandiseBean(
    val id: Int,
    val cid: Int,
    val name: String,
    val content: String,
    val money: String,
    val condition: String,
    val use_end_time: String
)
