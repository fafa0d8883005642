/*
 * Handles the main screen's background work: app version checks, routing of push payloads, and
 * registering this user with the JPush service. Push JSON is parsed with the inherited gson and
 * dispatched by its type field to view navigation. The district request feeds
 * setJPushTagsAndAlias, which tags the device by district ID and aliases it by uid. Network
 * failures here are only logged, never shown to the user.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import cn.jpush.android.api.JPushInterface

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.MainContract
import com.meldarix.www.heatingsystem.mvp.model.MainModel
import com.meldarix.www.heatingsystem.mvp.model.bean.AppVersionUpdateBean
import com.meldarix.www.heatingsystem.mvp.model.bean.JPushReceiverBean
import com.meldarix.www.heatingsystem.mvp.model.bean.UserDistrictIdBean
import com.quavetia.library.log.L
import com.quavetia.library.utils.Kits

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.LinkedHashSet

class MainPresenter:AbstractPresenter<MainContract.View,MainContract.Model>(), MainContract.Presenter {
    override fun initModel() {
        model = MainModel()
    }

    override fun analysisJPushData(s:String){
        val receiverData = gson.fromJson(s, JPushReceiverBean::class.java)
        //解析收到的数据
        when(receiverData.type){
            1-> rootView?.toNotice(receiverData.url)//公告
            3-> rootView?.toMyDistrict()//热力设备
        }
    }

    override fun postAppVersionUpdate() {
        model
                ?.postAppVersionUpdate(getAESString(getParamsMap("appVersionUpdate")))
                ?.compose(DefaultTransformer())
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.compose(rootView?.bindLifecycle())
                ?.subscribe(object : ApiSubscriber<AppVersionUpdateBean>(){
                    override fun onNoNetwork() {

                    }

                    // The popup appears only when the server's version is strictly newer. For
                    // example, a server code of 12 against an installed 11 shows it, while 12
                    // against 12 does nothing. If the view or its context is gone, the check is
                    // skipped.
                    override fun onNext(t: AppVersionUpdateBean) {
                        //检查需要更新
                        rootView?.let {
                            it.activityContext?.let { context ->
                                //服务器返回的versionCode>当前的versionCode
                                if (t.version_code > Kits.Package.getVersionCode(context)){
                                    it.showUpdateAppPop(t)
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        L.e(e.message)
                    }
                })
    }

    override fun getUserDistrictId() {
        val paramsMap = getParamsMap("getUserDistrictId")
        model?.getUserDistrictId(getAESString(paramsMap))
                ?.compose(DefaultTransformer())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.compose(rootView?.bindLifecycle())
                ?.subscribe(object : ApiSubscriber<List<UserDistrictIdBean>>(){
                    // With no network this request does nothing, so the tags stay as they were.
                    override fun onNoNetwork() {

                    }

                    override fun onNext(t: List<UserDistrictIdBean>) {
                        setJPushTagsAndAlias(t)
                    }

                    override fun onError(e: Throwable) {
                        L.e(e.message)
                    }
                })
    }

    /**
     * The LinkedHashSet drops duplicates and keeps the first-seen order. For example, district IDs
     * [5, 5, 7] become {"5", "7"}. An empty list still calls setTags, with an empty set.
     */
    private fun setJPushTagsAndAlias(list: List<UserDistrictIdBean>){
        val districtIdSet = LinkedHashSet<String>()
        for (it in list){
            districtIdSet.add(it.district_id.toString())
        }

        // Both calls pass sequence 0 and may receive a null context if the view has already
        // detached.
        JPushInterface.setTags(rootView?.activityContext,0,districtIdSet)
        // The alias is the stored uid in string form, so a push can target this user.
        JPushInterface.setAlias(rootView?.activityContext,0,getUid().toString())
    }


}
