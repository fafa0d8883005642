package com.quavetia.library.utils

import android.app.Activity

/**
 * The live activities, in the order they were created.
 */
class ActivityManager private constructor() {

    /**
     * Holds strong references, so an activity stays here until removeActivity is called for it.
     */
    private val activities = ArrayList<Activity>()

    /**
     * The most recently created activity that is still alive, or null.
     */
    val activity: Activity?
        get() = activities.lastOrNull()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        // Removes the first equal entry; an activity that is not in the list is ignored.
        activities.remove(activity)
    }

    companion object {
        private val manager = ActivityManager()

        fun getInstance(): ActivityManager = manager
    }
}
