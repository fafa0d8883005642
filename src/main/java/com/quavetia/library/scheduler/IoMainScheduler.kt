/*
 * Subscribes on the I/O scheduler and delivers on the Android main thread.
 */
package com.quavetia.library.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IoMainScheduler<T> : BaseScheduler<T>(Schedulers.io(), AndroidSchedulers.mainThread())
