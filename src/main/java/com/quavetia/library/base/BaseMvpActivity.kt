package com.quavetia.library.base

import android.os.Bundle

/**
 * Creates the presenter, attaches this screen to it (which runs its initModel) and registers it
 * as a lifecycle observer, so it gets onDestroy; then the BaseActivity sequence runs.
 */
abstract class BaseMvpActivity<P : IPresenter> : BaseActivity() {

    protected lateinit var presenter: P

    abstract fun onLoadPresenter(): P

    /**
     * The presenter and its model are set before super.onCreate, so initView and initData may
     * already use them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = onLoadPresenter()
        presenter.attachView(this)
        lifecycle.addObserver(presenter)
        super.onCreate(savedInstanceState)
    }
}
