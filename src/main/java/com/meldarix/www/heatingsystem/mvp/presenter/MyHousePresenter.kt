/*
 * Drives the house screens: each method starts from getParamsMap with a request name, adds its own
 * keys, passes the map through getAESString to the matching MyHouseModel call, and subscribes with
 * an ApiSubscriber whose onNext hands the result to a rootView callback. Every stream is composed
 * with rootView?.bindLifecycle() before subscribing. The district search and the building, unit
 * and room lookup wrap the request in showLoading and dismissLoading and pass lost network on to
 * the view. The list, delete, add and card requests only log failures. No state is shared between
 * calls apart from model and rootView.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.MyHouseContract
import com.meldarix.www.heatingsystem.mvp.model.MyHouseModel
import com.meldarix.www.heatingsystem.mvp.model.bean.BuildingUnitRoomBean
import com.meldarix.www.heatingsystem.mvp.model.bean.DistrictBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.MyHouseBean
import com.meldarix.www.heatingsystem.mvp.model.bean.MyHouseCardNumberBean
import com.quavetia.library.log.L
import com.quavetia.library.scheduler.SchedulerUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * All view calls use rootView?., so any result that arrives while no view is attached is dropped
 * without error.
 */
class MyHousePresenter : AbstractPresenter<MyHouseContract.View, MyHouseContract.Model>(),
        MyHouseContract.Presenter {

    override fun initModel() {
        // Every request method below calls through model, so each of them depends on this
        // assignment having been made first.
        model = MyHouseModel()
    }


    /**
     * 加载我的住房列表
     */
    override fun postMyHouse() {
        // The list request sends only what getParamsMap returns for myHouseList; no extra keys are
        // added.
        val hashMap = getParamsMap("myHouseList")
        model.postMyHouse(getAESString(hashMap))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<MyHouseBean>() {
                    override fun onNext(t: MyHouseBean) {
                        rootView?.postMyHouseSucceed(t)
                    }
                    // Failures are only logged, and a null message logs nothing, so the view gets
                    // no callback at all when the list cannot be loaded.
                    override fun onError(e: Throwable) {
                        if (e.message != null) {
                            L.e(e.message)
                        }
                    }
                    override fun onNoNetwork() {
                    }
                })

    }

    /**
     * 我的住房删除
     */
    override fun postDeleteHouse(id: Int) {
        val hashMap = getParamsMap("deleteMyHouse")
        hashMap["id"] = id
        // No DefaultTransformer is composed here, and the subscriber is typed for the whole
        // HttpResult<Any>, which postDeleteHouseSucceed receives as it came from the model.
        model.postDeleteMyHouse(getAESString(hashMap)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<HttpResult<Any>>() {
                    override fun onNext(t: HttpResult<Any>) {
                        rootView?.postDeleteHouseSucceed(t)
                    }
                    override fun onError(e: Throwable) {
                        if (e.message != null) {
                            L.e(e.message)
                        }
                    }
                    override fun onNoNetwork() {
                    }
                })
    }

    /**
     * 我的住房搜索小区
     */
    override fun postSearchDistrict(district: String, type: String) {
        val hashMap = getParamsMap("searchDistrict")
        hashMap["district_name"] = district
        hashMap["type"] = type
        // showLoading runs when the subscription starts and doFinally dismisses it after
        // completion, error or disposal, so the indicator closes on every outcome.
        model.postSearchDistrict(getAESString(hashMap))
                .compose(DefaultTransformer())
                .doOnSubscribe { disposable: Disposable ->
                    rootView?.showLoading()
                }.compose(SchedulerUtils.MainToMain())
                .doFinally { rootView?.dismissLoading() }
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<List<DistrictBean>>() {
                    override fun onNext(t: List<DistrictBean>) {
                        // An empty result becomes a toast instead of a success callback, so
                        // postSearchDistrictSucceed is only ever called with a non-empty list.
                        if (t.isEmpty())
                            rootView?.showToast("未搜索到相关信息")
                        else
                            rootView?.postSearchDistrictSucceed(t)
                    }
                    override fun onError(e: Throwable) {
                        val message = e.message
                        // Only errors that carry a message are shown; a null message produces no
                        // toast.
                        if (message != null) {
                            rootView?.showToast(message)
                        }
                    }
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }
                })


    }

    /**
     *我的住房 获取 楼栋 单元 房间
     */
    override fun getBuildingUnitRoom(type: Int, id: Int) {
        // One request serves three levels: the same type value that is sent to the server also
        // picks the view callback when the list comes back.
        val hashMap = getParamsMap("getBuildingUnitRoom")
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
                        // For example, type 2 delivers the list to getUnitSucceed; a type other
                        // than 1, 2 or 3 still sends the request, but the returned list goes to no
                        // callback.
                        when (type) {
                            1 -> rootView?.getBuildingSucceed(t)
                            2 -> rootView?.getUnitSucceed(t)
                            3 -> rootView?.getRoomSucceed(t)
                        }
                    }
                    // Unlike the search, failures here are only logged, while doFinally still
                    // dismisses the loading indicator.
                    override fun onError(e: Throwable) {
                        val message = e.message
                        if (message != null) {
                            L.e(message)
                        }
                    }
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }
                })

    }

    /**
     *  我的住房 手动录入提交 insertMyHouse
     */
    override fun postAddHouse(housingid: Int, buildingid: Int, elementid: Int, roomid: Int, real: Int, owner: String, relation: String, radiobutton: String, number: String) {
        // The parameter names do not match the keys: housingid becomes district_id, elementid
        // unit_id, real seller_id, relation username, radiobutton type, number mobile.
        val hashMap = getParamsMap("insertMyHouse")
        hashMap["district_id"] = housingid
        hashMap["building_id"] = buildingid
        hashMap["unit_id"] = elementid
        hashMap["room_id"] = roomid
        hashMap["seller_id"] = real
        hashMap["owner"] = owner
        hashMap["username"] = relation
        hashMap["type"] = radiobutton
        hashMap["mobile"] = number
        // Loading is shown on subscribe and dismissed in doFinally; the success callback receives
        // the raw HttpResult, and failures are only logged.
        model.postAddHouse(getAESString(hashMap))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { disposable: Disposable ->
                    rootView?.showLoading()
                }.compose(SchedulerUtils.MainToMain())
                .doFinally { rootView?.dismissLoading() }
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<HttpResult<Any>>() {
                    override fun onNext(t: HttpResult<Any>) {
                        rootView?.postAddHouseSucceed(t)
                    }
                    override fun onError(e: Throwable) {
                        if (e.message != null) {
                            L.e(e.message)
                        }
                    }
                    override fun onNoNetwork() {

                    }
                })

    }

    /**
     * 通过房卡获取楼栋，单元，房间
     */
    override fun postcardGetBuildingUnitRoom(room_card: String, own_name: String) {
        val hashMap = getParamsMap("cardGetBuildingUnitRoom")
        // Both strings are added as given, including empty ones; no check is made before the
        // request is sent.
        hashMap["room_card"] = room_card
        hashMap["own_name"] = own_name

        // The card lookup shows no loading indicator, passes the wrapped MyHouseCardNumberBean to
        // the view unchanged and only logs failures.
        model.postcardGetBuildingUnitRoom(getAESString(hashMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<HttpResult<MyHouseCardNumberBean>>() {
                    override fun onNext(t: HttpResult<MyHouseCardNumberBean>) {
                        rootView?.postcardGetBuildingUnitRoomSucceed(t)
                    }
                    override fun onError(e: Throwable) {
                        if (e.message != null) {
                            L.e(e.message)
                        }
                    }
                    override fun onNoNetwork() {

                    }
                })
    }

}
