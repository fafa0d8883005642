/*
 * Exercises the heating-bill payment flow against a freshly restarted stub server. The pay
 * channel's answer is set per test and reset to unpaid after each one. Tests open
 * HeatingSystemPayActivity, select bills, make an order and pick a channel in SelectPaymentDialog.
 * They then check the server's orders table, the adapter's bill beans and the total text. The last
 * test follows a paid order from the payment records through the details screen to the invoice
 * screen and its download toasts.
 */
package com.meldarix.www.heatingsystem

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonObject
import com.meldarix.www.heatingsystem.mvp.model.HeatingSystemPayModel
import com.meldarix.www.heatingsystem.mvp.model.bean.QueryGrPaymentBean
import com.meldarix.www.heatingsystem.mvp.ui.activity.HeatingSystemPayActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.PayDesActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.PayRecordActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.PdfActivity
import com.meldarix.www.heatingsystem.mvp.ui.adapter.HeatingPayAdapter
import com.meldarix.www.heatingsystem.widget.PaysuccessDialog
import com.meldarix.www.heatingsystem.widget.SelectPaymentDialog
import com.quavetia.library.utils.AESUtil
import org.junit.After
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
import paychannel.PayChannel
import stubserver.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HeatingPayTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestServer.restart()
        loginSeedUser()
    }

    @After
    fun resetChannel() = PayChannel.setAnswerPaid(false)

    private fun <T : Activity> start(cls: Class<T>, intent: Intent = Intent(App.context, cls)): T =
            Robolectric.buildActivity(cls, intent).setup().get()

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Waits until the request running behind the loading dialog has answered. */
    private fun settle() = waitUntil { ShadowDialog.getLatestDialog()?.isShowing != true }

    /**
     * Reads the bills straight from the adapter's data, so tests can check isSelect and is_status
     * without parsing views.
     */
    private fun Activity.bills() = (findViewById<RecyclerView>(R.id.rvHeatingBill).adapter as HeatingPayAdapter).data as List<QueryGrPaymentBean>

    private fun Activity.tapBill(position: Int) = findViewById<RecyclerView>(R.id.rvHeatingBill).row(position).performClick()

    private fun Activity.total() = findViewById<TextView>(R.id.tvTotal).text.toString()

    /**
     * Reads the first order while holding the server object's monitor, so the read does not
     * interleave with other code that synchronizes on it.
     */
    private fun order(): JsonObject = synchronized(server) { server.state().getAsJsonArray("orders")[0].asJsonObject }

    /** The pay screen with my bills, bill 2 (2023-2024, actual 2418.81) selected and paid for: the channel dialog. */
    private fun orderBill2(): Pair<HeatingSystemPayActivity, SelectPaymentDialog> {
        // Waits for both bills, selects the second one (position 1), presses pay and waits for the
        // channel dialog.
        val activity = start(HeatingSystemPayActivity::class.java)
        waitUntil { activity.bills().size == 2 }
        activity.tapBill(1)
        activity.findViewById<View>(R.id.btnPay).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is SelectPaymentDialog }
        return activity to ShadowDialog.getLatestDialog() as SelectPaymentDialog
    }

    @Test
    fun myBillsAreListedAndSelectingThemShowsTheirTotal() {
        val activity = start(HeatingSystemPayActivity::class.java)
        waitUntil { activity.bills().size == 2 }
        val row = activity.findViewById<RecyclerView>(R.id.rvHeatingBill).row(1)
        assertEquals("10010101", row.text(R.id.tvUserCardNum))
        assertEquals("张三", row.text(R.id.tvUserName))
        assertEquals("2023-2024", row.text(R.id.tvYearPayTag))
        // The row lists 2468.81元, while selecting it totals 2418.81元, which is 50 less.
        assertEquals("2468.81元", row.text(R.id.tvYearPay))

        activity.findViewById<View>(R.id.btnPay).performClick()
        // Paying with nothing selected only toasts. Tapping the first, already-paid bill toasts
        // and leaves it unselected.
        assertEquals("请选择要缴费的账单", ShadowToast.getTextOfLatestToast())
        activity.tapBill(0)
        assertEquals("该账单已缴费", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.bills()[0].isSelect)

        activity.tapBill(1)
        assertTrue(activity.bills()[1].isSelect)
        assertEquals("合计：2418.81元", activity.total())
        // A second tap deselects the bill, and the total falls back to 0.00, shown with two
        // decimals.
        activity.tapBill(1)
        assertFalse(activity.bills()[1].isSelect)
        assertEquals("合计：0.00元", activity.total())
    }

    @Test
    fun billsAreFoundByCardAndOwnerOrByTheAddressPickers() {
        val activity = start(HeatingSystemPayActivity::class.java)
        waitUntil { activity.bills().size == 2 }
        activity.findViewById<EditText>(R.id.etPayByCardNum).setText("10010102")
        activity.findViewById<EditText>(R.id.etPayByCardName).setText("王五")
        activity.findViewById<View>(R.id.btnCardNumSearch).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "卡号与户主姓名不匹配" }
        activity.findViewById<EditText>(R.id.etPayByCardName).setText("李四")
        activity.findViewById<View>(R.id.btnCardNumSearch).performClick()
        // A matching card and owner replace the list with that card's single bill, fee 3.
        waitUntil { activity.bills().map { it.fee_id } == listOf(3) }
        assertEquals("李四", activity.bills()[0].name)

        activity.findViewById<View>(R.id.rbPayByAddress).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llPayByAddress).visibility)
        // Each address level is picked in turn, and settle waits for that pick's request before
        // the next picker opens.
        activity.findViewById<EditText>(R.id.etDistrict).setText("阳光")
        activity.findViewById<View>(R.id.btnDistrictSearch).performClick()
        pick("阳光小区")
        settle()
        activity.findViewById<View>(R.id.tvBuilding).performClick()
        pick("1号楼")
        settle()
        activity.findViewById<View>(R.id.tvUnit).performClick()
        pick("2单元")
        settle()
        activity.findViewById<View>(R.id.tvRoom).performClick()
        pick("201")
        assertEquals("1号楼", activity.findViewById<TextView>(R.id.tvBuilding).text.toString())
        assertEquals("201", activity.findViewById<TextView>(R.id.tvRoom).text.toString())
        activity.findViewById<View>(R.id.btnAddressQuery).performClick()
        waitUntil { activity.bills().map { it.fee_id } == listOf(4) }
        assertEquals("王五", activity.bills()[0].name)
    }

    @Test
    fun theOrderIsMadeFromTheSelectedBillsAndAnUnpaidChannelKeepsThem() {
        val (activity, dialog) = orderBill2()
        // The channel dialog is 325 dp wide in pixels, truncated: at density 1.5 that gives 487.
        assertEquals((325 * activity.resources.displayMetrics.density).toInt(), dialog.window!!.attributes.width)
        // The order holds only fee id 2, and its amount equals the selected total.
        assertEquals("[2]", order()["fee_ids"].toString())
        assertEquals("2418.81", order()["order_amount"].asString)

        // With the channel answering unpaid, the order records pay_type 1 and stays at status 0,
        // and bill 2 stays unpaid, selected and totalled.
        dialog.rlAlipay.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "订单未支付" }
        assertEquals(1, order()["pay_type"].asInt)
        assertEquals(0, order()["status"].asInt)
        assertEquals(0, activity.bills()[1].is_status)
        assertTrue(activity.bills()[1].isSelect)
        assertEquals("合计：2418.81元", activity.total())
    }

    @Test
    fun aPaidOrderShowsTheEarnedCouponsAndReloadsThePaidBills() {
        PayChannel.setAnswerPaid(true)
        val (activity, dialog) = orderBill2()
        dialog.rlWechat.performClick()
        // The pre-pay request goes out; while the user pays in the provider's app the provider marks the order paid.
        // One main-thread task at a time, so the answer to it is not handled before the provider marks the order paid.
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 10000
        // Runs main-looper tasks one at a time until pay_type reaches 2 or 10 seconds pass,
        // sleeping 10 ms while the looper is idle.
        while (order()["pay_type"].asInt != 2 && System.currentTimeMillis() < end) if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
        // markOrderPaid must find the order by its order_sn.
        assertTrue(server.markOrderPaid(order()["order_sn"].asString))

        // Waits for both the success dialog and the reload that shows bill 2 as paid (is_status
        // 1), since either can come first.
        waitUntil { ShadowDialog.getLatestDialog() is PaysuccessDialog && activity.bills()[1].is_status == 1 }
        val coupons = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvPaySuccess)
        assertEquals(2, coupons.adapter!!.itemCount)
        assertEquals("缴费返券", coupons.row(0).text(R.id.item_tv_name))
        assertEquals("大额缴费返券", coupons.row(1).text(R.id.item_tv_name))
        assertFalse(activity.bills()[1].isSelect)
        assertEquals("合计：0.00元", activity.total())
    }

    @Test
    fun paymentRecordsLeadToTheDetailsAndTheInvoice() {
        // Makes the order through the model without the UI. The request is AES-encrypted JSON with
        // fee_ids given as the string "2", and blockingFirst waits for the answer before the order
        // is paid on the server.
        val sn = HeatingSystemPayModel().makeOrder(AESUtil.encrypt("""{"action":"makeOrder","uid":1,"fee_ids":"2"}""")).blockingFirst().data.order_sn
        assertTrue(server.markOrderPaid(sn))
        val pay = start(HeatingSystemPayActivity::class.java)
        pay.findViewById<View>(R.id.tvRight).performClick()
        // Each screen is built from the intent its predecessor started, so the clicks must happen
        // in this order.
        val records = start(PayRecordActivity::class.java, shadowOf(pay).nextStartedActivity)
        val list = records.findViewById<RecyclerView>(R.id.rvList)
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals("2418.81", list.row(0).text(R.id.tvPayMoney))
        list.row(0).performClick()

        val details = start(PayDesActivity::class.java, shadowOf(records).nextStartedActivity)
        waitUntil { details.findViewById<TextView>(R.id.tvPayDesBillNumber).text.toString() == sn }
        assertEquals("2418.81", details.findViewById<TextView>(R.id.tvPayDesMoney).text.toString())
        assertEquals("10010101", details.findViewById<TextView>(R.id.tvPayDesUserCard).text.toString())
        details.findViewById<View>(R.id.tvRight).performClick()

        val invoice = start(PdfActivity::class.java, shadowOf(details).nextStartedActivity)
        val content = invoice.findViewById<LinearLayout>(R.id.llContent)
        // The invoice must show its one rendered child before download is pressed.
        waitUntil { content.childCount == 1 }
        invoice.findViewById<View>(R.id.tvRight).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast().orEmpty().startsWith("下载成功: ") }
        // The success toast ends with the saved file's path, and that file must begin with "%PDF".
        assertEquals("%PDF", File(ShadowToast.getTextOfLatestToast().removePrefix("下载成功: ")).readText().take(4))
        // The downloaded copy is gone from the cache (cleared meanwhile): the copy fails and says so.
        invoice.cacheDir.listFiles { f -> f.name.endsWith(".pdf") }!!.forEach { it.delete() }
        invoice.findViewById<View>(R.id.tvRight).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "下载失败" }
    }
}
