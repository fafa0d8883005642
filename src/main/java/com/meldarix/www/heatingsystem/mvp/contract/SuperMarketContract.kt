/*
 * Contract for a seller's supermarket page: a header, a paged goods list and a NewPersonCouponBean
 * list. Each is a Model call returning an Observable of HttpResult, paired with a View callback
 * for the payload.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.NewPersonCouponBean
import com.meldarix.www.heatingsystem.mvp.model.bean.SuperMarketBean
import com.meldarix.www.heatingsystem.mvp.model.bean.SuperMarketHeaderBean
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

interface SuperMarketContract {

    interface Model : IModel {

        fun postSuperMarketHead(aesString: String): Observable<HttpResult<SuperMarketHeaderBean>>
        fun postSuperMarket(aesString: String): Observable<HttpResult<List<SuperMarketBean>>>
        fun getNewPersonCoupon(aesString: String): Observable<HttpResult<List<NewPersonCouponBean>>>
    }

    interface View : IView {
        fun superMarketHeaderSucceed(t: SuperMarketHeaderBean)
        fun superMarketSucceed(t: List<SuperMarketBean>)
        /**
         * superMarketError is the only failure callback in this contract, and its message may be
         * null.
         */
        fun superMarketError(message: String?)
        fun getNewPersonCouponSucceed(t: List<NewPersonCouponBean>)
    }

    interface Presenter : IPresenter {
        fun postSuperMarketHead(seller_id: Int)
        fun postSuperMarket(seller_id: Int, page_id: Int)
        /**
         * Takes no seller id, unlike the other two Presenter calls.
         */
        fun getNewPersonCoupon()
    }
}
