/*
 * Supplies the repair request contract: bound addresses come from Api.aesResponseInfoAPI, while
 * the repair itself goes out as multipart parts.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.RepairsContract
import com.meldarix.www.heatingsystem.mvp.model.bean.BindingAddressBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult

import io.reactivex.Observable

import okhttp3.MultipartBody

class RepairsModel : RepairsContract.Model {
    override fun postBindingAddress(aesString: String): Observable<HttpResult<List<BindingAddressBean>>> {
        return Api.aesResponseInfoAPI.postBindingAddress(aesString);
    }

    /**
     * Uses Api.responseInfoAPI, not the aes one, takes MultipartBody.Part items instead of
     * aesString, and returns a bare Observable<Any> without an HttpResult wrapper.
     */
    override fun postSubmitRepair(partList: List<MultipartBody.Part>): Observable<Any> {
        return Api.responseInfoAPI.postSubmitRepair(partList);
    }

}
