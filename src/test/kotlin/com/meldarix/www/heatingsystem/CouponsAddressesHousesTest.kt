/*
 * Drives the voucher, gift-coupon, shipping-address and house screens against a stub server that
 * is restarted before each test, with a seeded user logged in. Each test taps views, uses
 * waitUntil to wait for the asynchronous answers, and then checks both the UI and the server's
 * JSON tables (user_coupons, addresses, houses) read through rows. Dialogs are found through
 * ShadowDialog and messages through ShadowToast. The order of clicks and waits matters: a check
 * made before its request has answered sees the previous state.
 */
package com.meldarix.www.heatingsystem

import android.app.Activity
import android.net.ConnectivityManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.meldarix.www.heatingsystem.mvp.ui.activity.MainActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.MerchandiseActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.ModifyShippingAddressActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.MyHouseActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.ShippingAddressActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.VoucherActivity
import com.meldarix.www.heatingsystem.mvp.ui.fragment.MineFragment
import com.meldarix.www.heatingsystem.widget.DeleteAddressDialog
import com.meldarix.www.heatingsystem.widget.ExchangeDialog
import com.meldarix.www.heatingsystem.widget.SuccessfullyAddedDialog
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class CouponsAddressesHousesTest {
    /**
     * Restarted in setUp for every test, so each test starts from the same seeded tables, and
     * stopping it in one test leaves the others unaffected.
     */
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestServer.restart()
        loginSeedUser()
    }

    private fun <V : View> Activity.v(id: Int): V = findViewById(id)
    private fun Activity.type(id: Int, text: String) = v<EditText>(id).setText(text)
    /**
     * Reads one table of the server's current state and casts each element to a JSON object.
     */
    private fun rows(table: String) = server.state().getAsJsonArray(table).map { it as JsonObject }
    /**
     * Waits until the latest toast has exactly this text, so an earlier toast with other text does
     * not satisfy it.
     */
    private fun toastIs(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    /** The row view at [pos] of a list that has [count] items. */
    private fun row(rv: RecyclerView, pos: Int, count: Int = pos + 1): View {
        // Waits for the adapter to hold exactly count items before fetching the row. Count
        // defaults to pos + 1: row(rv, 0) waits for one item, while row(list, 0, 2) waits for two.
        waitUntil { rv.adapter!!.itemCount == count }
        return rv.row(pos)
    }

    /**
     * The column is the parent of the view showing its first entry, so its childCount is the
     * number of entries in that column.
     */
    private fun pickerColumn(root: View, first: String) = text(root, first)!!.parent as ViewGroup

    @Test
    fun cashVouchersListTheUsersVouchers() {
        val a = Robolectric.buildActivity(VoucherActivity::class.java).setup().get()
        // The seeded user has one voucher; the checks cover its title, its amount and its minimum
        // spend.
        val item = row(a.v(R.id.rvList), 0)
        assertEquals("注册代金券", item.findViewById<TextView>(R.id.tv_daijinquna_title1).text.toString())
        assertEquals("3元", item.findViewById<TextView>(R.id.tv_money).text.toString())
        assertEquals("满20元可用", item.findViewById<TextView>(R.id.tv_max_money).text.toString())
    }

    @Test
    fun couponAndAddressListsSayWhenTheyCannotLoad() {
        val lists = listOf(VoucherActivity::class.java, MerchandiseActivity::class.java, ShippingAddressActivity::class.java)
        // With the server stopped, starting each list must add exactly one toast, so after the
        // i-th screen the count is i + 1 (1, 2, then 3).
        server.stop()
        lists.forEachIndexed { i, list ->
            Robolectric.buildActivity(list).setup()
            waitUntil { ShadowToast.shownToastCount() == i + 1 }
        }
        // With no active network, each screen must show the connection-failure text; resetting
        // before each start keeps an older toast from matching.
        shadowOf(App.context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        lists.forEach {
            ShadowToast.reset()
            Robolectric.buildActivity(it).setup()
            toastIs("网络连接失败,请检查网络")
        }
    }

    @Test
    fun giftCouponIsRedeemedWithItsCodeAndAWrongCodeIsRefused() {
        val a = Robolectric.buildActivity(MerchandiseActivity::class.java).setup().get()
        val list = a.v<RecyclerView>(R.id.rvListe)
        // Waits for the two coupon rows, opens the exchange dialog from the first one, enters the
        // code and confirms.
        fun redeem(code: String) {
            row(list, 0, 2).findViewById<View>(R.id.rl_duihuan).performClick()
            val dialog = ShadowDialog.getLatestDialog() as ExchangeDialog
            assertTrue(dialog.isShowing)
            dialog.exchange.setText(code)
            dialog.yes.performClick()
        }
        assertEquals("大米礼品券", row(list, 0, 2).findViewById<TextView>(R.id.tv_daijinquna_title).text.toString())
        // A wrong code leaves the screen open. The right code finishes it with result code 20 and
        // marks coupon 5 as used on the server.
        redeem("OIL2024")
        toastIs("兑换码错误")
        assertFalse(a.isFinishing)
        redeem("RICE2024")
        toastIs("兑换成功")
        assertTrue(a.isFinishing)
        assertEquals(20, shadowOf(a).resultCode)
        assertEquals(1, rows("user_coupons").first { it["cid"].asInt == 5 }["used"].asInt)
    }

    @Test
    fun addressIsAddedWithThePickedRegionAfterThePhoneCheckAndTheListReloads() {
        val list = Robolectric.buildActivity(ShippingAddressActivity::class.java).setup().get()
        row(list.v(R.id.rv_shipping_address), 0)
        list.v<View>(R.id.tvRight).performClick()
        // The add button starts the edit screen for a result. The same intent builds that screen
        // and later carries its result back to the list.
        val started = shadowOf(list).nextStartedActivityForResult
        val m = Robolectric.buildActivity(ModifyShippingAddressActivity::class.java, started.intent).setup().get()
        m.type(R.id.et_name, "李四")
        // A seven-digit number is rejected on save, so nothing is written and the table still
        // holds only the seeded address.
        m.type(R.id.et_phonenumber, "1380000")
        m.type(R.id.et_xiangqing, "友谊路66号")
        m.v<View>(R.id.rl_district).performClick()
        pick("吉林省", "长春市", "朝阳区")
        assertEquals("吉林省 长春市 朝阳区", m.v<TextView>(R.id.et_district_one).text.toString())
        // Picking again replaces the first region; the province column then holds two entries.
        m.v<View>(R.id.rl_district).performClick()
        val picker = pick("黑龙江省", "哈尔滨市", "道里区")
        assertEquals(2, pickerColumn(picker, "黑龙江省").childCount)
        assertEquals("黑龙江省 哈尔滨市 道里区", m.v<TextView>(R.id.et_district_one).text.toString())
        m.v<View>(R.id.rl_baocun).performClick()
        toastIs("手机号码格式不正确")
        // The address table still holds only the seeded row after the refused save.
        assertEquals(1, rows("addresses").size)
        m.type(R.id.et_phonenumber, "13900000002")
        m.v<View>(R.id.rl_baocun).performClick()
        waitUntil { m.isFinishing }
        val added = rows("addresses").single { it["consignee"].asString == "李四" }
        // The saved row carries the picked region codes: 23 for the province, 2301 for the city
        // and 230102 for the district.
        assertEquals(listOf(23, 2301, 230102), listOf("province", "city", "district").map { added[it].asInt })
        // Delivers the edit screen's result code and intent to the list, which must then show a
        // second row.
        shadowOf(list).receiveResult(started.intent, shadowOf(m).resultCode, shadowOf(m).resultIntent)
        row(list.v(R.id.rv_shipping_address), 1)
    }

    @Test
    fun addressIsLoadedForEditSavedAndDeleted() {
        // Sets sex and is_default on the single seeded address, so the save below can be checked
        // to keep them unchanged.
        rows("addresses").single().apply { addProperty("sex", "2"); addProperty("is_default", "0") }
        val list = Robolectric.buildActivity(ShippingAddressActivity::class.java).setup().get()
        row(list.v(R.id.rv_shipping_address), 0).findViewById<View>(R.id.iv_modifier).performClick()
        val intent = shadowOf(list).nextStartedActivityForResult.intent
        val m = Robolectric.buildActivity(ModifyShippingAddressActivity::class.java, intent).setup().get()
        // The edit screen fills in from the loaded address asynchronously, so the test waits for
        // the region text before reading the other fields.
        waitUntil { m.v<TextView>(R.id.et_district_one).text.toString() == "黑龙江省 哈尔滨市 南岗区" }
        assertEquals("张三", m.v<TextView>(R.id.et_name).text.toString())
        m.type(R.id.et_xiangqing, "红军街16号")
        m.v<View>(R.id.rl_baocun).performClick()
        waitUntil { m.isFinishing }
        val saved = rows("addresses").single()
        assertEquals("红军街16号", saved["address"].asString)
        // Only the street changed, so the district code stays 230103 from the loaded address.
        assertEquals(230103, saved["district"].asInt)
        assertEquals(listOf("2", "0"), listOf(saved["sex"].asString, saved["is_default"].asString))
        // A fresh edit screen built from the same intent loads the saved address again, and
        // deleting it empties the table.
        val d = Robolectric.buildActivity(ModifyShippingAddressActivity::class.java, intent).setup().get()
        d.v<View>(R.id.iv_delete).performClick()
        waitUntil { d.isFinishing }
        assertTrue(rows("addresses").isEmpty())
    }

    @Test
    fun houseIsAddedByAddressTheAddedDialogShowsAndMineIsRefreshed() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Holds MineFragment's house list so that, while MainActivity is paused and stopped, it
        // can be checked to refresh to two items after a house is added on another screen.
        val mine = main.get().supportFragmentManager.fragments.first { it is MineFragment }
        val mineHouses = mine.view!!.findViewById<RecyclerView>(R.id.lv_house)
        waitUntil { mineHouses.adapter!!.itemCount == 1 }
        main.pause().stop()
        val a = Robolectric.buildActivity(MyHouseActivity::class.java).setup().get()
        waitUntil { a.v<TextView>(R.id.tv_jihu).text.toString() == "已绑定房屋(1户)" }
        // Village, building, unit and room are chosen in that order, and each later picker is
        // opened from its own row.
        a.v<View>(R.id.rl_select_village).performClick()
        pick("阳光小区")
        pick("1号楼") { a.v<View>(R.id.rl_floor_number).performClick() }
        pick("1单元") { a.v<View>(R.id.rl_element_number).performClick() }
        pick("102") { a.v<View>(R.id.rl_element).performClick() }
        a.type(R.id.etOwner, "李四")
        a.v<View>(R.id.add_house).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is SuccessfullyAddedDialog && ShadowDialog.getLatestDialog().isShowing }
        waitUntil { a.v<TextView>(R.id.tv_jihu).text.toString() == "已绑定房屋(2户)" }
        // The house added by address is room 2, stored with type 0.
        assertEquals(0, rows("houses").single { it["room_id"].asInt == 2 }["type"].asInt)
        waitUntil { mineHouses.adapter!!.itemCount == 2 }
    }

    @Test
    fun houseIsAddedByCardAfterAMismatchIsRefusedAndDeletedAfterTheDialog() {
        val a = Robolectric.buildActivity(MyHouseActivity::class.java).setup().get()
        a.v<View>(R.id.rbPayByCardNum_one).performClick()
        // Card 10010201 with owner 张三 is refused. With 王五 the address shows, and the house is
        // added as room 3 next to the seeded room 1.
        a.type(R.id.etPayByCardNum, "10010201")
        a.type(R.id.etPayByCardName, "张三")
        a.v<View>(R.id.btnCardNumSearch).performClick()
        toastIs("卡号与户主姓名不匹配")
        a.type(R.id.etPayByCardName, "王五")
        a.v<View>(R.id.btnCardNumSearch).performClick()
        waitUntil { a.v<TextView>(R.id.tv_dizhi).text.toString() == "阳光小区1号楼2单元201" }
        a.v<View>(R.id.add_house).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is SuccessfullyAddedDialog }
        assertEquals(listOf(1, 3), rows("houses").map { it["room_id"].asInt })
        // Deleting the first of the two rows through the confirm dialog removes room 1 and leaves
        // room 3.
        row(a.v(R.id.rv_house), 0, 2).findViewById<View>(R.id.iv_piche).performClick()
        val dialog = ShadowDialog.getLatestDialog() as DeleteAddressDialog
        dialog.yes.performClick()
        waitUntil { a.v<TextView>(R.id.tv_jihu).text.toString() == "已绑定房屋(1户)" }
        assertEquals(listOf(3), rows("houses").map { it["room_id"].asInt })
    }
}
