/*
 * Sends the complaint screen's requests to the server and routes each result back to the view held
 * as rootView. Three lookups (the service centre of a building, the company of a seller and the
 * user's complaint addresses) build a parameter map named by an action, pass it through
 * getAESString and hand it to the model. The submit request instead assembles a multipart form of
 * text fields and image parts. Every subscription sends success to its own view callback, a
 * missing network to onNoNetwork and a non-null error message to showToast. initModel installs the
 * ComplaintModel that every request reads through getModel().
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.ComplaintContract
import com.meldarix.www.heatingsystem.mvp.model.ComplaintModel
import com.meldarix.www.heatingsystem.mvp.model.bean.CenterServiceBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ComplaintAddressBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ComplaintAddressCompanyBean
import com.meldarix.www.heatingsystem.utils.Kits
import com.quavetia.library.scheduler.SchedulerUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ComplaintPresenter : AbstractPresenter<ComplaintContract.View, ComplaintContract.Model>(), ComplaintContract.Presenter {
    /**
     * Asks for the service centre of one building. The map carries the action addressGetService
     * plus build_id, and the reply reaches postCenterServiceSucceed on the main thread. The chain
     * is bound to the view's lifecycle, and this lookup shows no loading view.
     */
    override fun postCenterService(build_id: Int) {
        val paramsMap = getParamsMap("addressGetService")
        paramsMap["build_id"] = build_id
        getModel().postCenterService(getAESString(paramsMap))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<CenterServiceBean>() {
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: CenterServiceBean) {
                        rootView?.postCenterServiceSucceed(t)
                    }

                    // An error whose message is null produces no toast, so the view gets no
                    // feedback in that case.
                    override fun onError(e: Throwable) {
                        e.message?.let {
                            rootView?.showToast(it)
                        }
                    }
                })
    }

    /**
     * Submits a complaint as a multipart form rather than as a map passed through getAESString.
     * Some field names differ from the parameter names: phone is sent as mobile and sex_id as sex.
     */
    override fun postSubmitComplaint(uid: Int, type: Int, district_id: Int, seller_id: Int, content: String, picList: ArrayList<String>, phone: String, name: String, user_type: Int, unit_id: Int, build_id: Int, room_id: Int, puser_id: Int, api_time: String, service_admin_id: Int, sex_id: Int, processing_mobile: String) {
        val builder = arrayListOf<MultipartBody.Part>()
        builder.add(MultipartBody.Part.createFormData("uid", uid.toString()))
        builder.add(MultipartBody.Part.createFormData("type", type.toString()))
        builder.add(MultipartBody.Part.createFormData("district_id", district_id.toString()))
        builder.add(MultipartBody.Part.createFormData("seller_id", seller_id.toString()))
        builder.add(MultipartBody.Part.createFormData("content", content))
        if (picList.size > 0){
            // Each picture path becomes its own part under the repeated field name up[]. The path
            // is used as the file name, and the body is the text returned by
            // Kits.BitmapUtils.BitmapPath2StrByBase64, labelled image/jpg. Two paths give two up[]
            // parts, placed between content and mobile.
            for (url in picList) {
                val mediaType = MediaType.parse("image/jpg")
                val requestBody = RequestBody.create(mediaType, Kits.BitmapUtils.BitmapPath2StrByBase64(url))
                val part = MultipartBody.Part.createFormData("up[]", url, requestBody)
                builder.add(part)
            }
        }
        builder.add(MultipartBody.Part.createFormData("mobile", phone))
        builder.add(MultipartBody.Part.createFormData("name", name))
        builder.add(MultipartBody.Part.createFormData("user_type", user_type.toString()))
        builder.add(MultipartBody.Part.createFormData("unit_id", unit_id.toString()))
        builder.add(MultipartBody.Part.createFormData("build_id", build_id.toString()))
        builder.add(MultipartBody.Part.createFormData("room_id", room_id.toString()))
        builder.add(MultipartBody.Part.createFormData("puser_id", puser_id.toString()))
        builder.add(MultipartBody.Part.createFormData("api_time", api_time))
        builder.add(MultipartBody.Part.createFormData("service_admin_id", service_admin_id.toString()))
        builder.add(MultipartBody.Part.createFormData("sex", sex_id.toString()))
        builder.add(MultipartBody.Part.createFormData("processing_mobile", processing_mobile))
        // The first subscribeOn puts the network subscription on the io scheduler. The later
        // subscribeOn(mainThread) governs only the operators below it, so doOnSubscribe shows the
        // loading view on the main thread before the request starts.
        getModel().postSubmitComplaint(builder)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    rootView?.showLoading()
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                // 将结果切回主线程进行处理
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { rootView?.dismissLoading() }
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<Any>() {
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    // Any response body counts as success: its content is ignored and only
                    // submitSucceed is called.
                    override fun onNext(t: Any) {
                        rootView?.submitSucceed()
                    }

                    override fun onError(e: Throwable) {
                        e.message?.let {
                            rootView?.showToast(it)
                        }
                    }
                })

    }


    /**
     * Looks up the company of one seller_id under the action addressGetSeller and passes the
     * result to postComplaintCompanySucceed.
     */
    override fun postComplaintCompany(seller_id: Int) {
        val paramsMap = getParamsMap("addressGetSeller")
        paramsMap["seller_id"] = seller_id
        getModel().postComplaintCompany(getAESString(paramsMap))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<ComplaintAddressCompanyBean>() {
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: ComplaintAddressCompanyBean) {
                        rootView?.postComplaintCompanySucceed(t)
                    }

                    override fun onError(e: Throwable) {
                        e.message?.let {
                            rootView?.showToast(it)
                        }
                    }
                })
    }

    /**
     * Fetches the user's complaint addresses, sending only what getParamsMap puts in the map for
     * userComplaint. Unlike the other lookups it shows a loading view and uses
     * SchedulerUtils.MainToMain instead of observeOn. It is also not composed with bindLifecycle.
     */
    override fun postComplaintAddress() {
        val paramsMap = getParamsMap("userComplaint")
        getModel().postComplaintAddress(getAESString(paramsMap))
                .compose(DefaultTransformer())
                .doOnSubscribe {
                    rootView?.showLoading()
                }
                .compose(SchedulerUtils.MainToMain())
                .doFinally {
                    // The loading view is hidden whether the call succeeds or fails.
                    rootView?.dismissLoading()
                }
                .subscribe(object : ApiSubscriber<ComplaintAddressBean>() {
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: ComplaintAddressBean) {
                        rootView?.postComplaintAddressSucceed(t)
                    }

                    override fun onError(e: Throwable) {
                        e.message?.let {
                            rootView?.showToast(it)
                        }
                    }
                })
    }


    /**
     * Installs the ComplaintModel that every request above reads through getModel().
     */
    override fun initModel() {
        setModel(ComplaintModel())
    }
}
