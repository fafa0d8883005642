/*
 * Holds a payment response read from JSON with Gson, with the nested app-pay request held as its
 * own object.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson fills each field from the JSON key with the same name, and every value, totalAmount
 * included, is kept as a String.
 */
data class WXPayBean(
        val msgType: String,
        val msgSrc: String,
        val merName: String,
        val mid: String,
        val appPayRequest: AppPayRequest,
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
        val sign: String) {
        /**
         * The JSON key "package" is a Kotlin keyword, so the annotation binds it to packageStr,
         * while the other fields use their own names as keys.
         */
        data class AppPayRequest(@SerializedName("package")
                                     val packageStr:String,
                                     val appid:String,
                                     val sign:String,
                                     val partnerid:String,
                                     val prepayid:String,
                                     val noncestr:String,
                                     val timestamp:String)
}
