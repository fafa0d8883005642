/*
 * Drives the login, notice and news screens under Robolectric against the stub server, and checks
 * both what the screens show and what the server recorded. Each test builds its activity with
 * Robolectric, finds views through the v helper and waits for asynchronous results with waitUntil.
 * It then reads the server's JSON state to confirm side effects. One screen hands off to the next
 * through a started intent, which the test takes from the shadow and uses to build the following
 * activity. The server handle is replaced before every test, and all server queries go through it.
 */
package com.meldarix.www.heatingsystem

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.support.design.widget.TextInputLayout
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.meldarix.www.heatingsystem.mvp.ui.activity.AboutUsActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.LoginActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.NewsListActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.NoticeActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.NoticeDesActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.WebActivity
import com.meldarix.www.heatingsystem.widget.ProgressWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginNoticeNewsTest {
    /**
     * Set in setUp and used by the assertions that look at what the app sent to the server.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestServer.restart()
    }

    /**
     * Typed view lookup: the type argument at the call site picks the cast, so
     * root.v<EditText>(...) yields an EditText.
     */
    private fun <T : View> View.v(id: Int): T = findViewById(id)

    @Test
    fun loginSendsACodeCountsDownLogsInAndBroadcasts() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val root = login.window.decorView
        val getCode = root.v<TextView>(R.id.tvGetVerifyCode)
        var broadcast: Intent? = null
        // Registered before any input so the broadcast sent when login completes is caught; the
        // receiver keeps only the last intent it gets.
        LocalBroadcastManager.getInstance(App.context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcast = intent }
        }, IntentFilter("ACTION_LOGIN_STATUE_CHANGED"))

        root.v<EditText>(R.id.etPhone).setText("13912345678")
        // A well-formed number changes the input layout's hint and enables the code button at
        // once, with no wait needed.
        assertEquals("手机号正确", root.v<TextInputLayout>(R.id.tilPhone).hint)
        assertTrue(getCode.isEnabled)
        getCode.performClick()
        // The button switches to its countdown text only after the send request returns, so this
        // wait also covers the round trip to the server.
        waitUntil { getCode.text.startsWith("再次获取(") }
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast())
        assertFalse(getCode.isEnabled)
        // The code the server issued for this number, the same value a user would receive.
        val code = server.lastCode("13912345678")
        // Advancing the main looper by 61 seconds of virtual time runs the whole countdown, after
        // which the button restores its text and becomes clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("获取验证码", getCode.text.toString())
        assertTrue(getCode.isEnabled)

        root.v<EditText>(R.id.etVerifyCode).setText(code) // four digits: logs in by itself
        waitUntil { login.isFinishing }
        val uid = spHelp().uid
        // The stored uid must be above 1, so the new user is not the uid 1 that the seeded login
        // uses elsewhere in these tests.
        assertTrue(uid > 1)
        // The server must hold a user row that pairs this number with the uid the app stored
        // locally.
        assertTrue(server.state().getAsJsonArray("users").any { it.asJsonObject["mobile"].asString == "13912345678" && it.asJsonObject["uid"].asInt == uid })
        assertEquals("ACTION_LOGIN_STATUE_CHANGED", broadcast!!.action)
        // The login broadcast carries SKIP_TAG set to true.
        assertTrue(broadcast!!.getBooleanExtra("SKIP_TAG", false))
    }

    @Test
    fun loginRefusesABadNumberAndAWrongCode() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val root = login.window.decorView
        val phone = root.v<EditText>(R.id.etPhone)
        val getCode = root.v<TextView>(R.id.tvGetVerifyCode)

        phone.setText("12345678901")
        assertEquals("您输入的手机号格式不正确", root.v<TextInputLayout>(R.id.tilPhone).hint)
        assertFalse(getCode.isEnabled)
        getCode.performClick()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        // The malformed number never reaches the server, so no code is recorded for it.
        assertNull(server.lastCode("12345678901"))

        phone.setText("13912345678")
        getCode.performClick()
        waitUntil { server.lastCode("13912345678") != null }
        // Picks a code that cannot match: if the server issued 0000 the test types 1111, and
        // otherwise it types 0000.
        val wrong = if (server.lastCode("13912345678") == "0000") "1111" else "0000"
        root.v<EditText>(R.id.etVerifyCode).setText(wrong)
        waitUntil { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(login.isFinishing)
        // A rejected code leaves the stored uid at -1, the logged-out value.
        assertEquals(-1, spHelp().uid)
    }

    @Test
    fun noticesArePagedRefreshedAndAReadNoticeShowsRead() {
        // Notices are fetched for a user, so the seeded user is logged in before the list opens.
        loginSeedUser()
        val list = Robolectric.buildActivity(NoticeActivity::class.java).setup().get()
        val root = list.window.decorView
        val rv = root.v<RecyclerView>(R.id.rvList)
        val adapter = rv.adapter as com.meldarix.www.heatingsystem.mvp.ui.adapter.NoticeAdapter
        // The first page holds ten notices, so the list is complete only when all ten have
        // arrived.
        waitUntil { adapter.data.size == 10 }
        assertEquals("公告列表", root.v<TextView>(R.id.tvTitle).text.toString())
        assertEquals("春节值班安排", adapter.data[0].title) // newest of the districts of uid 1
        rv.row(rv.adapter!!.itemCount - 1) // the load-more footer asks for the next page
        // Eleven rows means the second page added exactly one notice to the ten of the first.
        waitUntil { adapter.data.size == 11 }

        rv.row(0).performClick()
        // The detail screen is not opened by the click itself. Its intent is taken from the shadow
        // and built into the next activity, so its extras arrive as they would in the app.
        val open = shadowOf(list).nextStartedActivity
        assertEquals(NoticeDesActivity::class.java.name, open.component!!.className)
        val des = Robolectric.buildActivity(NoticeDesActivity::class.java, open).setup().get()
        val desRoot = des.window.decorView
        waitUntil { desRoot.v<TextView>(R.id.tvTitle).text.toString() == "春节值班安排" }
        assertEquals("    春节期间服务站24小时值班。", desRoot.v<TextView>(R.id.tvNoticeDesContent).text.toString())
        assertEquals("2023-10-20 09:00:00", desRoot.v<TextView>(R.id.tvNoticeDesTime).text.toString())
        // Opening the detail marks notice 11 read for uid 1 on the server, and the refresh below
        // reflects that.
        assertTrue(server.state().getAsJsonArray("notice_reads").any { it.asJsonObject["uid"].asInt == 1 && it.asJsonObject["notice_id"].asInt == 11 })

        // pull to refresh: page 1 again, the opened notice now read (gray), the next one not
        val refresh = root.v<SwipeRefreshLayout>(R.id.slRefresh)
        assertTrue(refresh.isEnabled)
        refresh.isRefreshing = true
        // Setting isRefreshing does not notify the listener, so the private mListener field is
        // read by reflection and its onRefresh is called, as a user's pull would do.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .let { (it.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }
        // Dropping back to ten rows shows the refresh replaced the list with page 1 rather than
        // appending to it; the first row now carries is_read 1.
        waitUntil { adapter.data.size == 10 && adapter.data[0].is_read == 1 }
        // Runs the remaining main-thread work so the refresh indicator and row bindings are
        // current before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(refresh.isRefreshing)
        // Reads a bound row's title color; the view holder must exist, so only rows already laid
        // out can be checked.
        fun titleColor(p: Int) = rv.findViewHolderForAdapterPosition(p)!!.itemView.v<TextView>(R.id.tvNoticeTitle).currentTextColor
        assertEquals(list.getColor(R.color.gray), titleColor(0))
        assertEquals(list.getColor(R.color.gray_text), titleColor(1))
    }

    @Test
    fun newsOfACategoryArePagedAndATapOpensTheArticle() {
        // The int extra 1 selects the news category whose title and articles are checked below.
        val open = Intent(App.context, NewsListActivity::class.java).putExtra("SKIP_TAG", 1)
        val news = Robolectric.buildActivity(NewsListActivity::class.java, open).setup().get()
        val root = news.window.decorView
        val rv = root.v<RecyclerView>(R.id.rvList)
        val adapter = rv.adapter as com.meldarix.www.heatingsystem.mvp.ui.adapter.NewsListAdapter
        waitUntil { adapter.data.size == 10 }
        assertEquals("供热资讯", root.v<TextView>(R.id.tvTitle).text.toString())
        assertEquals("老旧小区供热改造", adapter.data[0].title)
        rv.row(rv.adapter!!.itemCount - 1) // the load-more footer asks for the next page
        // Twelve rows: ten from page one and two from page two.
        waitUntil { adapter.data.size == 12 }

        rv.row(0).performClick()
        val web = shadowOf(news).nextStartedActivity
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The tapped article's link and the screen's category title reach WebActivity as its two
        // string extras.
        assertEquals("http://127.0.0.1:8089/page/article?id=12", web.getStringExtra("SKIP_TAG_DATA"))
        assertEquals("供热资讯", web.getStringExtra("SKIP_TAG"))
    }

    @Test
    fun webPagesLoadTheirUrlAndBackStepsThroughTheHistory() {
        val open = Intent(App.context, WebActivity::class.java)
                .putExtra("SKIP_TAG_DATA", "http://127.0.0.1:8089/page/article?id=12").putExtra("SKIP_TAG", "供热资讯")
        val web = Robolectric.buildActivity(WebActivity::class.java, open).setup().get()
        val root = web.window.decorView
        val webView = root.v<WebView>(R.id.webView)
        assertEquals("供热资讯", root.v<TextView>(R.id.tvTitle_tv).text.toString())
        assertEquals(View.GONE, root.v<View>(R.id.tvRight_tv).visibility)
        // ShadowWebView records the URL passed to loadUrl without fetching anything.
        assertEquals("http://127.0.0.1:8089/page/article?id=12", shadowOf(webView).lastLoadedUrl)
        // the page shown, then a link followed in it (ShadowWebView keeps history only when told)
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:8089/page/article?id=12")
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:8089/page/article?id=11")
        // With an earlier entry in the history, the back key steps the web view back, reports the
        // key as handled and keeps the activity open.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals("http://127.0.0.1:8089/page/article?id=12", webView.url)
        assertFalse(web.isFinishing)
        // The toolbar's left button finishes the activity directly, unlike the back key.
        root.v<View>(R.id.iv_ibLeftButton).performClick()
        assertTrue(web.isFinishing)

        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        val aboutView = about.findViewById<ProgressWebView>(R.id.webView)
        assertEquals("关于我们", about.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("http://aboutpage.example/mobile/wxShare/aboutMy", shadowOf(aboutView).lastLoadedUrl)
        // The progress bar is the first child of the ProgressWebView.
        val bar = aboutView.getChildAt(0) as ProgressBar
        // Progress is fed straight to the chrome client: below 100 the bar is shown with that
        // value, and at 100 it is hidden.
        shadowOf(aboutView).webChromeClient.onProgressChanged(aboutView, 40)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(40, bar.progress)
        shadowOf(aboutView).webChromeClient.onProgressChanged(aboutView, 100)
        assertEquals(View.GONE, bar.visibility)
    }
}
