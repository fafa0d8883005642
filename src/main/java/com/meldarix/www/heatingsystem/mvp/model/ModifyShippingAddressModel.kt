/*
 * Backs ModifyShippingAddressContract.Model by forwarding the save, delete, region lookup and
 * modify requests to Api.aesResponseInfoAPI. Each method passes aesString unchanged and returns
 * the client's Observable without adding any handling.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.ModifyShippingAddressContract
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.MineProvincesBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ModifyAddressBean

import io.reactivex.Observable

/**
 * ModifyShippingAddressModel类
 *
 */

class ModifyShippingAddressModel : ModifyShippingAddressContract.Model {


    override fun postsaveaddress(aesString: String): Observable<HttpResult<Any>> {
        return Api.aesResponseInfoAPI.postsaveaddress(aesString)
    }

    override fun postdeleteaddress(aesString: String): Observable<HttpResult<Any>> {
        // The lower-case postdeleteaddress is a separate client method from the postDeleteAddress
        // that MineFragmentModel uses. Kotlin names are case sensitive, so keep the spelling
        // exactly as written.
        return Api.aesResponseInfoAPI.postdeleteaddress(aesString)
    }

    /**
     * Returns the province entries as a list.
     */
    override fun postGetProvinceCityArea(aesString: String): Observable<HttpResult<List<MineProvincesBean>>> {
        // The list is whatever the client returns; no filtering or sorting happens here.
        return Api.aesResponseInfoAPI.postGetProvinceCityArea(aesString)
    }

    /**
     * Sent through the encrypted-response client; returns one ModifyAddressBean.
     */
    override fun postmodifieraddress(aesString: String): Observable<HttpResult<ModifyAddressBean>> {
        // Its result is typed, unlike postsaveaddress and postdeleteaddress, whose HttpResult
        // payload is Any.
        return Api.aesResponseInfoAPI.postmodifieraddress(aesString)
    }

}
