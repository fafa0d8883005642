/*
 * Drives the user profile screen. It asks the presenter for profile data and fills the header,
 * balances, address and house list from the result. Menu taps go to other screens, or to
 * LoginActivity when presenter.hasLogin() is false. The profile reloads on every resume, after an
 * avatar upload, on a local "refresh" broadcast, and when the shipping-address screen returns
 * result 20 with extra 99. Changing the avatar is a chain: a bottom dialog picks camera or album,
 * permission checks may detour through onRequestPermissionsResult, the image goes to a crop
 * activity, and the crop output is saved as PNG and uploaded as a multipart part.
 */
package com.meldarix.www.heatingsystem.mvp.ui.fragment

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View

import com.meldarix.www.heatingsystem.App
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.contract.MineFragmentContract
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.MineBean
import com.meldarix.www.heatingsystem.mvp.presenter.MineFragmentPresenter
import com.meldarix.www.heatingsystem.mvp.ui.activity.AboutUsActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.LoginActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.MerchandiseActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.MyHouseActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.ShippingAddressActivity
import com.meldarix.www.heatingsystem.mvp.ui.activity.VoucherActivity
import com.meldarix.www.heatingsystem.mvp.ui.adapter.MyHouseAddressAdapter
import com.meldarix.www.heatingsystem.prefs.EncryptPrefsHelper
import com.meldarix.www.heatingsystem.utils.PermissionsConstants
import com.meldarix.www.heatingsystem.utils.PermissionsUtils
import com.meldarix.www.heatingsystem.widget.BottomDialog
import com.meldarix.www.heatingsystem.widget.DeleteAddressDialog
import com.quavetia.library.base.BaseMvpFragment
import com.quavetia.library.ext.load
import com.quavetia.library.utils.FileUtils

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.fragment_mine.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Implements the contract's presenter callbacks and two click interfaces: View.OnClickListener for
 * the menu rows, and BottomDialog.OnClickListener, whose onClick(which) receives the index of the
 * chosen dialog entry.
 */
class MineFragment : BaseMvpFragment<MineFragmentPresenter>(), MineFragmentContract.View, View.OnClickListener,
        BottomDialog.OnClickListener {

    /**
     * The presenter calls this after an avatar upload succeeds; the reload fetches head_pic again,
     * so the header shows the image as the server now has it.
     */
    override fun postIconSucceed() {
        showToast("修改头像成功")
        presenter.postIndexMe()
    }

    override fun onLoadPresenter(): MineFragmentPresenter = MineFragmentPresenter()
    override fun getLayoutId(): Int = R.layout.fragment_mine

    private var mBitmap: Bitmap? = null
    /**
     * Lazy, so the adapter is built the first time initView attaches it to lv_house.
     */
    private val myHouseAdapter: MyHouseAddressAdapter by lazy { MyHouseAddressAdapter(R.layout.item_mine_house) }
    /**
     * CHOOSE_PICTURE 0, TAKE_PICTURE 1 and CROP_SMALL_PICTURE 2 are startActivityForResult request
     * codes; they must stay distinct from each other and from 10, the shipping-address request
     * code.
     */
    protected var CHOOSE_PICTURE = 0
        private set
    protected val TAKE_PICTURE = 1
    private val CROP_SMALL_PICTURE = 2
    /**
     * Set by getTakePicture before the camera starts and again by cutImage; the TAKE_PICTURE
     * result reads it, so it must be assigned before that result arrives.
     */
    protected lateinit var tempUri: Uri
    /**
     * Crop output location, set in cutImage and read in setImageToView, so a crop must have been
     * started before the CROP_SMALL_PICTURE result is handled.
     */
    protected lateinit var uritempFile: Uri
    private lateinit var bottomDialog: BottomDialog
    /**
     * Assigned only in postIndexMeSucceed; the delete listener, postDeleteHouseSucceed and logout
     * all read it, so they depend on a profile load having succeeded first.
     */
    private lateinit var houses: ArrayList<MineBean.MyHouseBean>
    /**
     * The stored uid is sent with the avatar upload, and logout writes -1 to it.
     */
    val spHelp: EncryptPrefsHelper by lazy { EncryptPrefsHelper(App.context.getSharedPreferences("config", Context.MODE_PRIVATE)) }
    /**
     * Holds 0 until a delete icon is tapped; postDeleteHouseSucceed matches against it.
     */
    private var deletingHouseId = 0
    private lateinit var mItemViewListClickReceiver: BroadcastReceiver


    override fun initView() {
        lv_house.layoutManager = LinearLayoutManager(context)
        lv_house.adapter = myHouseAdapter
    }

    /**
     * Starts the profile request; the data comes back through postIndexMeSucceed. onResume issues
     * the same call.
     */
    override fun lazyLoad() {
        presenter.postIndexMe()
    }

    /**
     * Left empty, so presenter requests show no progress indicator on this screen.
     */
    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun onNoNetwork() {
        showToast("网络连接失败,请连接网络")
    }

    /**
     * Each row listed here routes to onClick(v). The delete icons live inside adapter rows, so
     * they use the adapter's child-click listener instead.
     */
    override fun initListener() {
        super.initListener()
        civ_mine_header.setOnClickListener(this)
        rl_voucher.setOnClickListener(this)
        rl_gifttoken.setOnClickListener(this)
        rl_builingmanagement.setOnClickListener(this)
        rl_receiveraddress.setOnClickListener(this)
        rl_about_us.setOnClickListener(this)
        rl_clear_cache.setOnClickListener(this)
        tv_service_phone.setOnClickListener(this)
        iv_register.setOnClickListener(this)
        tv_phone_number.setOnClickListener(this)

        //刪除按鈕监听
        myHouseAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_piche -> {
                    // deletingHouseId remembers the id so postDeleteHouseSucceed can remove the same entry
                    // once the server confirms.
                    val houseId = houses[position].id
                    deletingHouseId = houseId
                    val deleteDialog = DeleteAddressDialog(context)
                    deleteDialog.no.setOnClickListener { deleteDialog.dismiss() }
                    deleteDialog.yes.setOnClickListener {
                        // houseId is captured here, so the dialog deletes the house that was tapped
                        // even if deletingHouseId changes before confirming.
                        presenter.postDeleteHouse(houseId)
                        deleteDialog.dismiss()


                    }
                }

            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The receiver is registered with the activity's LocalBroadcastManager, so only broadcasts
        // from inside the app with data "refresh" reload the profile. onDestroyView unregisters it.
        LocalBroadcastManager.getInstance(activity!!).apply {
            // The action string must match the sender's intent action exactly, or the broadcast is
            // not delivered.
            val intentFilter = IntentFilter()
            intentFilter.addAction("android.intent.action.CART_BROADCAST")
            mItemViewListClickReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // getStringExtra gives null when there is no "data" extra; keeping the literal
                    // on the left of == means a null message simply fails the check.
                    val msg = intent.getStringExtra("data")
                    if ("refresh" == msg) {
                        presenter.postIndexMe()
                    }
                }
            }
            registerReceiver(mItemViewListClickReceiver, intentFilter)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the receiver registered in onActivityCreated, so it no longer triggers reloads
        // after the view is gone.
        LocalBroadcastManager.getInstance(activity!!).unregisterReceiver(mItemViewListClickReceiver)
    }

    /**
     * Most rows check presenter.hasLogin() and send a logged-out user to LoginActivity; about us,
     * clear cache and the service phone work without login.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.civ_mine_header -> {
                if (presenter.hasLogin()) showTakePicDialog() else toLogin()
            }
        //代金卷
            R.id.rl_voucher -> {
                if (presenter.hasLogin())
                    startActivity(Intent(context, VoucherActivity::class.java))
                else
                    toLogin()
            }
        //礼品卷
            R.id.rl_gifttoken -> {
                if (presenter.hasLogin())
                    startActivity(Intent(context, MerchandiseActivity::class.java))
                else
                    toLogin()
            }
        //我的房屋
            R.id.rl_builingmanagement -> {
                if (presenter.hasLogin())
                    startActivity(Intent(context, MyHouseActivity::class.java))
                else
                    toLogin()
            }
        //联系人地址
            R.id.rl_receiveraddress -> {
                if (presenter.hasLogin())
                    // Request code 10 pairs with the check in onActivityResult for result code 20.
                    startActivityForResult(Intent(context, ShippingAddressActivity::class.java), 10)
                else
                    toLogin()
            }
        //关于我们
            R.id.rl_about_us -> {
                startActivity(Intent(context, AboutUsActivity::class.java))
            }
        //清除缓存
            R.id.rl_clear_cache -> {
                // Both caches are cleared before the size is read back, so tv_mm shows what
                // remains afterwards.
                FileUtils.cleanExternalCache(context!!)
                FileUtils.cleanInternalCache(context!!)
                showToast("清理缓存成功")
                tv_mm.text = FileUtils.getCacheSize(context!!)
            }

            R.id.tv_service_phone -> {
                // Strips the "客服电话: " label that postCompanyMobileSucceed prepends, so the dialer
                // gets only the number: text "客服电话: 4001234" dials "tel:4001234".
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tv_service_phone.text.removePrefix("客服电话: "))))
            }

            R.id.tv_phone_number -> {
                // For a logged-in user, a tap on the phone number does nothing.
                if (!presenter.hasLogin())
                    toLogin()
            }

            R.id.iv_register -> {
                //退出登录
                if (presenter.hasLogin()) {
                    val quitDialog = DeleteAddressDialog(context)
                    quitDialog.field.text = "确定退出么?"
                    quitDialog.no.setOnClickListener { quitDialog.dismiss() }
                    quitDialog.yes.setOnClickListener {
                        // -1 marks the logged-out state; the broadcast with SKIP_TAG false tells
                        // other listeners that the login status changed.
                        spHelp.uid = -1
                        LocalBroadcastManager.getInstance(App.context).sendBroadcast(Intent("ACTION_LOGIN_STATUE_CHANGED").putExtra("SKIP_TAG", false))
                        // Clears houses in place and hands it back to the adapter so the list
                        // shows empty; this needs houses to have been assigned by an earlier
                        // profile load.
                        houses.clear()
                        myHouseAdapter.setNewData(houses)
                        iv_register.visibility = View.GONE
                        rl_address.visibility = View.GONE
                        tv_phone_number.text = "点击登录"
                        tv_heating_text.text = ""
                        tv_heating_number.text=""
                        tv_voucher_number.text="代金券"
                        tv_voucher_text.text=""
                        tv_voucher_name.text="_ _"

                        tv_gifttoken_number.text="礼品券"
                        tv_gifttoken_text.text=""
                        tv_gifttoken_name.text="_ _"
                        // The service phone row shows only while logged out; postIndexMeSucceed
                        // hides it again, and postCompanyMobile fills in its text.
                        tv_service_phone.visibility = View.VISIBLE
                        presenter.postCompanyMobile()

                        civ_mine_header.setImageResource(R.mipmap.icon_head_portrait)

                        quitDialog.dismiss()
                    }
                } else {
                    iv_register.visibility = View.GONE
                }
            }


        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // tete_two defaults to 999, so only an explicit 99 reloads; backData is null only when no
        // intent came back.
        if (requestCode == 10 && resultCode == 20) {
            val backData = data?.getIntExtra("tete_two", 999)
            if (backData != null) {
                if (backData == 99) {
                    presenter.postIndexMe()
                }
            }

        }

        // Request codes 0, 1 and 2 belong to the picture
        // flow, so a cancelled pick, capture or crop falls through with nothing done.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                TAKE_PICTURE -> {
                    // The camera wrote the photo to tempUri through EXTRA_OUTPUT, so the crop
                    // reads it from there rather than from data.
                    cutImage(tempUri)
                }

                CHOOSE_PICTURE -> {
                    // An album pick returns the chosen image's Uri in data.data, which becomes the
                    // crop input.
                    cutImage(data!!.data)
                }
                CROP_SMALL_PICTURE -> {
                    // The intent only has to be non-null here; setImageToView reads the cropped
                    // image from uritempFile.
                    data?.let { setImageToView(it) }
                }

            }
        }
    }


    /**
     * Decodes the crop output file rather than anything in data; use closes the stream once
     * decoding ends. If decoding yields null, nothing is saved or uploaded.
     */
    protected fun setImageToView(data: Intent) {

        val cr = context!!.contentResolver
        mBitmap = cr.openInputStream(uritempFile).use { BitmapFactory.decodeStream(it) }
        if (mBitmap != null) {
            //写行代码 拿到保存在本地的照片路径
            val path =
                    savePhoto(mBitmap, Environment.getExternalStorageDirectory().absolutePath, System.currentTimeMillis().toString())
            // savePhoto returns null on any failure, and the upload is then skipped.
            if (path != null) {
                val file = File(path)
                val requestFile =
                        RequestBody.create(MediaType.parse("multipart/form-data"), file)
                //params=文件字段 path=变量参数
                val part = MultipartBody.Part.createFormData("upload", file.name, requestFile)
                //上传头像
                presenter.postIcon(spHelp.uid, part)
            }


        }

    }


    /**
     * 保存图片到指定目录下面
     *
     * @param photoBitmap
     * 　　图片
     * @param path
     * 　　路径
     * @param photoName
     * 　　图片名称
     */
    fun savePhoto(
            photoBitmap: Bitmap?, path: String,
            photoName: String
    ): String? {
        // Stays null unless compress succeeds, so the caller gets null when storage is unmounted,
        // the bitmap is null, compression fails or a write throws.
        var localPath: String? = null
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val photoFile = File(path, "$photoName.png")
            var fileOutputStream: FileOutputStream? = null
            try {
                fileOutputStream = FileOutputStream(
                        photoFile
                )
                if (photoBitmap != null) {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    if (photoBitmap.compress(
                                    Bitmap.CompressFormat.PNG,
                                    100, fileOutputStream
                            )
                    ) {
                        localPath = photoFile.path
                        fileOutputStream.flush()
                    }
                }
            } catch (e: FileNotFoundException) {
                // A failed write deletes the partial file and returns null, so no half-written
                // image is uploaded.
                photoFile.delete()
                localPath = null
                e.printStackTrace()
            } catch (e: IOException) {
                photoFile.delete()
                localPath = null
                e.printStackTrace()
            } finally {
                try {
                    // Runs on success and failure alike, so the stream is closed once compress has
                    // ended or a write has thrown.
                    fileOutputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }

        return localPath
    }


    /**
     * Stores the source in tempUri, then hands it to the system crop activity; the result arrives
     * as CROP_SMALL_PICTURE.
     */
    protected fun cutImage(uri: Uri?) {
        if (uri == null) {
            Log.i("alanjet", "The uri is not exist.")
        }
        tempUri = uri!!

        // The extras ask for a square crop at a 1:1 ratio, output as 150 by 150 JPEG written to
        // small.jpg at the external storage root.
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true")

        // aspectX,aspectY 是宽高的比例，这里设置正方形
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150)
        intent.putExtra("outputY", 150)
        intent.putExtra("return-data", true)

        val path = Environment.getExternalStorageDirectory().path
        // A fixed name, so each crop overwrites the previous small.jpg; setImageToView reads this
        // file.
        uritempFile = Uri.parse("file:///$path/small.jpg")
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        startActivityForResult(intent, CROP_SMALL_PICTURE)
    }

    /**
     * 拍照获取图片
     */
    private fun getTakePicture() {
        // The camera saves the full image to temp_image.jpg; the TAKE_PICTURE result then crops
        // that same file through tempUri.
        val openCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        tempUri = Uri.fromFile(File(Environment.getExternalStorageDirectory(), "temp_image.jpg"))
        // 将拍照所得的相片保存到SD卡根目录
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri)
        startActivityForResult(openCameraIntent, TAKE_PICTURE)
    }

    /**
     * houses and the adapter receive the same list reference, which postDeleteHouseSucceed and
     * logout later change and hand back.
     */
    override fun postIndexMeSucceed(t: MineBean) {
        //请求网络获取头像以及头部信息
       houses=t.my_house
        civ_mine_header.load(t.head_pic)
        tv_phone_number.text = t.username
        tv_heating_text.text = "取暖基金:"
        tv_heating_number.text="${t.gr_money} 元"
        tv_voucher_number.text=t.cash_coupon
        tv_voucher_text.text="个"
        tv_voucher_name.text="代金券"

        tv_gifttoken_number.text=t.voucher
        tv_gifttoken_text.text="个"
        tv_gifttoken_name.text="礼品券"



        // The logout icon is shown only after a successful load, and logout hides it again.
        iv_register.visibility = View.VISIBLE
        rl_address.visibility = View.GONE
        val address = t.user_address

        // The address texts are filled only when user_address is present; otherwise the texts from
        // any earlier load stay as they were.
        if (address != null) {

            rl_address.visibility = View.GONE
            tv_name_mo.text = address.name
            tv_xingbie.text = "( ${address.sex} )"
            tv_phonenumber.text = address.mobile
            tv_site.text = address.address
        }
        tv_service_phone.visibility = View.GONE
        myHouseAdapter.setNewData(t.my_house)

        // The cache size label is refreshed on every profile load, not only after clearing.
        tv_mm.text = FileUtils.getCacheSize(context!!)

    }


    /**
     * 删除房屋成功后从列表中移除
     */
    override fun postDeleteHouseSucceed(t: HttpResult<Any>) {
        //房屋删除
        if (t.result == 1) {
            // Removes the first house with a matching id and stops at once, so iteration does not
            // continue over a list it has just changed. For example, ids [3, 7, 9] with
            // deletingHouseId 7 become [3, 9].
            for (myHouseBean in houses) {
                if (myHouseBean.id == deletingHouseId) {
                    houses.remove(myHouseBean)
                    break
                }
            }
            myHouseAdapter.setNewData(houses)
        } else {
            return
        }
    }


    override fun onResume() {
        super.onResume()
        // Reloading on resume makes changes made on other screens, such as new houses or coupons,
        // appear on return.
        presenter.postIndexMe()
    }


    /**
     * 显示拍照提示框
     */
    private fun showTakePicDialog() {
        // A new dialog is built on each tap and kept in a field, so onClick(which) can dismiss it.
        bottomDialog = BottomDialog(context)
        bottomDialog.setOneText("拍照")
        bottomDialog.setTwoText("从相册选取")
        bottomDialog.setTitleVisible(false)
        bottomDialog.setOnClickListener(this)
    }

    /**
     * 0 is the first entry, "拍照" (camera), and 1 is "从相册选取" (album).
     */
    override fun onClick(which: Int) {
        when (which) {
            0 -> {
                // The camera path needs both camera and storage-write permission; request code 1
                // here and 3 below tell onRequestPermissionsResult which flow to resume.
                if (PermissionsUtils.checkCameraPermission(this) && PermissionsUtils.checkWriteStoragePermission(this)) {
                    getTakePicture()
                } else {
                    requestPermissions(PermissionsConstants.PERMISSIONS_CAMERA, 1)
                }
            }
            1 -> {
                if (PermissionsUtils.checkWriteStoragePermission(this)) {
                    getChoosePicture()
                } else {
                    requestPermissions(
                            PermissionsConstants.PERMISSIONS_EXTERNAL_WRITE,
                            3
                    )
                }
            }
        }
        // The dialog closes after any choice, including one that only triggers a permission
        // request.
        bottomDialog.dismissDialog()
    }

    /**
     * 从相册选择照片获取图片
     */
    private fun getChoosePicture() {
        val openAlbumIntent = Intent(Intent.ACTION_PICK)
        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        // The picked image's Uri returns under CHOOSE_PICTURE and goes on to cutImage.
        startActivityForResult(openAlbumIntent, CHOOSE_PICTURE)
    }

    override fun postCompanyMobileSucceed(t: HttpResult<Any>) {
        // This prefix is the one removed again when tv_service_phone is tapped to dial.
        tv_service_phone.text = "客服电话: ${t.data}"
    }

    private fun toLogin() {
        val intent = Intent(context, LoginActivity::class.java);
        startActivity(intent);
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1 resumes the camera flow and code 3 the album flow. For the camera, write
        // permission is checked again before starting, and a refusal shows the same message.
        when (requestCode) {
            1 -> {
                if (!PermissionsUtils.getPermissionState(grantResults)) {
                    showToast("没有相机和读写权限权限，请去设置里开启")
                } else {
                    if (PermissionsUtils.checkWriteStoragePermission(this)) {
                        getTakePicture()
                    } else {
                        showToast("没有相机和读写权限权限，请去设置里开启")
                    }
                }
            }
            3 -> {
                if (PermissionsUtils.getPermissionState(grantResults)) {
                    getChoosePicture()
                } else {
                    showToast("未同意读取存储权限,发送文件功能无法使用")
                }

            }
        }
    }

    companion object {
        /**
         * Passes an empty Bundle as the arguments, so the fragment always has a non-null arguments
         * Bundle.
         */
        fun newInstance() = MineFragment().apply { arguments = Bundle() }
    }
}
