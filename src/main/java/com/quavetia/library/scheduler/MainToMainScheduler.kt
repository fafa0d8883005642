/*
 * Both subscribes and delivers on the Android main thread.
 */
package com.quavetia.library.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers

class MainToMainScheduler<T> : BaseScheduler<T>(
    AndroidSchedulers.mainThread(), AndroidSchedulers.mainThread()
)
