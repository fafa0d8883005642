package com.meldarix.www.heatingsystem.mvp.presenter

import android.os.Environment

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.PdfContract
import com.meldarix.www.heatingsystem.mvp.model.PdfModel
import com.meldarix.www.heatingsystem.mvp.model.bean.InvoiceBean
import com.quavetia.library.scheduler.SchedulerUtils
import com.quavetia.library.utils.FileUtils

import io.reactivex.Observable

import java.io.File

/**
 * Presenter for invoices: fetches invoice data by id and copies a cached PDF into external
 * storage.
 */
class PdfPresenter : AbstractPresenter<PdfContract.View, PdfContract.Model>() ,PdfContract.Presenter{
    override fun initModel() {
        setModel(PdfModel())
    }

    override fun getInvoice(id: Int) {
        val paramsMap = getParamsMap("getInvoice")
        paramsMap["id"] = id
        getModel().getInvoice(getAESString(paramsMap))
            .compose(DefaultTransformer())
            .doOnSubscribe {
                rootView?.showLoading()
            }
            .compose(SchedulerUtils.MainToMain())
            .doFinally {
                rootView?.dismissLoading()
            }
            .compose(rootView?.bindLifecycle())
            .subscribe(object : ApiSubscriber<InvoiceBean>() {
                override fun onNoNetwork() {
                    rootView?.onNoNetwork()
                }

                override fun onNext(t: InvoiceBean) {
                    rootView?.getInvoiceSucceed(t)
                }

                override fun onError(e: Throwable) {
                    e.message?.also {
                        rootView?.showToast(it)
                    }
                }

            })
    }

    /**
     * Copies the file at cachePath into the root of external storage and reports the outcome in a
     * toast.
     */
    override fun downloadPdf(cachePath: String) {
        Observable.just(cachePath)
            .map {
                // When the view is already gone the copy is skipped; a null result ends the stream
                // with an error, which shows the failure toast if a view is still attached.
                rootView?.let {
                    val sdcardDir = Environment.getExternalStorageDirectory()
                    val downloadFile = FileUtils.copyFile(
                        File(cachePath),
                        File("${sdcardDir.path}/${System.currentTimeMillis()}.pdf")
                    )
                    return@map downloadFile
                }
                return@map null
            }
            .compose(SchedulerUtils.ioToMain())
            .compose(rootView?.bindLifecycle())
            .subscribe({
                // The copied file's path is shown; a null result from the copy, or from a missing
                // view, or a failed copy arrives as an error below and shows "下载失败".
                it?.also {
                    rootView?.showToast("下载成功: ${it.path}")
                }?:rootView?.showToast("下载失败")
            }, {
                rootView?.showToast("下载失败")
            })
    }
}
