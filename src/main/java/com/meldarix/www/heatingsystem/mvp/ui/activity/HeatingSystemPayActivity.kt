/*
 * Shows heating bills, lets the user tick unpaid ones, orders and pays for them, then reloads the
 * same list. Bills come from one of three sources: the user's own houses (loaded first), a card
 * number with an owner name, or a room picked through a district → building → unit → room cascade.
 * The flow is a chain of presenter callbacks. makeOrderSucceed stores orderSn and offers three
 * channels. Each channel's answer goes through pay to PayChannel. A paid result triggers a status
 * query, and a confirmed status opens the success dialog and calls reload. bills is shared by the
 * row taps, showTotal and btnPay.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.contract.HeatingSystemPayContract
import com.meldarix.www.heatingsystem.mvp.model.bean.ALPayBean
import com.meldarix.www.heatingsystem.mvp.model.bean.BuildingUnitRoomBean
import com.meldarix.www.heatingsystem.mvp.model.bean.DistrictBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.OrderBean
import com.meldarix.www.heatingsystem.mvp.model.bean.PaySuccessDialogBean
import com.meldarix.www.heatingsystem.mvp.model.bean.QueryGrPaymentBean
import com.meldarix.www.heatingsystem.mvp.model.bean.UMSPayBean
import com.meldarix.www.heatingsystem.mvp.model.bean.WXPayBean
import com.meldarix.www.heatingsystem.mvp.presenter.HeatingSystemPayPresenter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.HeatingPayAdapter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.PaySuccessDialogAdapter
import com.meldarix.www.heatingsystem.widget.LoadingDialog
import com.meldarix.www.heatingsystem.widget.PaysuccessDialog
import com.meldarix.www.heatingsystem.widget.SelectPaymentDialog
import com.quavetia.library.base.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_heating_system_pay.*
import paychannel.PayChannel

/**
 * 缴费：我的房屋的账单，或按卡号 / 地址查询的账单；选中账单 → 下单 → 选择支付方式 → 支付 → 查询支付结果。
 */
class HeatingSystemPayActivity : BaseMvpActivity<HeatingSystemPayPresenter>(), HeatingSystemPayContract.View {

    /**
     * Built on the first showLoading; the isShowing checks there and in dismissLoading make
     * repeated or unmatched calls harmless.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    private val heatingPayAdapter: HeatingPayAdapter by lazy { HeatingPayAdapter(R.layout.item_heating_pay) }

    // The rows shown; isSelect is toggled on these same objects.
    private var bills: List<QueryGrPaymentBean> = ArrayList()

    // Which list is shown, so it can be reloaded after a payment: 0 my houses, 1 by card, 2 by room.
    private var queryMode = 0
    /**
     * Parameters of the last card (mode 1) or room (mode 2) query, kept so reload can repeat it.
     */
    private var queryCard = ""
    private var queryName = ""
    private var queryRoomId = 0

    /**
     * Set by makeOrderSucceed and read by pay and postPayStatusSucceed; empty until an order has
     * been made.
     */
    private var orderSn = ""

    /**
     * A null list means the parent level is not chosen yet or its answer has not arrived; an empty
     * list means the parent has no children. showPicker shows a different message for each.
     */
    private var buildingList: List<BuildingUnitRoomBean>? = null
    private var unitList: List<BuildingUnitRoomBean>? = null
    private var roomList: List<BuildingUnitRoomBean>? = null
    /**
     * The chosen item at each level; only selectRoom is sent by the address query.
     */
    private var selectDistrict: DistrictBean? = null
    private var selectBuilding: BuildingUnitRoomBean? = null
    private var selectUnit: BuildingUnitRoomBean? = null
    private var selectRoom: BuildingUnitRoomBean? = null

    override fun layoutId() = R.layout.activity_heating_system_pay

    override fun onLoadPresenter() = HeatingSystemPayPresenter()

    override fun initView() {
        tvTitle.text = "缴费"
        rvHeatingBill.layoutManager = LinearLayoutManager(this)
        rvHeatingBill.adapter = heatingPayAdapter
    }

    override fun initData() {
        // queryMode starts at 0, so reload also falls back to this request until another query is
        // run.
        presenter.postMyFee()
    }

    override fun initListener() {
        super.initListener()
        ibLeftButton.setOnClickListener { finish() }

        tvRight.setOnClickListener {
            startActivity(Intent(this, PayRecordActivity::class.java))
        }

        // Switching tabs only swaps the input panels; the shown bills and queryMode stay as the
        // last query left them.
        rgTab.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.rbPayByCardNum -> {
                    llPayByCardNum.visibility = View.VISIBLE
                    llPayByAddress.visibility = View.GONE
                }
                R.id.rbPayByAddress -> {
                    llPayByCardNum.visibility = View.GONE
                    llPayByAddress.visibility = View.VISIBLE
                }
            }
            keyboard()
        }

        btnCardNumSearch.setOnClickListener {
            val cardNum = etPayByCardNum.text.toString().trim()
            val cardName = etPayByCardName.text.toString().trim()
            // Card number is checked first, so with both fields empty only the card-number toast
            // appears.
            when {
                cardNum.isEmpty() -> showToast("请输入卡号")
                cardName.isEmpty() -> showToast("请输入业主姓名")
                else -> {
                    keyboard()
                    // Mode and parameters are stored before the request, so a reload after payment
                    // repeats this exact query.
                    queryMode = 1
                    queryCard = cardNum
                    queryName = cardName
                    presenter.postQueryGrPayment(cardNum, cardName)
                }
            }
        }

        btnDistrictSearch.setOnClickListener {
            val district = etDistrict.text.toString().trim()
            if (district.isEmpty()) {
                showToast("请输入小区名称")
            } else {
                keyboard()
                // The matches come back in postSearchDistrictSucceed as a picker.
                presenter.postSearchDistrict(district, "0")
            }
        }

        // A new building invalidates the unit and room levels, so they are cleared and redrawn
        // blank before level 2 is requested for it. Until that list arrives, the unit picker shows
        // the "choose a building first" toast.
        tvBuilding.setOnClickListener { showPicker(buildingList, "请先选择小区", "该小区没有楼宇信息") {
            selectBuilding = it
            unitList = null
            roomList = null
            selectUnit = null
            selectRoom = null
            changeStatue()
            presenter.getBuildingUnitRoom(2, it.id)
        } }

        tvUnit.setOnClickListener { showPicker(unitList, "请先选择楼宇", "该楼宇没有单元信息") {
            selectUnit = it
            roomList = null
            selectRoom = null
            changeStatue()
            presenter.getBuildingUnitRoom(3, it.id)
        } }

        // The room is the last level, so picking it only records the choice.
        tvRoom.setOnClickListener { showPicker(roomList, "请先选择单元", "该单元没有房间信息") {
            selectRoom = it
            changeStatue()
        } }

        btnAddressQuery.setOnClickListener {
            val room = selectRoom
            if (room == null) {
                showToast("请选择所在房间")
            } else {
                queryMode = 2
                queryRoomId = room.id
                presenter.postQueryGrPayment(room.id)
            }
        }

        // A tap selects or unselects the bill; the adapter draws the tick from isSelect. A paid bill
        // (is_status 1) cannot be selected.
        heatingPayAdapter.setOnItemClickListener { _, _, position ->
            val bill = bills[position]
            if (bill.is_status == 1) {
                showToast("该账单已缴费")
                return@setOnItemClickListener
            }
            // The flag is changed on the bean held in bills, and notifyItemChanged redraws just
            // that row; the total is then recomputed from bills.
            bill.isSelect = !bill.isSelect
            heatingPayAdapter.notifyItemChanged(position)
            showTotal()
        }

        btnPay.setOnClickListener {
            // The order takes the fee_id of each ticked bill in list order, comma-joined; for
            // example, ticked ids 12 and 15 give "12,15".
            val selected = bills.filter { it.isSelect }
            if (selected.isEmpty()) {
                showToast("请选择要缴费的账单")
            } else {
                presenter.makeOrder(selected.joinToString(",") { it.fee_id.toString() })
            }
        }
    }

    /**
     * With a non-empty list, opens a single-column picker and hands the item at the chosen index
     * options1 to picked.
     */
    private fun showPicker(list: List<BuildingUnitRoomBean>?, noParent: String, empty: String, picked: (BuildingUnitRoomBean) -> Unit) {
        when {
            list == null -> showToast(noParent)
            list.isEmpty() -> showToast(empty)
            else -> {
                val picker = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
                    picked(list[options1])
                }).build<BuildingUnitRoomBean>()
                picker.setPicker(list)
                picker.show()
            }
        }
    }

    /**
     * Redraws the three cascade labels from the selections; a null selection shows blank, so this
     * is called after each clearing.
     */
    private fun changeStatue() {
        tvBuilding.text = selectBuilding?.name ?: ""
        tvUnit.text = selectUnit?.name ?: ""
        tvRoom.text = selectRoom?.name ?: ""
    }

    // The amount to pay is actual (the total after the heating fund is deducted).
    private fun showTotal() {
        // Sums actual over the ticked bills, counting text that does not parse as 0. For example,
        // "120.50" and "80" give 200.5, shown as "合计：200.50元"; with nothing ticked it shows 0.00.
        val total = bills.filter { it.isSelect }.sumOf { it.actual.toDoubleOrNull() ?: 0.0 }
        tvTotal.text = String.format("合计：%.2f元", total)
    }

    private fun showBills(t: List<QueryGrPaymentBean>) {
        // Replaces the rows wholesale, so the ticks are whatever isSelect the new beans carry, and
        // the total is recomputed to match.
        bills = t
        heatingPayAdapter.setNewData(t)
        showTotal()
    }

    private fun reload() {
        // Repeats the query that produced the current list so paid bills show their new status.
        when (queryMode) {
            1 -> presenter.postQueryGrPayment(queryCard, queryName)
            2 -> presenter.postQueryGrPayment(queryRoomId)
            else -> presenter.postMyFee()
        }
    }

    private fun keyboard() {
        // Uses the decor view's window token, so the keyboard hides whichever field has focus.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    /**
     * Hands the channel's pay request to the payment channel; only a paid answer goes on to ask
     * the server for the order status.
     */
    private fun pay(channel: String, appPayRequest: Any?) {
        if (appPayRequest == null) {
            showToast("获取支付信息失败")
            return
        }
        // The channel's request is serialized with Gson and handed to PayChannel. Any result other
        // than PAID ends with the "not paid" toast and no status query.
        if (PayChannel.pay(channel, Gson().toJson(appPayRequest)) == PayChannel.PAID) {
            presenter.postPayStatus(orderSn)
        } else {
            showToast("订单未支付")
        }
    }

    override fun showLoading() {
        if (!loadingDialog.isShowing) {
            loadingDialog.show()
        }
    }

    override fun dismissLoading() {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }

    override fun onNoNetwork() {
        showToast("网络连接失败")
    }

    override fun postMyFeeSucceed(t: List<QueryGrPaymentBean>) {
        showBills(t)
    }

    override fun postQueryGrPaymentSucceed(t: List<QueryGrPaymentBean>) {
        showBills(t)
    }

    /**
     * Choosing a district resets every level below it and writes the chosen name into the search
     * field. It then asks for level 1 under that district.
     */
    override fun postSearchDistrictSucceed(t: List<DistrictBean>) {
        val picker = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
            selectDistrict = t[options1]
            buildingList = null
            unitList = null
            roomList = null
            selectBuilding = null
            selectUnit = null
            selectRoom = null
            etDistrict.setText(selectDistrict?.name ?: "")
            changeStatue()
            selectDistrict?.let { presenter.getBuildingUnitRoom(1, it.id) }
        }).build<DistrictBean>()
        picker.setPicker(t)
        picker.show()
    }

    /**
     * These three callbacks fill the lists that showPicker reads, which makes the next picker
     * level usable.
     */
    override fun getBuildingSucceed(t: List<BuildingUnitRoomBean>) {
        buildingList = t
    }

    override fun getUnitSucceed(t: List<BuildingUnitRoomBean>) {
        unitList = t
    }

    override fun getRoomSucceed(t: List<BuildingUnitRoomBean>) {
        roomList = t
    }

    /**
     * order_sn is stored before any channel is chosen because the status query and the success
     * dialog need it. Each channel row closes the sheet and asks the presenter for that channel's
     * pay request.
     */
    override fun makeOrderSucceed(t: OrderBean) {
        orderSn = t.order_sn
        val selectPaymentDialog = SelectPaymentDialog(this)
        selectPaymentDialog.rlAlipay.setOnClickListener {
            selectPaymentDialog.dismiss()
            presenter.postALPay(t.order_sn)
        }
        selectPaymentDialog.rlWechat.setOnClickListener {
            selectPaymentDialog.dismiss()
            presenter.postWXPay(t.order_sn)
        }
        selectPaymentDialog.rlUnion.setOnClickListener {
            selectPaymentDialog.dismiss()
            presenter.postUMSPay(t.order_sn)
        }
    }

    override fun postALPaySucceed(t: ALPayBean) {
        pay(PayChannel.ALIPAY, t.appPayRequest)
    }

    override fun postWXPaySucceed(t: WXPayBean) {
        pay(PayChannel.WECHAT, t.appPayRequest)
    }

    override fun postUMSPaySucceed(t: UMSPayBean) {
        pay(PayChannel.UNIONPAY, t.appPayRequest)
    }

    override fun postPayStatusSucceed(t: HttpResult<Any>) {
        // A result of 1 means the server confirms payment. The success dialog data is then fetched
        // and the list reloaded. Any other value only shows the "not paid" toast.
        if (t.result == 1) {
            showToast("支付成功")
            presenter.postDialog(orderSn)
            reload()
        } else {
            showToast("订单未支付")
        }
    }

    /**
     * Fills the success dialog's list with the returned items; the close text only dismisses it.
     */
    override fun postDialogSucceed(t: List<PaySuccessDialogBean>) {
        val paysuccessDialog = PaysuccessDialog(this)
        val couponAdapter = PaySuccessDialogAdapter(R.layout.item_pay_success_coupon)
        val rvCoupon = paysuccessDialog.findViewById<RecyclerView>(R.id.rvPaySuccess)
        rvCoupon.layoutManager = LinearLayoutManager(this)
        rvCoupon.adapter = couponAdapter
        couponAdapter.setNewData(t)
        paysuccessDialog.findViewById<View>(R.id.tvPaySuccessClose).setOnClickListener {
            paysuccessDialog.dismiss()
        }
        paysuccessDialog.show()
    }
}
