/*
 * Creates Retrofit instances on demand and memoizes them in insertion-ordered maps keyed by joined
 * strings. getRetrofit looks up the key baseUrl::useRx::useAES, and on a miss it falls through to
 * getNewRetrofit. That method asks getClient for an OkHttpClient keyed baseUrl::useAES, which
 * getNewClient builds if absent. Because the client key leaves out useRx, Rx and non-Rx Retrofits
 * for the same URL and flag share one client.
 */
package com.quavetia.library.net

import com.quavetia.library.config.Config
import com.quavetia.library.interceptor.LoggingInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * Process-wide singleton that caches one Retrofit per base URL, Rx and AES flag, and one
 * OkHttpClient per base URL and AES flag.
 */
class XApi private constructor() {

    private object Holder {
        val INSTANCE = XApi()
    }

    private val retrofitMap: MutableMap<String, Retrofit> = LinkedHashMap()
    private val clientMap: MutableMap<String, OkHttpClient> = LinkedHashMap()

    fun getRetrofit(baseUrl: String, useRx: Boolean = true, useAES: Boolean = true): Retrofit {
        return retrofitMap[baseUrl + "::" + useRx + "::" + useAES] ?: getNewRetrofit(baseUrl, useRx, useAES)
    }

    private fun getNewRetrofit(baseUrl: String, useRx: Boolean, useAES: Boolean): Retrofit {
        val builder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(getClient(baseUrl, useAES))
        builder.addConverterFactory(GsonConverterFactory.create())
        if (useRx) {
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        }
        val retrofit = builder.build()
        // Stored under the same key that getRetrofit reads, so the next call with these arguments
        // skips building.
        retrofitMap[baseUrl + "::" + useRx + "::" + useAES] = retrofit
        return retrofit
    }

    private fun getClient(baseUrl: String, useAES: Boolean): OkHttpClient {
        return clientMap[baseUrl + "::" + useAES] ?: getNewClient(baseUrl, useAES)
    }

    private fun getNewClient(baseUrl: String, useAES: Boolean): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(connectTimeoutMills, TimeUnit.MILLISECONDS)
        builder.readTimeout(readTimeoutMills, TimeUnit.MILLISECONDS)
        // Each client gets its own interceptor. The useAES flag is passed straight through, and
        // Config.DEV is passed as both the request and the response setting.
        val loggingInterceptor: LoggingInterceptor = LoggingInterceptor.Builder()
            .useAES(useAES)
            .tag("NET_LOG")
            .request(Config.DEV)
            .response(Config.DEV)
            .hideVerticalLine()
            .build()
        builder.addInterceptor(loggingInterceptor)
        val client = builder.build()
        clientMap[baseUrl + "::" + useAES] = client
        return client
    }

    companion object {
        const val connectTimeoutMills: Long = 10000 // 超时时间 毫秒
        const val readTimeoutMills: Long = 10000 // 读取时间 毫秒

        val instance: XApi
            get() = Holder.INSTANCE

        /**
         * Lets callers write XApi[baseUrl, Service::class.java]. It always asks for an Rx-enabled
         * Retrofit, with the default useAES of true.
         */
        operator fun <S> get(baseUrl: String, service: Class<S>): S? {
            return instance.getRetrofit(baseUrl, true).create(service)
        }
    }

}
