/*
 * Contract for the user's repair orders: loading the list, submitting an evaluation with text and
 * a star count for one order, and marking an order completed.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.RepairsListBean
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

interface RepairsListContract {

    interface Model : IModel {
        fun postRepairsList(aesString: String):Observable<HttpResult<List<RepairsListBean>>>
        fun postSubmit(aesString: String):Observable<HttpResult<Any>>
        fun postCompleted(aesString: String):Observable<HttpResult<Any>>
    }

    interface View : IView {
        fun dataListSucceed(t: List<RepairsListBean>)
        /**
         * submitSucceed and postCompletedSucceed carry no data, so the View learns only that the
         * call succeeded.
         */
        fun submitSucceed()
        fun postCompletedSucceed()
    }

    interface Presenter : IPresenter {
        fun postRepairsList()
        fun postSubmit(evaluate: String, id: Int, stars: Int)
        fun postCompleted(repair_id:Int,type:Int)
    }
}
