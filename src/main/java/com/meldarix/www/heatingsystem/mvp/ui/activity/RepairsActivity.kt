/*
 * Lets the user file a repair report: it loads the user's bound addresses through the presenter,
 * takes one of them plus a date, a category, a fault description and photos, then submits it all
 * through the presenter. The presenter calls bindingAddressSucceed to refill two parallel lists,
 * data holding beans and datas holding their display text, and the picker index flag ties them
 * together so submit can read ids from the chosen bean. Photos come from the TakePhoto helper,
 * which gets saved state, activity results and permission results from this activity; each
 * compressed path is appended to picList, which PicAdapter shows. reType records why the user left
 * this screen, so onResume reloads addresses only after a visit to bind a house. After a
 * successful submit the form is cleared and, 1.5 seconds later, the repair list opens and this
 * screen finishes.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.contract.RepairsContract
import com.meldarix.www.heatingsystem.mvp.model.bean.BindingAddressBean
import com.meldarix.www.heatingsystem.mvp.presenter.RepairsPresenter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.PicAdapter
import com.meldarix.www.heatingsystem.prefs.EncryptPrefsHelper
import com.quavetia.library.base.BaseMvpActivity
import com.quavetia.library.utils.FileUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_repairs.*

import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.LubanOptions
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.model.TakePhotoOptions
import org.devio.takephoto.permission.InvokeListener
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler

class RepairsActivity : BaseMvpActivity<RepairsPresenter>(), RepairsContract.View,
        PicAdapter.OnItemClickListener, InvokeListener, TakePhoto.TakeResultListener {

    override fun onLoadPresenter(): RepairsPresenter = RepairsPresenter()

    override fun layoutId(): Int = R.layout.activity_repairs

    /**
     * 0 at start, 1 after opening the repair list, 2 after sending the user to MyHouseActivity;
     * only 2 makes onResume reload the addresses.
     */
    var reType: Int = 0

    /**
     * Category code sent with the report: 11 for the private home tab and 10 for the public area
     * tab; it starts at the private home value.
     */
    var pftype: Int = 11

    override fun initData() {
        presenter.postBindingAddress()
        // Both lists are created here because bindingAddressSucceed clears and refills them rather
        // than replacing them.
        datas = ArrayList()
        data = ArrayList()

    }

    override fun onResume() {
        super.onResume()
        // Reloads after a return from the house-binding screen so that a newly bound address can
        // be picked; a return from the repair list (reType 1) does not reload.
        if (reType == 2) {
            presenter.postBindingAddress()
        }
    }

    override fun initView() {
        tvTitle.text = "故障报修"
        tvRight.text = "报修记录"
        tvRight.visibility = View.VISIBLE
        val layoutManager = LinearLayoutManager(this)
        // Horizontal, so the photo thumbnails scroll in a single row.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL

        recycler.layoutManager = layoutManager
        // picList is handed to PicAdapter here, and each later add or remove on picList is
        // followed by notifyDataSetChanged.
        picList = ArrayList()
        picAdapter = PicAdapter(this, picList)
        recycler.adapter = picAdapter
        picAdapter.setOnItemClickListener(this)
    }

    override fun initListener() {
        super.initListener()
        ibLeftButton.setOnClickListener { finish() }
        tvRight.setOnClickListener {
            reType = 1
            startActivity(Intent(this, RepairsListActivity::class.java))
        }
        //选择分类
        rg_tab.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
            //私有住宅
                R.id.rb_family -> {
                    pftype = 11
                }
                //公共区域
                R.id.rb_public -> {
                    pftype = 10
                }
            }
        }
        /**
         * 日历
         */
        repair_time.setOnClickListener {
            // The dialog opens on today's date, formatted by getTime.
            val dialog = CalendarDial(this, R.style.MyDialog, getTime(Date()))
            dialog.onNoOnclickListener {
                dialog.dismiss()
            }
            dialog.onYesOnclickListener {
                dialog.dismiss()
                // The chosen string goes into tv_timer, which the submit handler reads as the
                // repair time.
                tv_timer.text = it
            }
            dialog.show()
        }
        /**
         * 详细地址
         */
        detail_address.setOnClickListener { addressClick() }
        // Checks run in the order address, time, message, and the first empty field shows its
        // toast and stops, so one tap shows at most one toast.
        gray_submit.setOnClickListener {
            val message = et_message.text.toString().trim()
            val timer = tv_timer.text.toString().trim()
            val address = binding_address.text.toString().trim()

            if (TextUtils.isEmpty(address)) {
                showToast("请获取地址")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(timer)) {
                showToast("请获取时间")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(message)) {
                showToast("请填写故障信息")
                return@setOnClickListener
            }
            // data[flag] assumes the address picker and data were filled together; flag indexes
            // the list built in bindingAddressSucceed, which resets it to the address it shows.
            presenter.postSubmitRepair(spHelp.uid, pftype, data[flag].district_id,
                    data[flag].build_id,
                    data[flag].unit_id, data[flag].room_id, timer, message, data[flag].id, picList, data[flag].seller_id)
        }
    }

    /**
     * Index of the shown address in both data and datas; the picker sets it and each reload resets
     * it to 0.
     */
    var flag = 0

    /**
     * 详细地址弹窗
     */
    @SuppressLint("SetTextI18n")
    private fun addressClick() {
        // With no bound addresses the user is sent to bind a house, and reType 2 makes onResume
        // reload the list on return.
        if (datas.size != 0 && datas != null) {
            val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
                binding_address.text = datas[options1]
                // Picking the third entry sets flag to 2, so submit reads its ids from data[2].
                flag = options1
            }).build<String>()
            pvOptions.setPicker(datas)
            pvOptions.show()
        } else {
            showToast("请先绑定房屋地址")
            reType = 2
            startActivity(Intent(this, MyHouseActivity::class.java))
        }
    }

    lateinit var picAdapter: PicAdapter

    /**
     * EXAMINE opens ImageActivity with the tapped position and the whole path list packed in a
     * bundle under the key "bundle"; ADD asks where the new photo comes from.
     */
    override fun onClick(position: Int, action: PicAdapter.Action) {
        when (action) {
            PicAdapter.Action.EXAMINE -> {
                val bundle = Bundle()
                val intent = Intent(this, ImageActivity::class.java)
                bundle.putInt("position", position)
                bundle.putStringArrayList("pic", picList)
                intent.putExtra("bundle", bundle)
                startActivity(intent)
            }
            PicAdapter.Action.ADD -> showChoosePicDialog()
        }
    }

    override fun onDelClick(position: Int) {
        // Later photos shift down one index: with three photos, deleting position 1 moves the
        // former third photo to index 1.
        picList.removeAt(position)
        picAdapter.notifyDataSetChanged()
    }

    override fun onNoNetwork() {
    }

    override fun dismissLoading() {

    }

    override fun showLoading() {
    }

    fun getTime(date: Date): String {//可根据需要自行截取数据显示
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }


    lateinit var data: ArrayList<BindingAddressBean>
    lateinit var datas: ArrayList<String>//地址列表

    /**
     * Lazy, so the preferences file is opened only on first use, which is when submit reads uid.
     */
    val spHelp by lazy { EncryptPrefsHelper(getSharedPreferences("config", MODE_PRIVATE)) }

    /**
     * data and datas are rebuilt in step so that index i in the picker text list always names the
     * same bean in data; flag goes back to 0, so after a reload it names the address shown.
     */
    override fun bindingAddressSucceed(t: List<BindingAddressBean>) {
        data.clear()
        datas.clear()
        data.addAll(t)
        t.indices.forEach {
            datas.add(t[it].my_address)
        }
        // The first bound address is shown by default, and flag is reset to match it.
        flag = 0
        if (datas.size != 0 && datas != null) {
            binding_address.text = datas[0]
        } else {
            binding_address.text = ""
        }
    }

    /**
     * Only used by postDelayed in submitSucceed; messages with what 3 or 5 take no action.
     */
    private val handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: android.os.Message) {
            when (msg.what) {
                3 -> {

                }
                5 -> {

                }
            }
        }
    }

    override fun submitSucceed() {
        //清空
        et_message.text = null
        tv_timer.text = null
        binding_address.text = null
        picList.clear()
        picAdapter.notifyDataSetChanged()
        iv_succeed.visibility = View.VISIBLE
        // The delay keeps the success image on screen for 1.5 seconds before moving to the repair
        // list.
        handler.postDelayed({
            iv_succeed.visibility = View.GONE
            startActivity(Intent(this, RepairsListActivity::class.java))
            finish()
        }, 1500L)
    }

    /**
     * This field initializer runs when the activity is constructed, so takePhoto exists before
     * onCreate; this activity is passed as the listener for both results and permission checks.
     */
    var takePhoto: TakePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
    lateinit var invokeParam: InvokeParam
    lateinit var picList: ArrayList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hands TakePhoto any state it saved in onSaveInstanceState, before the superclass runs
        // its own setup.
        takePhoto.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // TakePhoto state is saved before the superclass so a capture in progress survives the
        // activity being recreated; onCreate hands it back to TakePhoto.
        takePhoto.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    protected fun showChoosePicDialog() {
        val builder = AlertDialog.Builder(this)
        val items = arrayOf<CharSequence>("选择本地照片", "拍照")
        builder.setNegativeButton("取消", null)
        // which is the index into items: 0 opens the gallery and 1 opens the camera.
        builder.setItems(items) { _, which ->
            when (which) {
                // 选择本地照片
                0 ->
                    takePhoto.onPickFromGallery()
                // 拍照
                1 -> {
                    // The name comes from the current time in milliseconds, so each capture is
                    // written to a new file in the temp directory.
                    val file = FileUtils.createFileInTempDirectory(System.currentTimeMillis().toString()
                            + ".jpg", this)
                    val imageUri = Uri.fromFile(file)
                    takePhoto.onPickFromCapture(imageUri)
                }
            }
        }
        builder.show()
    }


    override fun takeSuccess(result: TResult?) {
        // compressPath is the path after compression, which getMyTakePhoto turns on before each
        // result is handed to TakePhoto.
        val imagePath = result!!.image.compressPath
        // Delivers the path on the main thread, so the list change and the adapter refresh happen
        // on the UI thread.
        Observable.just(imagePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    picList.add(it)
                    picAdapter.notifyDataSetChanged()
                }
    }

    override fun takeFail(result: TResult?, msg: String?) {
    }

    override fun takeCancel() {
    }

    private fun getMyTakePhoto(): TakePhoto {
        // Caps compressed images at 1080 by 1080 pixels and 2048*1024 = 2,097,152 bytes.
        val option = LubanOptions.Builder().setMaxHeight(1080).setMaxWidth(1080).setMaxSize(2048*1024).create()
        val config = CompressConfig.ofLuban(option)
        // Asks TakePhoto not to keep the uncompressed original.
        config.enableReserveRaw(false)
        takePhoto.onEnableCompress(config, true)
        val takePhotoOptions = TakePhotoOptions.Builder().setCorrectImage(true).create()
        takePhoto.setTakePhotoOptions(takePhotoOptions)
        return takePhoto
    }


    override fun invoke(param: InvokeParam): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), param.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            // WAIT means a permission request is pending, so the call is kept and resumed from
            // onRequestPermissionsResult.
            this.invokeParam = param
        }
        return type
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the call stored by invoke back to TakePhoto with the outcome, so invoke must have
        // stored it first.
        PermissionManager.handlePermissionsResult(this@RepairsActivity, type, invokeParam, this@RepairsActivity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Compression is configured again every time, just before TakePhoto handles the result, so
        // takeSuccess gets a compressed path.
        getMyTakePhoto().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

}
