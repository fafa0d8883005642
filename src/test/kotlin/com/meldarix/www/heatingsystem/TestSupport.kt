package com.meldarix.www.heatingsystem

import android.content.Context
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meldarix.www.heatingsystem.prefs.EncryptPrefsHelper
import com.quavetia.library.config.Config
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import java.time.Duration
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/** The stub backend at Config.BASE_URL, fresh for each test; the app's requests run on the counted [io]. */
object TestServer {
    // Kept in the JVM's properties, as each Robolectric sandbox has its own copy of this object.
    private const val STOP = "stubserver.stop"

    fun restart(): StubServer {
        // Every Schedulers.io() task goes through the counted executor, so waitUntil knows when
        // requests are still in flight.
        RxJavaPlugins.setIoSchedulerHandler { io }
        (System.getProperties()[STOP] as Runnable?)?.run()
        return StubServer(8089, Config.AES_KEY).also { server ->
            server.start()
            // A JDK Runnable, so the cast above works in whichever sandbox reads it back.
            System.getProperties()[STOP] = Runnable { server.stop() }
        }
    }
}

/** Rx work on the IO scheduler still to run or running: requests and their answers. */
private val ioBusy = AtomicInteger()
private val ioPool = Executors.newCachedThreadPool()
private val io = Schedulers.from(Executor { task ->
    ioBusy.incrementAndGet()
    // Counted on the submitting thread before queueing and released in finally, so no queued or
    // failed task is missed or left counted.
    ioPool.execute { try { task.run() } finally { ioBusy.decrementAndGet() } }
})

/**
 * Idles the main looper until no request is in flight and [condition] holds, so that answers still on
 * their way cannot change the screen after the condition was seen.
 */
fun waitUntil(timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        if (ioBusy.get() == 0 && looper.isIdle && condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
        Thread.sleep(20)
    }
}

/** The row view at this adapter position, scrolled into sight and laid out. */
fun RecyclerView.row(position: Int): View {
    scrollToPosition(position)
    var holder: RecyclerView.ViewHolder? = null
    waitUntil {
        // Moves the main clock 50 ms per pass so that posted layout work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        holder = findViewHolderForAdapterPosition(position)
        holder != null
    }
    return holder!!.itemView
}

/** The prefs helper the app keeps its uid in. */
fun spHelp() = EncryptPrefsHelper(App.context.getSharedPreferences("config", Context.MODE_PRIVATE))

/** Logs in as the seeded user 1 (phone 13800000001), as LoginPresenter stores it. */
fun loginSeedUser() {
    spHelp().uid = 1
}

/** The TextView under [root] that shows [text]. */
fun text(root: View, text: String): TextView? = when {
    root is TextView && root.text.toString() == text -> root
    root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { text(root.getChildAt(it), text) }.firstOrNull()
    else -> null
}

/** Waits for the options picker showing [labels][0] ([tap] meanwhile), clicks one label per column, then 确定. */
fun pick(vararg labels: String, tap: () -> Unit = {}): View {
    var root: View? = null
    waitUntil {
        root = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.takeIf { text(it, labels[0]) != null }
        // tap() runs on every pass while the picker is not found; let turns its Unit into false so
        // polling goes on.
        root != null || tap().let { false }
    }
    // Labels go in column order, since each click rebuilds the columns after it.
    labels.forEach { text(root!!, it)!!.performClick() }
    text(root!!, "确定")!!.performClick()
    return root!!
}
