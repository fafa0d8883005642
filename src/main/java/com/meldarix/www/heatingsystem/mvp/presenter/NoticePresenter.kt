/*
 * Requests one page of area notices and passes the NoticeBean list, or the raw error message, to
 * the view; no loading indicator is shown.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.NoticeContract
import com.meldarix.www.heatingsystem.mvp.model.NoticeModel
import com.meldarix.www.heatingsystem.mvp.model.bean.NoticeBean
import com.quavetia.library.log.L
import io.reactivex.android.schedulers.AndroidSchedulers

class NoticePresenter : AbstractPresenter<NoticeContract.View, NoticeContract.Model>(), NoticeContract.Presenter {

    override fun initModel() {
        model = NoticeModel()
    }

    override fun postAreaNoticeList(pageId: Int) {
        val hashMap = getParamsMap("areaNoticeList")
        // pageId is sent unchanged under page_id.
        hashMap["page_id"] = pageId
        // Logs the plain map under a tag before it is passed through getAESString.
        L.e("postAreaNoticeList",hashMap.toString())
        model.postAreaNoticeList(getAESString(hashMap))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<List<NoticeBean>>() {
                    override fun onNext(t: List<NoticeBean>) {
                        rootView?.postAreaNoticeListSucceed(t)
                    }
                    override fun onError(e: Throwable) {
                        // The message can be null and is forwarded as it is, so the view's error
                        // handler must accept null.
                        rootView?.postAreaNoticeListError(e.message)
                    }
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }
                })
    }
}
