/*
 * Fetches area notices for the notice contract's model by passing the caller's aesString unchanged
 * to Api.aesResponseInfoAPI and returning that Observable.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.NoticeContract
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.NoticeBean

import io.reactivex.Observable

class NoticeModel : NoticeContract.Model{
    /**
     * Nothing is scheduled, mapped or caught here, so callers must handle threading and errors
     * themselves.
     */
    override fun postAreaNoticeList(aesString: String): Observable<HttpResult<List<NoticeBean>>> {
        return Api.aesResponseInfoAPI.postAreaNoticeList(aesString);
    }

}
