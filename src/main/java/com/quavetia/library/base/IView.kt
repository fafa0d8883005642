package com.quavetia.library.base

import android.content.Context
import io.reactivex.ObservableTransformer

/**
 * What a presenter may call on its view; BaseActivity and BaseMvpFragment implement showToast,
 * bindLifecycle and activityContext, the screens the rest.
 */
interface IView {
    fun showLoading()

    fun dismissLoading()

    fun onNoNetwork()

    fun showToast(msg: String)

    /**
     * Ends the stream when the view's lifecycle reaches ON_DESTROY.
     */
    fun <T> bindLifecycle(): ObservableTransformer<T, T>

    /**
     * Null from a fragment not attached to an activity; activities return themselves.
     */
    val activityContext: Context?
}
