/*
 * Loads shipping addresses by forwarding aesString unchanged to Api.aesResponseInfoAPI.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.ShippingAddressContract
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.ShippingAddressBean

import io.reactivex.Observable

/**
 * Implements both ShippingAddressContract and its nested Model; only postShippingAddress is
 * overridden, and it returns a List.
 */
class ShippingAddressModel : ShippingAddressContract,ShippingAddressContract.Model{
    override fun postShippingAddress(aesString: String): Observable<HttpResult<List<ShippingAddressBean>>> {
        return Api.aesResponseInfoAPI.postShippingAddress(aesString);
    }

}
