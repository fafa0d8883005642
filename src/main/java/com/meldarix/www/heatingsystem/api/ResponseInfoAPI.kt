/*
 * Declares the Retrofit endpoints for downloads, complaint and repair submission, payments,
 * verification codes and portrait upload, each returning an RxJava Observable. Paths come from
 * ApiPath. The form endpoints send url-encoded fields, while the complaint, repair and portrait
 * calls send multipart parts built by the caller. Only the three bank-pay calls and postIcon
 * return HttpResult, so only those fit DefaultTransformer; the others emit their beans or raw
 * values directly.
 */
package com.meldarix.www.heatingsystem.api

import com.meldarix.www.heatingsystem.mvp.model.bean.ALPayBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.SendCodeBean
import com.meldarix.www.heatingsystem.mvp.model.bean.UMSPayBean
import com.meldarix.www.heatingsystem.mvp.model.bean.WXPayBean
import com.meldarix.www.heatingsystem.mvp.model.bean.WeChatPayBean
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ResponseInfoAPI {

    //下载文件
    @Streaming
    @GET
    fun download(@Url url: String): Observable<ResponseBody>

    //提交投诉
    @Multipart
    @POST(ApiPath.CREATE_COMPLAINT)
    fun postSubmitComplaint(@Part partList: List<MultipartBody.Part>): Observable<Any>

    //提交报修
    @Multipart
    @POST(ApiPath.CREATEREPAIR)
    fun postSubmitRepair(@Part partList: List<MultipartBody.Part>): Observable<Any>

    //weChat支付
    @FormUrlEncoded
    @POST(ApiPath.WE_CHAT_PAY)
    fun postWeChatPay(@FieldMap map: Map<String, String>, @Path("wxddapi") wxddapi: String): Observable<WeChatPayBean>

    //支付宝支付
    @FormUrlEncoded
    @POST(ApiPath.BANK_PAY)
    fun postALPay(@Field("uid") uid: Int, @Field("order_no") order_no: String, @Field("pay_type") pay_type: Int): Observable<HttpResult<ALPayBean>>

    //银联支付
    @FormUrlEncoded
    @POST(ApiPath.BANK_PAY)
    fun postUMSPay(@Field("uid") uid: Int, @Field("order_no") order_no: String, @Field("pay_type") pay_type: Int): Observable<HttpResult<UMSPayBean>>

    //微信支付后台支付
    @FormUrlEncoded
    @POST(ApiPath.BANK_PAY)
    fun postWXPay(@Field("uid") uid: Int, @Field("order_no") order_no: String, @Field("pay_type") pay_type: Int): Observable<HttpResult<WXPayBean>>


    //发送验证码
    @FormUrlEncoded
    @POST(ApiPath.SEND_CODE)
    fun postSendCode(@Field("username") username: String): Observable<SendCodeBean>


    //上传头像
    @Multipart
    @POST(ApiPath.CREATEICON)
    fun postIcon(@Part partList: List<MultipartBody.Part>): Observable<HttpResult<Any>>


}
