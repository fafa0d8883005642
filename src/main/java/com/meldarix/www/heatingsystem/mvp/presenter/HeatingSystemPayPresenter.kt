/*
 * Drives the heating-fee payment screen by turning each View request into one network call and
 * sending the reply back to the View. Most methods share one pipeline: a map from getParamsMap
 * plus request fields is turned into one string by getAESString, the HttpResult is unwrapped by
 * DefaultTransformer, a loading indicator spans the call, and the subscription is bound through
 * the View's bindLifecycle. The three prepay methods share prePay, postPayStatus keeps the wrapper
 * and postDialog shows no loading indicator. Failures become toasts or log lines, and a missing
 * network goes to the View's onNoNetwork.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.HeatingSystemPayContract
import com.meldarix.www.heatingsystem.mvp.model.HeatingSystemPayModel
import com.meldarix.www.heatingsystem.mvp.model.bean.ALPayBean
import com.meldarix.www.heatingsystem.mvp.model.bean.BuildingUnitRoomBean
import com.meldarix.www.heatingsystem.mvp.model.bean.DistrictBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.OrderBean
import com.meldarix.www.heatingsystem.mvp.model.bean.PaySuccessDialogBean
import com.meldarix.www.heatingsystem.mvp.model.bean.QueryGrPaymentBean
import com.meldarix.www.heatingsystem.mvp.model.bean.UMSPayBean
import com.meldarix.www.heatingsystem.mvp.model.bean.WXPayBean
import com.quavetia.library.log.L
import com.quavetia.library.scheduler.SchedulerUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Presenter of the heating-fee payment screen; the Api/Gr requests are built from getParamsMap
 * with the action name, the bankPrePay calls send uid, order number and pay type as plain fields.
 */
class HeatingSystemPayPresenter : AbstractPresenter<HeatingSystemPayContract.View, HeatingSystemPayContract.Model>(),
        HeatingSystemPayContract.Presenter {

    /**
     * Every request below reads model, so this assignment has to happen before any of them runs.
     */
    override fun initModel() {
        model = HeatingSystemPayModel()
    }

    /**
     * 我的房屋的账单
     */
    override fun postMyFee() {
        // getParamsMap returns a map the methods add fields to; this request sends only the action
        // name and whatever getParamsMap itself adds.
        val hashMap = getParamsMap("myFeeAndroid")
        // DefaultTransformer turns the HttpResult into the bare list the subscriber expects;
        // doOnSubscribe shows the loading indicator and doFinally hides it on completion, error or
        // disposal, so it does not stay up after the call ends.
        model.postMyFee(getAESString(hashMap))
                .compose(DefaultTransformer())
                .doOnSubscribe { disposable: Disposable ->
                    rootView?.showLoading()
                }.compose(SchedulerUtils.MainToMain())
                .doFinally { rootView?.dismissLoading() }
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<List<QueryGrPaymentBean>>() {
                    override fun onNext(t: List<QueryGrPaymentBean>) {
                        rootView?.postMyFeeSucceed(t)
                    }
                    override fun onError(e: Throwable) {
                        // Errors are only logged; the user sees no message for a failed bill load.
                        if (e.message != null) {
                            L.e(e.message)
                        }
                    }
                    // No-network is forwarded to the View unchanged, as in every subscriber here.
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }
                })
    }

    /**
     * 搜索小区
     */
    override fun postSearchDistrict(district: String, type: String) {
        val hashMap = getParamsMap("searchDistrict")
        // The search text and the type are added as two more fields to the same map before it is
        // encoded.
        hashMap["district_name"] = district
        hashMap["type"] = type
        model.postSearchDistrict(getAESString(hashMap))
                .compose(DefaultTransformer())
                .doOnSubscribe { disposable: Disposable ->
                    rootView?.showLoading()
                }.compose(SchedulerUtils.MainToMain())
                .doFinally { rootView?.dismissLoading() }
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<List<DistrictBean>>() {
                    override fun onNext(t: List<DistrictBean>) {
                        // An empty result only shows a toast and does not call the View, so the
                        // View is not told about it.
                        if (t.isEmpty())
                            rootView?.showToast("未搜索到相关信息")
                        else
                            rootView?.postSearchDistrictSucceed(t)
                    }
                    override fun onError(e: Throwable) {
                        // The error message itself is shown to the user when present; a null
                        // message shows nothing.
                        e.message?.let { rootView?.showToast(it) }
                    }
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }
                })
    }

    /**
     * 获取 楼栋 单元 房间：type 1 楼栋, 2 单元, 3 房间，id 为上一级的id
     */
    override fun getBuildingUnitRoom(type: Int, id: Int) {
        val hashMap = getParamsMap("getBuildingUnitRoom")
        // type and id go into the map as numbers.
        hashMap["type"] = type
        hashMap["id"] = id
        model.getBuildingUnitRoom(getAESString(hashMap))
                .compose(DefaultTransformer())
                .doOnSubscribe { disposable: Disposable ->
                    rootView?.showLoading()
                }.compose(SchedulerUtils.MainToMain())
                .doFinally { rootView?.dismissLoading() }
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<List<BuildingUnitRoomBean>>() {
                    override fun onNext(t: List<BuildingUnitRoomBean>) {
                        // The reply is routed by the type captured from the call: for example type
                        // 2 with a building id delivers units to getUnitSucceed. Any other type
                        // drops the reply silently.
                        when (type) {
                            1 -> rootView?.getBuildingSucceed(t)
                            2 -> rootView?.getUnitSucceed(t)
                            3 -> rootView?.getRoomSucceed(t)
                        }
                    }
                    override fun onError(e: Throwable) {
                        e.message?.let { L.e(it) }
                    }
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }
                })
    }

    /**
     * 按卡号和业主姓名查询账单
     */
    override fun postQueryGrPayment(room_card: String, own_name: String) {
        val hashMap = getParamsMap("queryGrPaymentAndroid")
        hashMap["room_card"] = room_card
        hashMap["own_name"] = own_name
        // Both overloads use the same action name and differ only in their extra fields, so they
        // share one request path.
        queryGrPayment(hashMap)
    }

    /**
     * 按地址（房间）查询账单
     */
    override fun postQueryGrPayment(room_id: Int) {
        val hashMap = getParamsMap("queryGrPaymentAndroid")
        // Only room_id is added here; card and owner name are absent from this request.
        hashMap["room_id"] = room_id
        queryGrPayment(hashMap)
    }

    /**
     * Takes the finished map from either overload and runs the standard pipeline.
     */
    private fun queryGrPayment(hashMap: Map<String, Any>) {
        model.postQueryGrPayment(getAESString(hashMap))
                .compose(DefaultTransformer())
                .doOnSubscribe { disposable: Disposable ->
                    rootView?.showLoading()
                }.compose(SchedulerUtils.MainToMain())
                .doFinally { rootView?.dismissLoading() }
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<List<QueryGrPaymentBean>>() {
                    override fun onNext(t: List<QueryGrPaymentBean>) {
                        // Unlike the district search there is no else: an empty list both shows a
                        // toast and still reaches the View, so the View is told about zero bills
                        // as well.
                        if (t.isEmpty())
                            rootView?.showToast("未查询到账单")
                        rootView?.postQueryGrPaymentSucceed(t)
                    }
                    override fun onError(e: Throwable) {
                        e.message?.let { rootView?.showToast(it) }
                    }
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }
                })
    }

    /**
     * 提交订单，fee_ids 为选中账单的 fee_id，逗号分隔
     */
    override fun makeOrder(fee_ids: String) {
        val hashMap = getParamsMap("makeOrder")
        // For example, bills 12 and 15 give "12,15", and that string is sent as is.
        hashMap["fee_ids"] = fee_ids
        model.makeOrder(getAESString(hashMap))
                .compose(DefaultTransformer())
                .doOnSubscribe { disposable: Disposable ->
                    rootView?.showLoading()
                }.compose(SchedulerUtils.MainToMain())
                .doFinally { rootView?.dismissLoading() }
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<OrderBean>() {
                    override fun onNext(t: OrderBean) {
                        rootView?.makeOrderSucceed(t)
                    }
                    override fun onError(e: Throwable) {
                        e.message?.let { rootView?.showToast(it) }
                    }
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }
                })
    }

    /**
     * 支付宝 pay_type 1
     */
    override fun postALPay(order_no: String) {
        // uid comes from getUid on every prepay, not from the View; the reply reaches
        // postALPaySucceed.
        prePay(model.postALPay(getUid(), order_no, 1)) { rootView?.postALPaySucceed(it) }
    }

    /**
     * 微信 pay_type 2
     */
    override fun postWXPay(order_no: String) {
        prePay(model.postWXPay(getUid(), order_no, 2)) { rootView?.postWXPaySucceed(it) }
    }

    /**
     * 银联 pay_type 3
     */
    override fun postUMSPay(order_no: String) {
        prePay(model.postUMSPay(getUid(), order_no, 3)) { rootView?.postUMSPaySucceed(it) }
    }

    // The three channels share one bankPrePay request; only the reply bean differs.
    private fun <T : Any> prePay(observable: Observable<HttpResult<T>>, succeed: (T) -> Unit) {
        observable
                .compose(DefaultTransformer())
                .doOnSubscribe { disposable: Disposable ->
                    rootView?.showLoading()
                }.compose(SchedulerUtils.MainToMain())
                .doFinally { rootView?.dismissLoading() }
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<T>() {
                    override fun onNext(t: T) {
                        succeed(t)
                    }
                    override fun onError(e: Throwable) {
                        e.message?.let { rootView?.showToast(it) }
                    }
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }
                })
    }

    /**
     * 支付结果：整个 HttpResult 交给界面，result 1 为已支付
     */
    override fun postPayStatus(order_sn: String) {
        val hashMap = getParamsMap("queryOrderStatus")
        hashMap["order_sn"] = order_sn
        // No DefaultTransformer here, so the subscriber gets the whole HttpResult, result code
        // included; subscribeOn(io) starts the request on the io scheduler and the final observeOn
        // delivers the result on the main thread.
        model.postPayStatus(getAESString(hashMap))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { disposable: Disposable ->
                    rootView?.showLoading()
                }.compose(SchedulerUtils.MainToMain())
                .doFinally { rootView?.dismissLoading() }
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<HttpResult<Any>>() {
                    override fun onNext(t: HttpResult<Any>) {
                        rootView?.postPayStatusSucceed(t)
                    }
                    override fun onError(e: Throwable) {
                        // A failed status check shows its message; the View's status callback is
                        // not called in that case.
                        e.message?.let { rootView?.showToast(it) }
                    }
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }
                })
    }

    /**
     * 支付成功后的弹框：本次支付赠送的优惠券
     */
    override fun postDialog(order_sn: String) {
        // GrShowCoupon is the action name; the order serial identifies which payment's coupons to
        // fetch.
        val hashMap = getParamsMap("GrShowCoupon")
        hashMap["order_sn"] = order_sn
        // No loading indicator is shown for this call and failures are only logged; observeOn puts
        // the reply on the main thread.
        model.postDialog(getAESString(hashMap))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<List<PaySuccessDialogBean>>() {
                    override fun onNext(t: List<PaySuccessDialogBean>) {
                        rootView?.postDialogSucceed(t)
                    }
                    override fun onError(e: Throwable) {
                        e.message?.let { L.e(it) }
                    }
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }
                })
    }
}
