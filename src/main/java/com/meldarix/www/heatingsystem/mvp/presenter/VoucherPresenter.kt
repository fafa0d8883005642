/*
 * Presenter that loads the user's coupon list, filtered by a type code, through VoucherModel and
 * delivers it to the view. The map is built from the "myCouponList" action plus type and passed
 * through getAESString. The response is then observed on the Android main thread and bound to the
 * view via bindLifecycle before subscribing. No loading indicator is shown for this request.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.VoucherContract
import com.meldarix.www.heatingsystem.mvp.model.VoucherModel
import com.meldarix.www.heatingsystem.mvp.model.bean.VoucherBean
import io.reactivex.android.schedulers.AndroidSchedulers

class VoucherPresenter : AbstractPresenter<VoucherContract.View, VoucherContract.Model>(), VoucherContract.Presenter {

    override fun initModel() {
        setModel(VoucherModel())
    }

    override fun postVoucher(type: Int) {
        val paramsMap = getParamsMap("myCouponList")
        paramsMap["type"] = type
        model.postVoucher(getAESString(paramsMap))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<List<VoucherBean>>() {
                    override fun onNext(t: List<VoucherBean>) {
                        // toMutableList builds a new list, so the view can change it without
                        // affecting the emitted one.
                        rootView?.postVoucherSucceed(t.toMutableList())
                    }

                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onError(e: Throwable) {
                        e.message?.let { rootView?.showToast(it) }
                    }

                })
    }
}
