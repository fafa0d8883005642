/*
 * Lets the user view, delete and add their bound houses, either by picking district, building,
 * unit and room in turn or by looking up a card number and owner name. Presenter callbacks feed
 * the activity's state. The *Succeed methods fill the house list and the picker lists, and each
 * picker selection clears the levels below it before asking the presenter for the next level. The
 * add button sends either the address-picked ids or the card lookup ids, depending on which tab is
 * checked. The keyboard closing is detected from layout height changes, and that can start a
 * district search.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.meldarix.www.heatingsystem.App
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.contract.MyHouseContract
import com.meldarix.www.heatingsystem.mvp.model.bean.BuildingUnitRoomBean
import com.meldarix.www.heatingsystem.mvp.model.bean.DistrictBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.MyHouseBean
import com.meldarix.www.heatingsystem.mvp.model.bean.MyHouseCardNumberBean
import com.meldarix.www.heatingsystem.mvp.presenter.MyHousePresenter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.MyHouseAdapter
import com.meldarix.www.heatingsystem.widget.DeleteAddressDialog
import com.meldarix.www.heatingsystem.widget.LoadingDialog
import com.meldarix.www.heatingsystem.widget.SuccessfullyAddedDialog
import com.quavetia.library.base.BaseMvpActivity
import com.quavetia.library.ext.hideKeyboard
import kotlinx.android.synthetic.main.activity_muhouse.*

class MyHouseActivity : BaseMvpActivity<MyHousePresenter>(), MyHouseContract.View, View.OnLayoutChangeListener, View.OnFocusChangeListener{
    // Set only when a room is picked in the room picker, from the room's id, and sent as the room
    // argument of the address add.
    var roomid = 0                            //选择房屋的id
    // Set alongside roomid from the picked room's seller_id and sent with it when adding by
    // address.
    var real = 0
    var deletingHouseId = 0                    //删除房屋的id
    private var screenHeight = 0
    private var keyHeight: Int = 0
    // True while the address tab is shown; chooses which argument set the add button sends.
    private var byAddress=true                 //是否按地址添加房屋
    // Set true when et_house gains focus and false when etOwner gains focus or a tab is switched,
    // so only a keyboard close after typing a district name starts a search.
    private var searchOnKeyboardHide=true      //软键盘收起时是否搜索小区
    lateinit var houses:ArrayList<MyHouseBean.MyHouse>
    // The card_ fields hold the last successful card lookup; until one succeeds they keep these
    // defaults and zero ids.
    private var card_owner="1"
    private var card_name="1"
    private var card_phone="1"
    private var card_housingid=0
    private var card_buildingid=0
    private var card_elementid=0
    private var card_roomid=0
    private var card_real=0
    // Created on first use, so no dialog exists until showLoading or dismissLoading runs.
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    // Sent as the same argument position in both add paths; radiobutton1 maps to "2" and
    // radiobutton2 maps to "1".
    private var radiobutton="2"
    // Becomes true the first time a showing loading dialog is dismissed and is never reset, so it
    // gates the list reload after a successful add.
    private var loadingClosed=false


    override fun  layoutId() = R.layout.activity_muhouse

    override fun initData(){
        // Loads the bound house list; the result arrives in postMyHouseSucceed, which is the only
        // place houses is first assigned.
        presenter.postMyHouse()
    }

    //房屋列表适配器
    private  val myHouseAdapter:MyHouseAdapter by lazy {
        MyHouseAdapter(R.layout.item_mine_house)
    }

    override fun initView(){
        tvTitle.text = "我的房屋"
        rv_house.layoutManager = LinearLayoutManager(App.context)
        rv_house.adapter = myHouseAdapter
        // The keyboard threshold is a third of the display height, for example 1920 px gives
        // keyHeight 640.
        screenHeight  = this.windowManager.defaultDisplay.height
        keyHeight = screenHeight / 3
        // Layout changes of ll drive onLayoutChange, which is how the keyboard closing is noticed.
        ll.addOnLayoutChangeListener(this)

    }


    override fun onLoadPresenter()=   MyHousePresenter()



    //监听 获得焦点和失去焦点
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Focus on et_house arms the search on keyboard close, and focus on etOwner disarms it;
        // losing focus changes nothing.
        if (v?.id == R.id.et_house){
            if (hasFocus){
                searchOnKeyboardHide=true
            }
        }else if (v?.id==R.id.etOwner){
            if(hasFocus){
                searchOnKeyboardHide=false
            }
        }
    }

    //判断软件盘出来没
    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        //软键盘收起
        if (bottom != 0 && oldBottom != 0 && bottom - oldBottom > keyHeight) {
            // Reached when the layout's bottom grows by more than keyHeight, for example from 1100
            // to 1920 with keyHeight 640, which is read as the keyboard closing.
            if (searchOnKeyboardHide){
                searchDistrict()
            }

        }
    }
    //监听事件
    override fun initListener() {
        super.initListener()

        // Both fields share this activity as focus listener so onFocusChange can tell them apart
        // by view id.
        et_house.onFocusChangeListener = this

        etOwner.onFocusChangeListener = this

        myHouseAdapter.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.iv_piche->{
                    // houses is set only in postMyHouseSucceed, so this handler relies on the
                    // list having loaded first; position indexes the same list the adapter shows.
                    val houseId= houses[position].id
                    deletingHouseId=houseId
                    // The dialog only asks for confirmation; the delete request goes out only from
                    // the yes button, using the house id captured here.
                    val deleteAd = DeleteAddressDialog(this)
                    deleteAd.no.setOnClickListener {
                        deleteAd.dismiss()
                    }
                    deleteAd.yes.setOnClickListener {
                        deleteAd.dismiss()
                        presenter.postDeleteHouse(houseId)
                    }
                }
            }
        }
        // Switching tabs swaps the card-lookup and address panels, sets byAddress, hides the
        // keyboard and disarms the keyboard-close search.
        rgTab_one.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.rbPayByCardNum_one -> {
                    rlPayByCardNum.visibility = View.VISIBLE
                    radiogroup.visibility = View.GONE
                    add_house.visibility = View.GONE
                    ll_house.visibility = View.GONE
                    byAddress = false
                    // Hiding the keyboard here can trigger onLayoutChange, so the flag is cleared
                    // on the next line to suppress a search.
                    keyboard()
                    searchOnKeyboardHide=false
                }
                R.id.rbPayByAddress_one -> {
                    rlPayByCardNum.visibility = View.GONE
                    rl_card_number.visibility = View.GONE
                    ll_house.visibility = View.VISIBLE
                    radiogroup.visibility = View.VISIBLE
                    add_house.visibility = View.VISIBLE
                    byAddress = true
                    keyboard()
                    searchOnKeyboardHide=false
                }
            }
        }

        // Card number is checked before owner name, so only the first missing field is reported;
        // the result lands in postcardGetBuildingUnitRoomSucceed.
        btnCardNumSearch.setOnClickListener {
            val cardNum = etPayByCardNum.text.toString().trim()
            val carName = etPayByCardName.text.toString().trim()

            when {
                cardNum.isEmpty() -> showToast("请输入卡号")
                carName.isEmpty() -> showToast("请输入业主姓名")
                else -> {
                    presenter.postcardGetBuildingUnitRoom(cardNum, carName)
                }
            }
        }

        ibLeftButton.setOnClickListener {
            finish()
            keyboard()

        }

        //选择小区
        rl_select_village.setOnClickListener {
            // Uses fixed arguments instead of the typed text; the result is shown by the same
            // district picker as a typed search.
            presenter.postSearchDistrict("0", "1")
        }

        //选择楼栋
        rl_floor_number.setOnClickListener {
            buildingClick()
        }

        //选择单元
        rl_element_number.setOnClickListener {
            elementClick()

        }

        //选择房间
        rl_element.setOnClickListener {
            roomClick()
        }

        //radioButton选择
        radiogroup.setOnCheckedChangeListener { _, i ->
            when (i){
                // Only these two ids change the value; with no check change it stays at its
                // initial "2".
                R.id.radiobutton1->{
                    radiobutton="2"
                }
                R.id.radiobutton2->{
                    radiobutton="1"
                }
            }
        }

        //添加地址
        add_house.setOnClickListener {

            //判断是什么类型添加地址
            if(byAddress){
                // The checks stop at the first empty field in the order district, building, unit,
                // room, owner; only when all are filled is the request sent.
                val owner = etOwner.text.toString().trim()
                val relation: String = "0"
                val number = phone_number.text.toString()
                if (TextUtils.isEmpty(et_house.text.toString())) {
                    Toast.makeText(this, "请输入小区", Toast.LENGTH_SHORT).show()
                } else if (TextUtils.isEmpty(floor_number.text.toString())) {
                    Toast.makeText(this, "请选择所在楼宇", Toast.LENGTH_SHORT).show()
                } else if (TextUtils.isEmpty(element_number.text.toString())) {
                    Toast.makeText(this, "请选择所在单元", Toast.LENGTH_SHORT).show()
                } else if (TextUtils.isEmpty(room_number.text.toString())) {
                    Toast.makeText(this, "请选择所在房间", Toast.LENGTH_SHORT).show()
                } else if (TextUtils.isEmpty(etOwner.text.toString())) {
                    Toast.makeText(this, "请填写业主姓名", Toast.LENGTH_SHORT).show()
                } else {
                    // Ids come from changeStatue for district, building and unit and from the room
                    // picker for roomid and real; relation is always "0" in this path.
                    presenter.postAddHouse(housingid,buildingid,elementid,roomid,real,owner,relation,radiobutton,number)
                }
            }else{
                // Sends the stored card lookup values without any check, so before a successful
                // lookup the defaults are sent.
                presenter.postAddHouse(card_housingid,card_buildingid,card_elementid,card_roomid,card_real,card_owner,card_name,radiobutton,card_phone)
            }
        }
    }


    //楼栋点击事件
    private fun buildingClick(){
        // Null means no building list has been loaded for a district yet; an empty list means the
        // district has none.
        if (buildingList != null){
            buildingList?.run {  
                if (isEmpty()) {
                    showToast("该小区没有楼宇信息")
                } else {
                    val optionsPickerView1 = OptionsPickerBuilder(this@MyHouseActivity,
                            OnOptionsSelectListener { options1, _, _, _ ->
                                selectBuilding = buildingList?.get(options1)
                                // Picking a building invalidates any unit and room chosen before,
                                // so their lists and selections are dropped before the new units
                                // are requested.
                                unitList = null
                                roomList = null
                                selectUnit = null
                                selectRoom = null
                                changeStatue()
                                // Requests level 2 with the building id; unitList is filled only
                                // later by getUnitSucceed, so until then the unit click reports a
                                // missing building.
                                selectBuilding?.let { presenter.getBuildingUnitRoom(2, it.id) }
                            }).build<BuildingUnitRoomBean>()
                    optionsPickerView1.setPicker(buildingList)
                    optionsPickerView1.show()
                }
            } 
        }else{
            showToast("请选选择小区")
        }

    }
    //单元点击事件
    private fun elementClick(){
        // Same null and empty handling as buildingClick, one level down.
        if (unitList != null){
            unitList?.run {
                if (isEmpty()) {
                    showToast("该楼宇没有单元信息")
                }else{
                    val optionsPickerView1 = OptionsPickerBuilder(this@MyHouseActivity,
                            OnOptionsSelectListener { options1, _, _, _ ->
                                selectUnit = unitList?.get(options1)
                                // A new unit drops the room list and room choice, but keeps the
                                // building.
                                roomList = null
                                selectRoom = null
                                changeStatue()
                                selectUnit?.let {
                                    presenter.getBuildingUnitRoom(3, it.id)
                                }
                            })
                            .build<BuildingUnitRoomBean>()
                    optionsPickerView1.setPicker(unitList)
                    optionsPickerView1.show()
                }
            }
        }else{
            showToast("请选选择楼宇")
        }

    }
    //房间点击事件
    private fun roomClick(){
        // The room list is bound to list here, so the selection below reads the list the picker
        // was built from.
        if (roomList != null){
            roomList?.let { list ->
                if (list.isEmpty()) {
                    showToast( "该单元没有房间信息")
                }else{
                    val optionsPickerView1 = OptionsPickerBuilder(this@MyHouseActivity,
                            OnOptionsSelectListener { options1, _, _, _ ->
                                selectRoom = list[options1]
                                selectRoom?.run {
                                    roomid = id
                                    real=seller_id
                                    room_number.text = name
                                }
                            }).build<BuildingUnitRoomBean>()

                    optionsPickerView1.setPicker(roomList)
                    optionsPickerView1.show()
                }
            }
        }else{
            showToast("请选选择单元")
        }

    }
    //加载框
    override fun showLoading() {
        // The isShowing checks make repeated show and dismiss calls harmless when requests
        // overlap.
        if (!loadingDialog.isShowing){
            loadingDialog.show()
        }
    }

    override fun dismissLoading() {
        if (loadingDialog.isShowing){
            loadingDialog.dismiss()
            loadingClosed=true
        }
    }

    override fun onNoNetwork() {

    }



    // Searches only with a non-blank, trimmed district name; otherwise it prompts for one.
    private fun searchDistrict(){
        val district = et_house.text.toString().trim()
        if (district.isNotEmpty()) {
            presenter.postSearchDistrict(district, "0")
        }else{
            showToast("请输入小区名称")
        }
    }

    // These lists are filled only by presenter callbacks and are cleared top-down when a higher
    // level is re-picked.
    private var districtList: List<DistrictBean>? = null
    private var buildingList: List<BuildingUnitRoomBean>? = null
    private var unitList: List<BuildingUnitRoomBean>? = null
    private var roomList: List<BuildingUnitRoomBean>? = null

    // Selecting index options1 of t makes it the district and resets every lower level before
    // loading its buildings.
    private fun showDistrictPicker(t: List<DistrictBean>){
        val optionsPickerView = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            selectDistrict = t[options1]

            // Clearing all lower lists makes the building, unit and room clicks report "not
            // selected" until new data arrives.
            buildingList = null
            unitList = null
            roomList = null
            selectBuilding = null
            selectUnit = null
            selectRoom = null

            changeStatue()

            // Requests level 1 with the district id; buildingList is set only when
            // getBuildingSucceed runs.
            selectDistrict?.let { presenter.getBuildingUnitRoom(1, it.id) }
        }).build<DistrictBean>()

        // districtList is set to t in postSearchDistrictSucceed just before this runs, so the
        // picker shows the same list the listener indexes.
        optionsPickerView.setPicker(districtList)
        optionsPickerView.show()
    }


    // The current selection at each level; a null level shows as an empty label in changeStatue.
    private var selectDistrict: DistrictBean? = null
    private var selectBuilding: BuildingUnitRoomBean? = null
    private var selectUnit: BuildingUnitRoomBean? = null
    var selectRoom: BuildingUnitRoomBean? = null
    private var housingid = 0                        //小区的id
    private var buildingid = 0                      //楼栋的id
    private var elementid = 0                       //单元的id


    // Copies the current selections into the labels and the ids sent on add; a null selection
    // empties its label but leaves its old id in place.
    private  fun changeStatue(){
        et_house.setText(selectDistrict?.name ?: "")
        tv_housing.text=selectDistrict?.name ?: ""
        floor_number.text = selectBuilding?.name ?: ""
        element_number.text = selectUnit?.name ?: ""
        room_number.text = selectRoom?.name ?: ""
        selectDistrict?.run {
            housingid = id
        }
        selectBuilding?.run {
            buildingid = id
        }
        selectUnit?.run {
            elementid = id
        }
    }


    /**
     * 关闭虚拟键盘
     */
    private fun keyboard() {
        // Uses the decor view's token so the keyboard closes whichever field has focus.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }
    /*
    * 局部刷新
    * */
    private fun dateup(){
        // Sends the same refresh intent both through LocalBroadcastManager and as a system
        // broadcast, so receivers registered either way get it.
        val intent = Intent("android.intent.action.CART_BROADCAST")
        intent.putExtra("data", "refresh")
        LocalBroadcastManager.getInstance(App.context).sendBroadcast(intent)
        sendBroadcast(intent)
    }

    override fun postMyHouseSucceed(t: MyHouseBean) {
        // Keeps a reference to the server list so the delete handler can index it by adapter
        // position and remove entries after a delete.
        houses = t.my_house
        myHouseAdapter.setNewData(t.my_house)  //适配器
        phone_number.text=t.mobile
        // The count suffix appears only for a non-empty list, for example three houses shows
        // 已绑定房屋(3户).
        if (t.my_house.size==0){
            tv_jihu.text="已绑定房屋"
        }else{
            tv_jihu.text="已绑定房屋(${houses.size}户)"
        }
    }

    override fun postDeleteHouseSucceed(t: HttpResult<Any>) {
        // On result 1 it reloads from the server and also removes the house matching
        // deletingHouseId locally so the adapter updates at once; other results are ignored.
        if(t.result==1){
            presenter.postMyHouse()
            houses.find {
                it.id == deletingHouseId
            }?.let { houses.remove(it) }
            myHouseAdapter.setNewData(houses)
        }

    }

    // The keyboard is hidden first so its closing layout change happens before the picker appears.
    override fun postSearchDistrictSucceed(t: List<DistrictBean>) {
        et_house.hideKeyboard()
        districtList = t
        showDistrictPicker(t)
    }

    // On result 1 it broadcasts a refresh and shows the success dialog; any other result shows the
    // server message.
    override fun postAddHouseSucceed(t: HttpResult<Any>) {
        keyboard() //关闭虚拟键盘
        if (t.result==1){
            dateup()
            val addhouse = SuccessfullyAddedDialog(this@MyHouseActivity)
            addhouse.delete.setOnClickListener {
                addhouse.dismiss()
            }
            // Reloads the list only after a loading dialog has been dismissed at least once;
            // otherwise the list is not refreshed here.
            if (loadingClosed){
                presenter.postMyHouse()
            }

        }else  {
            showToast(t.msg)
        }
    }

    override fun postcardGetBuildingUnitRoomSucceed(t: HttpResult<MyHouseCardNumberBean>) {
        // A successful lookup reveals the card result panel and the add controls, and stores the
        // ids used by the card add path.
        if (t.result==1){
            keyboard()
            rl_card_number.visibility=View.VISIBLE
            radiogroup.visibility=View.VISIBLE
            add_house.visibility=View.VISIBLE
            tv_kahao.text=t.data.room_card
            tv_names.text=t.data.gr_own
            tv_dizhi.text=t.data.address
            // The area string is shown with the unit appended, for example 85 becomes 85平方米.
            tv_charging_area.text=t.data.room_area+"平方米"
            card_housingid=t.data.district_id
            card_buildingid=t.data.building_id
            card_elementid=t.data.unit_id
            card_roomid=t.data.room_id
            card_real=t.data.seller_id
            card_owner=t.data.owner
            card_name=t.data.username
            card_phone=t.data.mobile
        }else{
            showToast(t.msg)
        }

    }

    // Only stores the list; the picker opens when the building row is clicked again.
    override fun getBuildingSucceed(t: List<BuildingUnitRoomBean>) {
        buildingList=t

    }

    override fun getUnitSucceed(t: List<BuildingUnitRoomBean>) {
        unitList=t

    }

    // Stores the rooms for roomClick; no picker opens automatically.
    override fun getRoomSucceed(t: List<BuildingUnitRoomBean>) {
        roomList=t
    }

}
