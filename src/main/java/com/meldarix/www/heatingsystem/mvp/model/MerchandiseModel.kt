/*
 * Implements MerchandiseContract.Model by sending both the gift exchange and the merchandise list
 * request through Api.aesResponseInfoAPI with the given aesString.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.MerchandiseContract
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.MerchandiseBean

import io.reactivex.Observable

/**
 * MerchandiseModel类
 *
 */

class MerchandiseModel : MerchandiseContract.Model {

    override fun postChangeGift(aesString: String): Observable<HttpResult<Any>> {
        // The payload is typed Any, so the caller gets no typed data back from the exchange.
        return Api.aesResponseInfoAPI.postChangeGift(aesString)
    }

    override fun postMerchandise(aesString: String): Observable<HttpResult<List<MerchandiseBean>>> {
        return Api.aesResponseInfoAPI.postMerchandise(aesString)
    }
}
