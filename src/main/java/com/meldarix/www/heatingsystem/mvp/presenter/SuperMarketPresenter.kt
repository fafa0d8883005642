/*
 * Presenter for the supermarket screen that sends three requests through SuperMarketModel: a paged
 * goods list for a seller, the seller's header content, and the new-person coupon list. Each
 * request builds a parameter map from an action name, adds its own fields, passes the map through
 * getAESString and hands the result to the model. Each chain calls showLoading on subscribe and
 * dismissLoading in doFinally, so the indicator is cleared on success, error or disposal. Results
 * and failures go back through rootView, which may be null, so every view call is a safe call.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.SuperMarketContract
import com.meldarix.www.heatingsystem.mvp.model.SuperMarketModel
import com.meldarix.www.heatingsystem.mvp.model.bean.NewPersonCouponBean
import com.meldarix.www.heatingsystem.mvp.model.bean.SuperMarketBean
import com.meldarix.www.heatingsystem.mvp.model.bean.SuperMarketHeaderBean
import com.quavetia.library.scheduler.SchedulerUtils

class SuperMarketPresenter : AbstractPresenter<SuperMarketContract.View, SuperMarketContract.Model>(), SuperMarketContract.Presenter {

    /**
     * The post methods all read model, so this must have run before any of them is called.
     */
    override fun initModel() {
        setModel(SuperMarketModel())
    }

    /**
     * 商超列表体
     */
    override fun postSuperMarket(seller_id: Int, page_id: Int) {
        // seller_id and page_id are added after the map is created, so they sit alongside whatever
        // getParamsMap puts in for the "hotGoodsList" action.
        val paramsMap = getParamsMap("hotGoodsList")
        paramsMap["seller_id"] = seller_id
        paramsMap["page_id"] = page_id
        model.postSuperMarket(getAESString(paramsMap))
                .compose(DefaultTransformer())
                .doOnSubscribe { rootView?.showLoading() }
                .compose(SchedulerUtils.MainToMain())
                .doFinally { rootView?.dismissLoading() }
                .subscribe(object : ApiSubscriber<List<SuperMarketBean>>() {
                    // Unlike the other two requests, a missing network is reported as a list error
                    // with a null message rather than through onNoNetwork. A null message can also
                    // come from onError when the throwable has none, so the view cannot tell the
                    // two cases apart.
                    override fun onNoNetwork() {
                        rootView?.superMarketError(null)
                    }

                    override fun onNext(t: List<SuperMarketBean>) {
                        rootView?.superMarketSucceed(t)
                    }

                    override fun onError(e: Throwable) {
                        rootView?.superMarketError(e.message)
                    }
                })
    }

    /**
     * 商超头部体
     */
    override fun postSuperMarketHead(seller_id: Int) {
        val paramsMap = getParamsMap("sellerIndexBannerCategory")
        paramsMap["seller_id"] = seller_id
        model.postSuperMarketHead(getAESString(paramsMap))
                .compose(DefaultTransformer())
                .doOnSubscribe { rootView?.showLoading() }
                .compose(SchedulerUtils.MainToMain())
                .doFinally { rootView?.dismissLoading() }
                .subscribe(object : ApiSubscriber<SuperMarketHeaderBean>() {
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: SuperMarketHeaderBean) {
                        rootView?.superMarketHeaderSucceed(t)
                    }

                    override fun onError(e: Throwable) {
                        // When the throwable has no message, no toast is shown; doFinally still
                        // dismisses the loading indicator.
                        e.message?.let { rootView?.showToast(it) }
                    }
                })
    }

    /**
     * 获取新人优惠券
     */
    override fun getNewPersonCoupon() {
        // No extra fields are added, so the request carries only what getParamsMap builds for this
        // action.
        val paramsMap = getParamsMap("getNewPersonCoupon")
        model.getNewPersonCoupon(getAESString(paramsMap))
                .compose(DefaultTransformer())
                .doOnSubscribe { rootView?.showLoading() }
                .compose(SchedulerUtils.MainToMain())
                .doFinally { rootView?.dismissLoading() }
                .subscribe(object : ApiSubscriber<List<NewPersonCouponBean>>() {
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: List<NewPersonCouponBean>) {
                        rootView?.getNewPersonCouponSucceed(t)
                    }

                    override fun onError(e: Throwable) {
                        e.message?.let { rootView?.showToast(it) }
                    }
                })
    }
}
