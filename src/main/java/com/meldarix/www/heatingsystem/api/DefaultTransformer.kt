/*
 * Unwraps HttpResult responses: a result of 1 emits the data payload, any other value ends the
 * stream with an error carrying the server's msg, and subscription runs on the IO scheduler.
 */
package com.meldarix.www.heatingsystem.api

import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.schedulers.Schedulers

class DefaultTransformer<T : Any> : ObservableTransformer<HttpResult<T>, T> {

    override fun apply(upstream: Observable<HttpResult<T>>): ObservableSource<T> {
        return upstream.map {
            if (it.result == 1) {
                it.data
            } else {
                throw Exception(it.msg)
            }
        }.subscribeOn(Schedulers.io())
    }
}
