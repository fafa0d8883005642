/*
 * BaseActivity and BaseMvpFragment return this transformer from bindLifecycle. DestroyObserver
 * turns the owner's ON_DESTROY event into the single item that takeUntil waits for.
 */
package com.quavetia.library.base

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableTransformer

/**
 * Passes the stream on until the owner reaches ON_DESTROY (at once if it already has).
 */
internal fun <T> LifecycleOwner.bindUntilDestroy(): ObservableTransformer<T, T> {
    val destroyed = Observable.create<Unit> { emitter ->
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            emitter.onNext(Unit)
        } else {
            val observer = DestroyObserver(emitter)
            lifecycle.addObserver(observer)
            // Removing the observer when the signal is disposed means a finished stream leaves no
            // observer on the lifecycle.
            emitter.setCancellable { lifecycle.removeObserver(observer) }
        }
    }
    // takeUntil subscribes to destroyed for each subscriber, so each subscriber registers its own
    // observer.
    return ObservableTransformer { upstream -> upstream.takeUntil(destroyed) }
}

internal class DestroyObserver(private val emitter: ObservableEmitter<Unit>) : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        emitter.onNext(Unit)
    }
}
