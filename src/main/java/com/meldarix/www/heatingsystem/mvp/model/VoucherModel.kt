/*
 * Loads vouchers for the voucher contract by forwarding aesString unchanged to
 * Api.aesResponseInfoAPI.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.VoucherContract
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.VoucherBean

import io.reactivex.Observable

class VoucherModel :VoucherContract.Model {
    /**
     * The HttpResult carries a List of VoucherBean; callers handle threading and errors.
     */
    override fun postVoucher(aesString: String): Observable<HttpResult<List<VoucherBean>>> {
        return Api.aesResponseInfoAPI.postVoucher(aesString);
    }

}
