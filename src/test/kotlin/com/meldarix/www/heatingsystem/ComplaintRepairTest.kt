/*
 * Robolectric tests that drive the complaint and repair screens and the record list through their
 * views, then check what the stub server stored. Each test starts from the server returned by
 * TestServer.restart and then calls loginSeedUser. Tests click views, answer dialogs and started
 * activities through Robolectric shadows, and use waitUntil to wait for asynchronous loads.
 * records() reads stored records back from server state, so the assertions check both what the
 * screen shows and the fields of the stored request.
 */
package com.meldarix.www.heatingsystem

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.JsonParser
import com.meldarix.www.heatingsystem.mvp.ui.activity.ComplaintActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.ImageActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.MyHouseActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.RepairsActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.RepairsListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ComplaintRepairTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = TestServer.restart()
        loginSeedUser()
        // Every test gets storage permission; the camera test also grants CAMERA itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Reads the server's records array again on every call; a state without that array counts as
     * no records.
     */
    private fun records() = server.state().getAsJsonArray("records")?.map { it.asJsonObject } ?: emptyList()

    private fun rows(rv: RecyclerView): List<View> {
        // The list is measured and laid out at a fixed 1080 by 1920 px before its children are
        // read, so the rows match the adapter's current items. Only rows that fit in that height
        // exist as children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Add tile → "选择本地照片" → answers the gallery's ACTION_PICK with a small image file; then opens the picture. */
    private fun addPictureAndOpenIt(activity: Activity, rv: RecyclerView) {
        rows(rv).last().findViewById<View>(R.id.iv_pic).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val file = File(activity.cacheDir, "pic.png")
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The adapter holds only the add tile at first, so a count of 2 means exactly one picture
        // was added before the tile.
        waitUntil { rv.adapter!!.itemCount == 2 }
        rows(rv)[0].findViewById<View>(R.id.iv_pic).performClick()
        val image = shadowOf(activity).nextStartedActivity
        assertEquals(ImageActivity::class.java.name, image.component!!.className)
        // The viewer opens at the tapped picture's index, 0, and its counter shows 1/1 for the
        // single picture.
        assertEquals(0, image.getBundleExtra("bundle")!!.getInt("position"))
        // In one process the bundle's list is the screen's own; the viewer is closed before the screen changes it.
        val viewer = Robolectric.buildActivity(ImageActivity::class.java, image).setup()
        assertEquals("1/1", viewer.get().findViewById<TextView>(R.id.tv_image_index).text.toString())
        viewer.pause().stop().destroy()
    }

    /** The record list as the title-right opens it, once loaded. */
    private fun recordList(): Pair<RepairsListActivity, List<View>> {
        val list = Robolectric.buildActivity(RepairsListActivity::class.java, Intent()).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.recyclerview)
        // Waits until the adapter has as many items as the server has records, so rows() sees
        // every record.
        waitUntil { rv.adapter!!.itemCount == records().size }
        return list to rows(rv)
    }

    /** The complaint screen with the seeded house picked and its service centre shown. */
    private fun complaintForTheSeededHouse(): ComplaintActivity {
        val a = Robolectric.buildActivity(ComplaintActivity::class.java, Intent()).setup().get()
        val v = a.window.decorView
        // The phone field filling in shows that the first load has finished before the address is
        // picked.
        waitUntil { v.text(R.id.tv_phone) == "13800000001" }
        a.findViewById<View>(R.id.detail_address).performClick()
        pick("阳光小区1号楼1单元101")
        // Both the company and the service-centre texts must show the seeded values before a test
        // uses the screen.
        waitUntil { v.text(R.id.tv_company) == "冰城热力公司" && v.text(R.id.tv_service_centre) == "阳光小区服务站" }
        return a
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * A row's status is the resource id its status image was created from, compared with R.mipmap
     * ids.
     */
    private fun View.status() = shadowOf(findViewById<ImageView>(R.id.iv_handle_to_be).drawable).createdFromResId

    @Test
    fun emptyFieldsAreRefusedWithTheirOwnToast() {
        val complaint = Robolectric.buildActivity(ComplaintActivity::class.java, Intent()).setup().get()
        // Clicks only after the first load, so the refusal comes from the empty field.
        waitUntil { complaint.findViewById<TextView>(R.id.tv_phone).text.isNotEmpty() }
        complaint.findViewById<View>(R.id.gray_submit).performClick()
        assertEquals("请获取地址", ShadowToast.getTextOfLatestToast())
        val repairs = Robolectric.buildActivity(RepairsActivity::class.java, Intent()).setup().get()
        waitUntil { repairs.findViewById<TextView>(R.id.binding_address).text.isNotEmpty() }
        repairs.findViewById<View>(R.id.gray_submit).performClick()
        assertEquals("请获取时间", ShadowToast.getTextOfLatestToast())
        // Neither refused submit may store a record.
        assertTrue(records().isEmpty())
    }

    @Test
    fun aComplaintIsFiledWithItsPickedDetailsAndShowsInTheRecords() {
        val a = complaintForTheSeededHouse()
        val v = a.window.decorView

        // The type picked decides whether the repair-time row shows: hidden for the first type
        // picked here, shown for the second.
        a.findViewById<View>(R.id.layout_type).performClick()
        pick("服务态度")
        assertTrue(!v.shown(R.id.repair_time))
        a.findViewById<View>(R.id.layout_type).performClick()
        pick("供热维修")
        assertTrue(v.shown(R.id.repair_time))
        a.findViewById<View>(R.id.layout_relationship).performClick()
        pick("租户")
        a.findViewById<View>(R.id.layout_select_sex).performClick()
        pick("女")
        a.findViewById<EditText>(R.id.tv_name).setText("张三")
        a.findViewById<EditText>(R.id.et_message).setText("暖气不热")
        addPictureAndOpenIt(a, a.findViewById(R.id.recycler))

        a.findViewById<View>(R.id.artificial_service).performClick()
        val service = ShadowDialog.getLatestDialog()
        // The contact dialog's first row shows the centre's staff name, its second row is gone,
        // and tapping the first row starts a tel: intent with that contact's number.
        assertEquals("刘师傅", service.findViewById<TextView>(R.id.tv_company1).text.toString())
        assertEquals(View.GONE, service.findViewById<View>(R.id.layout_phone2).visibility)
        service.findViewById<View>(R.id.layout_phone1).performClick()
        assertEquals("tel:13900000011", shadowOf(a).nextStartedActivity.data.toString())

        // For a type that shows the repair-time row, submit is refused until that row is tapped.
        // Tapping it fills the time with no dialog, and tv_timer later equals the stored api_time.
        a.findViewById<View>(R.id.gray_submit).performClick()
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast())
        a.findViewById<View>(R.id.repair_time).performClick()
        a.findViewById<View>(R.id.gray_submit).performClick()
        // A successful complaint closes the screen; waiting on isFinishing covers the asynchronous
        // submit.
        waitUntil { a.isFinishing }
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast())
        val rec = records().single()
        // The stored type, user_type and sex are codes rather than the picked labels: 1, "2" and
        // "2" here.
        assertEquals(1, rec["type"].asInt)
        assertEquals("2", rec["user_type"].asString)
        assertEquals("2", rec["sex"].asString)
        // The stored processing_mobile is the contact that was dialled from the dialog.
        assertEquals("13900000011", rec["processing_mobile"].asString)
        assertEquals(1, rec.getAsJsonArray("images").size())
        assertEquals(v.text(R.id.tv_timer), rec["api_time"].asString)

        // Robolectric only records the started intent, so recordList builds the list screen
        // separately after the class name is checked.
        a.findViewById<View>(R.id.tvRight).performClick()
        assertEquals(RepairsListActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        val row = recordList().second.single()
        // The new complaint is listed with its kind, its type name and the daichuli status image.
        assertEquals("投诉", row.text(R.id.type))
        assertEquals("投诉类型：供热维修", row.text(R.id.phone))
        assertEquals(R.mipmap.daichuli, row.status())
    }

    @Test
    fun aCentreWithOneContactShowsOneRowAndTakesTheComplaint() {
        // Drops the second contact of the first service centre before the screen loads it.
        server.state().getAsJsonArray("service_centers")[0].asJsonObject.getAsJsonArray("processing_mobile").remove(1)
        val a = complaintForTheSeededHouse()
        val v = a.window.decorView
        a.findViewById<View>(R.id.layout_type).performClick()
        pick("服务态度")
        a.findViewById<View>(R.id.layout_relationship).performClick()
        pick("房主")
        a.findViewById<View>(R.id.layout_select_sex).performClick()
        pick("男")
        a.findViewById<EditText>(R.id.tv_name).setText("张三")
        a.findViewById<EditText>(R.id.et_message).setText("态度不好")
        a.findViewById<View>(R.id.artificial_service).performClick()
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.layout_phone2).visibility)
        // This type hides the repair-time row, so the submit succeeds without a time.
        a.findViewById<View>(R.id.gray_submit).performClick()
        waitUntil { a.isFinishing }
        // With one contact left, the record takes that contact as processing_mobile.
        assertEquals("13900000011", records().single()["processing_mobile"].asString)
    }

    @Test
    fun aPhotoTakenWhileTheComplaintScreenIsRecreatedIsKept() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // The capture's file: uri goes out as it is, without the media scan that has no provider here.
        RuntimeEnvironment.getApplication().applicationInfo.targetSdkVersion = Build.VERSION_CODES.R
        val c = Robolectric.buildActivity(ComplaintActivity::class.java, Intent()).setup()
        rows(c.get().findViewById(R.id.recycler)).last().findViewById<View>(R.id.iv_pic).performClick()
        // Item 1 of the picture dialog is the camera; addPictureAndOpenIt uses item 0 for the
        // local picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val capture = shadowOf(c.get()).nextStartedActivityForResult.intent
        // The capture intent's EXTRA_OUTPUT is a file uri, and the test writes the photo to that
        // path as a camera would.
        val photo = File(capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Recreating the screen between the capture and its result means the result reaches a new
        // instance that did not start the capture. The result carries no data intent, yet the
        // photo must still be added.
        c.recreate()
        shadowOf(c.get()).receiveResult(capture, Activity.RESULT_OK, null)
        waitUntil { c.get().findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount == 2 }
    }

    @Test
    fun aRepairGoesToTheAddressShownAfterTheAddressesReload() {
        // With the first house removed, tapping the address row opens MyHouseActivity instead of a
        // picker.
        val houses = server.state().getAsJsonArray("houses")
        val bound = houses.remove(0)
        val c = Robolectric.buildActivity(RepairsActivity::class.java, Intent()).setup()
        val (a, v) = c.get() to c.get().window.decorView
        waitUntil { true }
        a.findViewById<View>(R.id.detail_address).performClick()
        assertEquals(MyHouseActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // Two houses are bound there; back on this screen, and again after the camera, the addresses reload.
        houses.add(bound)
        houses.add(JsonParser.parseString("""{"id":2,"user_id":1,"room_id":3,"type":0,"owner":"王五","username":"张三","mobile":"13800000001"}"""))
        // Pausing and resuming stands in for coming back from MyHouseActivity; the addresses
        // reload and the first house is shown.
        c.pause().resume()
        waitUntil { v.text(R.id.binding_address) == "阳光小区1号楼1单元101" }
        a.findViewById<View>(R.id.detail_address).performClick()
        // After the second house is picked, another pause and resume reloads the addresses and
        // shows the first house again. The stored my_address must follow that shown address, not
        // the earlier pick.
        pick("阳光小区1号楼2单元201")
        c.pause().resume()
        waitUntil { v.text(R.id.binding_address) == "阳光小区1号楼1单元101" }
        a.findViewById<View>(R.id.repair_time).performClick()
        // Confirming the calendar dialog straight away sets the time that the record stores.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_calendar_ok).performClick()
        a.findViewById<EditText>(R.id.et_message).setText("暖气不热")
        a.findViewById<View>(R.id.gray_submit).performClick()
        waitUntil { v.shown(R.id.iv_succeed) }
        assertEquals("阳光小区1号楼1单元101", records().single()["my_address"].asString)
    }

    @Test
    fun aRepairIsReportedAndTheRecordListOpens() {
        val a = Robolectric.buildActivity(RepairsActivity::class.java, Intent()).setup().get()
        val v = a.window.decorView
        waitUntil { v.text(R.id.binding_address) == "阳光小区1号楼1单元101" }
        a.findViewById<View>(R.id.detail_address).performClick()
        pick("阳光小区1号楼1单元101")
        a.findViewById<View>(R.id.rb_public).performClick()
        a.findViewById<View>(R.id.repair_time).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_calendar_ok).performClick()
        val day = v.text(R.id.tv_timer)
        a.findViewById<EditText>(R.id.et_message).setText("楼道暖气漏水")
        addPictureAndOpenIt(a, a.findViewById(R.id.recycler))

        a.findViewById<View>(R.id.gray_submit).performClick()
        waitUntil { v.shown(R.id.iv_succeed) }
        val rec = records().single()
        // Tapping rb_public is what makes area_type 10, next to type 5 and the single image.
        assertEquals(listOf(5, 10, 1), listOf(rec["type"].asInt, rec["area_type"].asInt, rec.getAsJsonArray("images").size()))
        assertEquals(day, rec["api_time"].asString)
        // Idling the main looper for 1500 ms lets the delayed step run; by then the screen is
        // finishing and has started the record list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertTrue(a.isFinishing)
        assertEquals(RepairsListActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        val row = recordList().second.single()
        assertEquals("报修", row.text(R.id.type))
        // The repair row shows the staff contact's name after its label.
        assertEquals("联系师傅：刘师傅", row.text(R.id.tv_people))
        assertEquals(R.mipmap.daichuli, row.status())
    }

    @Test
    fun completingAndRatingChangeTheRecordStatus() {
        // The service centre has taken up a repair (status 1) and a complaint (property_status 2).
        server.state().add("records", JsonParser.parseString("""[
            {"repair_id":1,"uid":1,"type":5,"type_name":"私有住宅报修","status":1,"property_status":0,"staff_name":"刘师傅","mobile":"13900000011",
             "my_address":"阳光小区1号楼1单元101","seller_name":"冰城热力公司","create_time":"2024-01-02 10:00:00","images":[]},
            {"repair_id":2,"uid":1,"type":2,"type_name":"服务态度","status":0,"property_status":2,"staff_name":"","mobile":"",
             "my_address":"阳光小区1号楼1单元101","seller_name":"冰城热力公司","create_time":"2024-01-03 10:00:00","images":[]}]"""))
        // These are vars because each reopened list replaces both. The list puts the second seeded
        // record, the complaint, first.
        var (list, rows) = recordList()
        val (complaint, repair) = rows
        // Status 1 on the repair and property_status 2 on the complaint both show chulizhonghuang.
        assertEquals(listOf(R.mipmap.chulizhonghuang, R.mipmap.chulizhonghuang), listOf(complaint.status(), repair.status()))
        repair.findViewById<View>(R.id.iv_complete).performClick()
        waitUntil { list.isFinishing }
        assertEquals("已完成", ShadowToast.getTextOfLatestToast())
        // Completing the repair closes the list and sets status 3 on the server, where the repair
        // is still records()[0].
        assertEquals(3, records()[0]["status"].asInt)

        recordList().let { list = it.first; rows = it.second }
        // A completed repair shows daipingjia.
        assertEquals(R.mipmap.daipingjia, rows[1].status())
        rows[0].findViewById<View>(R.id.iv_complete).performClick()
        waitUntil { list.isFinishing }
        // Completing the complaint sets its property_status to 3.
        assertEquals(3, records()[1]["property_status"].asInt)

        recordList().let { list = it.first; rows = it.second }
        assertEquals(R.mipmap.yiwancheng, rows[0].status())
        // The completed complaint shows yiwancheng, and the completed repair offers rating.
        assertTrue(rows[1].shown(R.id.iv_appraise))
        rows[1].findViewById<View>(R.id.iv_appraise).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Tapping child 3 of the rating bar is stored as 4 stars.
        dialog.findViewById<ViewGroup>(R.id.rat_test).getChildAt(3).performClick()
        dialog.findViewById<EditText>(R.id.et_easy).setText("师傅很负责")
        dialog.findViewById<View>(R.id.iv_submit).performClick()
        waitUntil { list.isFinishing }
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast())
        val rated = records()[0]
        // Rating moves the repair from status 3 to 2 and stores the stars and the text.
        assertEquals(listOf(2, 4), listOf(rated["status"].asInt, rated["stars"].asInt))
        assertEquals("师傅很负责", rated["evaluate"].asString)

        val row = recordList().second[1]
        assertEquals(R.mipmap.yipingjia, row.status())
        // A rated repair shows yipingjia and offers neither action.
        assertTrue(!row.shown(R.id.iv_appraise) && !row.shown(R.id.iv_complete))
    }
}
