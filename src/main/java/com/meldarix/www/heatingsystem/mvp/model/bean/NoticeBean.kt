/*
 * Notice record that can go through Java serialization.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

import java.io.Serializable

/**
 * The numeric fields and seller_name are nullable, so callers must handle missing values.
 */
data class NoticeBean(
        val id: Int?,
        val district_id: Int?,
        val content: String,
        val create_time: String,
        val title: String,
        val is_read: Int?,
        val seller_id: Int?,
        val seller_name: String?
):Serializable
