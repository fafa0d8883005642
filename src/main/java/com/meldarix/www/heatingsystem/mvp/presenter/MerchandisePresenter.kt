/*
 * Loads the user's coupon or gift list filtered by a type, and redeems a gift with an id, a cid
 * and a pwd. Each request builds an action parameter map, adds its own fields, encodes it with
 * getAESString, and delivers the result to the view on the main thread while the lifecycle binding
 * is active. A missing network is reported to the view, and an error message is shown as a toast.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.MerchandiseContract
import com.meldarix.www.heatingsystem.mvp.model.MerchandiseModel
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.MerchandiseBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MerchandisePresenter : AbstractPresenter<MerchandiseContract.View, MerchandiseContract.Model>(), MerchandiseContract.Presenter {

    override fun initModel() {
        model = MerchandiseModel()
    }

    override fun postMerchandise(type: Int) {
        // The action name sent is "myCouponList", even though the model method is postMerchandise.
        val paramsMap = getParamsMap("myCouponList")
        paramsMap["type"] = type
        model?.postMerchandise(getAESString(paramsMap))
                ?.compose(DefaultTransformer())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.compose(rootView?.bindLifecycle())
                ?.subscribe(object : ApiSubscriber<List<MerchandiseBean>>(){
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: List<MerchandiseBean>) {
                        // The list is copied into a mutable list so that the view can change it.
                        rootView?.postMerchandiseSucceed(t.toMutableList())
                    }

                    override fun onError(e: Throwable) {
                        e.message?.let { rootView?.showToast(it) }
                    }

                })
    }

    override fun postChangeGift(id: Int, cid: Int, pwd: String) {
        val paramsMap = getParamsMap("changeGift")
        paramsMap["id"] = id
        paramsMap["cid"] = cid
        paramsMap["pwd"] = pwd
        // This chain does not use DefaultTransformer; it runs on io itself and passes the raw
        // HttpResult on.
        model
                ?.postChangeGift(getAESString(paramsMap))
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.compose(rootView?.bindLifecycle())
                ?.subscribe(object : ApiSubscriber<HttpResult<Any>>(){
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: HttpResult<Any>) {
                        // The whole HttpResult reaches the view, which reads the status and
                        // message itself.
                        rootView?.postChangeGiftSucceed(t)
                    }

                    override fun onError(e: Throwable) {
                        e.message?.let { rootView?.showToast(it) }
                    }

                })
    }
}
