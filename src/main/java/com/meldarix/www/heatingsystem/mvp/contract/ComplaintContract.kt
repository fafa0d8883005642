/*
 * Declares the MVP roles for a complaint form: the Presenter fetches the bound address, the
 * company for a seller and the service centre for a building, then submits the form. Three Model
 * calls take one prepared string and return HttpResult payloads that reach the View unwrapped;
 * submission is the exception.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.CenterServiceBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ComplaintAddressBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ComplaintAddressCompanyBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable
import okhttp3.MultipartBody

/**
 * Contract for submitting a complaint about a bound address, with its company and service centre.
 */
interface ComplaintContract {

    interface Model : IModel {
        fun postComplaintAddress(aesString: String): Observable<HttpResult<ComplaintAddressBean>>
        fun postComplaintCompany(aesString: String): Observable<HttpResult<ComplaintAddressCompanyBean>>
        /**
         * Submission travels as a list of multipart parts rather than one string, and its reply is
         * untyped and unwrapped, so the View gets no payload back.
         */
        fun postSubmitComplaint(partList: MutableList<MultipartBody.Part>): Observable<Any>
        fun postCenterService(aesString: String): Observable<HttpResult<CenterServiceBean>>
    }

    interface View : IView {
        fun postCenterServiceSucceed(t: CenterServiceBean)
        fun submitSucceed()
        fun postComplaintCompanySucceed(t: ComplaintAddressCompanyBean)
        fun postComplaintAddressSucceed(t: ComplaintAddressBean)
    }

    interface Presenter : IPresenter {
        /**
         * build_id selects which building's service centre is fetched.
         */
        fun postCenterService(build_id: Int)
        /**
         * All seventeen form values arrive as separate arguments; picList holds strings, while the
         * Model's submit call accepts only parts.
         */
        fun postSubmitComplaint(uid: Int,
                                type: Int,
                                district_id: Int,
                                seller_id: Int,
                                content: String,
                                picList: ArrayList<String>,
                                phone: String,
                                name: String,
                                user_type: Int,
                                unit_id: Int,
                                build_id: Int,
                                room_id: Int,
                                puser_id: Int,
                                api_time: String,
                                service_admin_id: Int,
                                sex_id: Int,
                                processing_mobile: String
        )
        fun postComplaintCompany(seller_id: Int)
        fun postComplaintAddress()
    }
}
