/*
 * Shows a paged list of articles for the category id passed in the SKIP_TAG extra, with
 * pull-to-refresh and load-more at the end of the list. pageId is the shared state. Refresh resets
 * it to 1 and load-more increments it. postArticleListSucceed and postArticleListError branch on
 * it to replace or append rows, or to undo a failed increment. dataList accumulates every loaded
 * page, and tapping a row opens WebActivity with that article's URL and the category name from the
 * first page.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.contract.NewsListContract
import com.meldarix.www.heatingsystem.mvp.model.bean.ArticleBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ArticleListBean
import com.meldarix.www.heatingsystem.mvp.presenter.NewsListPresenter
import com.meldarix.www.heatingsystem.mvp.ui.adapter.NewsListAdapter
import com.quavetia.library.base.BaseMvpActivity
import com.quavetia.library.delegate.extraDelegate
import com.quavetia.library.log.L
import kotlinx.android.synthetic.main.activity_list.*

class NewsListActivity : BaseMvpActivity<NewsListPresenter>(), NewsListContract.View {
    override fun onNoNetwork() {
        slRefresh.isRefreshing = false
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun onLoadPresenter(): NewsListPresenter = NewsListPresenter()

    override fun layoutId(): Int = R.layout.activity_list

    // 1 is the first page; for example, after two load-mores it is 3, and a failure then drops it
    // back to 2 so the next load-more asks for 3 again.
    private var pageId = 1

    // Nullable; it is passed to the presenter as it is for every page request.
    private val catId: Int? by extraDelegate("SKIP_TAG")

    private lateinit var dataList: MutableList<ArticleBean>

    // Set from the first page's cat_name, then used for the title and passed to WebActivity.
    private lateinit var categoryName: String //分类名称

    override fun initData() {
        dataList = mutableListOf()
        presenter.postArticleList(catId, pageId)
    }

    private val listAdapter: NewsListAdapter by lazy { NewsListAdapter(R.layout.item_home) }
    override fun initView() {
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = listAdapter
        // Refresh stays off until the first successful response turns it on at the end of
        // postArticleListSucceed.
        slRefresh.isEnabled = false
        listAdapter.bindToRecyclerView(rvList)
        // Stops load-more from firing while the loaded rows do not fill the screen.
        listAdapter.disableLoadMoreIfNotFullPage()
    }

    override fun initListener() {
        super.initListener()
        ibLeftButton.setOnClickListener { finish() }
        slRefresh.setOnRefreshListener {
            pageId = 1
            presenter.postArticleList(catId, pageId)
        }
        //点击item 数据回调
        listAdapter.setOnItemClickListener { adapter, view, position ->
            val ii = Intent(this, WebActivity::class.java)
            // position indexes dataList, which holds all loaded pages in order.
            ii.putExtra("SKIP_TAG_DATA", dataList[position].content_url)
            ii.putExtra("SKIP_TAG", categoryName)
            startActivity(ii)
        }
        //上拉加载更多
        listAdapter.setOnLoadMoreListener({
            pageId += 1
            presenter.postArticleList(catId, pageId)
            L.e("DDDDD", pageId.toString())
        }, rvList)
    }

    override fun postArticleListSucceed(t: ArticleListBean) {
        // Page 1, from the initial load or a refresh, replaces all rows and resets the title;
        // later pages append.
        if (pageId == 1) {
            dataList.clear()
            categoryName = t.cat_name
            tvTitle.text = categoryName
            dataList.addAll(t.article_list)
            listAdapter.setNewData(dataList)
            if (dataList.isNullOrEmpty()) {

            }
        } else {
            // An empty later page marks the end, so the adapter stops asking for more.
            if (t.article_list.isNotEmpty()) {
                dataList.addAll(t.article_list)
                listAdapter.setNewData(dataList)
                listAdapter.loadMoreComplete()
            } else {
                listAdapter.loadMoreEnd()
            }
        }
        slRefresh.isRefreshing = false
        slRefresh.isEnabled = true
    }

    override fun postArticleListError(message: String?) {
        // On page 1 only the refresh spinner is stopped, and pageId stays at 1.
        if (pageId == 1) {
            slRefresh.isRefreshing = false
        } else {
            // Undoes the load-more increment so a retry asks for the same page.
            pageId--
            listAdapter.loadMoreFail()
        }
        if (message != null) {
            showToast(message)
        }
    }
}
