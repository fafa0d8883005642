/*
 * Base RxJava observer that cancels a request at subscription time when no network is connected,
 * and reports this through onNoNetwork.
 */
package com.meldarix.www.heatingsystem.api

import com.meldarix.www.heatingsystem.App
import com.quavetia.library.utils.NetUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract  class ApiSubscriber<T> : Observer<T> {

    /**
     * Overrides must call super to keep this check.
     */
    open override fun onSubscribe(d: Disposable) {
        if (!NetUtils.isNetworkConnected(App.context)) {
            d.dispose()
            onNoNetwork()
        }
    }

    override fun onComplete() {
    }

    /**
     * 无网络连接时回调
     */
    abstract fun onNoNetwork()
}
