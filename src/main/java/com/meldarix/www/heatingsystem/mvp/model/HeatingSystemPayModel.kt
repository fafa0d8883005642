/*
 * Supplies HeatingSystemPayContract.Model with the requests of the fee payment flow: fee and
 * district lookups, building, unit and room lists, order creation, payment calls and payment
 * result checks. Methods that take an aesString go through Api.aesResponseInfoAPI. The calls that
 * take a map, or a uid, order number and pay type, go through Api.responseInfoAPI. The model
 * stores nothing between calls, so the caller must pass in any value carried from one step to the
 * next, such as an order number.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.HeatingSystemPayContract
import com.meldarix.www.heatingsystem.mvp.model.bean.ALPayBean
import com.meldarix.www.heatingsystem.mvp.model.bean.BuildingUnitRoomBean
import com.meldarix.www.heatingsystem.mvp.model.bean.DistrictBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.OrderBean
import com.meldarix.www.heatingsystem.mvp.model.bean.PaySuccessDialogBean
import com.meldarix.www.heatingsystem.mvp.model.bean.QueryGrPaymentBean
import com.meldarix.www.heatingsystem.mvp.model.bean.UMSPayBean
import com.meldarix.www.heatingsystem.mvp.model.bean.WXPayBean
import com.meldarix.www.heatingsystem.mvp.model.bean.WeChatPayBean

import io.reactivex.Observable

/**
 * HeatingSystemPayModel类
 *
 */

class HeatingSystemPayModel : HeatingSystemPayContract.Model {


    override fun postMyFee(aesString: String): Observable<HttpResult<List<QueryGrPaymentBean>>> {
        // Returns the same QueryGrPaymentBean list type as postQueryGrPayment below; the two
        // differ only in which client method they call.
        return Api.aesResponseInfoAPI.postMyFee(aesString)
    }

    override fun postSearchDistrict(aesString: String): Observable<HttpResult<List<DistrictBean>>> {
        return Api.aesResponseInfoAPI.postSearchDistrict(aesString)
    }

    override fun getBuildingUnitRoom(aesString: String): Observable<HttpResult<List<BuildingUnitRoomBean>>> {
        return Api.aesResponseInfoAPI.getBuildingUnitRoom(aesString)
    }

    override fun postQueryGrPayment(aesString: String): Observable<HttpResult<List<QueryGrPaymentBean>>> {
        return Api.aesResponseInfoAPI.postQueryGrPayment(aesString)
    }

    override fun makeOrder(aesString: String): Observable<HttpResult<OrderBean>> {
        // The contract name makeOrder maps onto the client method postMakeOrder, so search for
        // that name when tracing the request.
        return Api.aesResponseInfoAPI.postMakeOrder(aesString)
    }

    override fun payWeChat(params: Map<String, String>): Observable<WeChatPayBean> {
        // The second argument is a fixed literal, so callers choose only the params map. The reply
        // is a bare WeChatPayBean without the HttpResult wrapper.
        return Api.responseInfoAPI.postWeChatPay(params,"wxddapi")
    }


    override fun postWXPay(uid: Int, order_no: String, pay_type: Int): Observable<HttpResult<WXPayBean>> {
        // Arguments go to the client as plain values rather than one aesString. postALPay and
        // postUMSPay below take the same three arguments in the same order.
        return Api.responseInfoAPI.postWXPay(uid, order_no, pay_type)
    }

    override fun postALPay(uid: Int, order_no: String, pay_type: Int): Observable<HttpResult<ALPayBean>> {
        return Api.responseInfoAPI.postALPay(uid, order_no, pay_type)
    }

    override fun postUMSPay(uid: Int, order_no: String, pay_type: Int): Observable<HttpResult<UMSPayBean>> {
        return Api.responseInfoAPI.postUMSPay(uid, order_no, pay_type)
    }

    override fun postDialog(aesString: String): Observable<HttpResult<List<PaySuccessDialogBean>>> {
        return Api.aesResponseInfoAPI.postDialog(aesString)
    }

    override fun postPayStatus(aesString: String): Observable<HttpResult<Any>> {
        // The payload is typed Any, so the caller gets no typed fields from the body.
        return Api.aesResponseInfoAPI.postPayStatus(aesString)
    }
}
