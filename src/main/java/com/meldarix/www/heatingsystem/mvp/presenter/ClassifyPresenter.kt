/*
 * Presenter for the classify screen: it adds goods to the shop cart, loads the stored cart for a
 * seller and pages through a seller's goods in a second-level category. Each method fills a
 * parameter map under its own action name, hands the getAESString result to a ClassifyModel, moves
 * delivery to the main thread after DefaultTransformer, and routes the outcome to rootView. Only
 * the goods-list request shows and hides a loading indicator. None of these chains is composed
 * with rootView?.bindLifecycle().
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.ClassifyContract
import com.meldarix.www.heatingsystem.mvp.model.ClassifyModel
import com.meldarix.www.heatingsystem.mvp.model.bean.ClassifyBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShopCartBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShoppingCartBean
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Desc: 分类界面相关请求方法
 */
class ClassifyPresenter : AbstractPresenter<ClassifyContract.View, ClassifyContract.Model>(), ClassifyContract.Presenter {

    /**
     * Each post method reads model, so this must run before any of them.
     */
    override fun initModel() {
        setModel(ClassifyModel())
    }

    /**
     * 提交购物车数据库请求
     * @param seller_id 商店id
     * @param goods_id 商品id
     * @param goods_num 商品数量
     * */
    override fun postSubmitShopCart(seller_id: Int, goods_id: String, goods_num: String) {
        // goods_id and goods_num are stored as strings and seller_id as an Int, keeping the types
        // the caller passed in.
        val paramsMap = getParamsMap("insertGoodsCart")
        paramsMap["seller_id"] = seller_id
        paramsMap["goods_id"] = goods_id
        paramsMap["goods_num"] = goods_num

        model.postSubmitShopCart(getAESString(paramsMap))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<List<ShopCartBean>>() {
                    override fun onNoNetwork() {

                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: List<ShopCartBean>) {
                        // toMutableList gives the view a new mutable copy, so the view can change
                        // it without touching the list from the response.
                        rootView?.postSubmitShopCartSucceed(t.toMutableList())
                    }

                    override fun onError(e: Throwable) {

                        // An error with a null message produces no toast at all.
                        e.message?.let {
                            rootView?.showToast(it)
                        }
                    }
                })
    }

    /**
     * 获取数据库中购物车数据
     * @param seller_id 商店id
     * */
    override fun postShoppingCart(seller_id: Int) {
        // Only the seller id is added, and the reply is a single ShoppingCartBean rather than a
        // list.
        val paramsMap = getParamsMap("goodsCart")
        paramsMap["seller_id"] = seller_id

        model.postShoppingCart(getAESString(paramsMap))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ApiSubscriber<ShoppingCartBean>() {
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: ShoppingCartBean) {
                        rootView?.postShoppingCartSucceed(t)
                    }

                    override fun onError(e: Throwable) {
                        e.message?.let {
                            rootView?.showToast(it)
                        }
                    }
                })
    }

    /**
     * 获取网络请求数据
     * @param seller_id 商店id
     * @param page_id 页码
     * @param cat_id 商品二级分类id
     * */
    override fun postClssifyGoods(seller_id: Int, page_id: Int, cat_id: Int) {
        // Each call fetches one page for one seller and category, and the view receives it as a
        // single ClassifyBean.
        val paramsMap = getParamsMap("goodsList")
        paramsMap["seller_id"] = seller_id
        paramsMap["page_id"] = page_id
        paramsMap["cat_id"] = cat_id

        model.postClssifyGoods(getAESString(paramsMap))
                .compose(DefaultTransformer())
                .doOnSubscribe {
                    // This fires as soon as the chain is subscribed, so the loading indicator
                    // appears before any response arrives.
                    rootView?.showLoading()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // Sitting after observeOn, this runs once the stream ends in success or error,
                    // or is disposed, so the indicator is dismissed in each of those cases.
                    rootView?.dismissLoading()
                }
                .subscribe(object : ApiSubscriber<ClassifyBean>() {
                    override fun onNoNetwork() {

                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: ClassifyBean) {
                        rootView?.postClssifyGoodsSucceed(t)
                    }

                    override fun onError(e: Throwable) {

                        // Errors with a message are shown as a toast; errors without one are
                        // ignored.
                        e.message?.let {
                            rootView?.showToast(it)
                        }
                    }

                })
    }
}
