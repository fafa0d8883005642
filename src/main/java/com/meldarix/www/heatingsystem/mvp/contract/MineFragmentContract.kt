/*
 * Declares the MVP roles for the personal page: profile data, avatar upload, house deletion and
 * the company phone. Most Model calls take one prepared string; the avatar goes as multipart
 * parts.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.MineBean
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable
import okhttp3.MultipartBody

/**
 * Contract for the personal page: profile data, avatar upload, house delete and company phone.
 */
interface MineFragmentContract {

    interface Model : IModel {
        fun postCompanyMobile(aesString: String): Observable<HttpResult<Any>>
        fun postDeleteAddress(aesString: String): Observable<HttpResult<Any>>
        fun postDeleteMyHouse(aesString: String): Observable<HttpResult<Any>>
        fun postIndexMe(aesString: String): Observable<HttpResult<MineBean>>
        /**
         * Takes a list of parts, while the Presenter's postIcon receives a uid and a single part.
         */
        fun postIcon(partList: MutableList<MultipartBody.Part>): Observable<HttpResult<Any>>
    }

    interface View : IView {
        fun postIconSucceed()
        fun postIndexMeSucceed(t: MineBean)
        /**
         * Both the delete and phone callbacks get the whole wrapped result rather than a payload.
         */
        fun postDeleteHouseSucceed(t: HttpResult<Any>)
        fun postCompanyMobileSucceed(t: HttpResult<Any>)
    }

    interface Presenter : IPresenter {
        fun postIcon(uid: Int, part: MultipartBody.Part)
        fun postIndexMe()
        fun postDeleteHouse(id: Int)
        fun postCompanyMobile()
    }
}
