package com.meldarix.www.heatingsystem.api

import com.meldarix.www.heatingsystem.mvp.model.bean.AppVersionUpdateBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ArticleListBean
import com.meldarix.www.heatingsystem.mvp.model.bean.BillDetailsBean
import com.meldarix.www.heatingsystem.mvp.model.bean.BindingAddressBean
import com.meldarix.www.heatingsystem.mvp.model.bean.BuildingUnitRoomBean
import com.meldarix.www.heatingsystem.mvp.model.bean.CenterServiceBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ChooseMyAddressBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ChooseSearchAddressBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ClassifyBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ComplaintAddressBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ComplaintAddressCompanyBean
import com.meldarix.www.heatingsystem.mvp.model.bean.DistrictBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.IndexBannerAdBean
import com.meldarix.www.heatingsystem.mvp.model.bean.IndexNewsDynamicBean
import com.meldarix.www.heatingsystem.mvp.model.bean.IndexWeatherBean
import com.meldarix.www.heatingsystem.mvp.model.bean.InvoiceBean
import com.meldarix.www.heatingsystem.mvp.model.bean.MerchandiseBean
import com.meldarix.www.heatingsystem.mvp.model.bean.MerchantListBean
import com.meldarix.www.heatingsystem.mvp.model.bean.MineBean
import com.meldarix.www.heatingsystem.mvp.model.bean.MineProvincesBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ModifyAddressBean
import com.meldarix.www.heatingsystem.mvp.model.bean.MyHouseBean
import com.meldarix.www.heatingsystem.mvp.model.bean.MyHouseCardNumberBean
import com.meldarix.www.heatingsystem.mvp.model.bean.NewPersonCouponBean
import com.meldarix.www.heatingsystem.mvp.model.bean.NoticeBean
import com.meldarix.www.heatingsystem.mvp.model.bean.OrderBean
import com.meldarix.www.heatingsystem.mvp.model.bean.PaySuccessDialogBean
import com.meldarix.www.heatingsystem.mvp.model.bean.PaymentBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ProductDetailBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ProductDetailHeaderBean
import com.meldarix.www.heatingsystem.mvp.model.bean.QueryGrPaymentBean
import com.meldarix.www.heatingsystem.mvp.model.bean.RepairsListBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShippingAddressBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShopCartBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShoppingCartBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShoppingLocationBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ShoppingLunBoBean
import com.meldarix.www.heatingsystem.mvp.model.bean.SuperMarketBean
import com.meldarix.www.heatingsystem.mvp.model.bean.SuperMarketHeaderBean
import com.meldarix.www.heatingsystem.mvp.model.bean.UserDistrictIdBean
import com.meldarix.www.heatingsystem.mvp.model.bean.UserLoginBean
import com.meldarix.www.heatingsystem.mvp.model.bean.VoucherBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 功    能：接口集合
 */
interface AESResponseInfoAPI {

    /**0302首页温度湿度*/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postIndexWeather(@Field("para") params: String): Observable<HttpResult<IndexWeatherBean>>

    /**0303首页最新动态*/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postIndexNewsDynamic(@Field("para") params: String): Observable<HttpResult<List<IndexNewsDynamicBean>>>

    /**0304首页广告位 热门合作商家*/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postIndexBannerAd(@Field("para") params: String): Observable<HttpResult<IndexBannerAdBean>>

    /**0305用户登录和绑定地址*/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postUserLogin(@Field("para") params: String): Observable<HttpResult<UserLoginBean>>

    /**0306绑定地址获取楼房id*/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postBindingAddress(@Field("para") params: String): Observable<HttpResult<List<BindingAddressBean>>>

    /**0307绑定地址获取单元id*/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun getBuildingUnitRoom(@Field("para") params: String): Observable<HttpResult<List<BuildingUnitRoomBean>>>
    /**0308中心获取服务电话*/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postCenterService(@Field("para") params: String): Observable<HttpResult<CenterServiceBean>>

    /**            物业区域公告    **/
    /**0309物业区域公告内容**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postAreaNoticeContent(@Field("para") params: String): Observable<HttpResult<NoticeBean>>

    /**0310物业区域公告列表**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postAreaNoticeList(@Field("para") params: String): Observable<HttpResult<List<NoticeBean>>>

    /**0311物业公司电话**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postCompanyMobile(@Field("para") params: String): Observable<HttpResult<Any>>


    /**            建站、帮助    **/
    /**0312建站开始0登荣列表推荐列表**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postArticleList(@Field("para") params: String): Observable<HttpResult<ArticleListBean>>

    /**            投诉、建议    **/
    /**0313投诉建议物业获取地址**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postComplaintAddress(@Field("para") params: String): Observable<HttpResult<ComplaintAddressBean>>

    /**0314投诉建议物业获取物业公司**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postComplaintCompany(@Field("para") params: String): Observable<HttpResult<ComplaintAddressCompanyBean>>

    /**0315加入产品列表  获取服务器商家列表**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postCompleted(@Field("para") params: String): Observable<HttpResult<Any>>


    /**            账单、订单、保修    **/
    /**0401生成物业账单**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postQueryGrPayment(@Field("para") params: String): Observable<HttpResult<List<QueryGrPaymentBean>>>

    /**0402账单详情**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postBillDetails(@Field("para") params: String): Observable<HttpResult<BillDetailsBean>>

    /**0403物业订单**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postRepairsList(@Field("para") params: String): Observable<HttpResult<List<RepairsListBean>>>

    /**0403提交物业订单**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postSubmit(@Field("para") params: String): Observable<HttpResult<Any>>


    /**            我的房子    **/
    /**0404首页**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postIndexMe(@Field("para") params: String): Observable<HttpResult<MineBean>>

    /**0405我的房子信息**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postMyHouse(@Field("para") params: String): Observable<HttpResult<MyHouseBean>>

    /**0406添加房子**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postAddHouse(@Field("para") params: String): Observable<HttpResult<Any>>

    /**0407缴费中心**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postMyFee(@Field("para") params: String): Observable<HttpResult<List<QueryGrPaymentBean>>>

    /**0408生成物业账单**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postPaymentList(@Field("para") params: String): Observable<HttpResult<List<PaymentBean>>>

    /**0409提交物业订单并缴费**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postMakeOrder(@Field("para") params: String): Observable<HttpResult<OrderBean>>

    /**0410删除房子**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postDeleteMyHouse(@Field("para") params: String): Observable<HttpResult<Any>>
    /**            水电气超市    **/
    /**0501广告类别**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postClssifyGoods(@Field("para") params: String): Observable<HttpResult<ClassifyBean>>

    /**0502最大优惠券**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postVoucher(@Field("para") params: String): Observable<HttpResult<List<VoucherBean>>>

    /**0503商家列表**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postSuperMarket(@Field("para") params: String): Observable<HttpResult<List<SuperMarketBean>>>

    /**0504商家的头部信息**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postSuperMarketHead(@Field("para") params: String): Observable<HttpResult<SuperMarketHeaderBean>>

    /**0504商家的商品列表**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postMerchandise(@Field("para") params: String): Observable<HttpResult<List<MerchandiseBean>>>

    /**0506产品详情**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postProductDetail(@Field("para") params: String): Observable<HttpResult<List<ProductDetailBean>>>

    /**0507产品详情的商家头**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postProductDetailHeader(@Field("para") params: String): Observable<HttpResult<ProductDetailHeaderBean>>

    /**0508购物车**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postShoppingCart(@Field("para") params: String): Observable<HttpResult<ShoppingCartBean>>

    /**0509生成超市账单**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postSubmitShopCart(@Field("para") params: String): Observable<HttpResult<List<ShopCartBean>>>

    /**0510支付结果**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postPayStatus(@Field("para") params: String): Observable<HttpResult<Any>>

    /**0511商城首页轮播图**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postshopIndexBanner(@Field("para") params: String): Observable<HttpResult<List<ShoppingLunBoBean>>>

    /**0512商城首页识别位置**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postshopIndexLocation(@Field("para") params: String): Observable<HttpResult<ShoppingLocationBean>>

    /**0513商城首页商家列表**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postshopIndexSellerList(@Field("para") params: String): Observable<HttpResult<List<MerchantListBean>>>

    /**0514商城首页 查询最大可用的领取礼券**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postChangeGift(@Field("para") params: String): Observable<HttpResult<Any>>

    /**0515支付成功后的弹框**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postDialog(@Field("para") params: String): Observable<HttpResult<List<PaySuccessDialogBean>>>


    /**          收货地址管理     **/
    /**0601首页查询地址**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postChooseSearchAddress(@Field("para") params: String): Observable<HttpResult<List<ChooseSearchAddressBean>>>
    /**0602我的地址**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postMyAddress(@Field("para") params: String): Observable<HttpResult<List<ChooseMyAddressBean>>>
    /**0603省市县**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postGetProvinceCityArea(@Field("para") params: String): Observable<HttpResult<List<MineProvincesBean>>>
    /**0604省市县id查询**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postcardGetBuildingUnitRoom(@Field("para") params: String): Observable<HttpResult<MyHouseCardNumberBean>>
    /**0606地址详情**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postmodifieraddress(@Field("para") params: String): Observable<HttpResult<ModifyAddressBean>>
    /**0607新建地址**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postsaveaddress(@Field("para") params: String): Observable<HttpResult<Any>>
    /**删除地址**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postDeleteAddress(@Field("para") params: String): Observable<HttpResult<Any>>
    /**0608删除地址**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postdeleteaddress(@Field("para") params: String): Observable<HttpResult<Any>>
    /**0609查询地址**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postSearchDistrict(@Field("para") params: String): Observable<HttpResult<List<DistrictBean>>>
    /**0610地址列表**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postShippingAddress(@Field("para") params: String): Observable<HttpResult<List<ShippingAddressBean>>>

    /**          发票管理     **/
    /**0611发票管理**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun getInvoice(@Field("para") params: String): Observable<HttpResult<InvoiceBean>>

    /**          版本更新     **/
    /**0612APP版本更新**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun postAppVersionUpdate(@Field("para") params: String): Observable<HttpResult<AppVersionUpdateBean>>

    /**          每日签到     **/
    /**0613APP签到**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun getNewPersonCoupon(@Field("para") params: String): Observable<HttpResult<List<NewPersonCouponBean>>>

    /**          获取用户地址     **/
    /**0614获取用户地址**/
    @FormUrlEncoded
    @POST(ApiPath.AES)
    fun getUserDistrictId(@Field("para") params: String): Observable<HttpResult<List<UserDistrictIdBean>>>
}
