/*
 * Contract for submitting a repair request and loading the user's bound addresses. Submission goes
 * through multipart parts and returns an untyped Observable<Any> instead of an HttpResult. The
 * View's submitSucceed carries no data.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.BindingAddressBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable
import okhttp3.MultipartBody

interface RepairsContract {

    interface Model : IModel {
        /**
         * The Model receives ready MultipartBody parts rather than the separate fields and picture
         * list that the Presenter takes.
         */
        fun postSubmitRepair(partList:List<MultipartBody.Part>
                                     , ):Observable<Any>
        fun postBindingAddress(aesString:String):Observable<HttpResult<List<BindingAddressBean>>>
    }

    interface View : IView {
        fun submitSucceed()
        fun bindingAddressSucceed(t: List<BindingAddressBean>)
    }

    interface Presenter : IPresenter {
        fun postSubmitRepair(uid:Int,
                        type:Int,
                        district_id:Int,
                        build_id:Int,
                        unit_id:Int,
                        room_id:Int,
                        api_time:String,
                        content: String,
                        puser_id:Int,
                        picList:ArrayList<String>,
                        seller_id:Int
        )
        /**
         * Takes no arguments; the result reaches bindingAddressSucceed as a list of
         * BindingAddressBean.
         */
        fun postBindingAddress()

    }
}
