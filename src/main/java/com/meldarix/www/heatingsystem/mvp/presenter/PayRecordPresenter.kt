/*
 * Fetches the payment list and passes it to the view, with callbacks observed on the Android main
 * thread. The request carries only the fields getParamsMap gives for "paymentList", passed through
 * getAESString. No loading indicator is shown for this request.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.PayRecordContract
import com.meldarix.www.heatingsystem.mvp.model.PayRecordModel
import com.meldarix.www.heatingsystem.mvp.model.bean.PaymentBean

import io.reactivex.android.schedulers.AndroidSchedulers

class PayRecordPresenter : AbstractPresenter<PayRecordContract.View, PayRecordContract.Model>()
    ,PayRecordContract.Presenter{
    override fun initModel() {
        setModel(PayRecordModel())
    }

    override fun postPaymentList() {
        getModel().postPaymentList(getAESString(getParamsMap("paymentList")))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<List<PaymentBean>>() {
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: List<PaymentBean>) {
                        rootView?.postPaymentListSucceed(t)
                    }

                    // Unlike the toast handlers in the other presenters, this forwards the message
                    // even when it is null, leaving the view to decide what to show.
                    override fun onError(e: Throwable) {
                        rootView?.postPaymentListError(e.message)
                    }
                })
    }
}
