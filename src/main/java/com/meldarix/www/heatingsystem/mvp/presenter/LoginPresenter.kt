/*
 * Drives phone-number login: it requests an SMS code, runs a 60-second resend countdown after a
 * successful send, then submits the phone number and code and stores the returned uid. The view is
 * always reached through the nullable rootView, so every callback does nothing once the view is
 * gone. Both requests are tied to the view's lifecycle through bindLifecycle. The countdown timer
 * is created lazily on first use and cancelled in onDestroy.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import android.arch.lifecycle.LifecycleOwner

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.LoginContract
import com.meldarix.www.heatingsystem.mvp.model.LoginModel
import com.meldarix.www.heatingsystem.mvp.model.bean.SendCodeBean
import com.meldarix.www.heatingsystem.mvp.model.bean.UserLoginBean
import com.quavetia.library.log.L
import com.quavetia.library.utils.CountDownTimerUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @title MVP登录Presenter
 */
class LoginPresenter : AbstractPresenter<LoginContract.View,LoginContract.Model>(), LoginContract.Presenter {

    /**
     * Built only on first access, so merely opening the screen starts no timer; it counts 60000 ms
     * in 1000 ms steps.
     */
    private val countDownTimerUtils:CountDownTimerUtils by lazy {
        CountDownTimerUtils.countDownTimer
                .setMillisInFuture(60000)
                .setCountDownInterval(1000)
                .setTickDelegate(object :CountDownTimerUtils.TickDelegate{
                    override fun onTick(pMillisUntilFinished: Long) {
                        // Integer division floors the seconds, so 59500 ms left shows "再次获取(59)"
                        // and 999 ms shows "(0)".
                        rootView?.countDown("再次获取(${(pMillisUntilFinished / 1000).toString()})")
                    }

                }).setFinishDelegate(object : CountDownTimerUtils.FinishDelegate{
                    override fun onFinish() {
                        // Null tells the view the countdown is over, as opposed to a label string
                        // during ticks.
                        rootView?.countDown(null)
                    }
                })
    }



    override fun initModel() {
        model = LoginModel()
    }

    override fun postSendCode(phone: String) {
        // This chain has no DefaultTransformer. Success is judged here by status == 1, and any
        // other status produces neither a toast nor a countdown.
        model?.postSendCode(phone)
                ?.subscribeOn(Schedulers.io())
                ?.doOnSubscribe {
                    // Because doOnSubscribe sits after subscribeOn(io), the loading indicator is
                    // shown on the subscribing thread rather than on the io thread.
                    rootView?.showLoading()
                }
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.doFinally {
                    // The loading indicator is dismissed on success, error or disposal alike.
                    rootView?.dismissLoading()
                }
                ?.compose(rootView?.bindLifecycle())
                ?.subscribe(object : ApiSubscriber<SendCodeBean>(){
                    // With no network this request stays silent, unlike the login request, which
                    // notifies the view.
                    override fun onNoNetwork() {

                    }

                    override fun onNext(t: SendCodeBean) {
                        if (1 == t.status) {
                            //请求成功·发送成功
                            rootView?.showToast("发送成功")
                            startCountDown()
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.message?.let {
                            rootView?.showToast(it)
                        }
                    }

                })
    }

    /**
     * 开始倒计时
     */
    private fun startCountDown(){
        countDownTimerUtils.start()
    }

    /**
     * Puts mobile and phone_code into the map that getParamsMap starts for the "userLogin" action.
     * The whole map is passed through getAESString before it is sent.
     */
    override fun postUserLogin(phone: String, code: String) {
        val paramsMap = getParamsMap("userLogin")
        paramsMap["mobile"] = phone
        paramsMap["phone_code"] = code
        model?.postUserLogin(getAESString(paramsMap))
                ?.compose(DefaultTransformer())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.compose(rootView?.bindLifecycle())
                ?.subscribe(object : ApiSubscriber<UserLoginBean>(){
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: UserLoginBean) {
                        L.e(t.uid.toString())
                        //登录成功之后保存uid
                        spHelp.uid = t.uid
                        rootView?.loginSucceed()
                    }

                    override fun onError(e: Throwable) {
                        e.message?.let {
                            rootView?.showToast(it)
                        }
                    }
                })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Touching the lazy property here creates the timer if it was never used, then cancels it
        // so no tick reaches a destroyed view.
        countDownTimerUtils.cancel()
    }
}
