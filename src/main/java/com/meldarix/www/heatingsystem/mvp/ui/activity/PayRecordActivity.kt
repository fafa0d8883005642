/*
 * Lists the user's payment records and opens the details screen for a tapped record. The list is
 * requested from the presenter when the screen starts and on every pull-to-refresh.
 * postPaymentListSucceed hands the result to the adapter and keeps a copy so that click positions
 * can be mapped to record ids. The success, error and no-network callbacks each stop the refresh
 * spinner.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.contract.PayRecordContract
import com.meldarix.www.heatingsystem.mvp.model.bean.PaymentBean
import com.meldarix.www.heatingsystem.mvp.presenter.PayRecordPresenter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.PayRecordAdapter
import com.quavetia.library.base.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_list.*

class PayRecordActivity : BaseMvpActivity<PayRecordPresenter>(),PayRecordContract.View{

    private val adapter by lazy { PayRecordAdapter(R.layout.item_pay_record) }

    // This is assigned only in postPaymentListSucceed, with the same list given to the adapter, so
    // a click position indexes the matching record.
    private lateinit var list: List<PaymentBean>

    override fun onLoadPresenter(): PayRecordPresenter = PayRecordPresenter()

    override fun layoutId(): Int {
        return R.layout.activity_list
    }

    override fun initData() {
        presenter.postPaymentList()
    }

    override fun initView() {
        tvTitle.text = "缴费记录"

        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = adapter

        // This enables pull-to-refresh, and the listener in initListener reloads the list.
        slRefresh.isEnabled = true
    }

    override fun initListener() {
        super.initListener()
        ibLeftButton.setOnClickListener { finish() }
        slRefresh.setOnRefreshListener { presenter.postPaymentList() }

        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, PayDesActivity::class.java)
            // PayDesActivity reads this id from its "SKIP_TAG" extra to request that bill's
            // details.
            intent.putExtra("SKIP_TAG",list[position].id)
            startActivity(intent)
        }
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun onNoNetwork() {
        slRefresh.isRefreshing = false

    }

    override fun postPaymentListSucceed(t: List<PaymentBean>) {
        slRefresh.isRefreshing = false
        list = t
        adapter.setNewData(t)
    }

    override fun postPaymentListError(message: String?) {
        slRefresh.isRefreshing = false

        // A null message gives no toast, and the spinner is still stopped.
        message?.let { showToast(message) }
    }



}
