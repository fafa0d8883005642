/*
 * Requests one bill's details by id and hands the result to the view, showing a loading indicator
 * while the request runs. The request map comes from getParamsMap, gets the id added, and passes
 * through getAESString before the model sends it. The reply goes through DefaultTransformer into
 * an ApiSubscriber whose callbacks update the view.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.PayDesContract
import com.meldarix.www.heatingsystem.mvp.model.PayDesModel
import com.meldarix.www.heatingsystem.mvp.model.bean.BillDetailsBean
import com.quavetia.library.scheduler.SchedulerUtils

class PayDesPresenter : AbstractPresenter<PayDesContract.View, PayDesContract.Model>() ,PayDesContract.Presenter{
    override fun initModel() {
        setModel(PayDesModel())
    }

    override fun postBillDetails(id: Int) {
        val paramsMap = getParamsMap("billDetails")
        paramsMap["id"] = id
        getModel().postBillDetails(getAESString(paramsMap))
            .compose(DefaultTransformer())
            .doOnSubscribe {
                rootView?.showLoading()
            }
            .compose(SchedulerUtils.MainToMain())
            .doFinally {
                rootView?.dismissLoading()
            }
            .compose(rootView?.bindLifecycle())
            .subscribe(object : ApiSubscriber<BillDetailsBean>() {
                override fun onNoNetwork() {
                    rootView?.onNoNetwork()
                }

                override fun onNext(t: BillDetailsBean) {
                    rootView?.postBillDetailsSucceed(t)
                }

                // An error with a null message shows no toast at all.
                override fun onError(e: Throwable) {
                    e.message?.also {
                        rootView?.showToast(it)
                    }
                }

            })
    }
}
