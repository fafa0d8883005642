/*
 * Drives the personal-centre screen: each of four request methods calls the matching method on the
 * model set in initModel and passes the outcome to rootView on the main thread. Three of them
 * start from getParamsMap with an action tag and pass the map through getAESString, while postIcon
 * sends multipart parts. Every rootView call is a safe call, so a result that arrives when there
 * is no view is dropped.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.MineFragmentContract
import com.meldarix.www.heatingsystem.mvp.model.MineFragmentModel
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.MineBean
import com.quavetia.library.log.L
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody

class MineFragmentPresenter : AbstractPresenter<MineFragmentContract.View, MineFragmentContract.Model>(),
    MineFragmentContract.Presenter {

    /**
     * Each request method calls model directly, so this must have run first.
     */
    override fun initModel() {
        model = MineFragmentModel()
    }

    /**
     * 修改头像
     * @param  uid 用户id
     *
     */
    override fun postIcon(uid: Int, part: MultipartBody.Part) {
        val multipartBody = ArrayList<MultipartBody.Part>()
        // The uid is sent as a plain text form field ahead of the caller's image part, so uid 42
        // becomes the field uid with the value 42.
        multipartBody.add(MultipartBody.Part.createFormData("uid", uid.toString()))
        multipartBody.add(part)
        // The first subscribeOn runs the upload on an io thread. The later subscribeOn(main) makes
        // doOnSubscribe, and so showLoading, run on the UI thread. doFinally hides the loader
        // whether the upload succeeds, fails or is disposed.
        model.postIcon(multipartBody).subscribeOn(Schedulers.io())
            .doOnSubscribe { rootView?.showLoading() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { rootView?.dismissLoading() }
            .compose(rootView?.bindLifecycle())
            .subscribe(object : ApiSubscriber<HttpResult<Any>>() {
                override fun onNoNetwork() {
                    rootView?.onNoNetwork()
                }

                override fun onNext(t: HttpResult<Any>) {
                    rootView?.postIconSucceed()
                }

                // A failed upload reaches the user only as a toast, and only when the exception
                // has a message; postIconSucceed is not called.
                override fun onError(e: Throwable) {
                    e.message?.let {
                        rootView?.showToast(it)
                    }
                }

            })

    }

    /**
     * 个人中心数据
     */
    override fun postIndexMe() {
        val paramsMap = getParamsMap("myIndex")
        model.postIndexMe(getAESString(paramsMap))
            .compose(DefaultTransformer())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiSubscriber<MineBean>() {
                override fun onNoNetwork() {
                    rootView?.onNoNetwork()
                }

                override fun onNext(t: MineBean) {
                    rootView?.postIndexMeSucceed(t)
                }

                override fun onError(e: Throwable) {
                    // Failures are only logged, so the view keeps whatever it showed before.
                    e.message?.let { L.e(it) }
                }

            })
    }

    /**
     * 删除房屋
     */
    override fun postDeleteHouse(id: Int) {
        val paramsMap = getParamsMap("deleteMyHouse")
        // The house id is added under the key id, next to the action tag from getParamsMap.
        paramsMap["id"] = id
        model.postDeleteMyHouse(getAESString(paramsMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rootView?.bindLifecycle())
            .subscribe(object : ApiSubscriber<HttpResult<Any>>() {
                // For this delete, a missing network leaves the view untouched, and errors are
                // only logged.
                override fun onNoNetwork() {
                }

                override fun onNext(t: HttpResult<Any>) {
                    rootView?.postDeleteHouseSucceed(t)
                }

                override fun onError(e: Throwable) {
                    e.message?.let { L.e(it) }
                }

            })
    }
    /**
     * 获取公司电话
     */
    override fun postCompanyMobile() {
        val paramsMap = getParamsMap("getCompanyMobile")
        model.postCompanyMobile(getAESString(paramsMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rootView?.bindLifecycle())
            .subscribe(object : ApiSubscriber<HttpResult<Any>>() {
                override fun onNoNetwork() {
                    rootView?.onNoNetwork()
                }

                override fun onNext(t: HttpResult<Any>) {
                    // The whole HttpResult is handed over, and reading the number out of it is
                    // left to the view.
                    rootView?.postCompanyMobileSucceed(t)
                }

                override fun onError(e: Throwable) {
                    e.message?.let { L.e(it) }
                }

            })
    }

}
