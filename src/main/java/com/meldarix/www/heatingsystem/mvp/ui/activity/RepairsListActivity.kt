/*
 * Shows a list of RepairsListBean records fetched by the presenter and lets each row either mark a
 * record complete or submit a rating. The list is requested once at start, with the loading dialog
 * shown directly, and the result replaces datas before going to the adapter. Rows report actions
 * through the SubmitListener callbacks, which forward to the presenter, and either success shows a
 * toast and closes the screen.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.contract.RepairsListContract
import com.meldarix.www.heatingsystem.mvp.model.bean.RepairsListBean
import com.meldarix.www.heatingsystem.mvp.presenter.RepairsListPresenter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.RepairsListAdapter
import com.meldarix.www.heatingsystem.widget.LoadingDialog
import com.quavetia.library.base.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_repair_record.*

class RepairsListActivity :BaseMvpActivity<RepairsListPresenter>(),RepairsListContract.View,RepairsListAdapter.SubmitListener{

    // Created in initData and refilled in dataListSucceed; the adapter is handed this same list.
    lateinit var datas:ArrayList<RepairsListBean>

    // Called by the adapter through SubmitListener; the id and type go unchanged to the presenter.
    override fun goComplete(repair_id: Int, type: Int) {
        presenter.postCompleted(repair_id,type)
    }

    override fun postCompletedSucceed() {
        showToast("已完成")
        finish()
    }

    override fun submit(content: String, id: Int, score: Int) {
        presenter.postSubmit(content,id,score)
    }

    private val adapter by lazy { RepairsListAdapter(R.layout.item_repair_record) }

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    override fun onLoadPresenter(): RepairsListPresenter {
        return RepairsListPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_repair_record
    }

    override fun initData() {
        datas = ArrayList()
        // The dialog is shown here rather than through showLoading, which is empty, so only
        // dismissLoading or dataListSucceed closes it.
        if (!loadingDialog.isShowing){
            loadingDialog.show()
        }
        presenter.postRepairsList()
    }

    override fun initView() {
        tvTitle.text = "投诉报修记录"
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = adapter
        recyclerview.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // Binding first gives the adapter its RecyclerView, which disableLoadMoreIfNotFullPage
        // then uses to check whether the rows fill the screen.
        adapter.bindToRecyclerView(recyclerview)
        adapter.disableLoadMoreIfNotFullPage()

    }

    override fun initListener() {
        super.initListener()
        ibLeftButton.setOnClickListener {
            finish()
        }
        // Registers this activity for the row callbacks goComplete and submit.
        adapter.setListener(this)
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
        if (loadingDialog.isShowing){
            loadingDialog.dismiss()
        }
    }

    override fun onNoNetwork() {
    }

    override fun dataListSucceed(t: List<RepairsListBean>) {
        if (loadingDialog.isShowing){
            loadingDialog.dismiss()
        }
        // Clearing before addAll replaces the whole list, so a repeated result leaves no duplicate
        // rows.
        datas.clear()
        datas.addAll(t)
        adapter.setNewData(datas)
    }

    override fun submitSucceed() {
        showToast("评价成功")
        finish()
    }


}
