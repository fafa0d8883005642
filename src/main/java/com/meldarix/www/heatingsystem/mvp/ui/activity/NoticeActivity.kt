/*
 * Shows a paged list of notices and opens a detail screen when one is tapped. The presenter
 * fetches each page, and results come back through postAreaNoticeListSucceed or
 * postAreaNoticeListError. Both callbacks branch on pageId: page 1 replaces the list, and later
 * pages append to it or roll back. The same dataList is handed to the adapter and read by the
 * click handler, so adapter positions index straight into it.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.contract.NoticeContract
import com.meldarix.www.heatingsystem.mvp.model.bean.NoticeBean
import com.meldarix.www.heatingsystem.mvp.presenter.NoticePresenter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.NoticeAdapter
import com.quavetia.library.base.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_list.*
import java.io.Serializable

class NoticeActivity : BaseMvpActivity<NoticePresenter>(), NoticeContract.View {
    private val adapter by lazy { NoticeAdapter(R.layout.item_notice) }
    private var pageId = 1
    private lateinit var dataList: MutableList<NoticeBean>
    override fun onLoadPresenter(): NoticePresenter = NoticePresenter()
    override fun layoutId(): Int = R.layout.activity_list
    override fun initData() {
        slRefresh.isRefreshing = true
        // The list must exist before the first request, because the success callback clears it and
        // adds to it.
        dataList = mutableListOf()
        presenter.postAreaNoticeList(pageId)
    }

    override fun initView() {
        tvTitle.text = "公告列表"
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = adapter
        rvList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // Pull-to-refresh stays off until the first successful response turns it on, so a refresh
        // can't be started while the first page is still loading.
        slRefresh.isEnabled = false
        adapter.bindToRecyclerView(rvList)
        adapter.disableLoadMoreIfNotFullPage()
    }

    override fun initListener() {
        super.initListener()
        ibLeftButton.setOnClickListener {
            finish()
        }
        slRefresh.setOnRefreshListener {
            pageId = 1
            presenter.postAreaNoticeList(pageId)
        }
        adapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, NoticeDesActivity::class.java)
            // Position lines up with dataList because that same list is what setNewData gave the
            // adapter.
            intent.putExtra("SKIP_TAG", dataList[position].id as Serializable?)
            startActivity(intent)
        }
        adapter.setOnLoadMoreListener({
            // The page number is advanced before the request. If the request fails, the error
            // callback steps it back.
            pageId++
            presenter.postAreaNoticeList(pageId)
        }, rvList)
    }

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun onNoNetwork() {
        slRefresh.isRefreshing = false
    }

    override fun postAreaNoticeListSucceed(t: List<NoticeBean>) {
        slRefresh.isEnabled = true
        // A refresh or the first load both run with pageId 1, so the old items are dropped and
        // replaced rather than appended.
        if (pageId == 1) {
            dataList.clear()
            slRefresh.isRefreshing = false
            dataList.addAll(t)
            adapter.setNewData(dataList)
            if (dataList.isEmpty()) {

            }
        } else {
            if (!t.isEmpty()) {
                dataList.addAll(t)
                adapter.setNewData(dataList)
                adapter.loadMoreComplete()
            } else {
                // An empty later page means there is no more data, so load-more stops.
                adapter.loadMoreEnd()
            }

        }
    }

    override fun postAreaNoticeListError(message: String?) {
        if (pageId == 1) {
            slRefresh.isRefreshing = false
        } else {
            // For example, if loading page 3 fails, pageId returns to 2, so the next load-more
            // asks for page 3 again.
            pageId--
            adapter.loadMoreFail()
        }
        message?.let { showToast(it) }
    }
}
