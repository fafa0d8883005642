/*
 * Contract for a seller's product page: a paged product list, a header for one goods item, the
 * current shopping cart, and submitting items to the cart. Each Presenter call has one Model
 * method returning an Observable of HttpResult and one View success callback that takes the
 * unwrapped payload. No error callback is declared.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.ProductDetailBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ProductDetailHeaderBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShopCartBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShoppingCartBean
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

interface ProductDetailContract {

    interface Model : IModel {

        fun postProductDetail(aesString: String): Observable<HttpResult<List<ProductDetailBean>>>
        fun postProductDetailHeader(aesString: String): Observable<HttpResult<ProductDetailHeaderBean>>
        fun postProductDetailShoppingCart(aesString: String): Observable<HttpResult<ShoppingCartBean>>
        /**
         * Submitting returns a list of ShopCartBean, not the ShoppingCartBean that the cart query
         * yields.
         */
        fun postProductDetailSubmitShopCart(aesString: String): Observable<HttpResult<List<ShopCartBean>>>
    }

    interface View : IView {
        fun postProductDetailSucceed(t: List<ProductDetailBean>)
        fun postProductDetailHeaderSucceed(t: ProductDetailHeaderBean)
        fun postProductDetailShoppingCartSucceed(t: ShoppingCartBean)
        fun postProductDetailSubmitShopCartSucceed(t: List<ShopCartBean>)
    }

    interface Presenter : IPresenter {
        fun postProductDetail(seller_id: Int, page_id: Int)
        fun postProductDetailHeader(seller_id: Int, goods_id: Int)
        fun postProductDetailShoppingCart(seller_id: Int)
        /**
         * goods_id and goods_num are Strings, while every other id in this contract is an Int.
         */
        fun postProductDetailSubmitShopCart(seller_id: Int, goods_id: String, goods_num: String)
    }
}
