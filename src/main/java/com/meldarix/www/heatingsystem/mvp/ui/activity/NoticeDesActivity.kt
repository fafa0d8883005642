/*
 * Shows the details of one notice. It takes the id passed under "SKIP_TAG" by the list screen and
 * asks the presenter for that notice's content. When the result arrives, it fills the title,
 * content, time and seller views. A lazily created loading dialog is shown and hidden through the
 * view callbacks.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.contract.NoticeDesContract
import com.meldarix.www.heatingsystem.mvp.model.bean.NoticeBean
import com.meldarix.www.heatingsystem.mvp.presenter.NoticeDesPresenter
import com.meldarix.www.heatingsystem.widget.LoadingDialog
import com.quavetia.library.base.BaseMvpActivity
import com.quavetia.library.delegate.extraDelegate
import kotlinx.android.synthetic.main.activity_notice_des.*

class NoticeDesActivity : BaseMvpActivity<NoticeDesPresenter>(), NoticeDesContract.View {
    private val noticeId: Int? by extraDelegate("SKIP_TAG")
    private val loadingDialog by lazy { LoadingDialog(this) }
    override fun onLoadPresenter(): NoticeDesPresenter = NoticeDesPresenter()
    override fun layoutId(): Int = R.layout.activity_notice_des
    override fun initData() {
        // With no id extra, no request is sent and the views keep their layout defaults.
        noticeId?.let {
            presenter.postAreaNoticeContent(it)
        }
    }

    override fun initView() {
    }

    override fun initListener() {
        super.initListener()
        ibLeftButton.setOnClickListener {
            finish()
        }
    }

    override fun showLoading() {
        // The isShowing checks mean repeated calls don't show the dialog twice, and dismiss is
        // only called on a dialog that is showing.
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
        showToast("网络未连接,请检查网络")
    }

    override fun postAreaNoticeContentSucceed(t: NoticeBean) {
        tvTitle.text = t.title
        // The leading spaces indent the first line of the content text.
        tvNoticeDesContent.text = "    ${t.content}"
        tvNoticeDesTime.text = t.create_time
        tvNoticeDesDistrict.text = t.seller_name
    }
}
