/*
 * Provides one reusable transformer that can be passed to compose() on an Observable, Flowable,
 * Single, Maybe or Completable. Every apply does the same thing: subscribeOn the first scheduler,
 * then observeOn the second. So subscription happens on one scheduler and downstream signals
 * arrive on the other. Subclasses choose the pair only through the protected constructor.
 */
package com.quavetia.library.scheduler

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.MaybeTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import org.reactivestreams.Publisher

abstract class BaseScheduler<T> : ObservableTransformer<T, T>,
    SingleTransformer<T, T>,
    MaybeTransformer<T, T>,
    CompletableTransformer,
    FlowableTransformer<T, T> {

    /**
     * Scheduler on which subscription, and so the upstream source's work, starts.
     */
    private val subscribeOnScheduler: Scheduler
    /**
     * Scheduler that receives emissions, errors and completion before they reach downstream.
     */
    private val observeOnScheduler: Scheduler

    /**
     * Completable carries no items, so this overload has no T but applies the same scheduler pair.
     */
    override fun apply(upstream: Completable): CompletableSource {
        return upstream.subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

    override fun apply(upstream: Flowable<T>): Publisher<T> {
        return upstream.subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

    override fun apply(upstream: Maybe<T>): MaybeSource<T> {
        return upstream.subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

    override fun apply(upstream: Single<T>): SingleSource<T> {
        return upstream.subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
    }

    /**
     * Both schedulers are fixed here and never change afterwards, so one instance can be applied
     * to many streams.
     */
    protected constructor(subscribeOnScheduler: Scheduler, observeOnScheduler: Scheduler) {
        this.subscribeOnScheduler = subscribeOnScheduler
        this.observeOnScheduler = observeOnScheduler
    }

}
