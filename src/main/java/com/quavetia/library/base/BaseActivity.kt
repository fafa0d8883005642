/*
 * Gives AppCompat screens a single setup path and the activity half of IView: toasts show on this
 * activity, bindLifecycle ends streams at this activity's ON_DESTROY, and activityContext is the
 * activity itself.
 */
package com.quavetia.library.base

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import io.reactivex.ObservableTransformer

/**
 * onCreate sets the layout, then runs initView, initData and initListener in that order.
 */
abstract class BaseActivity : AppCompatActivity(), IView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before the hooks run, so initView, initData and initListener all work
        // on the inflated views.
        setContentView(layoutId())
        initView()
        initData()
        initListener()
    }

    abstract fun layoutId(): Int

    abstract fun initView()

    abstract fun initData()

    open fun initListener() {
    }

    override fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun <T> bindLifecycle(): ObservableTransformer<T, T> = bindUntilDestroy()

    override val activityContext: Context?
        get() = this
}
