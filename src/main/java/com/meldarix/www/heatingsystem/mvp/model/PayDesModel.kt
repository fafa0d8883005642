/*
 * Loads one bill's details for the payment description contract by forwarding aesString to
 * Api.aesResponseInfoAPI.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.PayDesContract
import com.meldarix.www.heatingsystem.mvp.model.bean.BillDetailsBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult

import io.reactivex.Observable

class PayDesModel :PayDesContract.Model {
    /**
     * The result is a single BillDetailsBean inside HttpResult, not a list, so an absent bill
     * cannot show up as an empty list.
     */
    override fun postBillDetails(aesString: String): Observable<HttpResult<BillDetailsBean>> {
        return Api.aesResponseInfoAPI.postBillDetails(aesString);
    }
}
