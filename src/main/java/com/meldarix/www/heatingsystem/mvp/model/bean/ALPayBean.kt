/*
 * Holds one payment reply as an immutable data class of string fields, plus a nested AppPayRequest
 * that may be null and carries its own qrCode.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class ALPayBean(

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
     * Holds only a qrCode, separate from the outer one; Kotlin makes callers null-check
     * appPayRequest first.
     */
    data class AppPayRequest(
        val qrCode: String
    )
}
