/*
 * Backs ComplaintContract.Model. Three lookups send aesString through Api.aesResponseInfoAPI and
 * get an HttpResult wrapper back, while the complaint submission sends multipart parts through
 * Api.responseInfoAPI. Every method only forwards its argument and returns the client's Observable
 * unchanged.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.ComplaintContract
import com.meldarix.www.heatingsystem.mvp.model.bean.CenterServiceBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ComplaintAddressBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ComplaintAddressCompanyBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult

import io.reactivex.Observable

import okhttp3.MultipartBody

/**
 * ComplaintModel类
 *
 */

class ComplaintModel : ComplaintContract.Model {

    override fun postComplaintAddress(aesString: String): Observable<HttpResult<ComplaintAddressBean>> {
        return Api.aesResponseInfoAPI.postComplaintAddress(aesString)

    }

    override fun postComplaintCompany(aesString: String): Observable<HttpResult<ComplaintAddressCompanyBean>> {
        return Api.aesResponseInfoAPI.postComplaintCompany(aesString)

    }

    override fun postSubmitComplaint(partList: MutableList<MultipartBody.Part>): Observable<Any> {
        // Unlike the other methods here, the result is typed Observable<Any> with no HttpResult
        // wrapper, so the caller must read the response itself. The part list is passed on without
        // any check here, so an empty list reaches the client as given.
        return Api.responseInfoAPI.postSubmitComplaint(partList)
    }

    override fun postCenterService(aesString: String): Observable<HttpResult<CenterServiceBean>> {
        // Same pass-through as the address and company lookups, returning a single
        // CenterServiceBean.
        return Api.aesResponseInfoAPI.postCenterService(aesString)

    }

}
