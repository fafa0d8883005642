/*
 * Drives the repairs list screen. Each post call gets a parameter map from getParamsMap with an
 * action name and adds its own fields. It turns the map into a string with getAESString and passes
 * that to the model set in initModel. The stream then goes through DefaultTransformer, is observed
 * on the Android main thread and is bound to the view's lifecycle. An ApiSubscriber routes
 * success, no-network and error to rootView.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.RepairsListContract
import com.meldarix.www.heatingsystem.mvp.model.RepairsListModel
import com.meldarix.www.heatingsystem.mvp.model.bean.RepairsListBean

import io.reactivex.android.schedulers.AndroidSchedulers

class RepairsListPresenter : AbstractPresenter<RepairsListContract.View, RepairsListContract.Model>(), RepairsListContract.Presenter {

    /**
     * Sends the confirmRepair action for one repair with the caller's type value. On success the
     * view gets postCompletedSucceed with no payload, because the response is typed as Any and
     * ignored.
     */
    override fun postCompleted(repair_id: Int, type: Int) {
        val map = getParamsMap("confirmRepair")
        map["repair_id"] = repair_id
        map["type"] = type
        model.postCompleted(getAESString(map))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<Any>() {
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: Any) {
                        rootView?.postCompletedSucceed()
                    }

                    override fun onError(e: Throwable) {
                        // An error without a message shows no toast, so the user sees nothing for
                        // it; each error handler in this class makes the same check.
                        if (e.message != null) {
                            rootView?.showToast(e.message!!)
                        }
                    }
                })
    }

    /**
     * Sends the evaluateRepair action with the repair id under repair_id, the star count under
     * stars and the text under evaluate; success is reported through submitSucceed.
     */
    override fun postSubmit(evaluate: String, id: Int, stars: Int) {
        val map = getParamsMap("evaluateRepair")
        map["repair_id"] = id
        map["stars"] = stars
        map["evaluate"] = evaluate
        model.postSubmit(getAESString(map))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<Any>() {
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: Any) {
                        rootView?.submitSucceed()
                    }

                    override fun onError(e: Throwable) {
                        if (e.message != null) {
                            rootView?.showToast(e.message!!)
                        }
                    }
                })
    }

    override fun initModel() {
        model = RepairsListModel()
    }

    /**
     * Requests the repairList action with only the base parameters, and the parsed list goes to
     * dataListSucceed unchanged.
     */
    override fun postRepairsList() {
        val map = getParamsMap("repairList")
        model.postRepairsList(getAESString(map))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<List<RepairsListBean>>() {
                    override fun onNoNetwork() {
                        // Both failure paths dismiss the loading indicator before reporting, so
                        // the view does not stay in a loading state after no-network or an error.
                        rootView?.dismissLoading()
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: List<RepairsListBean>) {
                        rootView?.dataListSucceed(t)
                    }

                    override fun onError(e: Throwable) {
                        rootView?.dismissLoading()
                        if (e.message != null) {
                            rootView?.showToast(e.message!!)
                        }
                    }
                })
    }
}
