/*
 * Fetches notice content for NoticeDesContract.Model by forwarding aesString to
 * Api.aesResponseInfoAPI and returning its Observable of a single NoticeBean unchanged.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.NoticeDesContract
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.NoticeBean

import io.reactivex.Observable

class NoticeDesModel : NoticeDesContract.Model {

    override fun postAreaNoticeContent(aesString: String): Observable<HttpResult<NoticeBean>> {
        return Api.aesResponseInfoAPI.postAreaNoticeContent(aesString)
    }
}
