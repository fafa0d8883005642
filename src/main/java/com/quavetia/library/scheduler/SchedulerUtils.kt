/*
 * Factories that return a new io-to-main or main-to-main transformer on each call.
 */
package com.quavetia.library.scheduler

object SchedulerUtils {
    fun <T> ioToMain(): IoMainScheduler<T> {
        return IoMainScheduler()
    }

    fun <T> MainToMain(): MainToMainScheduler<T> {
        return MainToMainScheduler()
    }
}
