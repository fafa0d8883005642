/*
 * Presenter for the address chooser: each request builds a parameter map under an action name,
 * passes it through getAESString to a ChooseAddressModel, and sends the reply back to the view.
 * initModel installs that model, so it has to run before either post method reads model. Both
 * chains go through DefaultTransformer, move delivery to the main thread and are composed with
 * rootView?.bindLifecycle() before an ApiSubscriber hands a list, a no-network notice or a toast
 * to rootView.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.ChooseAddressContract
import com.meldarix.www.heatingsystem.mvp.model.ChooseAddressModel
import com.meldarix.www.heatingsystem.mvp.model.bean.ChooseMyAddressBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ChooseSearchAddressBean
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * @package：com.meldarix.www.heatingsystem.mvp.presenter
 * @purpose: 模糊搜索相关数据处理
 */
class ChooseAddressPresenter : AbstractPresenter<ChooseAddressContract.View, ChooseAddressContract.Model>(), ChooseAddressContract.Presenter {

    /**
     * Supplies the model that both post methods call, so it must have been set before either of
     * them runs.
     */
    override fun initModel() {
        setModel(ChooseAddressModel())
    }


    /**
     * 获取模糊搜索地址列表
     *
     * @param address    搜索地址
     * @param city       城市
     * @param lng        经度
     * @param lat        纬度
     * */
    override fun postChooseSearchAddress(address: String, city: String, lng: Double, lat: Double) {
        // The action name comes first, then search text, city and coordinates are added as extra
        // entries, and the whole map goes to the model as one string.
        val paramsMap = getParamsMap("selectAddressSearch")
        paramsMap.put("address", address)
        paramsMap.put("city", city)
        paramsMap.put("lng", lng)
        paramsMap.put("lat", lat)
        model.postChooseSearchAddress(getAESString(paramsMap))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<List<ChooseSearchAddressBean>>() {
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    // The view gets the whole list in one call, with no filtering here.
                    override fun onNext(t: List<ChooseSearchAddressBean>) {
                        rootView?.postChooseSearchAddressSucceed(t)
                    }

                    // An error whose message is null is dropped with nothing shown; otherwise its
                    // text becomes a toast.
                    override fun onError(e: Throwable) {
                        e.message?.let {
                            rootView?.showToast(it)
                        }
                    }
                })
    }

    /**
     * 获取个人收货地址列表
     *
     * */
    override fun postMyAddress() {
        // Only the action name is sent, with no entries beyond what getParamsMap supplies.
        val paramsMap = getParamsMap("selectAddress")
        model.postMyAddress(getAESString(paramsMap))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<List<ChooseMyAddressBean>>() {
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: List<ChooseMyAddressBean>) {
                        rootView?.postMyAddressSucceed(t)
                    }

                    // As in the search request, only errors that carry a message reach the user.
                    override fun onError(e: Throwable) {
                        e.message?.let {
                            rootView?.showToast(it)
                        }
                    }
                })
    }

}
