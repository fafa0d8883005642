/*
 * Model half of the news-list contract, serving article lists through a single call with no
 * caching or state.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.NewsListContract
import io.reactivex.Observable

class NewsListModel :NewsListContract.Model{
    override fun postArticleList(aesString: String): Observable<HttpResult<ArticleListBean>> {
        // The string goes through untouched and the Observable is returned without transformation.
        return Api.aesResponseInfoAPI.postArticleList(aesString)
    }


}
