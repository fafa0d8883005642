/*
 * An immutable ad record. The enabled and pic_position fields stay raw strings, so callers
 * interpret them.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class ShoppingLunBoBean(
        val ad_id: Int,
        val ad_name: String,
        val ad_link: String,
        val ad_code: String,
        val type: String,
        val enabled: String,
        val pic_position: String
)
