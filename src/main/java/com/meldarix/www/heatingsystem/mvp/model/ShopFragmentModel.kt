/*
 * Feeds the shop fragment with three independent requests (seller list, banner, location), each
 * forwarding aesString unchanged to Api.aesResponseInfoAPI. No state is shared, so the caller
 * decides the order and combines the results.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.ShopFragmentContract
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.MerchantListBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShoppingLocationBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShoppingLunBoBean

import io.reactivex.Observable

class ShopFragmentModel :ShopFragmentContract.Model {
    /**
     * Returns sellers as a List of MerchantListBean.
     */
    override fun postshopIndexSellerList(aesString: String): Observable<HttpResult<List<MerchantListBean>>> {
        return Api.aesResponseInfoAPI.postshopIndexSellerList(aesString);
    }

    /**
     * Banner items come back as a List of ShoppingLunBoBean.
     */
    override fun postshopIndexBanner(aesString: String): Observable<HttpResult<List<ShoppingLunBoBean>>> {
        return Api.aesResponseInfoAPI.postshopIndexBanner(aesString);

    }

    /**
     * Location is a single ShoppingLocationBean, not a list.
     */
    override fun postshopIndexLocation(aesString: String): Observable<HttpResult<ShoppingLocationBean>> {
        return Api.aesResponseInfoAPI.postshopIndexLocation(aesString);

    }
}
