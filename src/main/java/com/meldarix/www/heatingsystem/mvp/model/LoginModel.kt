/*
 * Implements LoginContract.Model. The login request goes through Api.aesResponseInfoAPI with an
 * aesString, and the code request goes through Api.responseInfoAPI with the phone string exactly
 * as given.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.LoginContract
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.SendCodeBean
import com.meldarix.www.heatingsystem.mvp.model.bean.UserLoginBean

import io.reactivex.Observable

/**
 * LoginModel类
 *
 */

class LoginModel : LoginContract.Model {

    override fun postUserLogin(aesString: String): Observable<HttpResult<UserLoginBean>> {
        return Api.aesResponseInfoAPI.postUserLogin(aesString)
    }

    override fun postSendCode(phone: String): Observable<SendCodeBean> {
        // The reply is a bare SendCodeBean, not wrapped in HttpResult like the login result.
        return Api.responseInfoAPI.postSendCode(phone)
    }
}
