/*
 * Forwards the two MainContract.Model requests, the user district id list and the app version
 * check, to Api.aesResponseInfoAPI. It passes aesString unchanged and returns the client's
 * Observable untouched.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.MainContract
import com.meldarix.www.heatingsystem.mvp.model.bean.AppVersionUpdateBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.UserDistrictIdBean

import io.reactivex.Observable

/**
 * MainModel类
 *
 */

class MainModel : MainContract.Model {

    override fun getUserDistrictId(aesString: String): Observable<HttpResult<List<UserDistrictIdBean>>> {

        return Api.aesResponseInfoAPI.getUserDistrictId(aesString)

    }

    override fun postAppVersionUpdate(aesString: String): Observable<HttpResult<AppVersionUpdateBean>> {
        // Yields one AppVersionUpdateBean, whereas getUserDistrictId above yields a list.
        return Api.aesResponseInfoAPI.postAppVersionUpdate(aesString)
    }

}
