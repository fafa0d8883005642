// The app's host here: launches the app under Robolectric against the stub server (see README, Start).
package com.meldarix.www.heatingsystem

import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meldarix.www.heatingsystem.mvp.ui.activity.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config as RoboConfig
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The app's host here: starts the stub backend, launches the launcher activity as a user starts the app (logged out),
 * lets the first screen load, prints what it shows and saves target/start.png.
 * Run: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RoboConfig(qualifiers = "w360dp-h640dp-xhdpi")
class Start {

    @Test
    fun start() {
        TestServer.restart()
        val launch = App.context.packageManager.getLaunchIntentForPackage(App.context.packageName)!!
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        val home = activity.fragments[0].view!!
        val news = home.findViewById<RecyclerView>(R.id.srvHome)
        val notices = home.findViewById<ViewGroup>(R.id.smvNotify)
        waitUntil(20000) {
            home.findViewById<TextView>(R.id.tvLocation).text.isNotEmpty() && notices.childCount > 0 && news.adapter!!.itemCount > 1
        }
        println("== ${activity.title}: ${activity.javaClass.simpleName}")
        print(home)
        print(activity.findViewById(R.id.navigationView))
        println("-- notices: " + (0 until notices.childCount).joinToString(" | ") { (notices.getChildAt(it) as TextView).text })
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("-- dialog:"); print(it.window!!.decorView) }
        val root = activity.window.decorView
        try {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File("target/start.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${png.absolutePath}")
        } catch (e: Throwable) {
            println("no screenshot: the host cannot draw ($e)")
        }
    }

    /** The texts of the shown views, in layout order. */
    private fun print(v: View) {
        if (!v.isShown) return
        if (v is TextView && v.text.isNotBlank()) println(v.text)
        if (v is ViewGroup && v.id != R.id.smvNotify) for (i in 0 until v.childCount) print(v.getChildAt(i))
    }
}
