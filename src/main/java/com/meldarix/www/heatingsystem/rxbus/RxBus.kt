package com.meldarix.www.heatingsystem.rxbus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * App-wide event bus. It is hot: a subscriber only gets the events sent after it subscribed.
 */
class RxBus private constructor() {

    /**
     * toSerialized lets send be called from any thread; subscribers still get events one at a
     * time.
     */
    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    companion object {
        // One bus for the whole process; getDefault always returns it.
        private val instance = RxBus()

        @JvmStatic
        fun getDefault(): RxBus = instance
    }

    fun send(event: Any) {
        bus.onNext(event)
    }

    /**
     * Only the events of the given type are passed on.
     */
    fun <T> toObservable(type: Class<T>): Observable<T> = bus.ofType(type)
}
