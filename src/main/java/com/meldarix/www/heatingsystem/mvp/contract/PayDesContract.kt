/*
 * Contract for one bill's details: the Presenter takes the bill id, the Model returns an
 * Observable of HttpResult with a BillDetailsBean, and the View has only a success callback, which
 * receives the unwrapped bean.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.BillDetailsBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

interface PayDesContract {

    interface Model : IModel {

        fun postBillDetails(aesString: String): Observable<HttpResult<BillDetailsBean>>
    }

    interface View : IView {
        fun postBillDetailsSucceed(t: BillDetailsBean)


    }

    interface Presenter : IPresenter {
        fun postBillDetails(id: Int)
    }
}
