/*
 * Groups a category's name and id with the articles it holds.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class IndexNewsDynamicBean(
        val cat_name: String,
        val cat_id: Int,
        val article: List<ArticleBean>
)
