/*
 * Declares the MVP roles for the main screen: the Presenter takes a raw push string, checks for a
 * newer app version and loads the user's district ids, and the View exposes a notice page, the
 * user's district page and the update popup.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.AppVersionUpdateBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.UserDistrictIdBean
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

/**
 * Contract for the main screen: push payloads, the version check and the user's district ids.
 */
interface MainContract {

    interface Model : IModel {
        fun getUserDistrictId(aesString: String): Observable<HttpResult<List<UserDistrictIdBean>>>
        fun postAppVersionUpdate(aesString: String): Observable<HttpResult<AppVersionUpdateBean>>
    }

    interface View : IView {
        fun toNotice(url: String)
        fun toMyDistrict()
        /**
         * Gets the unwrapped version bean.
         */
        fun showUpdateAppPop(t: AppVersionUpdateBean)
    }

    interface Presenter : IPresenter {
        fun analysisJPushData(s: String)
        fun postAppVersionUpdate()
        fun getUserDistrictId()
    }
}
