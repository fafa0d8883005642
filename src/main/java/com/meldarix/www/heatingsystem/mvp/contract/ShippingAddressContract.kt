/*
 * Contract for loading shipping addresses: the Presenter takes no arguments, and the Model returns
 * an Observable of HttpResult with a read-only List of ShippingAddressBean. The View callback
 * declares a MutableList, so that List has to be converted before it can be passed on.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.ShippingAddressBean
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

interface ShippingAddressContract {

    interface Model : IModel {

        fun postShippingAddress(aesString: String): Observable<HttpResult<List<ShippingAddressBean>>>
    }

    interface View : IView {
        fun postShippingAddressSucceed(t: MutableList<ShippingAddressBean>)
    }

    interface Presenter : IPresenter {
        fun postShippingAddress()
    }
}
