/*
 * Contract for a paged list of area notices: the Presenter takes only a page number, the Model
 * returns an Observable of HttpResult holding a list of NoticeBean, and the View receives either
 * that list or a nullable error message.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.NoticeBean
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

interface NoticeContract {

    interface Model : IModel {

        fun postAreaNoticeList(aesString: String): Observable<HttpResult<List<NoticeBean>>>
    }

    interface View : IView {
        fun postAreaNoticeListSucceed(t: List<NoticeBean>)

        fun postAreaNoticeListError(message: String?)


    }

    interface Presenter : IPresenter {
        fun postAreaNoticeList(pageId: Int)
    }
}
