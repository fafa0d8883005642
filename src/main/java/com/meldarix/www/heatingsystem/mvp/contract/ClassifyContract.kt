/*
 * Declares the MVP roles for browsing a seller's goods by category, reading the cart and
 * submitting cart changes. Presenter calls take plain ids; Model calls take one prepared string
 * and return HttpResult-wrapped replies whose payloads reach the View.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.ClassifyBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.ShopCartBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShoppingCartBean
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

/**
 * Contract for a seller's goods by category and the shopping cart.
 */
interface ClassifyContract {

    interface Model : IModel {
        fun postClssifyGoods(aesString: String): Observable<HttpResult<ClassifyBean>>
        fun postShoppingCart(aesString: String): Observable<HttpResult<ShoppingCartBean>>
        fun postSubmitShopCart(aesString: String): Observable<HttpResult<List<ShopCartBean>>>
    }

    interface View : IView {
        fun postClssifyGoodsSucceed(t: ClassifyBean)
        fun postShoppingCartSucceed(t: ShoppingCartBean)
        /**
         * Takes a MutableList while the Model yields a read-only List, so the payload has to be
         * converted or cast before this call.
         */
        fun postSubmitShopCartSucceed(t: MutableList<ShopCartBean>)
    }

    interface Presenter : IPresenter {
        /**
         * goods_id and goods_num travel as strings while seller_id is an Int.
         */
        fun postSubmitShopCart(seller_id: Int, goods_id: String, goods_num: String)
        fun postShoppingCart(seller_id: Int)
        fun postClssifyGoods(seller_id: Int, page_id: Int, cat_id: Int)
    }
}
