/*
 * Contract for loading one notice's content by id; the Model yields an HttpResult of a single
 * NoticeBean, and the View has only a success callback.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.NoticeBean
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

interface NoticeDesContract {

    interface Model : IModel {

        fun postAreaNoticeContent(aesString: String): Observable<HttpResult<NoticeBean>>
    }

    interface View : IView {
        fun postAreaNoticeContentSucceed(t: NoticeBean)


    }

    interface Presenter : IPresenter {
        /**
         * Unlike the other Presenter methods in these contracts, this one declares a return type
         * of Any.
         */
        fun postAreaNoticeContent(noticeId:Int):Any
    }
}
