/*
 * Contract for a paged article list: the Presenter takes a nullable category id and a page number,
 * the Model returns an Observable of HttpResult wrapping one ArticleListBean, and the View gets
 * either the bean or a nullable error message.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.ArticleListBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

interface NewsListContract {

    interface Model : IModel {

        fun postArticleList(aesString: String): Observable<HttpResult<ArticleListBean>>
    }

    interface View : IView {
        fun postArticleListSucceed(t: ArticleListBean)

        fun postArticleListError(message: String?)


    }

    interface Presenter : IPresenter {
        fun postArticleList(catId: Int?, pageId: Int)
    }
}
