package com.quavetia.library.base

import android.arch.lifecycle.LifecycleObserver

/**
 * A presenter is a lifecycle observer of its activity or fragment, which attaches itself as the
 * view when it creates the presenter.
 */
interface IPresenter : LifecycleObserver {
    /**
     * Called by the base screens in onCreate, before any view exists.
     */
    fun attachView(view: IView)

    fun detachView()
}
