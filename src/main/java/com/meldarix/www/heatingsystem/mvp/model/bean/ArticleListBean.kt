/*
 * Holds one category name together with the articles listed under it.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class ArticleListBean(
        val cat_name: String,
        val article_list: List<ArticleBean>
)
