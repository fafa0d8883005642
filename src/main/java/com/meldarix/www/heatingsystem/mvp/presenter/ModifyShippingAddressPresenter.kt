/*
 * Backs a screen that loads, saves and deletes shipping addresses and fetches the province, city
 * and district list. Each of the four request methods starts from getParamsMap with an action tag
 * and adds its fields. It then passes the map through getAESString, hands the result to the
 * matching method of the model set in initModel, and forwards the outcome to rootView on the main
 * thread. Every response is bound to the view through bindLifecycle, and only the region-list
 * request shows a loading indicator.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.ModifyShippingAddressContract
import com.meldarix.www.heatingsystem.mvp.model.ModifyShippingAddressModel
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.MineProvincesBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ModifyAddressBean
import com.quavetia.library.log.L
import com.quavetia.library.scheduler.SchedulerUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ModifyShippingAddressPresenter :
    AbstractPresenter<ModifyShippingAddressContract.View, ModifyShippingAddressContract.Model>(),
    ModifyShippingAddressContract.Presenter {
    override fun initModel() {
        model = ModifyShippingAddressModel()
    }

    /**
     * 地址信息
     */
    override fun postmodifieraddress(id: Int) {
        val paramsMap = getParamsMap("savaCollectGoodsAddress")
        // The tag savaCollectGoodsAddress is used exactly as written, and the address id goes
        // under address_id.
        paramsMap["address_id"] = id
        model.postmodifieraddress(getAESString(paramsMap))
            .compose(DefaultTransformer())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rootView?.bindLifecycle())
            .subscribe(object : ApiSubscriber<ModifyAddressBean>() {
                // A missing network is ignored here, so the view gets neither data nor a notice.
                override fun onNoNetwork() {}

                override fun onNext(t: ModifyAddressBean) {
                    rootView?.postmodifieraddressSucceed(t)
                }

                override fun onError(e: Throwable) {
                    // Failures reach only the log.
                    e.message?.let { L.e(it) }
                }
            })
    }

    /**
     * 保存地址
     */
    override fun postsaveaddress(
        address_id: Int,
        consignee: String,
        mobile: String,
        sex: String,
        address: String,
        is_default: String,
        type: String,
        province: Int,
        city: Int,
        district: Int
    ) {
        // All ten arguments are copied under keys named like the parameters. The Int ids for
        // address_id, province, city and district stay numbers, and the rest are strings. None has
        // a default, so the caller must supply every one.
        val paramsMap = getParamsMap("insertOrSaveAddress")
        paramsMap["address_id"] = address_id
        paramsMap["consignee"] = consignee
        paramsMap["mobile"] = mobile
        paramsMap["sex"] = sex
        paramsMap["address"] = address
        paramsMap["is_default"] = is_default
        paramsMap["type"] = type
        paramsMap["province"] = province
        paramsMap["city"] = city
        paramsMap["district"] = district
        // The request runs on an io thread and its result is observed on the main thread, where
        // postsaveaddressSucceed receives the raw HttpResult.
        model.postsaveaddress(getAESString(paramsMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rootView?.bindLifecycle())
            .subscribe(object : ApiSubscriber<HttpResult<Any>>() {
                override fun onNoNetwork() {
                    rootView?.onNoNetwork()
                }

                override fun onNext(t: HttpResult<Any>) {
                    rootView?.postsaveaddressSucceed(t)
                }

                override fun onError(e: Throwable) {
                    e.message?.let { L.e(it) }
                }

            })
    }

    /**
     * 删除收货地址
     */
    override fun postdeleteaddress(id: Int) {
        val paramsMap = getParamsMap("deleteAddress")
        paramsMap["address_id"] = id
        // This uses the same threading as the save, and the id goes under address_id, the key the
        // lookup also uses.
        model.postdeleteaddress(getAESString(paramsMap)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rootView?.bindLifecycle())
            .subscribe(object : ApiSubscriber<HttpResult<Any>>() {
                // A missing network is ignored for deletes as well.
                override fun onNoNetwork() {
                }

                override fun onNext(t: HttpResult<Any>) {
                    rootView?.postdeleteaddressSucceed(t)
                }

                // A failed delete is shown in a toast; postdeleteaddressSucceed is not called.
                override fun onError(e: Throwable) {
                    e.message?.let { rootView?.showToast(it) }
                }

            })
    }

    /**
     * 获取省市区列表
     */
    override fun postGetProvinceCityArea() {
        val paramsMap = getParamsMap("getProvinceCityArea")
        // DefaultTransformer is applied first. showLoading runs when the chain is subscribed, and
        // doFinally dismisses the loader after success, error or disposal, so each loader that is
        // shown is hidden again.
        model.postGetProvinceCityArea(getAESString(paramsMap))
            .compose(DefaultTransformer())
            .doOnSubscribe { rootView?.showLoading() }
            .compose(SchedulerUtils.MainToMain())
            .doFinally { rootView?.dismissLoading() }
            .compose(rootView?.bindLifecycle())
            .subscribe(object : ApiSubscriber<List<MineProvincesBean>>() {
                override fun onNoNetwork() {
                    rootView?.onNoNetwork()
                }

                override fun onNext(t: List<MineProvincesBean>) {
                    // The list is handed to the view as received, whether it is empty or not.
                    rootView?.postGetProvinceCityAreaSucceed(t)
                }

                override fun onError(e: Throwable) {
                    e.message?.let { L.e(it) }
                }

            })
    }



}
