/*
 * Contract for a voucher list filtered by an Int type: the Model returns an Observable of
 * HttpResult with a List of VoucherBean, and the View callback declares a MutableList and has no
 * error path.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.VoucherBean
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

interface VoucherContract {

    interface Model : IModel {

        fun postVoucher(aesString: String): Observable<HttpResult<List<VoucherBean>>>
    }

    interface View : IView {
        fun postVoucherSucceed(t: MutableList<VoucherBean>)


    }

    interface Presenter : IPresenter {
        fun postVoucher(type: Int)
    }
}
