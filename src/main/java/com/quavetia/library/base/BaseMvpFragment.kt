/*
 * Support fragment that builds and attaches its presenter in onCreate and inflates getLayoutId
 * without attaching it to the container. It defers loading through four flags. onViewCreated,
 * setUserVisibleHint, onResume and onPause each update the flag they know and then call checkLazy,
 * which decides whether lazyLoad, onResumeLazy or onPauseLazy fires. The presenter also observes
 * the fragment's lifecycle, so a BasePresenter detaches itself at the fragment's ON_DESTROY.
 */
package com.quavetia.library.base

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import io.reactivex.ObservableTransformer

/**
 * Support fragment with a presenter. initView and initListener run once the view exists;
 * lazyLoad runs once, on the first time the fragment is visible with its view; onResumeLazy and
 * onPauseLazy follow "visible and resumed".
 */
abstract class BaseMvpFragment<P : IPresenter> : Fragment(), IView {

    protected lateinit var presenter: P

    /**
     * True from onViewCreated to onDestroyView; while it is false, checkLazy can only pause.
     */
    private var viewReady = false
    /**
     * Set once lazyLoad has run and never cleared, so a recreated view does not load again.
     */
    private var loaded = false
    private var resumedState = false
    /**
     * True while onResumeLazy has been called without a later onPauseLazy, which keeps the two
     * callbacks alternating.
     */
    private var lazyResumed = false

    abstract fun onLoadPresenter(): P

    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun lazyLoad()

    open fun initListener() {
    }

    open fun onResumeLazy() {
    }

    open fun onPauseLazy() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = onLoadPresenter()
        presenter.attachView(this)
        lifecycle.addObserver(presenter)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        viewReady = true
        checkLazy()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        checkLazy()
    }

    override fun onResume() {
        super.onResume()
        resumedState = true
        checkLazy()
    }

    override fun onPause() {
        super.onPause()
        resumedState = false
        checkLazy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewReady = false
    }

    /**
     * Example: a page that is resumed while hidden in a pager runs nothing. When its hint turns
     * true, lazyLoad runs first, then onResumeLazy, because resumedState is true and lazyResumed
     * is false. Hiding it again calls onPauseLazy once.
     */
    private fun checkLazy() {
        if (!viewReady || !userVisibleHint) {
            if (lazyResumed) {
                lazyResumed = false
                onPauseLazy()
            }
            return
        }
        if (!loaded) {
            loaded = true
            lazyLoad()
        }
        if (resumedState != lazyResumed) {
            lazyResumed = resumedState
            if (resumedState) onResumeLazy() else onPauseLazy()
        }
    }

    override fun showToast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun <T> bindLifecycle(): ObservableTransformer<T, T> = bindUntilDestroy()

    override val activityContext: Context?
        get() = activity
}
