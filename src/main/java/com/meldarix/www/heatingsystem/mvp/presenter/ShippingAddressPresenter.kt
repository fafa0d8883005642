/*
 * Loads the address list for the shipping address screen. postShippingAddress sends the
 * myCollectGoodsAddressList action with only the base parameters: the map goes through
 * getAESString and then to the model. The response passes DefaultTransformer and reaches the view
 * on the main thread, with the subscription tied to the view's lifecycle. initModel supplies the
 * ShippingAddressModel that this request reads.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.ShippingAddressContract
import com.meldarix.www.heatingsystem.mvp.model.ShippingAddressModel
import com.meldarix.www.heatingsystem.mvp.model.bean.ShippingAddressBean

import io.reactivex.android.schedulers.AndroidSchedulers

class ShippingAddressPresenter : AbstractPresenter<ShippingAddressContract.View, ShippingAddressContract.Model>(), ShippingAddressContract.Presenter {
    override fun initModel() {
        model = ShippingAddressModel()
    }

    override fun postShippingAddress() {
        val map = getParamsMap("myCollectGoodsAddressList")
        model.postShippingAddress(getAESString(map))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<List<ShippingAddressBean>>() {
                    // No-network and error reach the view, which tells the user; the list it shows
                    // stays as it was.
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: List<ShippingAddressBean>) {
                        // toMutableList gives the view its own list, which it can change without
                        // touching the parsed response.
                        rootView?.postShippingAddressSucceed(t.toMutableList())
                    }

                    override fun onError(e: Throwable) {
                        // A null message is skipped, so such an error shows no toast.
                        e.message?.let { rootView?.showToast(it) }
                    }
                })
    }
}
