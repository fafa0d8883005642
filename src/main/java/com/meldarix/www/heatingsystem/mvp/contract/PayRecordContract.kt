/*
 * Contract for the payment record list: the Presenter method takes no arguments, the Model returns
 * an Observable of HttpResult holding a list of PaymentBean, and the View gets either the list or
 * a nullable error message.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.PaymentBean
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

interface PayRecordContract {

    interface Model : IModel {

        fun postPaymentList(aesString: String): Observable<HttpResult<List<PaymentBean>>>
    }

    interface View : IView {
        fun postPaymentListSucceed(t: List<PaymentBean>)

        fun postPaymentListError(message: String?)


    }

    interface Presenter : IPresenter {
        fun postPaymentList()
    }
}
