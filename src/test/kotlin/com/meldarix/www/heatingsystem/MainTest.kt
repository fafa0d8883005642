/*
 * Exercises MainActivity and its tab fragments, launched from the manifest's launcher intent,
 * against the stub server, simulated locations and Robolectric shadows for permissions, dialogs,
 * toasts, push and services. setUp starts every test logged out, with the push tags and alias
 * cleared, location and storage permissions granted and external storage mounted. Tests that need
 * a user call mine() or loginSeedUser first. The helpers reach a tab page by fragment index, click
 * tabs, capture the next started activity and read texts, so each test reads as user steps
 * followed by checks on the screen and on server state. Lifecycle tests drive the
 * ActivityController directly to check what the app releases on destroy and how it handles
 * newIntent.
 */
package com.meldarix.www.heatingsystem

import android.Manifest.permission.*
import android.app.Activity
import android.content.*
import android.location.*
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.support.design.widget.BottomNavigationView
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.*
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.google.gson.JsonParser
import com.meldarix.www.heatingsystem.event.DownloadChangeEvent
import com.meldarix.www.heatingsystem.mvp.ui.activity.*
import com.meldarix.www.heatingsystem.mvp.ui.adapter.HomeAdapter
import com.meldarix.www.heatingsystem.rxbus.RxBus
import com.meldarix.www.heatingsystem.service.DownloadService
import com.meldarix.www.heatingsystem.utils.PermissionsUtils
import com.meldarix.www.heatingsystem.widget.DeleteAddressDialog
import com.meldarix.www.heatingsystem.widget.UpdateDialog
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import stubserver.StubServer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class MainTest {
    private lateinit var server: StubServer
    /**
     * A getter, so each use asks RuntimeEnvironment for the current test's application instead of
     * keeping one instance across tests.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = TestServer.restart()
        // -1 is the logged-out uid, so every test begins without a user even if an earlier test
        // logged one in.
        spHelp().uid = -1
        // Clearing the push tags and alias here means the logout test sees only the ones set by
        // its own login.
        JPushInterface.cleanTags(app, 0)
        JPushInterface.deleteAlias(app, 0)
        // Granted before launch so the home and shop fragments can request location updates, and
        // the mine fragment can use storage, without a permission prompt.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }

    /** As a user starts the app: the launcher intent of the manifest. */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()

    private fun locate(lat: Double, lng: Double) {
        val lm = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // The same location goes to both the GPS and the network provider, so the app receives it
        // whichever provider it listens on.
        for (p in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER))
            lm.simulateLocation(Location(p).apply { latitude = lat; longitude = lng })
    }

    /**
     * As these tests use them, index 0 is the home page, 1 the shop page and 2 the mine page; a
     * view exists only once its fragment has been created.
     */
    private fun MainActivity.page(i: Int) = fragments[i].view!!
    /**
     * The click is followed by a waitUntil whose condition holds from the start.
     */
    private fun MainActivity.tab(id: Int) = findViewById<View>(id).performClick().also { waitUntil { true } }
    private fun MainActivity.menu() = findViewById<BottomNavigationView>(R.id.navigationView).menu
    private fun started() = shadowOf(app).nextStartedActivity
    /**
     * Returns the intent so callers can read its extras after the class check.
     */
    private fun assertStarted(c: Class<*>) = started().also { assertEquals(c.name, it.component!!.className) }
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun row(v: View, list: Int, pos: Int): View = v.findViewById<RecyclerView>(list).row(pos)

    /**
     * Logs in the seeded user before launch, opens the mine tab and waits until the profile
     * request has filled in the name, so callers start from a loaded page.
     */
    private fun mine(): MainActivity {
        loginSeedUser()
        val a = launch().get()
        a.tab(R.id.menuMine)
        waitUntil { text(a.page(2), R.id.tv_phone_number) == "张三" }
        return a
    }

    @Test
    fun homeIsFilledFromTheServerAndItsEntriesOpenTheirScreens() {
        locate(46.6, 125.0)
        val home = launch().get().page(0)
        val notices = home.findViewById<ViewGroup>(R.id.smvNotify)
        val news = home.findViewById<RecyclerView>(R.id.srvHome)
        // The location name, the notice strip and the news list come from separate requests, so
        // the test waits for all three.
        waitUntil { text(home, R.id.tvLocation) == "萨尔图区" && notices.childCount > 0 && news.adapter!!.itemCount > 1 }
        assertEquals("阴 -24/-11 -16", listOf(R.id.tvWeather, R.id.tvTemperature, R.id.tvTem).joinToString(" ") { text(home, it) })
        assertEquals("2023-2024采暖季开栓通知", (notices.getChildAt(0) as TextView).text)
        // While logged out, each of these five entries opens the login screen instead of its own
        // screen.
        for (id in listOf(R.id.tvPay, R.id.tvIssue, R.id.tvNotice, R.id.tv_complaint, R.id.tvRepairs)) {
            home.findViewById<View>(id).performClick()
            assertStarted(LoginActivity::class.java)
        }
        // pull to refresh loads a notice published meanwhile
        server.state().getAsJsonArray("notices").add(JsonParser.parseString(
                """{"id":99,"district_id":0,"seller_id":1,"title":"临时停热通知","content":"抢修","create_time":"2023-11-01 09:00:00"}"""))
        // The notice was added only to the server state, so only a refresh can bring it to the
        // screen, where it must come first in the strip.
        val refresh = home.findViewById<SwipeRefreshLayout>(R.id.slRefresh)
        refresh.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { (notices.getChildAt(0) as TextView).text == "临时停热通知" && !refresh.isRefreshing }

        // Logging in after the page is built is enough, because the repairs entry now opens
        // RepairsActivity.
        loginSeedUser()
        home.findViewById<View>(R.id.tvRepairs).performClick()
        assertStarted(RepairsActivity::class.java)
        notices.getChildAt(0).performClick()
        // The notice id travels as the int extra, here 99 for the notice inserted above.
        assertEquals(99, assertStarted(NoticeDesActivity::class.java).getIntExtra("SKIP_TAG", 0))
        val data = (news.adapter as HomeAdapter).data
        assertEquals(listOf("供热资讯", "政策法规"), data.filter { it.isHeader }.map { it.header })
        // Adapter positions run one ahead of data indexes here: row 2 shows data[1], and row 1 is
        // the first section header.
        row(home, R.id.srvHome, 2).performClick()
        assertEquals(data[1].t.content_url, assertStarted(WebActivity::class.java).getStringExtra("SKIP_TAG_DATA"))
        row(home, R.id.srvHome, 1).findViewById<View>(R.id.rl_layout).performClick()
        // The header's rl_layout opens the list for its section and passes 1 as the int extra.
        assertEquals(1, assertStarted(NewsListActivity::class.java).getIntExtra("SKIP_TAG", 0))
    }

    @Test
    fun withNoCachedFixTheWeatherFollowsTheFirstFix() {
        // No location is simulated before launch, yet a district name still appears; the first
        // simulated location then replaces it.
        val home = launch().get().page(0)
        waitUntil { text(home, R.id.tvLocation) == "南岗区" }
        locate(46.6, 125.0)
        waitUntil { text(home, R.id.tvLocation) == "萨尔图区" }
    }

    @Test
    fun closingTheAppReleasesItsReceiversAndLocationUpdates() {
        // LocalBroadcastManager keeps its registrations in the private mReceivers map, which is
        // read by reflection so the test can count them before and after the app's lifetime.
        val receivers = LocalBroadcastManager::class.java.getDeclaredField("mReceivers").apply { isAccessible = true }
                .get(LocalBroadcastManager.getInstance(app)) as Map<*, *>
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Sums the location requests still active across all providers.
        val requests = { lm.allProviders.sumOf { shadowOf(lm).getLocationRequests(it).size } }
        val before = receivers.size
        val controller = launch()
        waitUntil { requests() > 0 }
        // After destroy, the receiver count must be back to its value before launch, and no
        // location request may remain.
        controller.pause().stop().destroy()
        assertEquals(before, receivers.size)
        assertEquals(0, requests())
    }

    @Test
    fun anInterruptedRequestOrAMissingCameraCountsAsNotGranted() {
        val a = launch().get()
        // An empty grant array, as delivered when a request is interrupted, must count as a
        // refusal of the storage permission asked for with request code 3.
        a.fragments[2].onRequestPermissionsResult(3, arrayOf(WRITE_EXTERNAL_STORAGE), IntArray(0))
        assertEquals("未同意读取存储权限,发送文件功能无法使用", ShadowToast.getTextOfLatestToast())
        shadowOf(app).grantPermissions(RECORD_AUDIO)
        // Only audio is granted, and without the camera permission the video check fails.
        assertFalse(PermissionsUtils.checkVideoPermission(a))
    }

    @Test
    fun theTabsSwitchHomeShopAndMine() {
        locate(45.756, 126.669)
        val a = launch().get()
        val pager = a.findViewById<ViewPager>(R.id.viewPager)
        a.tab(R.id.menuShop)
        assertEquals(1, pager.currentItem)
        val sellers = a.page(1).findViewById<RecyclerView>(R.id.srvList).adapter!!
        waitUntil { sellers.itemCount > 1 }
        a.tab(R.id.menuMine)
        assertEquals(2, pager.currentItem)
        assertEquals(View.GONE, a.page(2).findViewById<View>(R.id.tv_service_phone).visibility)
        assertTrue(a.menu().findItem(R.id.menuMine).isChecked)
        // Setting the pager directly, as a swipe does, must move the bottom menu's checked item
        // back to home.
        pager.currentItem = 0
        assertTrue(a.menu().findItem(R.id.menuHome).isChecked)
    }

    @Test
    fun mineShowsTheProfileDeletesAHouseClearsTheCacheAndRefreshesOnBroadcast() {
        // A 4096-byte file makes the cache size non-zero before the page computes it.
        File(app.cacheDir, "old").writeBytes(ByteArray(4096))
        val a = mine()
        val mine = a.page(2)
        // Counts the seeded user's unused coupons by type on the server; types 0 and 1 are the two
        // numbers the page shows.
        val coupons = server.state().getAsJsonArray("user_coupons").map { it.asJsonObject }
                .filter { it["uid"].asInt == 1 && it["used"].asInt == 0 }.groupingBy { it["type"].asInt }.eachCount()
        assertEquals(listOf("58.00 元", "${coupons[0]}", "${coupons[1]}"),
                listOf(R.id.tv_heating_number, R.id.tv_voucher_number, R.id.tv_gifttoken_number).map { text(mine, it) })
        assertNotEquals("0B", text(mine, R.id.tv_mm))
        mine.findViewById<View>(R.id.rl_clear_cache).performClick()
        assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast())
        assertEquals("0B", text(mine, R.id.tv_mm))

        val houses = mine.findViewById<RecyclerView>(R.id.lv_house).adapter!!
        assertEquals(1, houses.itemCount)
        row(mine, R.id.lv_house, 0).findViewById<View>(R.id.iv_piche).performClick()
        (ShadowDialog.getLatestDialog() as DeleteAddressDialog).yes.performClick()
        // The house row disappears only after the server call returns, so the test waits for it.
        waitUntil { houses.itemCount == 0 }
        assertTrue(server.state().getAsJsonArray("houses").none { it.asJsonObject["user_id"].asInt == 1 })

        // Changes the name on the server alone; only the broadcast below makes the page reload it.
        server.state().getAsJsonArray("users")[0].asJsonObject.addProperty("username", "张三丰")
        LocalBroadcastManager.getInstance(a).sendBroadcast(Intent("android.intent.action.CART_BROADCAST").putExtra("data", "refresh"))
        waitUntil { text(mine, R.id.tv_phone_number) == "张三丰" }
    }

    @Test
    fun theAvatarIsPickedCroppedAndUploaded() {
        val a = mine()
        a.page(2).findViewById<View>(R.id.civ_mine_header).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_gallery).performClick()
        // The gallery option starts an activity for a result, and Robolectric records it so the
        // test can answer it with receiveResult.
        val pick = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        // Writes a real 300 by 200 JPEG so the app has a decodable picture to hand on to cropping.
        val photo = File(app.filesDir, "photo.jpg").also { ImageIO.write(BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", it) }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val crop = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals("com.android.camera.action.CROP", crop.action)
        // the crop app writes the square picture where it is asked to
        ImageIO.write(BufferedImage(150, 150, BufferedImage.TYPE_INT_RGB), "jpg", File(crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!))
        // After the crop result the app reads the 150 by 150 file and uploads it; success shows as
        // the toast and a non-empty head_pic on the server.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, Intent())
        waitUntil { ShadowToast.getTextOfLatestToast() == "修改头像成功" }
        assertTrue(server.state().getAsJsonArray("users")[0].asJsonObject["head_pic"].asString.isNotEmpty())
    }

    @Test
    fun logoutForgetsTheUserAndThePushTagsAndTheServicePhoneDials() {
        val a = mine()
        // The alias is set asynchronously after login; "1" is the seeded user's uid and is also
        // the only tag.
        waitUntil { JPushInterface.getAlias(a, 0) == "1" }
        assertEquals(setOf("1"), JPushInterface.getAllTags(a, 0))
        val mine = a.page(2)
        mine.findViewById<View>(R.id.iv_register).performClick()
        (ShadowDialog.getLatestDialog() as DeleteAddressDialog).yes.performClick()
        // Confirming logout resets the uid to -1 at once, while the service phone arrives through
        // a separate request.
        assertEquals(-1, spHelp().uid)
        assertEquals("点击登录", text(mine, R.id.tv_phone_number))
        waitUntil { text(mine, R.id.tv_service_phone) == "客服电话: 0451-86660000" }
        assertNull(JPushInterface.getAlias(a, 0))
        assertTrue(JPushInterface.getAllTags(a, 0).isEmpty())
        mine.findViewById<View>(R.id.tv_service_phone).performClick()
        val dial = started()
        // Tapping the number opens the dialer with it rather than placing a call.
        assertEquals(Intent.ACTION_DIAL to "tel:0451-86660000", dial.action to dial.data.toString())
    }

    @Test
    fun logoutWhileOfflineAsksForTheNetworkForTheServicePhone() {
        val a = mine()
        // A null active network makes the app treat itself as offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        a.page(2).findViewById<View>(R.id.iv_register).performClick()
        (ShadowDialog.getLatestDialog() as DeleteAddressDialog).yes.performClick()
        assertEquals("网络连接失败,请连接网络", ShadowToast.getTextOfLatestToast())
        // While offline, the service phone field stays empty.
        assertEquals("", text(a.page(2), R.id.tv_service_phone))
    }

    @Test
    fun aNewerVersionIsDownloadedWithProgressAndHandedToTheInstaller() {
        launch()
        // The update dialog appears only after the version check returns.
        waitUntil { ShadowDialog.getLatestDialog() is UpdateDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("最新版本：1.1", text(dialog.window!!.decorView, R.id.tv_update_content))
        dialog.findViewById<View>(R.id.btn_update_confirm).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("开始下载,请稍后", ShadowToast.getTextOfLatestToast())
        // The confirm button starts DownloadService; the shadow records the intent but does not
        // run the service.
        val intent = shadowOf(app).nextStartedService
        // Subscribed before the download runs, so every progress event posted on the bus is
        // recorded.
        val progress = RxBus.getDefault().toObservable(DownloadChangeEvent::class.java).test()
        val service = Robolectric.buildService(DownloadService::class.java, intent).create().get()
        // onHandleIntent is found with getDeclaredMethod, made accessible and invoked on the test
        // thread with the recorded intent, so the download finishes before the next line.
        DownloadService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }.invoke(service, intent)
        val apk = File(intent.getStringExtra("apkPath")!!)
        // An APK is a ZIP archive, whose data starts with the letters PK.
        assertEquals("PK", apk.readText().take(2))
        val last = progress.values().last()
        // The last progress event covers the whole file: bytes read equal the total, and both
        // equal the file length.
        assertEquals(listOf(apk.length(), apk.length()), listOf(last.bytesReaded, last.total))
        val install = started()
        assertEquals(listOf(Intent.ACTION_VIEW, Uri.fromFile(apk), "application/vnd.android.package-archive"), listOf(install.action, install.data, install.type))
    }

    @Test
    fun anOpenedPushNotificationOpensItsNoticeOrTheMineTab() {
        val controller = launch()
        fun open(payload: String) {
            // Sends the open action as an app broadcast carrying the push payload in the extra,
            // matching the filter for a tapped notification.
            app.sendBroadcast(Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.packageName)
                    .setPackage(app.packageName).putExtra("cn.jpush.android.EXTRA", payload))
            waitUntil { true }
            // The receiver must start MainActivity with FLAG_ACTIVITY_NEW_TASK; that intent is
            // passed to the running activity through newIntent.
            controller.newIntent(assertStarted(MainActivity::class.java).also { assertTrue(it.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0) })
        }
        // Type 1 carries a notice id in url, here 5, and leads on to that notice's detail screen.
        open("""{"type":1,"url":"5"}""")
        val des = Robolectric.buildActivity(NoticeDesActivity::class.java, assertStarted(NoticeDesActivity::class.java)).setup().get()
        waitUntil { text(des.window.decorView, R.id.tvTitle) == "2号楼停热抢修" }
        // Type 3 switches the pager to the mine tab and checks its menu item.
        open("""{"type":3,"url":""}""")
        assertEquals(2, controller.get().findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertTrue(controller.get().menu().findItem(R.id.menuMine).isChecked)
    }
}
