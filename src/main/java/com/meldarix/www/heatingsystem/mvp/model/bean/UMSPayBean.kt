/*
 * Immutable holder for a payment response in which every field is a non-null string except
 * appPayRequest, which may be null and wraps a single tn string.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class UMSPayBean(
    val msgType: String,
    val msgSrc: String,
    val merName: String,
    val mid: String,
    val appPayRequest: AppPayRequest?,
    val settleRefId: String,
    val tid: String,
    val totalAmount: String,
    val qrCode: String,
    val targetMid: String,
    val responseTimestamp: String,
    val errCode: String,
    val prepayId: String,
    val targetStatus: String,
    val seqId: String,
    val merOrderId: String,
    val status: String,
    val targetSys: String,
    val sign: String
) {

    /**
     * Nested, so callers refer to it as UMSPayBean.AppPayRequest.
     */
    data class AppPayRequest(
        val tn: String
    )
}
