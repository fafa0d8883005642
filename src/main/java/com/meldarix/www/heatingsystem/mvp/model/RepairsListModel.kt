/*
 * Backs the repairs list contract with three forwarding calls to Api.aesResponseInfoAPI; each
 * passes aesString unchanged and shares no state.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.RepairsListContract
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.RepairsListBean

import io.reactivex.Observable

class RepairsListModel :RepairsListContract.Model {
    /**
     * The payload is typed Any, so callers can rely only on the HttpResult wrapper, not on a typed
     * body.
     */
    override fun postCompleted(aesString: String): Observable<HttpResult<Any>> {
        return Api.aesResponseInfoAPI.postCompleted(aesString)
    }

    /**
     * Also typed Any, like postCompleted.
     */
    override fun postSubmit(aesString: String): Observable<HttpResult<Any>> {
        return Api.aesResponseInfoAPI.postSubmit(aesString)
    }

    /**
     * Returns repair entries as a List of RepairsListBean.
     */
    override fun postRepairsList(aesString: String): Observable<HttpResult<List<RepairsListBean>>> {
        return Api.aesResponseInfoAPI.postRepairsList(aesString)
    }
}
