/*
 * Loads invoice data for the PDF contract's model by forwarding aesString unchanged to
 * Api.aesResponseInfoAPI.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.PdfContract
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.InvoiceBean

import io.reactivex.Observable

class PdfModel : PdfContract.Model{
    /**
     * The returned HttpResult carries one InvoiceBean; threading and error handling are left to
     * the subscriber.
     */
    override fun getInvoice(aesString: String): Observable<HttpResult<InvoiceBean>> {
        return Api.aesResponseInfoAPI.getInvoice(aesString);
    }

}
