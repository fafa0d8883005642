/*
 * Drives a product detail screen through four requests to one model: a seller's cart contents,
 * adding goods to that cart, a page of the seller's hot goods, and one goods item's header
 * details. Each request builds a map from getParamsMap with its own request name, adds its ids,
 * passes it through getAESString and subscribes with an ApiSubscriber. On success the
 * ApiSubscriber calls the matching view callback. Errors that carry a message become a toast, and
 * a lost network goes to onNoNetwork. The two screen-loading requests show a loading indicator,
 * while the cart requests do not.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.ProductDetailContract
import com.meldarix.www.heatingsystem.mvp.model.ProductDetailModel
import com.meldarix.www.heatingsystem.mvp.model.bean.ProductDetailBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ProductDetailHeaderBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShopCartBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShoppingCartBean

import io.reactivex.android.schedulers.AndroidSchedulers

class ProductDetailPresenter : AbstractPresenter<ProductDetailContract.View, ProductDetailContract.Model>(),
    ProductDetailContract.Presenter {
    /**
     * Returns the cart for seller_id; the result arrives on the main thread and the subscription
     * is composed with the view's bindLifecycle.
     */
    override fun postProductDetailShoppingCart(seller_id: Int) {
        val paramsMap = getParamsMap("goodsCart")
        paramsMap["seller_id"] = seller_id
        getModel().postProductDetailShoppingCart(getAESString(paramsMap))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<ShoppingCartBean>() {
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: ShoppingCartBean) {
                        rootView?.postProductDetailShoppingCartSucceed(t)
                    }

                    override fun onError(e: Throwable) {
                        e.message?.also {
                            rootView?.showToast(it)
                        }
                    }

                })
    }

    /**
     * goods_id and goods_num are sent as strings here, while postProductDetailHeader sends
     * goods_id as an Int. The reply is a list of cart entries rather than a single cart.
     */
    override fun postProductDetailSubmitShopCart(seller_id: Int, goods_id: String, goods_num: String) {
        val paramsMap = getParamsMap("insertGoodsCart")
        paramsMap["seller_id"] = seller_id
        paramsMap["goods_id"] = goods_id
        paramsMap["goods_num"] = goods_num
        getModel().postProductDetailSubmitShopCart(getAESString(paramsMap))
            .compose(DefaultTransformer())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(rootView?.bindLifecycle())
            .subscribe(object : ApiSubscriber<List<ShopCartBean>>() {
                override fun onNoNetwork() {
                    rootView?.onNoNetwork()
                }

                override fun onNext(t: List<ShopCartBean>) {
                    rootView?.postProductDetailSubmitShopCartSucceed(t)
                }

                override fun onError(e: Throwable) {
                    e.message?.also {
                        rootView?.showToast(it)
                    }
                }

            })
    }

    /**
     * page_id selects which page of the seller's list is requested, and each call hands only that
     * page's items to the view, so joining pages is left to the view.
     */
    override fun postProductDetail(seller_id: Int, page_id: Int) {
        val paramsMap = getParamsMap("hotGoodsList")
        paramsMap["seller_id"] = seller_id
        paramsMap["page_id"] = page_id
        getModel().postProductDetail(getAESString(paramsMap))
                .compose(DefaultTransformer())
                .doOnSubscribe {
                    rootView?.showLoading()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    rootView?.dismissLoading()
                }
                .subscribe(object : ApiSubscriber<List<ProductDetailBean>>(){
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: List<ProductDetailBean>) {
                        rootView?.postProductDetailSucceed(t)
                    }

                    override fun onError(e: Throwable) {
                        e.message?.also {
                            rootView?.showToast(it)
                        }
                    }

                })
    }

    override fun initModel() {
        setModel(ProductDetailModel())
    }

    /**
     * Fetches the header details for one goods item of a seller. It uses the same loading show and
     * dismiss placement around observeOn as postProductDetail.
     */
    override fun postProductDetailHeader(seller_id: Int, goods_id: Int) {
        val paramsMap = getParamsMap("goodsDetails")
        paramsMap["seller_id"] = seller_id
        paramsMap["goods_id"] = goods_id
        getModel().postProductDetailHeader(getAESString(paramsMap))
            .compose(DefaultTransformer())
            .doOnSubscribe {
                rootView?.showLoading()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally {
                rootView?.dismissLoading()
            }
            .subscribe(object : ApiSubscriber<ProductDetailHeaderBean>(){
                override fun onNoNetwork() {
                    rootView?.onNoNetwork()
                }

                override fun onNext(t: ProductDetailHeaderBean) {
                    rootView?.postProductDetailHeaderSucceed(t)
                }

                override fun onError(e: Throwable) {
                    e.message?.also {
                        rootView?.showToast(it)
                    }
                }

            })
    }
}
