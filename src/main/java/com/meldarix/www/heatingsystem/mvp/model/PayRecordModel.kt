/*
 * Loads payment records for the payment record contract by forwarding aesString unchanged to
 * Api.aesResponseInfoAPI.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.PayRecordContract
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.PaymentBean

import io.reactivex.Observable

class PayRecordModel : PayRecordContract.Model{
    /**
     * The payload is a List of PaymentBean wrapped in HttpResult; this method adds no paging,
     * filtering or sorting.
     */
    override fun postPaymentList(aesString: String): Observable<HttpResult<List<PaymentBean>>> {
        return Api.aesResponseInfoAPI.postPaymentList(aesString);
    }

}
