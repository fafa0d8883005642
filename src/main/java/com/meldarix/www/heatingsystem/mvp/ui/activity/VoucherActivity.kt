/*
 * Shows a list of vouchers. initData asks the presenter for vouchers with the argument 0. The
 * presenter answers through postVoucherSucceed, which keeps the list and puts it into the adapter.
 * The loading callbacks do nothing, and a network failure only shows a toast.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.support.v7.widget.LinearLayoutManager
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.contract.VoucherContract
import com.meldarix.www.heatingsystem.mvp.model.bean.VoucherBean
import com.meldarix.www.heatingsystem.mvp.presenter.VoucherPresenter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.VoucherAdapter
import com.quavetia.library.base.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_voucher.*

class VoucherActivity : BaseMvpActivity<VoucherPresenter>(), VoucherContract.View {


    private val voucherAdapter by lazy {
        VoucherAdapter(R.layout.item_mine_fedfund)
    }

    private lateinit var voucherList: MutableList<VoucherBean>
    override fun onNoNetwork() {
        showToast("网络连接失败,请检查网络")
    }

    override fun showLoading() {

    }
    override fun onLoadPresenter() = VoucherPresenter()
    override fun layoutId() = R.layout.activity_voucher

    override fun initData() {
        // The argument 0 is passed to the presenter unchanged.
        presenter.postVoucher(0)
    }

    override fun initView() {
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = voucherAdapter

        tvTitle.text = "代金券"
    }

    override fun initListener() {
        super.initListener()
        ibLeftButton.setOnClickListener {
            finish()
        }
    }


    override fun dismissLoading() {

    }

    // setNewData replaces the adapter's contents, so each result shows only the latest list and
    // does not append to the earlier one.
    override fun postVoucherSucceed(t: MutableList<VoucherBean>) {
        voucherList = t
        voucherAdapter.setNewData(t)
    }


}
