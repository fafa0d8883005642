/*
 * Declares the address picker's three MVP roles: the Presenter takes plain values, the Model takes
 * one prepared string per request and returns wrapped results, and the View receives the unwrapped
 * lists.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.ChooseMyAddressBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ChooseSearchAddressBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

/**
 * Contract for choosing a delivery address: the user's saved addresses and an address search.
 */
interface ChooseAddressContract {

    interface Model : IModel {
        fun postMyAddress(aesString: String): Observable<HttpResult<List<ChooseMyAddressBean>>>
        fun postChooseSearchAddress(aesString: String): Observable<HttpResult<List<ChooseSearchAddressBean>>>
    }

    interface View : IView {
        fun postChooseSearchAddressSucceed(t: List<ChooseSearchAddressBean>)
        fun postMyAddressSucceed(t: List<ChooseMyAddressBean>)
    }

    interface Presenter : IPresenter {
        /**
         * Both the typed text and a city plus coordinates are sent; lng comes before lat, as in
         * LocationEvent.
         */
        fun postChooseSearchAddress(address: String, city: String, lng: Double, lat: Double)
        fun postMyAddress()
    }
}
