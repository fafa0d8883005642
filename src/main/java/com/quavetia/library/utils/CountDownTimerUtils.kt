package com.quavetia.library.utils

import android.os.CountDownTimer

/**
 * Chainable wrapper of [CountDownTimer]; start() may be called again, and cancel() is safe
 * before any start.
 */
class CountDownTimerUtils private constructor() {

    interface TickDelegate {
        fun onTick(pMillisUntilFinished: Long)
    }

    interface FinishDelegate {
        fun onFinish()
    }

    private var millis = 0L
    private var interval = 1000L
    private var tick: TickDelegate? = null
    private var finish: FinishDelegate? = null
    private var timer: CountDownTimer? = null

    fun setMillisInFuture(millisInFuture: Long): CountDownTimerUtils {
        millis = millisInFuture
        return this
    }

    fun setCountDownInterval(countDownInterval: Long): CountDownTimerUtils {
        interval = countDownInterval
        return this
    }

    fun setTickDelegate(delegate: TickDelegate): CountDownTimerUtils {
        tick = delegate
        return this
    }

    fun setFinishDelegate(delegate: FinishDelegate): CountDownTimerUtils {
        finish = delegate
        return this
    }

    /**
     * Starts from the full time again, cancelling a running count.
     */
    fun start() {
        // Cancelled first so that two timers never tick at once.
        cancel()
        // CountDownTimer posts its callbacks through a Handler made here, so start needs a Looper
        // thread, and the callbacks run on that thread.
        timer = object : CountDownTimer(millis, interval) {
            override fun onTick(millisUntilFinished: Long) {
                tick?.onTick(millisUntilFinished)
            }

            override fun onFinish() {
                finish?.onFinish()
            }
        }.start()
    }

    fun cancel() {
        timer?.cancel()
        timer = null
    }

    /**
     * Keep the instance you read, since it is the only way to cancel that timer later.
     */
    companion object {
        /**
         * A new timer on every read.
         */
        val countDownTimer: CountDownTimerUtils
            get() = CountDownTimerUtils()
    }
}
