/*
 * Lets the user pick a location either from their saved addresses or from a keyword search, then
 * broadcasts the chosen item's longitude and latitude as a LocationEvent over RxBus and closes.
 * initView wires both lists and shows only the saved-address panel, and initData creates the
 * backing lists and asks the presenter for saved addresses. The presenter answers through
 * postMyAddressSucceed and postChooseSearchAddressSucceed, which refill those lists and hand them
 * to their adapters. Both lists must exist before any presenter callback or item click, because
 * they are lateinit.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.event.LocationEvent
import com.meldarix.www.heatingsystem.mvp.contract.ChooseAddressContract
import com.meldarix.www.heatingsystem.mvp.model.bean.ChooseMyAddressBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ChooseSearchAddressBean
import com.meldarix.www.heatingsystem.mvp.presenter.ChooseAddressPresenter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.ChooseMyAddressAdapter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.ChooseSearchAddressAdapter
import com.meldarix.www.heatingsystem.rxbus.RxBus
import com.quavetia.library.base.BaseMvpActivity
import com.quavetia.library.ext.isVisible
import kotlinx.android.synthetic.main.activity_choose_address.*

class ChooseAddressActivity : BaseMvpActivity<ChooseAddressPresenter>(), ChooseAddressContract.View, TextWatcher {
     // Assigned only when the search button is tapped, so reading it earlier throws
     // UninitializedPropertyAccessException.
     lateinit var address:String
    // Filled from the intent extras, defaulting to 0.0 when missing, and passed unchanged to every
    // search request.
    var lat : Double = 0.0
    var lng : Double = 0.0
    lateinit var myDatas: ArrayList<ChooseMyAddressBean>
    lateinit var searchDatas: ArrayList<ChooseSearchAddressBean>
    // Starts true and is set false on the first search result and never reset, so the panel switch
    // happens once and the saved-address panel stays hidden afterwards.
    var flag = true
    // Nothing in this class changes it, so every search uses this same value.
    var city ="哈尔滨"
    private val myAdapter: ChooseMyAddressAdapter by lazy {
        ChooseMyAddressAdapter(R.layout.item_choose_my_address)
    }

    private val searchAdapter: ChooseSearchAddressAdapter by lazy {
        ChooseSearchAddressAdapter(R.layout.item_choose_address)
    }

    override fun postChooseSearchAddressSucceed(t: List<ChooseSearchAddressBean>) {
        // Switch from the saved-address list to the search results on the first search
        if (flag){
            layout_my_address.visibility = View.GONE
            layout_search_address.visibility = View.VISIBLE
        }
        flag = false
        // The list is refilled in place, so item clicks that index into searchDatas line up with
        // the adapter's rows.
        searchDatas.clear()
        searchDatas.addAll(t)
        searchAdapter.setNewData(searchDatas)
    }

    override fun afterTextChanged(p0: Editable?) {

    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // A null p0 makes the comparison false, so the clear icon becomes visible in that case
        // too; only an empty, non-null text hides it.
        if (p0?.isEmpty() == true){
            iv_cuo.visibility = View.INVISIBLE
        }else{
            iv_cuo.visibility = View.VISIBLE
        }
    }

    override fun postMyAddressSucceed(t: List<ChooseMyAddressBean>) {
        // Replaces, rather than appends to, the saved list, so a reload after adding an address
        // does not duplicate rows.
        myDatas.clear()
        myDatas.addAll(t)
        myAdapter.setNewData(myDatas)
    }


    override fun onLoadPresenter(): ChooseAddressPresenter {
        return ChooseAddressPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_choose_address
    }

    override fun initData() {
        myDatas = arrayListOf()
        searchDatas = arrayListOf()
        presenter.postMyAddress()
    }

    override fun initView() {
        lat = intent.getDoubleExtra("lat",0.0)
        lng = intent.getDoubleExtra("lng",0.0)
        tvTitle.text = "选择收货地址"
        tvRight.visibility = View.VISIBLE
        tvRight.text = "新增地址"
        layout_my_address.visibility = View.VISIBLE
        layout_search_address.visibility = View.GONE
        iv_cuo.visibility = View.INVISIBLE
        recycler_my_address.layoutManager = LinearLayoutManager(this)
        recycler_my_address.adapter = myAdapter
        myAdapter.bindToRecyclerView(recycler_my_address)
        myAdapter.disableLoadMoreIfNotFullPage()

        recycler_search_address.layoutManager = LinearLayoutManager(this)
        recycler_search_address.adapter = searchAdapter
        searchAdapter.bindToRecyclerView(recycler_search_address)
        searchAdapter.disableLoadMoreIfNotFullPage()
        et_address.addTextChangedListener(this)
    }

    override fun initListener() {
        super.initListener()
        tvRight.setOnClickListener {
            if (presenter.hasLogin()){
                // Request code 1 is what onActivityResult checks before reloading the saved list.
                startActivityForResult(Intent(this, ModifyShippingAddressActivity::class.java), 1)
            }else{
                toLogin()
            }
        }
        ibLeftButton.setOnClickListener {
            finish()
        }
        myAdapter.setOnItemClickListener { adapter, view, position ->
            RxBus.getDefault().send(LocationEvent(myDatas[position].lng,myDatas[position].lat))
            finish()
        }

        iv_cuo.setOnClickListener {
            et_address.setText("")
            iv_cuo.visibility = View.INVISIBLE
        }
        tv_search.setOnClickListener {
            // The trimmed text may be empty and is still sent to the presenter.
            address =  et_address.text.toString().trim()
            presenter.postChooseSearchAddress(address,city,lng,lat)
        }
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            RxBus.getDefault().send(LocationEvent(searchDatas[position].lng,searchDatas[position].lat))
            finish()
        }
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun onNoNetwork() {
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A new address was added: reload the saved-address list if it is shown
        if (requestCode == 1 && resultCode ==2){
            // getIntExtra returns 9 when the key is absent, so a result without this extra never
            // triggers a reload.
            if (data?.getIntExtra("tete_one",9) ==10){
                // After any search has shown results this panel is GONE, so no reload is requested
                // then.
                if (layout_my_address.isVisible()){
                    presenter.postMyAddress()
                }
            }
        }
    }
    private fun toLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
    }
}
