/*
 * Serves the product detail screen with four independent requests, each forwarding its aesString
 * unchanged to Api.aesResponseInfoAPI. They share no state and need no call order here, so any
 * ordering, such as loading the header before the list, is up to the caller.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.ProductDetailContract
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.ProductDetailBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ProductDetailHeaderBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShopCartBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShoppingCartBean

import io.reactivex.Observable

class ProductDetailModel : ProductDetailContract.Model {
    /**
     * The contract name differs from the API name: this calls postShoppingCart and returns one
     * ShoppingCartBean.
     */
    override fun postProductDetailShoppingCart(aesString: String): Observable<HttpResult<ShoppingCartBean>> {
        return Api.aesResponseInfoAPI.postShoppingCart(aesString);
    }

    /**
     * Calls postSubmitShopCart; its payload is a list of ShopCartBean, not the single
     * ShoppingCartBean above.
     */
    override fun postProductDetailSubmitShopCart(aesString: String): Observable<HttpResult<List<ShopCartBean>>> {
        return Api.aesResponseInfoAPI.postSubmitShopCart(aesString);
    }

    /**
     * Detail entries come back as a List, while the header below is a single object.
     */
    override fun postProductDetail(aesString: String): Observable<HttpResult<List<ProductDetailBean>>> {
        return Api.aesResponseInfoAPI.postProductDetail(aesString);
    }

    /**
     * Returns one ProductDetailHeaderBean.
     */
    override fun postProductDetailHeader(aesString: String): Observable<HttpResult<ProductDetailHeaderBean>> {
        return Api.aesResponseInfoAPI.postProductDetailHeader(aesString);

    }
}
