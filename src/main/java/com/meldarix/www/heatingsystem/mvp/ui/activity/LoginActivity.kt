/*
 * Runs a login screen where the user signs in with a phone number and a verification code. Text
 * changes from both fields are combined to update the phone hint and the send-code and submit
 * buttons, and a valid phone with a 4-character code starts login by itself. The presenter sends
 * codes and logs in, then reports back through countDown, onNoNetwork and loginSucceed.
 */
package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import com.meldarix.www.heatingsystem.App
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.contract.LoginContract
import com.meldarix.www.heatingsystem.mvp.presenter.LoginPresenter
import com.jakewharton.rxbinding2.widget.RxTextView
import com.quavetia.library.base.BaseMvpActivity
import com.quavetia.library.ext.hideKeyboard
import com.quavetia.library.utils.CommonUtils
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseMvpActivity<LoginPresenter>(), LoginContract.View {
    override fun initData() {
    }

    override fun initListener() {
        super.initListener()

        val observablePhone = RxTextView.textChanges(etPhone)
        // RxTextView emits the current text on subscribe, so combineLatest runs the check at once
        // on the initial contents.
        val observableVerifyCode = RxTextView.textChanges(etVerifyCode)
        //手机号正确且验证码为4位时自动登录
        Observable.combineLatest(observablePhone, observableVerifyCode, BiFunction<CharSequence, CharSequence, Boolean> { t1, t2 ->
            if (t1.length == 11) {
                val phoneIsCorrect = CommonUtils.checkPhone(t1.toString().trim())
                tilPhone.hint = if (phoneIsCorrect) {
                    "手机号正确"
                } else {
                    "您输入的手机号格式不正确"
                }
                tvGetVerifyCode.isEnabled = phoneIsCorrect
                // For example, a valid 11-digit phone with code "1234" posts login here and
                // enables the button, while "123" disables it; this repeats on every edit that
                // keeps both true.
                if (phoneIsCorrect && t2.length == 4) {
                    etVerifyCode.hideKeyboard()
                    presenter.postUserLogin(etPhone.text.toString().trim(), etVerifyCode.text.toString().trim())
                    true
                } else {
                    false
                }
            } else {
                // Any length other than 11 resets the hint and blocks code requests, whatever the
                // code field holds.
                tilPhone.hint = "请输入手机号码"
                tvGetVerifyCode.isEnabled = false
                false
            }
        }).compose(bindLifecycle()).subscribe {
            btnSubmit.isEnabled = it
        }

        // The button is only clickable while the combined check last returned true.
        btnSubmit.setOnClickListener {
            presenter.postUserLogin(etPhone.text.toString().trim(), etVerifyCode.text.toString().trim())
        }

        tvGetVerifyCode.setOnClickListener {
            val phoneNum = etPhone.text.toString().trim()
            if (CommonUtils.checkPhone(phoneNum)) {
                presenter.postSendCode(phoneNum)
            } else {
                //手机号码格式不正确,请重试
                showToast("请输入正确的手机号")
            }
        }
    }

    override fun initView() {
    }

    override fun layoutId(): Int = R.layout.activity_login

    override fun showLoading() {

    }

    override fun dismissLoading() {

    }

    override fun countDown(countTime: String?) {
        // A non-null value is the remaining countdown text; null ends the countdown and re-enables
        // requests.
        if (countTime != null) {
            tvGetVerifyCode.text = countTime
            tvGetVerifyCode.isEnabled = false
        } else {
            tvGetVerifyCode.text = "获取验证码"
            tvGetVerifyCode.isEnabled = true
        }
    }

    override fun onNoNetwork() {
        showToast("网络连接失败,请检查网络")
    }

    override fun loginSucceed() {
        //登录成功
        //发送一条广播来登录
        val lbm = LocalBroadcastManager.getInstance(App.context)
        // Reuses the Intent that launched this activity, so any extras it carried go out with the
        // broadcast.
        val intent = intent
        intent.action = "ACTION_LOGIN_STATUE_CHANGED"
        val bundle = Bundle()
        bundle.putBoolean("SKIP_TAG", true)
        intent.putExtras(bundle)
        //发送广播
        lbm.sendBroadcast(intent)
        finish()
    }

    override fun onLoadPresenter()= LoginPresenter()
}
