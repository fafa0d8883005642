/*
 * Serves ClassifyContract.Model by sending the classified goods, shopping cart and cart submission
 * requests to Api.aesResponseInfoAPI. Each method is a single pass-through of aesString, so any
 * order between loading and submitting the cart is left to the caller.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.ClassifyContract
import com.meldarix.www.heatingsystem.mvp.model.bean.ClassifyBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.ShopCartBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShoppingCartBean

import io.reactivex.Observable

/**
 * ClassifyModel类
 *
 */

class ClassifyModel : ClassifyContract.Model {

    override fun postClssifyGoods(aesString: String): Observable<HttpResult<ClassifyBean>> {
        return Api.aesResponseInfoAPI.postClssifyGoods(aesString)
    }

    override fun postShoppingCart(aesString: String): Observable<HttpResult<ShoppingCartBean>> {
        // Returns a single ShoppingCartBean inside the HttpResult wrapper.
        return Api.aesResponseInfoAPI.postShoppingCart(aesString)
    }

    override fun postSubmitShopCart(aesString: String): Observable<HttpResult<List<ShopCartBean>>> {
        // Submitting yields a list of ShopCartBean, while postShoppingCart above yields one
        // ShoppingCartBean.
        return Api.aesResponseInfoAPI.postSubmitShopCart(aesString)
    }
}
