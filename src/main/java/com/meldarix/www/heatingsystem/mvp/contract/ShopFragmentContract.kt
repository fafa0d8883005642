/*
 * Contract for the shop home page: a banner list, a location lookup from latitude and longitude,
 * and a paged seller list near those coordinates. Model methods return Observables of HttpResult
 * with read-only lists, while the View callbacks for the banner and seller lists declare
 * MutableList.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.MerchantListBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShoppingLocationBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShoppingLunBoBean
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

interface ShopFragmentContract {

    interface Model : IModel {
        fun postshopIndexBanner(aesString: String): Observable<HttpResult<List<ShoppingLunBoBean>>>
        fun postshopIndexLocation(aesString: String): Observable<HttpResult<ShoppingLocationBean>>
        fun postshopIndexSellerList(aesString: String): Observable<HttpResult<List<MerchantListBean>>>
    }

    interface View : IView {
        fun postshopIndexBannerSucceed(t: MutableList<ShoppingLunBoBean>)
        fun postshopIndexLocationSucceed(t: ShoppingLocationBean)
        fun postshopIndexSellerListSucceed(t: MutableList<MerchantListBean>)
        /**
         * Only the seller list has an error callback; banner and location failures have no View
         * method here.
         */
        fun postshopIndexSellerListError(message: String?)
    }

    interface Presenter : IPresenter {
        fun postshopIndexBanner()
        fun postshopIndexLocation(lat: Double, lng: Double)
        fun postshopIndexSellerList(lat: Double, lng: Double, page_id: Int)
    }
}
