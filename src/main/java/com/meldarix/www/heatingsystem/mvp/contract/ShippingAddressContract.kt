package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.ShippingDressBean
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

/**
 * Contract for listing shipping addresses.
 */
interface ShippingAddressContract {

    interface Model : IModel {

        /**
         * Parameter spelling differs from the other models, but it is the same encoded request
         * string.
         */
        fun postShippingAddress(aseString: String): Observable<HttpResult<List<ShippingDressBean>>>
    }

    interface View : IView {
        fun postShippDress(t: MutableList<ShippingDressBean>)
    }

    interface Presenter : IPresenter {
        fun postShippingAddress()
    }
}
