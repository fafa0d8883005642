/*
 * Covers the shop tab and the screens behind it: the seller list, the supermarket, category
 * browsing, product details and the cart, all run under Robolectric against the stub server.
 * shop() grants location and either places the device at a fixed point or turns every provider
 * off. It then launches MainActivity, opens the shop tab and returns the tab's refresh layout,
 * where each test finds the list and the slider. The helpers read adapter data, read slider ad
 * links through reflection, tap views and name the next started activity; pull() calls the refresh
 * listener the way a user's pull does. Cart tests change quantities on screen, then pause the
 * activity and wait for the server's cart to match the expected quantities.
 */
package com.meldarix.www.heatingsystem

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.GridView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.daimajia.slider.library.SliderAdapter
import com.daimajia.slider.library.SliderLayout
import com.flipboard.bottomsheet.BottomSheetLayout
import com.google.gson.JsonParser
import com.meldarix.www.heatingsystem.mvp.model.bean.MerchantListBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ProductDetailBean
import com.meldarix.www.heatingsystem.mvp.ui.activity.*
import com.meldarix.www.heatingsystem.widget.NewPersonCouponDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShopTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestServer.restart()
    }

    /** Lets frames (layout, animations) run. */
    private fun settle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The data list of the BaseQuickAdapter, which leaves out header and footer views, so where a
     * header exists its indexes run one behind the row positions.
     */
    private fun RecyclerView.rows() = (adapter as BaseQuickAdapter<*, *>).data


    /** The ad links of the slides. */
    private fun SliderLayout.slides() = (SliderLayout::class.java.getDeclaredField("mSliderAdapter").apply { isAccessible = true }.get(this) as SliderAdapter)
            .let { a -> (0 until a.count).map { a.getSliderView(it).bundle?.getString("adLink") } }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.tap(id: Int) = findViewById<View>(id).performClick()

    private fun Activity.text(id: Int) = window.decorView.text(id)

    private fun Activity.tap(id: Int) = window.decorView.tap(id)

    /**
     * Class name of the next activity started from this one; fails if nothing was started.
     */
    private fun Activity.next() = shadowOf(this).nextStartedActivity.component!!.className

    /** Pulls to refresh (the list scrolled to its top first). */
    private fun SwipeRefreshLayout.pull() = (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    /** The Shop tab of MainActivity as the launcher starts it, the device standing at Harbin station ([main] gets its controller). */
    private fun shop(located: Boolean = true, main: (ActivityController<MainActivity>) -> Unit = {}): View {
        val app = RuntimeEnvironment.getApplication()
        // Location must be granted before launch so the tab can ask for updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val lm = app.getSystemService(LocationManager::class.java)
        // With located set to false every provider is switched off, so the tab receives no
        // location at all.
        for (p in lm.allProviders) shadowOf(lm).setProviderEnabled(p, located)
        // Every provider gets the same point, so the tab receives it whichever provider it listens
        // on.
        if (located) for (p in lm.allProviders) shadowOf(lm).simulateLocation(Location(p).apply { latitude = 45.761; longitude = 126.632 })
        // main receives the controller right after setup, which lets a test keep it for later
        // lifecycle calls.
        val c = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().also(main)
        c.get().tap(R.id.menuShop)
        // The shop fragment sits at index 1, and its swRefresh view is the root these tests
        // search.
        return c.get().fragments[1].view!!.findViewById(R.id.swRefresh)
    }

    @Test
    fun sellersNearTheDeviceLocationPageRefreshAndOpenTheSupermarketOrThePlacePicker() {
        val sellers = server.state().getAsJsonArray("sellers")
        // Adds sellers 4 to 13 at latitude 46 + k/10, that is 46.4 to 47.3, at longitude 127, well
        // away from the device at 45.761, 126.632.
        for (k in 4..13) sellers.add(JsonParser.parseString("""{"id":$k,"name":"远郊店$k","address":"郊区$k","lat":${46 + k / 10.0},"lng":127,"freight":"0","dispatching":0}"""))
        val root = shop()
        val list = root.findViewById<RecyclerView>(R.id.srvList)
        // The seller list and the address line come from separate requests, so the test waits for
        // both.
        waitUntil { list.rows().size == 10 && root.text(R.id.tv_positioning) != "" }
        assertEquals("哈尔滨市南岗区铁路街1号(哈尔滨站附近)", root.text(R.id.tv_positioning))
        // Row 0 is the header holding the search bar, so row 1 is the first seller.
        assertEquals("冰城热力公司", list.row(1).text(R.id.tv_shopping_name))
        val ads = root.findViewById<SliderLayout>(R.id.slideshow)
        waitUntil { ads.slides().size == 2 }
        assertTrue(ads.slides()[1]!!.endsWith("ad?id=4"))
        // load more: scrolling to the footer asks for page 2
        list.row(11)
        // Thirteen rows: ten from page one and three from page two.
        waitUntil { list.rows().size == 13 }
        // pull to refresh (from the top of the list) goes back to page 1
        list.row(0)
        (root as SwipeRefreshLayout).pull()
        // Back to ten rows, so the refresh replaced the list instead of appending to it.
        waitUntil { list.rows().size == 10 }

        list.row(2).performClick()
        // Row 2 is the seller with id 2; choosing it stores that id before SuperMarketActivity
        // starts.
        assertEquals(2, spHelp().seller_id)
        val host = root.context as AppCompatActivity
        assertEquals(SuperMarketActivity::class.java.name, host.next())
        list.row(0).tap(R.id.rl_search)
        val pick = shadowOf(host).nextStartedActivity
        assertEquals(ChooseAddressActivity::class.java.name, pick.component!!.className)
        // The place picker receives the device latitude as its lat extra.
        assertEquals(45.761, pick.getDoubleExtra("lat", 0.0), 1e-9)
    }

    @Test
    fun theShopTabOpensWithLocationOffAndStopsItsLocationUpdatesWhenTheAppCloses() {
        // With every provider off the slider still loads both ads, but no sellers are listed.
        val off = shop(located = false)
        waitUntil { off.findViewById<SliderLayout>(R.id.slideshow).slides().size == 2 }
        assertTrue(off.findViewById<RecyclerView>(R.id.srvList).rows().isEmpty())
        lateinit var c: ActivityController<MainActivity>
        // A second launch with location on; the lambda keeps its controller for the lifecycle
        // calls below.
        val list = shop { c = it }.findViewById<RecyclerView>(R.id.srvList)
        waitUntil { list.rows().size == 3 }
        val lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)
        val tab = c.get().fragments[1]
        // An identity check: the shop fragment object itself is registered as a location listener.
        assertTrue(shadowOf(lm).locationUpdateListeners.any { it === tab })
        c.pause().stop().destroy()
        // Destroying the activity removes that listener.
        assertFalse(shadowOf(lm).locationUpdateListeners.any { it === tab })
    }

    @Test
    fun aPickedPlaceReloadsTheShopAndAnAddedAddressReloadsTheList() {
        // Logging in first lets the picker list the user's saved addresses.
        loginSeedUser()
        val root = shop()
        val list = root.findViewById<RecyclerView>(R.id.srvList)
        waitUntil { list.rows().size == 3 }
        list.row(0).tap(R.id.rl_search)
        // The picker's intent is taken from the shadow and built into the next activity.
        val choose = Robolectric.buildActivity(ChooseAddressActivity::class.java, shadowOf(root.context as Activity).nextStartedActivity).setup().get()
        val mine = choose.findViewById<RecyclerView>(R.id.recycler_my_address)
        // The seeded user starts with one saved address.
        waitUntil { mine.rows().size == 1 }
        // add an address: ModifyShippingAddress saves it and its result reloads the list
        choose.tap(R.id.tvRight)
        // Started for a result, so its reply can be routed back below.
        val add = shadowOf(choose).nextStartedActivityForResult
        assertEquals(ModifyShippingAddressActivity::class.java.name, add.intent.component!!.className)
        val m = Robolectric.buildActivity(ModifyShippingAddressActivity::class.java, add.intent).setup().get()
        m.findViewById<TextView>(R.id.et_name).text = "李四"
        m.findViewById<TextView>(R.id.et_phonenumber).text = "13900000002"
        m.findViewById<TextView>(R.id.et_xiangqing).text = "友谊路66号"
        m.tap(R.id.rl_district)
        // pick selects the province, city and district in the region picker that the district row
        // opens.
        pick("黑龙江省", "哈尔滨市", "道里区")
        m.tap(R.id.rl_baocun)
        waitUntil { m.isFinishing }
        // Robolectric does not pass results between separately built activities, so the finished
        // editor's result code and intent are forwarded by hand.
        shadowOf(choose).receiveResult(add.intent, shadowOf(m).resultCode, shadowOf(m).resultIntent)
        // The result reloads the saved addresses: the seeded one plus the one just added.
        waitUntil { mine.rows().size == 2 }

        choose.findViewById<TextView>(R.id.et_address).text = "万达"
        choose.tap(R.id.tv_search)
        val found = choose.findViewById<RecyclerView>(R.id.recycler_search_address)
        waitUntil { found.rows().size == 1 }
        found.row(0).performClick()
        // Choosing a search result finishes the picker at once, and the shop tab then reloads for
        // that place.
        assertTrue(choose.isFinishing)
        waitUntil { root.text(R.id.tv_positioning).contains("香坊万达广场附近") }
        // The first seller for the new place replaces the earlier list.
        waitUntil { (list.rows()[0] as MerchantListBean).name == "香坊便民超市" }
    }

    @Test
    fun supermarketShowsCategoriesHotGoodsAndTheNewUserGiftForALoggedInUser() {
        // The supermarket loads the goods of the stored seller, here seller 1.
        spHelp().seller_id = 1
        val market = Robolectric.buildActivity(SuperMarketActivity::class.java).setup().get()
        val list = market.findViewById<RecyclerView>(R.id.market_recycler)
        waitUntil { list.rows().size == 10 }
        // Row 0 is the header with the category tiles and the banner, and the goods start at row
        // 1.
        val header = list.row(0)
        waitUntil { header.text(R.id.tv_market10) == "冬季取暖" }
        assertTrue(header.findViewById<SliderLayout>(R.id.slBanner).slides().single()!!.endsWith("ad?id=5"))
        // load more: a page that failed while the server was down is asked again from the footer
        server.stop()
        // Row 11, after the header and ten goods, is the load-more footer, which turns into a
        // retry prompt when its page fails.
        val footer = list.row(11) as TextView
        waitUntil { footer.text == "加载失败，请点我重试" }
        // restart returns a new handle, so the field is replaced before any later state reads.
        server = TestServer.restart()
        footer.performClick()
        // Twelve rows once the retried page arrives.
        waitUntil { list.rows().size == 12 }
        // the gift wants a login first
        header.tap(R.id.iv_new_free)
        // Without a login, the gift opens the login screen.
        assertEquals(LoginActivity::class.java.name, market.next())
        loginSeedUser()
        header.tap(R.id.iv_new_free)
        waitUntil { ShadowDialog.getShownDialogs().any { it is NewPersonCouponDialog && it.isShowing } }
        val dialog = ShadowDialog.getShownDialogs().first { it is NewPersonCouponDialog }
        assertEquals(2, dialog.findViewById<RecyclerView>(R.id.new_recycler).rows().size)
        // Taking the gift is recorded on the server for the seeded user.
        assertEquals(1, server.state().getAsJsonArray("users")[0].asJsonObject["new_person_taken"].asInt)
        dialog.findViewById<View>(R.id.dialog_iv_close).performClick()
        // After the dialog closes the gift icon is hidden, because the user has now taken it.
        waitUntil { header.findViewById<View>(R.id.iv_new_free).visibility == View.GONE }

        header.tap(R.id.layout_market3)
        val cat = shadowOf(market).nextStartedActivity
        assertEquals(ClassifyActivity::class.java.name, cat.component!!.className)
        assertEquals("粮油调味", cat.getStringExtra("tv_title"))
        // The tile passes its category name and the ten category ids.
        assertEquals(10, cat.getIntegerArrayListExtra("catIds")!!.size)
        list.row(2).performClick()
        // Row 2 is the second good, and its id 2 is passed as goods_id.
        assertEquals(2, shadowOf(market).nextStartedActivity.getIntExtra("goods_id", 0))
        // a refresh with fewer categories leaves the tiles past them blank
        server.state().getAsJsonArray("categories").let { while (it.size() > 4) it.remove(4) }
        // Scrolls back to the top before the pull.
        list.row(0)
        market.findViewById<SwipeRefreshLayout>(R.id.market_fresh).pull()
        waitUntil { list.rows().size == 10 }
        assertEquals("酒水饮料", header.text(R.id.tv_market4))
        // Only four categories remain, so tile 4 keeps its name and tile 5 is cleared rather than
        // keeping its old text.
        assertEquals("", header.text(R.id.tv_market5))
    }

    @Test
    fun classifyAddsGoodsToTheCartSheetAndSavesItOnTheServer() {
        loginSeedUser()
        spHelp().seller_id = 1
        // Ten category names paired in order with ids 1 to 10; the title popup shows one cell for
        // each.
        val names = arrayListOf("蔬菜水果", "肉禽蛋品", "粮油调味", "酒水饮料", "休闲零食", "日用百货", "清洁用品", "家用电器", "水电燃气", "冬季取暖")
        val c = Robolectric.buildActivity(ClassifyActivity::class.java, Intent().putExtra("names", names)
                .putExtra("catIds", ArrayList((1..10).toList())).putExtra("tv_title", "蔬菜水果")).setup()
        val a = c.get()
        val goods = a.findViewById<RecyclerView>(R.id.classify_recycler_two)
        // The three goods and the minimum-order label arrive through separate requests.
        waitUntil { goods.rows().size == 3 && a.text(R.id.tv_go_to_pay) == "￥30起送" }
        assertEquals(2, a.findViewById<RecyclerView>(R.id.classify_recycler).adapter!!.itemCount) // 全部, 热销
        assertEquals("另需配送费：￥ 5.00元", a.text(R.id.tv_dispatch))
        // Good 1 costs 6.80, so three adds make 3 × 6.80 = 20.40.
        repeat(3) { goods.row(0).tap(R.id.iv_add) }
        // The third row's good has no stock, so its add only shows the toast and leaves the count
        // and total unchanged.
        goods.row(2).tap(R.id.iv_add)
        assertEquals("没有库存了", ShadowToast.getTextOfLatestToast())
        assertEquals("3", a.text(R.id.tv_count))
        assertEquals("20.40", a.text(R.id.tv_total_price))
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layout_has).visibility) // coupon from 20
        // One reduce leaves 2 × 6.80 = 13.60, below 20, so the coupon hint hides again.
        goods.row(0).tap(R.id.iv_reduce)
        assertEquals(View.GONE, a.findViewById<View>(R.id.layout_has).visibility)

        // the title popup switches the category and saves the cart; the new goods start at the column's first group
        val column = a.findViewById<RecyclerView>(R.id.classify_recycler)
        // Selects the second column group first, so the category switch below must reset it.
        column.row(1).performClick()
        a.tap(R.id.layout_tvTitle)
        val grid = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<GridView>(R.id.gridview)
        assertEquals(10, grid.adapter.count)
        // Cell 9 is the tenth category, id 10.
        grid.performItemClick(null, 9, 9)
        // Switching category saves the cart first, with good 1 at quantity 2.
        waitUntil { server.cart(1, 1) == mapOf(1 to 2) && goods.rows().size == 1 }
        assertEquals("冬季取暖", a.text(R.id.tvTitle))
        goods.row(0).tap(R.id.iv_add)
        // Adding good 13 at 60.00 raises the total to 73.60, past the 30 minimum, so the label
        // changes to checkout.
        assertEquals("去结算", a.text(R.id.tv_go_to_pay))
        // the column: its "热销" group is empty here
        column.row(1).performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_empty).visibility)
        column.row(0).performClick()
        a.tap(R.id.xiaoche)
        assertTrue(a.findViewById<BottomSheetLayout>(R.id.layout_bottom).isSheetShowing)
        val sheet = a.findViewById<RecyclerView>(R.id.che_recycler)
        // The sheet holds two lines, good 1 and good 13.
        assertEquals(2, sheet.rows().size)
        // Good 13 goes up to 2.
        sheet.row(1).tap(R.id.item_che_iv_add)
        // Good 1 goes down to 1.
        sheet.row(0).tap(R.id.item_che_iv_reduce)
        // Pausing saves the cart to the server.
        c.pause()
        waitUntil { server.cart(1, 1) == mapOf(1 to 1, 13 to 2) }
        c.resume()
        // Delete clears both the local cart and the saved one.
        a.tap(R.id.tv_delete)
        waitUntil { server.cart(1, 1).isEmpty() && a.text(R.id.tv_total_price) == "0.00" }
        // the cart emptied elsewhere: the reload on return zeroes the count and total
        goods.row(0).tap(R.id.iv_add)
        c.pause().stop()
        waitUntil { server.cart(1, 1) == mapOf(13 to 1) }
        // Empties every cart on the server while the activity is stopped.
        server.state().getAsJsonArray("carts").let { while (it.size() > 0) it.remove(0) }
        // Restarting reloads the cart from the server, so the local cart drops to zero; the next
        // add then shows 1 and 60.00 instead of 2 and 120.00.
        c.restart().resume()
        waitUntil { a.text(R.id.tv_total_price) == "0.00" }
        goods.row(0).tap(R.id.iv_add)
        assertEquals("1", a.text(R.id.tv_count))
        assertEquals("60.00", a.text(R.id.tv_total_price))
        // a category without goods
        server.state().getAsJsonArray("goods").removeAll { it.asJsonObject["cat_id"].asInt == 9 }
        a.tap(R.id.layout_tvTitle)
        // Cell 8 is category 9, which now has no goods.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<GridView>(R.id.gridview).performItemClick(null, 8, 8)
        // The switch saves the cart, which is still unchanged.
        waitUntil { server.cart(1, 1) == mapOf(13 to 1) }
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_empty).visibility)
    }

    @Test
    fun productDetailsAddToTheCartWithTheFlyAnimationAndSaveIt() {
        loginSeedUser()
        spHelp().seller_id = 1
        // Opens the detail of good 1.
        val c = Robolectric.buildActivity(ProductDetailActivity::class.java, Intent().putExtra("goods_id", 1)).setup()
        val a = c.get()
        val list = a.findViewById<RecyclerView>(R.id.detail_recycler)
        // The related list, the name and the minimum-order label each come from their own request.
        waitUntil { list.rows().size == 10 && a.text(R.id.tv_name) == "红富士苹果" && a.text(R.id.tv_go_to_pay) == "￥30起送" }
        assertEquals("烟台产", a.text(R.id.tv_describe))
        assertEquals(3, a.findViewById<SliderLayout>(R.id.slBanner).slides().size)
        a.tap(R.id.iv_add)
        assertEquals("1", a.text(R.id.tv_count))
        assertEquals("6.80", a.text(R.id.tv_total_price))
        // 五常大米 (59.00) flies to the cart; the badge and total change when it lands
        val rice = list.rows().indexOfFirst { (it as ProductDetailBean).goods_id == 5 }
        // The +1 steps over the header at row 0.
        list.row(rice + 1).tap(R.id.iv_goods_add)
        // Half a second lets the fly animation land, and only then does the total change: 6.80 +
        // 59.00 = 65.80, past the 30 minimum.
        settle(500)
        assertEquals("65.80", a.text(R.id.tv_total_price))
        assertEquals("去结算", a.text(R.id.tv_go_to_pay))

        a.tap(R.id.xiaoche)
        val sheet = a.findViewById<RecyclerView>(R.id.che_recycler)
        // The sheet holds two lines, good 1 and good 5.
        assertEquals(2, sheet.rows().size)
        sheet.row(0).tap(R.id.item_che_iv_add)
        c.pause()
        // The sheet add raised good 1 to 2, and pausing saves it together with good 5.
        waitUntil { server.cart(1, 1) == mapOf(1 to 2, 5 to 1) }
        c.resume()
        a.tap(R.id.tv_delete)
        waitUntil { server.cart(1, 1).isEmpty() }
        // a return to the screen, and another good of the grid, each after a second page, list each good once
        val once = { list.rows().size == list.rows().map { (it as ProductDetailBean).goods_id }.distinct().size }
        // Row 11 is the footer, which asks for page two and brings the rows to 12.
        list.row(11)
        waitUntil { list.rows().size == 12 }
        // A full stop and return reloads the list, which must not keep pages from before.
        c.pause().stop().restart().resume()
        waitUntil { list.rows().size >= 10 }
        assertTrue(once())
        list.row(11)
        waitUntil { list.rows().size == 12 }
        // that good's header + and its grid + add it, up to its stock of 2
        val cabbage = list.rows().indexOfFirst { (it as ProductDetailBean).goods_id == 2 } + 1
        // Tapping the row's body loads that good into the header.
        list.row(cabbage).performClick()
        waitUntil { a.text(R.id.tv_name) == "东北大白菜" }
        assertTrue(once())
        // The header add puts one of good 2 in the cart.
        a.tap(R.id.iv_add)
        list.row(cabbage).tap(R.id.iv_goods_add)
        settle(500)
        // The grid add made two, which is good 2's whole stock, so this third add is refused.
        a.tap(R.id.iv_add)
        assertEquals("没有库存了", ShadowToast.getTextOfLatestToast())
        // Clears the recorded toasts so the next check proves the sheet add raised a toast of its
        // own.
        ShadowToast.reset()
        sheet.row(0).tap(R.id.item_che_iv_add)
        assertEquals("没有库存了", ShadowToast.getTextOfLatestToast())
        // The cart holds only good 2, at its stock of 2.
        assertEquals("2", a.text(R.id.tv_count))
        c.pause()
        waitUntil { server.cart(1, 1) == mapOf(2 to 2) }
    }
}
