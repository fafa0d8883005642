/*
 * Subscribes on the trampoline scheduler, which queues work on the current thread, then delivers
 * on the main thread.
 */
package com.quavetia.library.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TrampolineMainScheduler<T> private constructor() :
    BaseScheduler<T>(Schedulers.trampoline(), AndroidSchedulers.mainThread()) {
}
