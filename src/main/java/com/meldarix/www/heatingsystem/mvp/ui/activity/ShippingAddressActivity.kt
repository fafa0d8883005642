/*
 * Shows the user's shipping addresses and opens ModifyShippingAddressActivity to add or edit one.
 * initData asks the presenter for the list, and the presenter calls back into
 * postShippingAddressSucceed, which stores the list and hands it to the adapter. Adding and
 * editing both start the editor with request code 1. onActivityResult fetches the list again only
 * when the editor returns result code 2 with extra "tete_one" equal to 10. Leaving through the
 * title-bar back button also broadcasts a cart refresh.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.meldarix.www.heatingsystem.App
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.contract.ShippingAddressContract
import com.meldarix.www.heatingsystem.mvp.model.bean.ShippingAddressBean
import com.meldarix.www.heatingsystem.mvp.presenter.ShippingAddressPresenter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.ShippingAddressAdapter
import com.quavetia.library.base.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_shipping_address.*

class ShippingAddressActivity : BaseMvpActivity<ShippingAddressPresenter>() ,ShippingAddressContract.View { override fun onNoNetwork() {
    showToast("网络连接失败,请检查网络")
}

    override fun showLoading() {
    }

    override fun onLoadPresenter() = ShippingAddressPresenter()

    // Only assigned in postShippingAddressSucceed, so an item click before the first list arrives would throw;
    // the click handler depends on it matching the adapter's data.
    private lateinit var addresses: MutableList<ShippingAddressBean>
    // Created lazily on first access, which happens in initView when it is attached to the
    // RecyclerView.
    private val shippingAddressAdapter by lazy {
        ShippingAddressAdapter(R.layout.item_shipping_address)
    }

    override fun postShippingAddressSucceed(t: MutableList<ShippingAddressBean>) {
        addresses = t
        shippingAddressAdapter.setNewData(t)
    }

    override fun layoutId()=R.layout.activity_shipping_address

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // reload the list when the edit screen reports a change
        if (requestCode == 1 && resultCode == 2) {
            // The default of 9 means a missing extra never triggers a reload, and a null Intent
            // gives null, which also fails the check against 10.
            val backData = data?.getIntExtra("tete_one", 9)
            if (backData == 10) {
                presenter.postShippingAddress()
            }
        }
    }
    override fun initData() {
        presenter.postShippingAddress()
    }

    override fun initView() {
        rv_shipping_address.layoutManager = LinearLayoutManager(App.context)
        rv_shipping_address.adapter = shippingAddressAdapter

        tvTitle.text="收货地址"
        tvRight.text = "新增地址"

        tvRight.visibility= View.VISIBLE
    }

    override fun initListener() {
        super.initListener()
        ibLeftButton.setOnClickListener {
            // finish() does not destroy the activity at once, so the broadcast below still goes
            // out.
            finish()
            dateup()
        }
        tvRight.setOnClickListener {
            // No extra is attached here; only the edit path below passes an address id.
            startActivityForResult(Intent(App.context, ModifyShippingAddressActivity::class.java),1)
        }

        shippingAddressAdapter.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                R.id.iv_modifier -> {
                    // position indexes addresses, so this relies on it being the same list that
                    // was given to the adapter.
                    val sd = addresses[position].address_id
                    val intent = Intent(App.context, ModifyShippingAddressActivity::class.java)
                    intent.putExtra("SKIP_TAG_DATA", sd)
                    startActivityForResult(intent,1)
                }
            }
        }
    }

    // The same intent is sent through LocalBroadcastManager and through the system-wide
    // sendBroadcast, so a receiver registered in either way gets "refresh".
    private fun dateup() {
        val intent = Intent("android.intent.action.CART_BROADCAST")
        intent.putExtra("data", "refresh")
        LocalBroadcastManager.getInstance(App.context).sendBroadcast(intent)
        sendBroadcast(intent)

    }

    override fun dismissLoading() {
    }

}
