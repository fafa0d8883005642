/*
 * Feeds the shop tab with three independent requests: a page of merchants, the banner items and
 * location info. Each request builds a getParamsMap map with its action name plus any coordinates,
 * turns it into a string with getAESString and sends it through the model from initModel. Results
 * pass DefaultTransformer, are observed on the main thread and are bound to the view's lifecycle.
 * Failures are handled differently: the merchant list reports its error to the view, while banner
 * and location errors only go to the log.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.ShopFragmentContract
import com.meldarix.www.heatingsystem.mvp.model.ShopFragmentModel
import com.meldarix.www.heatingsystem.mvp.model.bean.MerchantListBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShoppingLocationBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShoppingLunBoBean
import com.quavetia.library.log.L

import io.reactivex.android.schedulers.AndroidSchedulers

class ShopFragmentPresenter : AbstractPresenter<ShopFragmentContract.View, ShopFragmentContract.Model>(), ShopFragmentContract.Presenter {
    override fun initModel() {
        model = ShopFragmentModel()
    }

    /**
     * lat and lng go in unchanged as doubles, and pageId is sent under page_id, so the caller
     * chooses which page to fetch.
     */
    override fun postshopIndexSellerList(lat: Double, lng: Double, pageId: Int) {
        val map = getParamsMap("shopIndexSellerList")
        map["lat"] = lat
        map["lng"] = lng
        map["page_id"] = pageId
        model.postshopIndexSellerList(getAESString(map))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<List<MerchantListBean>>() {
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: List<MerchantListBean>) {
                        rootView?.postshopIndexSellerListSucceed(t.toMutableList())
                    }

                    override fun onError(e: Throwable) {
                        // The message is passed on even when it is null, so the view decides what
                        // to show for an error with no text.
                        rootView?.postshopIndexSellerListError(e.message)
                    }
                })
    }

    override fun postshopIndexBanner() {
        // The banner request needs no fields beyond the base map, so the map is built inline.
        model.postshopIndexBanner(getAESString(getParamsMap("shopIndexBanner")))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<List<ShoppingLunBoBean>>() {
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: List<ShoppingLunBoBean>) {
                        rootView?.postshopIndexBannerSucceed(t.toMutableList())
                    }

                    // Banner errors are only logged, and only when they carry a message; the view
                    // is not told, so whatever it already shows stays.
                    override fun onError(e: Throwable) {
                        if (e.message != null) {
                            L.e(e.message)
                        }
                    }
                })
    }

    override fun postshopIndexLocation(lat: Double, lng: Double) {
        val map = getParamsMap("shopIndexLocation")
        map["lat"] = lat
        map["lng"] = lng
        model.postshopIndexLocation(getAESString(map))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<ShoppingLocationBean>() {
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    // Unlike the other two calls, this one returns a single bean, which is passed
                    // on without copying.
                    override fun onNext(t: ShoppingLocationBean) {
                        rootView?.postshopIndexLocationSucceed(t)
                    }

                    override fun onError(e: Throwable) {
                        if (e.message != null) {
                            L.e(e.message)
                        }
                    }
                })
    }

}
