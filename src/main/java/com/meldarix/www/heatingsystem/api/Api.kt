/*
 * Builds both services once, on first use of the object, from one base URL; they differ only in
 * the last getRetrofit argument.
 */
package com.meldarix.www.heatingsystem.api

import com.quavetia.library.config.Config
import com.quavetia.library.net.XApi

/**
 * Holds the two Retrofit services on Config.BASE_URL.
 */
object Api {

    val aesResponseInfoAPI: AESResponseInfoAPI = XApi.instance.getRetrofit(Config.BASE_URL, true, true).create(AESResponseInfoAPI::class.java)

    val responseInfoAPI: ResponseInfoAPI = XApi.instance.getRetrofit(Config.BASE_URL, true, false).create(ResponseInfoAPI::class.java)
}
