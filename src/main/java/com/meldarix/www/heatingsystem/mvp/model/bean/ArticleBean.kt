/*
 * Immutable article record with an Int article field and four string fields.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class ArticleBean(
    val article: Int,
    val title: String,
    val thumb: String,
    val publish_time: String,
    val content_url: String
)
