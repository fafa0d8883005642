/*
 * Shows an invoice PDF and lets the user save it. The invoice id extra drives a presenter lookup,
 * and the returned URL goes to a UrlPDFViewPager that reports back through the
 * DownloadFile.Listener callbacks. On success the local file path is stored and the PDF is
 * rendered. The download button passes that stored path to the presenter behind a storage
 * permission request, so saving only works after a load has succeeded.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.view.View
import android.widget.LinearLayout
import com.meldarix.www.heatingsystem.App
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.contract.PdfContract
import com.meldarix.www.heatingsystem.mvp.model.bean.InvoiceBean
import com.meldarix.www.heatingsystem.mvp.presenter.PdfPresenter
import com.meldarix.www.heatingsystem.widget.LoadingDialog
import com.meldarix.www.heatingsystem.widget.UrlPDFViewPager
import com.ninetripods.aopermission.permissionlib.annotation.NeedPermission
import com.ninetripods.aopermission.permissionlib.annotation.PermissionCanceled
import com.ninetripods.aopermission.permissionlib.annotation.PermissionDenied
import com.ninetripods.aopermission.permissionlib.bean.CancelBean
import com.ninetripods.aopermission.permissionlib.bean.DenyBean
import com.ninetripods.aopermission.permissionlib.util.SettingUtil
import com.quavetia.library.base.BaseMvpActivity
import com.quavetia.library.delegate.extraDelegate
import com.quavetia.library.log.L
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import kotlinx.android.synthetic.main.activity_pdf.*

class PdfActivity :BaseMvpActivity<PdfPresenter>(),PdfContract.View,DownloadFile.Listener{

    // Created only in getInvoiceSucceed, and onSuccess assumes it is already set, so a download
    // result must follow an invoice result.
    private lateinit var urlPDFViewPager: UrlPDFViewPager
    // Kept so onDestroy can close it; stays null if no PDF has loaded.
    private var adapter: PDFPagerAdapter ?= null
    // Local path of the downloaded PDF, set in onSuccess; null until then, which downloadPDF
    // treats as a failed load.
    private var cachePath:String ?= null


    override fun onLoadPresenter(): PdfPresenter {
        return PdfPresenter()
    }

    override fun layoutId(): Int {
        return R.layout.activity_pdf
    }

    // Read from the launching intent under the key SKIP_TAG; when it is null no invoice lookup
    // happens and the screen stays empty.
    private val invoiceId: Int? by extraDelegate("SKIP_TAG")

    override fun initData() {
        invoiceId?.let {
            presenter.getInvoice(it)
        }
    }


    override fun initView() {
        tvTitle.text = "我的发票"
        tvRight.text = "下载发票"
        tvRight.visibility = View.VISIBLE
    }

    override fun initListener() {
        super.initListener()
        ibLeftButton.setOnClickListener {
            finish()
        }
        tvRight.setOnClickListener {
            downloadPDF()
        }
    }

    // The permission library's annotation asks for both storage permissions before the body runs;
    // a cancel or a denial goes to the two handlers below, tagged with request code 233.
    @NeedPermission(value = [READ_EXTERNAL_STORAGE,WRITE_EXTERNAL_STORAGE],requestCode = 233)
    fun downloadPDF(){
        if (cachePath!=null){
            presenter.downloadPdf(cachePath!!)
        }else{
            showToast("加载失败,请重试")
        }
    }

    @PermissionCanceled
    fun dealCancelPermission(bean: CancelBean){
        L.e("requestCode:${bean.requestCode}")
    }

    @PermissionDenied
    fun dealPermission(bean: DenyBean){
        L.e("requestCode:${bean.requestCode},Permissions: ${bean.denyList.toTypedArray().contentToString()}")
        // On denial the user is sent to the app's system permission settings, opened with the
        // application context.
        SettingUtil.go2Setting(App.context)//跳到系统应用权限设置页
    }

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    override fun showLoading() {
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

    // t.pic is used as the PDF URL and this activity is the listener, so the loading dialog stays
    // up until onSuccess or onFailure dismisses it.
    override fun getInvoiceSucceed(t: InvoiceBean) {
        urlPDFViewPager =
            UrlPDFViewPager(this,t.pic,this)
        showLoading()
    }

    override fun onSuccess(url: String?, destinationPath: String?) {
        dismissLoading()
        L.e(destinationPath)
        this.cachePath = destinationPath
        // The pager is only added to llContent here, once a local file path exists, so nothing is
        // shown while the file downloads.
        adapter = PDFPagerAdapter(
            this, destinationPath

        )
        urlPDFViewPager.adapter = adapter
        val layout = findViewById<LinearLayout>(R.id.llContent)
        layout.addView(urlPDFViewPager)
    }

    // On failure cachePath stays null, so the download button shows the retry toast.
    override fun onFailure(e: Exception?) {
        dismissLoading()
        L.e(e?.message)
    }

    override fun onProgressUpdate(progress: Int, total: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // The ?. skips closing when no PDF ever loaded.
        adapter?.close()
    }

}
