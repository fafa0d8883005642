package com.meldarix.www.heatingsystem.api

import com.quavetia.library.config.Config
import com.quavetia.library.net.XApi

/**
 * Holds the two Retrofit services on Config.BASE_URL. Models read them both as a field
 * (Api.aesResponseInfoAPI) and through the getter (Api.getAesResponseInfoAPI()); @JvmField keeps
 * the property from generating a getter that would clash with the explicit one.
 */
object Api {

    @JvmField
    val aesResponseInfoAPI: AESResponseInfoAPI = XApi.instance.getRetrofit(Config.BASE_URL, true, true).create(AESResponseInfoAPI::class.java)

    @JvmField
    val responseInfoAPI: ResponseInfoAPI = XApi.instance.getRetrofit(Config.BASE_URL, true, false).create(ResponseInfoAPI::class.java)

    @JvmStatic
    fun getAesResponseInfoAPI(): AESResponseInfoAPI = aesResponseInfoAPI

    @JvmStatic
    fun getResponseInfoAPI(): ResponseInfoAPI = responseInfoAPI
}
