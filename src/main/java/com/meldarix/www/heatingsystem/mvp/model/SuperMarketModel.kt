/*
 * Serves the supermarket contract with three forwarding calls to Api.aesResponseInfoAPI: header,
 * coupons and product list. Each passes aesString unchanged and keeps no state, so any call order
 * is the caller's.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.SuperMarketContract
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.NewPersonCouponBean
import com.meldarix.www.heatingsystem.mvp.model.bean.SuperMarketBean
import com.meldarix.www.heatingsystem.mvp.model.bean.SuperMarketHeaderBean

import io.reactivex.Observable

class SuperMarketModel :SuperMarketContract.Model {
    /**
     * Returns one SuperMarketHeaderBean.
     */
    override fun postSuperMarketHead(aesString: String): Observable<HttpResult<SuperMarketHeaderBean>> {
        return Api.aesResponseInfoAPI.postSuperMarketHead(aesString);

    }

    /**
     * Despite the get prefix, this only forwards aesString like the others; it returns a List of
     * NewPersonCouponBean.
     */
    override fun getNewPersonCoupon(aesString: String): Observable<HttpResult<List<NewPersonCouponBean>>> {
        return Api.aesResponseInfoAPI.getNewPersonCoupon(aesString)

    }

    /**
     * Returns the listing as a List of SuperMarketBean.
     */
    override fun postSuperMarket(aesString: String): Observable<HttpResult<List<SuperMarketBean>>> {
       return Api.aesResponseInfoAPI.postSuperMarket(aesString);

    }

}
