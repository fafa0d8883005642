/*
 * Loads one page of articles for a category and forwards either the ArticleListBean or the error
 * message to the view.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.NewsListContract
import com.meldarix.www.heatingsystem.mvp.model.bean.ArticleListBean
import com.meldarix.www.heatingsystem.mvp.model.bean.NewsListModel
import com.quavetia.library.log.L
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 新闻列表Presenter
 */

class NewsListPresenter : AbstractPresenter<NewsListContract.View, NewsListContract.Model>(),
        NewsListContract.Presenter {
    override fun initModel() {
        model = NewsListModel()
    }

    override fun postArticleList(catId: Int?, pageId: Int) {
        // A null catId makes the call do nothing: no request is sent and the view receives neither
        // a success nor an error callback.
        if (catId != null) {
            val hashMap = getParamsMap("articleList")
            hashMap["cat_id"] = catId
            hashMap["page_id"] = pageId
            // Logs the plain parameter map as JSON before it is passed through getAESString.
            L.e(gson.toJson(hashMap))
            model.postArticleList(getAESString(hashMap))
                    .compose(DefaultTransformer())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(rootView?.bindLifecycle())
                    .subscribe(object : ApiSubscriber<ArticleListBean>() {
                        override fun onError(e: Throwable) {
                            // e.message may be null and is forwarded as it is, so the view's error
                            // handler takes a nullable message.
                            rootView?.postArticleListError(e.message)
                        }

                        override fun onNext(t: ArticleListBean) {
                            rootView?.postArticleListSucceed(t)
                        }

                        override fun onNoNetwork() {
                            rootView?.onNoNetwork()
                        }
                    })
        }

    }
}
