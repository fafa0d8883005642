/*
 * Declares the MVP roles for SMS login: the Presenter requests a code for a phone and logs in with
 * the phone and that code.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.SendCodeBean
import com.meldarix.www.heatingsystem.mvp.model.bean.UserLoginBean
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

/**
 * Contract for logging in with a phone number and an SMS code.
 */
interface LoginContract {

    interface Model : IModel {
        fun postUserLogin(aesString: String): Observable<HttpResult<UserLoginBean>>
        /**
         * Takes the phone directly and returns an unwrapped bean, unlike the login call.
         */
        fun postSendCode(phone: String): Observable<SendCodeBean>
    }

    interface View : IView {
        /**
         * The countdown text is nullable.
         */
        fun countDown(countTime: String?)
        fun loginSucceed()
    }

    interface Presenter : IPresenter {
        fun postSendCode(phone: String)
        fun postUserLogin(phone: String, code: String)
    }
}
