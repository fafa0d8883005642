/*
 * Declares the MVP roles for the gift list and gift exchange; both Model calls take one prepared
 * string.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.MerchandiseBean
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

/**
 * Contract for the gift list and exchanging a gift.
 */
interface MerchandiseContract {

    interface Model : IModel {
        fun postChangeGift(aesString: String): Observable<HttpResult<Any>>
        fun postMerchandise(aesString: String): Observable<HttpResult<List<MerchandiseBean>>>
    }

    interface View : IView {
        /**
         * Takes a MutableList while the Model yields a read-only List.
         */
        fun postMerchandiseSucceed(t: MutableList<MerchandiseBean>)
        /**
         * Receives the whole wrapped result rather than a payload, as the exchange reply carries
         * no typed data.
         */
        fun postChangeGiftSucceed(t: HttpResult<Any?>)
    }

    interface Presenter : IPresenter {
        fun postMerchandise(type: Int)
        fun postChangeGift(id: Int, cid: Int, pwd: String)
    }
}
