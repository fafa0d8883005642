/*
 * Forwards the two address lookups of ChooseAddressContract.Model to Api.aesResponseInfoAPI. Each
 * passes the caller's aesString unchanged and returns the client's Observable as is, adding no
 * threading, caching or error handling.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.ChooseAddressContract
import com.meldarix.www.heatingsystem.mvp.model.bean.ChooseMyAddressBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ChooseSearchAddressBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult

import io.reactivex.Observable

/**
 * ChooseAddressModel类
 *
 */

class ChooseAddressModel : ChooseAddressContract.Model {

    override fun postMyAddress(aesString: String): Observable<HttpResult<List<ChooseMyAddressBean>>> {
        return Api.aesResponseInfoAPI.postMyAddress(aesString)
    }

    override fun postChooseSearchAddress(aesString: String): Observable<HttpResult<List<ChooseSearchAddressBean>>> {
        // Uses the same client as postMyAddress and differs only in the element type of the
        // returned list.
        return Api.aesResponseInfoAPI.postChooseSearchAddress(aesString)
    }
}
