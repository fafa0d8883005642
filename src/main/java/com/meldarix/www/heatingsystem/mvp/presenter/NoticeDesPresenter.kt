/*
 * Fetches one area notice by its id and shows it. The id goes into a getParamsMap map, which is
 * passed through getAESString to NoticeDesModel, and the NoticeBean result is handed to
 * postAreaNoticeContentSucceed. A loading indicator spans the request, errors that carry a message
 * become toasts, and lost network is passed on to the view.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.NoticeDesContract
import com.meldarix.www.heatingsystem.mvp.model.NoticeDesModel
import com.meldarix.www.heatingsystem.mvp.model.bean.NoticeBean
import com.quavetia.library.scheduler.SchedulerUtils
import io.reactivex.disposables.Disposable

class NoticeDesPresenter : AbstractPresenter<NoticeDesContract.View, NoticeDesContract.Model>(), NoticeDesContract.Presenter {

    override fun initModel() {
        model = NoticeDesModel()
    }

    override fun postAreaNoticeContent(noticeId: Int) {
        val hashMap = getParamsMap("areaNoticeContent")
        // noticeId is sent under the key id; no other parameters are added.
        hashMap["id"] = noticeId
        // showLoading runs on subscribe, and doFinally dismisses it after success, error or
        // disposal.
        model.postAreaNoticeContent(getAESString(hashMap))
                .compose(DefaultTransformer())
                .doOnSubscribe { disposable: Disposable ->
                    rootView?.showLoading()
                }.compose(SchedulerUtils.MainToMain())
                .doFinally { rootView?.dismissLoading() }
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<NoticeBean>() {
                    override fun onNext(t: NoticeBean) {
                        rootView?.postAreaNoticeContentSucceed(t)
                    }
                    override fun onError(e: Throwable) {
                        val message = e.message
                        // A null message is skipped, so the view gets no toast for that error.
                        if (message != null) {
                            rootView?.showToast(message)
                        }
                    }
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }
                })

    }
}
