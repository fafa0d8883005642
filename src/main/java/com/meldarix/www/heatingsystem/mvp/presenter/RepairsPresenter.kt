/*
 * Files a new repair request and loads the addresses it can be filed against. postSubmitRepair
 * builds a multipart form directly rather than an encoded map, shows and hides loading itself and
 * runs the upload on the IO scheduler. postBindingAddress follows the map, getAESString and
 * DefaultTransformer route used by the other presenters. In both cases results reach rootView
 * through an ApiSubscriber, observed on the main thread and bound to the view's lifecycle.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.RepairsContract
import com.meldarix.www.heatingsystem.mvp.model.RepairsModel
import com.meldarix.www.heatingsystem.mvp.model.bean.BindingAddressBean
import com.meldarix.www.heatingsystem.utils.Kits

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class RepairsPresenter : AbstractPresenter<RepairsContract.View, RepairsContract.Model>(), RepairsContract.Presenter {

    override fun postSubmitRepair(uid: Int, type: Int, district_id: Int, build_id: Int, unit_id: Int, room_id: Int, api_time: String, content: String, puser_id: Int, picList: ArrayList<String>, seller_id: Int) {
        // Parts are added in a fixed order: nine text fields, then one up[] part per picture, then
        // seller_id. With two pictures, for example, the list holds twelve parts.
        val data = ArrayList<MultipartBody.Part>()
        data.add(MultipartBody.Part.createFormData("uid", uid.toString()))
        data.add(MultipartBody.Part.createFormData("type", type.toString()))
        data.add(MultipartBody.Part.createFormData("district_id", district_id.toString()))
        data.add(MultipartBody.Part.createFormData("build_id", build_id.toString()))
        data.add(MultipartBody.Part.createFormData("unit_id", unit_id.toString()))
        data.add(MultipartBody.Part.createFormData("room_id", room_id.toString()))
        data.add(MultipartBody.Part.createFormData("api_time", api_time))
        data.add(MultipartBody.Part.createFormData("content", content))
        data.add(MultipartBody.Part.createFormData("puser_id", puser_id.toString()))

        // Each picture path is sent as a Base64-encoded part
        if (picList.size > 0) {
            for (f in picList) {
                // The string from BitmapPath2StrByBase64 becomes an image/jpg body, and the path
                // itself is used as the part's file name.
                val requestFile = RequestBody.create(MediaType.parse("image/jpg"), Kits.BitmapUtils.BitmapPath2StrByBase64(f))
                data.add(MultipartBody.Part.createFormData("up[]", f, requestFile))
            }
        }
        data.add(MultipartBody.Part.createFormData("seller_id", seller_id.toString()))
        // The first subscribeOn puts the upstream request on the IO scheduler. The later
        // subscribeOn to the main thread controls where doOnSubscribe runs, so showLoading touches
        // the view on the UI thread.
        model.postSubmitRepair(data)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    rootView?.showLoading()
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    rootView?.dismissLoading()
                }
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

    /**
     * Requests the repair action's addresses with no extra fields and passes the list to
     * bindingAddressSucceed; an error without a message shows nothing.
     */
    override fun postBindingAddress() {
        val map = getParamsMap("repair")
        model.postBindingAddress(getAESString(map))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<List<BindingAddressBean>>() {
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: List<BindingAddressBean>) {
                        rootView?.bindingAddressSucceed(t)
                    }

                    override fun onError(e: Throwable) {
                        if (e.message != null) {
                            rootView?.showToast(e.message!!)
                        }
                    }
                })
    }

    override fun initModel() {
        model = RepairsModel()
    }
}
