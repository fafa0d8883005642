package com.meldarix.www.heatingsystem

import android.content.Context
import android.os.Looper
import com.meldarix.www.heatingsystem.prefs.EncryptPrefsHelper
import com.quavetia.library.config.Config
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The stub backend at Config.BASE_URL, fresh for each test. */
object TestServer {
    // Kept in the JVM's properties, as each Robolectric sandbox has its own copy of this object.
    private const val STOP = "stubserver.stop"

    fun restart(): StubServer {
        (System.getProperties()[STOP] as Runnable?)?.run()
        return StubServer(8089, Config.AES_KEY).also { server ->
            server.start()
            System.getProperties()[STOP] = Runnable { server.stop() }
        }
    }
}

/** Idles the main looper until [condition] holds; the IO threads answer meanwhile. */
fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(20)
    }
}

/** The prefs helper the app keeps its uid in. */
fun spHelp() = EncryptPrefsHelper(App.context.getSharedPreferences("config", Context.MODE_PRIVATE))

/** Logs in as the seeded user 1 (phone 13800000001), as LoginPresenter stores it. */
fun loginSeedUser() {
    spHelp().uid = 1
}
