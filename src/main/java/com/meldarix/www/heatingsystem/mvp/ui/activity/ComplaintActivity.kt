/*
 * Drives a complaint and repair form. The presenter loads the user's bound addresses and complaint
 * types, and these are flattened into parallel lists that share the picker's index. Choosing an
 * address stores its ids and asks the presenter for the company and the service centre, whose
 * callbacks fill the labels, center_id and the contact lists. Photos come from the camera or
 * gallery through TakePhoto, are added to picList on the main thread and are shown by PicAdapter.
 * Submitting checks the fields in a fixed order, toasts the first one missing, then sends the
 * stored ids, photo paths and one contact phone.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.contract.ComplaintContract
import com.meldarix.www.heatingsystem.mvp.model.bean.CenterServiceBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ComplaintAddressBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ComplaintAddressCompanyBean
import com.meldarix.www.heatingsystem.mvp.presenter.ComplaintPresenter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.PicAdapter
import com.meldarix.www.heatingsystem.prefs.EncryptPrefsHelper
import com.meldarix.www.heatingsystem.widget.ArtificialServiceDialog
import com.meldarix.www.heatingsystem.widget.LoadingDialog
import com.ninetripods.aopermission.permissionlib.annotation.NeedPermission
import com.quavetia.library.base.BaseMvpActivity
import com.quavetia.library.utils.CommonUtils
import com.quavetia.library.utils.FileUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.activity_complaint.*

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

class ComplaintActivity : BaseMvpActivity<ComplaintPresenter>(), ComplaintContract.View, PicAdapter.OnItemClickListener, InvokeListener, TakePhoto.TakeResultListener {
    /**
     * TakePhoto calls this after a capture or a pick. It reads the compressed path, which
     * onActivityResult makes available by setting up compression in getMyTakePhoto before passing
     * on the result. The path is moved onto the main thread so that picList and the adapter are
     * only changed on the UI thread. p0 is asserted non-null.
     */
    override fun takeSuccess(p0: TResult?) {
        var imagePath = p0!!.image.compressPath
        Observable.just(imagePath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    picList.add(it)
                    picAdapter.notifyDataSetChanged()
                }

    }


    override fun takeCancel() {
    }

    override fun takeFail(p0: TResult?, p1: String?) {
    }

    /**
     * The address ids seller_id, district_id, build_id, unit_id, room_id and puser_id stay 0 until
     * an address is picked, and each is copied from the same picker index.
     */
    var seller_id = 0
    var type_id = 0
    /**
     * Display strings for the bound addresses. dataAddress, district, build, unit, room and puser
     * run parallel to it, so an index here selects the matching entry in each.
     */
    lateinit var datas: ArrayList<String>
    lateinit var data: ArrayList<ComplaintAddressBean>
    /**
     * Type names, parallel to type, which holds the id sent as type_id.
     */
    lateinit var datasType: ArrayList<String>
    lateinit var company: ArrayList<String>
    lateinit var dataAddress: ArrayList<Int>
    lateinit var type: ArrayList<Int>
    lateinit var district:ArrayList<Int>
    lateinit var build:ArrayList<Int>
    lateinit var unit:ArrayList<Int>
    lateinit var room:ArrayList<Int>
    lateinit var puser:ArrayList<Int>
    /**
     * Relationship labels, parallel to relationshipInt, which maps each position to the id that is
     * submitted.
     */
    lateinit var relationship: ArrayList<String>
    lateinit var relationshipInt:ArrayList<Int>
    var relationship_id:Int = 0
    var district_id:Int = 0
    lateinit var picAdapter: PicAdapter
    lateinit var picList: ArrayList<String>
    /**
     * Set to 1 when the records list is opened and to 2 when the user is sent to bind a house;
     * onResume reloads addresses only for 2.
     */
    var reType:Int = 0
    var build_id:Int = 0
    var unit_id:Int = 0
    var room_id:Int = 0
    var puser_id:Int = 0
    lateinit var sex: ArrayList<String>
    var sex_id:Int = 0
    /**
     * mobileName and mobilePhone are parallel and filled from the service centre. Index 0 and
     * index 1 are the only contacts the dialog and the submit call use.
     */
    lateinit var mobileName:ArrayList<String>
    lateinit var mobilePhone:ArrayList<String>
    var center_id:Int = 0


    /**
     * Replaces both contact lists in the order of processing_mobile, so each name and phone share
     * an index. An empty list leaves both lists empty, and the service button then shows its
     * prompt toast. center_id is stored here for submission.
     */
    override fun postCenterServiceSucceed(t: CenterServiceBean) {
        tv_service_centre.text=t.service_admin_name
        center_id=t.service_admin_id
        mobilePhone.clear()
        mobileName.clear()
        var size:Int = t.processing_mobile.size
        if (size != 0){
            for (i in 0 until size){
                mobilePhone.add(t.processing_mobile[i].phone)
                mobileName.add(t.processing_mobile[i].name)
            }
        }

    }

    override fun submitSucceed() {
        showToast("提交成功")
        finish()
    }

    override fun postComplaintCompanySucceed(t:ComplaintAddressCompanyBean) {
       tv_company.text = t.seller_name
    }

    /**
     * Clears every list first so that a reload from onResume does not duplicate entries. data only
     * ever holds t, so the outer loop runs once. Each address appends one element to each of the
     * seven address lists to keep them aligned. With two addresses, for example, picker position 1
     * reads datas[1], dataAddress[1], build[1] and so on. Types fill datasType and type in the
     * same way. The phone field is prefilled from the response's mobile.
     */
    override fun postComplaintAddressSucceed(t: ComplaintAddressBean) {
        data.clear()
        datas.clear()
        dataAddress.clear()
        district.clear()
        datasType.clear()
        type.clear()
        build.clear()
        room.clear()
        unit.clear()
        puser.clear()
        data.add(t)
        var size:Int= data.size
        for (i in 0 until size){
            for (j in 0 until data[i].address.size){
                datas.add(data[i].address[j].my_address)
                dataAddress.add(data[i].address[j].seller_id)
                district.add(data[i].address[j].district_id)
                build.add(data[i].address[j].build_id)
                room.add(data[i].address[j].room_id)
                unit.add(data[i].address[j].unit_id)
                puser.add(data[i].address[j].id)
            }

            for (j in 0 until data[i].type.size){
                datasType.add(data[i].type[j].name)
                type.add(data[i].type[j].id)
            }
        }
        tv_phone.setText(t.mobile)
    }

    override fun onLoadPresenter(): ComplaintPresenter = ComplaintPresenter()


    override fun layoutId() = R.layout.activity_complaint

    /**
     * The lists are allocated before postComplaintAddress because its success callback clears
     * them. The sex and relationship options are fixed. relationshipInt maps relationship
     * positions 0 to 3 to ids 0 to 3.
     */
    override fun initData() {
        datas = ArrayList()
        data= ArrayList()
        datasType= ArrayList()
        company= ArrayList()
        dataAddress= ArrayList()
        type= ArrayList()
        district= ArrayList()
        build= ArrayList()
        unit= ArrayList()
        room= ArrayList()
        puser= ArrayList()
        mobileName= ArrayList()
        mobilePhone= ArrayList()
        sex= ArrayList()
        sex.add("男")
        sex.add("女")
        relationship = ArrayList()
        relationship.add("房主")
        relationship.add("家属")
        relationship.add("租户")
        relationship.add("其他")
        relationshipInt = ArrayList()
        relationshipInt.add(0)
        relationshipInt.add(1)
        relationshipInt.add(2)
        relationshipInt.add(3)
        presenter.postComplaintAddress()
    }

    /**
     * Returning from house binding (reType 2) reloads the addresses so a newly bound house
     * appears. Returning from the records list (reType 1) does not reload.
     */
    override fun onResume() {
        super.onResume()
        if (reType == 2){
            presenter.postComplaintAddress()
        }
    }

    /**
     * picList is created once and shared with PicAdapter. takeSuccess and onDelClick change this
     * same list in place, so it must not be reassigned. The repair-time row stays hidden until the
     * heating repair type is chosen.
     */
    override fun initView() {
        tvTitle.text = "投诉报修"
        tvRight.visibility= View.VISIBLE
        tvRight.text = "投诉报修记录"
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recycler.layoutManager = linearLayoutManager
        picList= ArrayList()
        picAdapter = PicAdapter(this@ComplaintActivity,picList)
        recycler.adapter=picAdapter
        picAdapter.setOnItemClickListener(this)
        repair_time.visibility= View.GONE
    }

    override fun initListener() {
        super.initListener()
        ibLeftButton.setOnClickListener { finish() }
        tvRight.setOnClickListener {
            reType=1
            startActivity(Intent(this@ComplaintActivity,RepairsListActivity::class.java))
        }
        detail_address.setOnClickListener { addressClick() }
        layout_type.setOnClickListener { typeClick() }
        layout_relationship.setOnClickListener { shipClick() }
        layout_select_sex.setOnClickListener { sexClick() }
        // Checks run in this order: address, company, centre, phone, type, message, name, sex,
        // relationship, then the phone format through CommonUtils.checkPhone. The first failure
        // shows its own toast and stops the submission. The selected ids are not checked, because
        // only the pickers set them.
        gray_submit.setOnClickListener {
            var address:String = binding_address.text.toString().trim()
            var company:String = tv_company.text.toString().trim()
            var center:String = tv_service_centre.text.toString().trim()
            var phone:String = tv_phone.text.toString().trim()
            var type:String = tv_type.text.toString().trim()
            var message:String = et_message.text.toString().trim()
            var ship:String = tv_ship.text.toString().trim()
            var name:String = tv_name.text.toString().trim()
            var timer:String = tv_timer.text.toString().trim()
            var sexer:String = tv_sex.text.toString().trim()
            if (!TextUtils.isEmpty(address)){
                if (!TextUtils.isEmpty(company)){
                    if (!TextUtils.isEmpty(center)){
                        if (!TextUtils.isEmpty(phone)){
                            if (!TextUtils.isEmpty(type)){
                                if (!TextUtils.isEmpty(message)){
                                    if (!TextUtils.isEmpty(name)){
                                        if (!TextUtils.isEmpty(sexer)){
                                            if (!TextUtils.isEmpty(ship)){
                                                if (CommonUtils.checkPhone(phone)){
                                                    // Only the type whose name equals this literal needs
                                                    // a chosen date. Every other type sends "0" as the
                                                    // time.
                                                    if (type == "供热维修"){
                                                        if (!TextUtils.isEmpty(timer)){
                                                            // The second processing number is sent when it is
                                                            // present and non-empty; otherwise the first one, or
                                                            // an empty one when the centre lists no contact.
                                                            if (mobilePhone.size > 1 && mobilePhone[1] != ""){
                                                                presenter.postSubmitComplaint(spHelp.uid,type_id,district_id,seller_id,message,picList,phone,name,relationship_id,unit_id,build_id,room_id,puser_id,timer,center_id,sex_id,mobilePhone[1])
                                                            }else{
                                                                presenter.postSubmitComplaint(spHelp.uid,type_id,district_id,seller_id,message,picList,phone,name,relationship_id,unit_id,build_id,room_id,puser_id,timer,center_id,sex_id,mobilePhone.getOrElse(0) { "" })
                                                            }
                                                        }else showToast("请选择时间")
                                                    }else{
                                                        // Picks the contact phone by the same rule as the
                                                        // branch above, with "0" as the time.
                                                        if (mobilePhone.size > 1 && mobilePhone[1] != ""){
                                                            presenter.postSubmitComplaint(spHelp.uid,type_id,district_id,seller_id,message,picList,phone,name,relationship_id,unit_id,build_id,room_id,puser_id,"0",center_id,sex_id,mobilePhone[1])
                                                        }else presenter.postSubmitComplaint(spHelp.uid,type_id,district_id,seller_id,message,picList,phone,name,relationship_id,unit_id,build_id,room_id,puser_id,"0",center_id,sex_id,mobilePhone.getOrElse(0) { "" })
                                                    }
                                                }else showToast("请输入正确的手机号码")
                                            }else showToast("请选择与房主关系")
                                        }else showToast("请选择性别")
                                    }else showToast("请输入投诉人姓名")
                                }else showToast("请输入反馈留言")
                            }else showToast("请选择投诉类型")
                        }else showToast("请输入联系电话")
                    }else showToast("请获取服务中心")
                }else showToast("请获取投诉公司")
            }else showToast("请获取地址")

        }
        // Fills the time field with today's date as yyyy-MM-dd: a four-digit year, then a
        // two-digit month and a two-digit day, separated by hyphens.
        repair_time.setOnClickListener {
            var date: Date = Date()
            var currentDate = getTime(date)
            tv_timer.text =  currentDate
        }
        // An empty mobileName means no centre has loaded yet, so the user is prompted. Otherwise
        // the dialog shows the first contact's name. The second row is visible only when a second,
        // non-empty phone exists, so the second row's listener below only reads index 1 when it is
        // present.
        artificial_service.setOnClickListener {
            if(mobileName.size != 0){
                if (!artificialServiceDialog.isShowing){
                    artificialServiceDialog.show()
                    artificialServiceDialog.findViewById<AppCompatTextView>(R.id.tv_company1).text = mobileName[0]
                    if (mobilePhone.size > 1 && mobilePhone[1] != ""){
                        artificialServiceDialog.findViewById<LinearLayout>(R.id.layout_phone2).visibility = View.VISIBLE
                        artificialServiceDialog.findViewById<AppCompatTextView>(R.id.tv_company2).text = mobileName[1]
                    }else {
                        artificialServiceDialog.findViewById<LinearLayout>(R.id.layout_phone2).visibility = View.GONE
                    }
                }
            }else showToast("请选择要办理的地址")
        }
        // These listeners are attached once, at init, to the lazily created dialog. They read
        // mobilePhone when tapped, so they always use the current centre's numbers.
        artificialServiceDialog.findViewById<LinearLayout>(R.id.layout_phone1).setOnClickListener {
            artificialServiceDialog.dismiss()
            callPhone(mobilePhone[0])
        }
        artificialServiceDialog.findViewById<LinearLayout>(R.id.layout_phone2).setOnClickListener {
            artificialServiceDialog.dismiss()
            callPhone(mobilePhone[1])
        }
    }

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    private val artificialServiceDialog: ArtificialServiceDialog by lazy {
        ArtificialServiceDialog(this)
    }
    /**
     * Reads the user's uid for submission from the private "config" preferences.
     */
    val spHelp: EncryptPrefsHelper by lazy {
        EncryptPrefsHelper(getSharedPreferences("config", MODE_PRIVATE))
    }
    /**
     * NeedPermission asks for CALL_PHONE with request code 233 around this call. ACTION_CALL with
     * a tel: URI places the call directly rather than opening the dialer.
     */
    @SuppressLint("MissingPermission")
    @NeedPermission(requestCode = 233, value = [Manifest.permission.CALL_PHONE])
    private fun callPhone(phoneNum: String) {

            var intent: Intent = Intent(Intent.ACTION_CALL)
            var data: Uri = Uri.parse("tel:" + phoneNum)
            intent.data = data
            startActivity(intent)

    }

    /**
     * Creates a new formatter on each call. The output holds only the date, with no time of day.
     */
    fun getTime(date: Date): String {
        var format: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * With addresses loaded, this shows a one-level picker. A selection copies the ids at the same
     * index from each parallel list, then requests the company by seller_id and the centre by
     * build_id. With no addresses, it opens MyHouseActivity and sets reType to 2 so onResume
     * reloads the list.
     */
    private fun addressClick() {
        if (datas.size != 0){
            var optionsPickerView: OptionsPickerView<String> = OptionsPickerBuilder(this@ComplaintActivity, OnOptionsSelectListener { options1, option2, options3, v ->
                binding_address.text = datas[options1]
                seller_id = dataAddress[options1]
                district_id = district[options1]
                build_id = build[options1]
                room_id = room[options1]
                unit_id = unit[options1]
                puser_id = puser[options1]
                presenter.postComplaintCompany(seller_id)
                presenter.postCenterService(build_id)
            }).build()
            optionsPickerView.setPicker(datas)//一级选择器
            optionsPickerView.show()
        }else{
            showToast("请先绑定房屋地址")
            reType = 2
            startActivity(Intent(this,MyHouseActivity::class.java))
        }


    }
    /**
     * Does nothing when no types are loaded. A selection sets type_id from the parallel list and
     * shows the repair-time row only for the heating repair name.
     */
    private fun typeClick() {
        if (datasType.size != 0){
            var optionsPickerView: OptionsPickerView<String> = OptionsPickerBuilder(this@ComplaintActivity, OnOptionsSelectListener { options1, option2, options3, v ->
                tv_type.text = datasType[options1]
                type_id = type[options1]
                if (datasType[options1] == "供热维修"){
                    repair_time.visibility = View.VISIBLE
                }else repair_time.visibility = View.GONE
            }).build()
            optionsPickerView.setPicker(datasType)//一级选择器
            optionsPickerView.show()
        }


    }
    /**
     * relationship_id ends up equal to the picked position, because relationshipInt holds 0 to 3
     * in order.
     */
    private fun shipClick() {
        if (relationship.size != 0){
            var optionsPickerView: OptionsPickerView<String> = OptionsPickerBuilder(this@ComplaintActivity, OnOptionsSelectListener { options1, option2, options3, v ->
                tv_ship.text = relationship[options1]
                relationship_id = relationshipInt[options1]
            }).build()
            optionsPickerView.setPicker(relationship)//一级选择器
            optionsPickerView.show()
        }


    }
    /**
     * Sends 1 for the first label and 2 for any other choice. sex_id stays 0 until a choice is
     * made, and the submit check depends on tv_sex being filled.
     */
    private fun sexClick() {
        if (sex.size != 0){
            var optionsPickerView: OptionsPickerView<String> = OptionsPickerBuilder(this@ComplaintActivity, OnOptionsSelectListener { options1, option2, options3, v ->
                tv_sex.text = sex[options1]
                if (sex[options1] == "男"){
                    sex_id = 1
                }else sex_id = 2
            }).build()
            optionsPickerView.setPicker(sex)//一级选择器
            optionsPickerView.show()
        }


    }


    /**
     * The isShowing guards make repeated show and dismiss calls from the presenter harmless.
     */
    override fun showLoading() {
        if (!loadingDialog.isShowing){
            loadingDialog.show()
        }
    }

    override fun dismissLoading() {
        if (loadingDialog.isShowing){
            loadingDialog.dismiss()
        }
    }

    override fun onNoNetwork() {

    }

    /**
     * ADD opens the camera or gallery chooser. EXAMINE opens ImageActivity with the tapped
     * position and every path in picList, packed into a Bundle under the "bundle" extra.
     */
    override fun onClick(position: Int, action: PicAdapter.Action) {
        when(action){
            PicAdapter.Action.ADD->showChoosePicDialog()
            PicAdapter.Action.EXAMINE-> {
                val intent:Intent = Intent(this@ComplaintActivity,ImageActivity::class.java)
                val b:Bundle = Bundle()
                b.putInt("position",position)
                b.putStringArrayList("pic",picList)
                intent.putExtra("bundle",b)
                startActivity(intent)
            }
        }
    }

    /**
     * Removes by adapter position and then refreshes the whole list, so the positions of the
     * remaining items shift down by one.
     */
    override fun onDelClick(position: Int) {
        picList.removeAt(position)
        picAdapter.notifyDataSetChanged()
    }
    /**
     * Built when the activity is constructed. TakePhotoInvocationHandler wraps TakePhotoImpl so
     * that its calls pass through invoke for permission checks. This activity is both the
     * InvokeListener and the result listener.
     */
    var takePhoto:TakePhoto = TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this,this)) as TakePhoto
    /**
     * Set only when a permission check returns WAIT. onRequestPermissionsResult hands it back to
     * PermissionManager to resume the pending call.
     */
    lateinit var invokeParam:InvokeParam

    /**
     * Lets TakePhoto keep its pending capture state if the activity is recreated while the camera
     * or gallery is open; onCreate hands the saved state back to it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        takePhoto.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        takePhoto.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * 拍照或弹出图库选择对话框
     */
    protected fun showChoosePicDialog() {
        // Item 0 picks from the gallery. Item 1 captures into a new temp file named with the
        // current millisecond time, so each capture writes to its own .jpg file.
        val builder = AlertDialog.Builder(this)
        val items = arrayOf("选择本地照片", "拍照")
        builder.setNegativeButton("取消", null)
        builder.setItems(items) { dialogInterface, i ->
            when (i) {
                0 -> takePhoto.onPickFromGallery()
                1 -> {
                    val file = FileUtils.createFileInTempDirectory(System.currentTimeMillis().toString() + ".jpg", this)
                    val imageUri = Uri.fromFile(file)
                    takePhoto.onPickFromCapture(imageUri)
                }
            }
        }
        builder.show()
    }
    /**
     * Configures Luban compression capped at 1080 by 1080 pixels and 2048*1024 bytes, drops the
     * raw image and turns on rotation correction. It returns the same shared takePhoto instance.
     * onActivityResult calls it, so this setup is applied before each result is processed.
     */
    private fun getMyTakePhoto(): TakePhoto {
        val options = LubanOptions.Builder()//启用压缩并使用默认压缩
                .setMaxHeight(1080)
                .setMaxWidth(1080)
                .setMaxSize(2048*1024)
                .create()
        val config = CompressConfig.ofLuban(options)
        config.enableReserveRaw(false) //不保留原图
        takePhoto.onEnableCompress(config, true) // 设置为需要压缩

        val builder1 = TakePhotoOptions.Builder()
        builder1.setCorrectImage(true)//纠正图片是否旋转

        takePhoto.setTakePhotoOptions(builder1.create())

        return takePhoto
    }
    /**
     * Asks PermissionManager whether the wrapped TakePhoto method may run now. On WAIT, the call
     * is saved for the permission callback.
     */
    override fun invoke(param: InvokeParam): PermissionManager.TPermissionType {
        val type = PermissionManager.checkPermission(TContextWrap.of(this), param.method)
        if (PermissionManager.TPermissionType.WAIT == type) {
            this.invokeParam = param
        }
        return type
    }

    /**
     * Turns the grant result into a permission type. handlePermissionsResult then uses invokeParam
     * from invoke to continue or drop the pending TakePhoto call.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type:PermissionManager.TPermissionType = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
    }

    /**
     * Configures TakePhoto through getMyTakePhoto and then hands it the camera or gallery result.
     * That call ends in takeSuccess, takeFail or takeCancel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        getMyTakePhoto().onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

}
