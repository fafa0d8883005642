/*
 * Serves MineFragmentContract.Model. postIndexMe, postCompanyMobile and the address and house
 * deletions go through Api.aesResponseInfoAPI with an aesString. The postIcon upload sends
 * multipart parts through Api.responseInfoAPI. No state is kept between calls.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.MineFragmentContract
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.MineBean

import io.reactivex.Observable

import okhttp3.MultipartBody

/**
 * MineFragmentModel类
 *
 */

class MineFragmentModel : MineFragmentContract.Model {


    override fun postCompanyMobile(aesString: String): Observable<HttpResult<Any>> {
        return Api.aesResponseInfoAPI.postCompanyMobile(aesString)
    }

    override fun postDeleteAddress(aesString: String): Observable<HttpResult<Any>> {
        return Api.aesResponseInfoAPI.postDeleteAddress(aesString)
    }

    override fun postDeleteMyHouse(aesString: String): Observable<HttpResult<Any>> {
        // Calls the same client method as MyHouseModel.postDeleteMyHouse, so both screens share
        // one client call.
        return Api.aesResponseInfoAPI.postDeleteMyHouse(aesString)
    }

    override fun postIndexMe(aesString: String): Observable<HttpResult<MineBean>> {
        return Api.aesResponseInfoAPI.postIndexMe(aesString)
    }

    override fun postIcon(partList: MutableList<MultipartBody.Part>): Observable<HttpResult<Any>> {

        // Unlike postSubmitComplaint in ComplaintModel, this multipart upload's result is wrapped
        // in HttpResult.
        return Api.responseInfoAPI.postIcon(partList)
    }

}
