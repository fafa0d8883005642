/*
 * Shows the details of one bill whose id arrives as the "SKIP_TAG" extra, and links to its invoice
 * PDF. initData asks the presenter for the details. postBillDetailsSucceed then fills every field
 * and remembers the invoice id. The header's right button forwards that id to PdfActivity under
 * the same extra key.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.contract.PayDesContract
import com.meldarix.www.heatingsystem.mvp.model.bean.BillDetailsBean
import com.meldarix.www.heatingsystem.mvp.presenter.PayDesPresenter
import com.meldarix.www.heatingsystem.widget.LoadingDialog
import com.quavetia.library.base.BaseMvpActivity
import com.quavetia.library.delegate.extraDelegate
import kotlinx.android.synthetic.main.activity_pay_des.*

class PayDesActivity : BaseMvpActivity<PayDesPresenter>(),PayDesContract.View{

    // When no id is available, initData sends no request, and the screen keeps its layout
    // defaults.
    private val id: Int? by extraDelegate("SKIP_TAG")

    private val loadingDialog by lazy { LoadingDialog(this) }

    // This is set only in postBillDetailsSucceed. Until that callback runs, tapping the right
    // button shows a toast instead of navigating.
    private var invoiceId:Int? = null

    override fun onLoadPresenter(): PayDesPresenter = PayDesPresenter()

    override fun layoutId(): Int {
        return R.layout.activity_pay_des
    }
    override fun initView() {
        tvTitle.text = "账单详情"

        tvRight.visibility = View.VISIBLE
        tvRight.text = "我的发票"
    }

    override fun initData() {
        id?.let {
            presenter.postBillDetails(it)
        }
    }

    override fun initListener() {
        super.initListener()

        ibLeftButton.setOnClickListener { finish() }
        tvRight.setOnClickListener {
            if (invoiceId==null){
                showToast("数据加载失败")
            }else{
                val intent = Intent(this, PdfActivity::class.java)
                // PdfActivity receives the id under the same "SKIP_TAG" key that this screen reads
                // its own id from.
                intent.putExtra("SKIP_TAG",invoiceId!!)
                startActivity(intent)
            }
        }
    }

    override fun showLoading() {
        // The isShowing checks here and in dismissLoading keep repeated calls from showing or
        // dismissing the dialog twice.
        if (!loadingDialog.isShowing){
            loadingDialog.show()
        }
    }

    override fun dismissLoading() {
        if (loadingDialog.isShowing){
            loadingDialog.dismiss()
        }
    }

    override fun onNoNetwork() {
    }

    override fun postBillDetailsSucceed(t: BillDetailsBean) {
        invoiceId = t.id
        tvPayDesMoney.text = t.pay_fee
        // The original fee is shown struck through next to the paid amount. The span runs from 0
        // to text.length, so it covers the whole string: a fee of "120.00" (length 6) gets all six
        // characters crossed out.
        val text = SpannableString(t.fee)
        text.setSpan(StrikethroughSpan(), 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        tvPayDesTotalMoney.text = text
        tvPayDesUserCard.text = t.room_card
        tvPayDesUserName.text = t.name
        tvPayDesNature.text = t.use_attr
        tvPayDesAddress.text = t.address
        tvPayDesArea.text = t.room_area
        tvPayDesBillNumber.text = t.order_sn
        tvPayDesPayItems.text = t.pay_service
        tvPayDesStyle.text = t.pay_mode
        tvPayDesUnits.text = t.pay_company
        tvPayDesGatheringNum.text = t.pay_num
    }
}
