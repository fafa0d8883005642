/*
 * Contract for an invoice screen: getInvoice fetches an InvoiceBean by id through the Model and
 * hands it to the View.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.InvoiceBean
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

interface PdfContract {

    interface Model : IModel {

        fun getInvoice(aesString: String): Observable<HttpResult<InvoiceBean>>
    }

    interface View : IView {
        fun getInvoiceSucceed(t: InvoiceBean)
    }

    interface Presenter : IPresenter {
        fun getInvoice(id:Int)
        /**
         * downloadPdf has no matching Model or View method, so its outcome is not reported through
         * this contract.
         */
        fun downloadPdf(cachePath:String)
    }
}
