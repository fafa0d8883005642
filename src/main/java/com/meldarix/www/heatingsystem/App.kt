/*
 * Sets up process-wide state for the app: MultiDex is installed when the base context attaches,
 * and onCreate then publishes the application context through the companion's context property,
 * initializes DisplayManager and crash reporting, and registers callbacks that add each created
 * activity to ActivityManager and remove it when destroyed.
 */
package com.meldarix.www.heatingsystem

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.support.multidex.MultiDex
import com.quavetia.library.ext.TAG
import com.quavetia.library.utils.ActivityManager
import com.quavetia.library.utils.DisplayManager
import com.tencent.bugly.crashreport.CrashReport
import kotlin.properties.Delegates

class App : Application() {

    // 实现Application context
    companion object {
        private val tag = TAG()

        /**
         * Reading this before onCreate assigns it throws IllegalStateException, since the notNull
         * delegate has no initial value.
         */
        var context: Context by Delegates.notNull()
            private set
    }

    private val activityLifecycleCallbacks =
        object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(p0: Activity?, p1: Bundle?) {
                // Null activities are skipped, so ActivityManager only receives real instances.
                p0 ?: return
                ActivityManager.getInstance().addActivity(p0)
            }

            override fun onActivityDestroyed(p0: Activity?) {
                p0 ?: return
                ActivityManager.getInstance().removeActivity(p0)
            }

            override fun onActivityPaused(p0: Activity?) {
            }

            override fun onActivityResumed(p0: Activity?) {
            }

            override fun onActivitySaveInstanceState(p0: Activity?, p1: Bundle?) {
            }

            override fun onActivityStarted(p0: Activity?) {
            }

            override fun onActivityStopped(p0: Activity?) {
            }

        }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // 需要在 Application 的  attachBaseContext  方法中调用 MultiDex.install(this) 方法来解决 Android 方法超过 65535 的问题
        MultiDex.install(this)
    }

    /**
     * The context is assigned before the other steps, so code they run can already read
     * App.context.
     */
    override fun onCreate() {
        super.onCreate()
        // 实现Application context
        context = applicationContext

        DisplayManager.init(this)
        initWeChatPay()

        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)

        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)

        // On API 24 and later the VM policy is replaced with one built with no detections or
        // penalties enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
        }

    }


    private fun initWeChatPay() {
    }

}
