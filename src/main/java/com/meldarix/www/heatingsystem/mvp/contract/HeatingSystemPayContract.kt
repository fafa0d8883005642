/*
 * Declares the MVP roles for paying heating bills. The Presenter narrows a house through district,
 * building, unit and room lookups or a card search, loads bills, makes an order from chosen fee
 * ids, prepays through one channel and then checks status and coupons. Most Model calls take one
 * prepared string; the prepay calls take plain fields instead.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.ALPayBean
import com.meldarix.www.heatingsystem.mvp.model.bean.BuildingUnitRoomBean
import com.meldarix.www.heatingsystem.mvp.model.bean.DistrictBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.OrderBean
import com.meldarix.www.heatingsystem.mvp.model.bean.PaySuccessDialogBean
import com.meldarix.www.heatingsystem.mvp.model.bean.QueryGrPaymentBean
import com.meldarix.www.heatingsystem.mvp.model.bean.UMSPayBean
import com.meldarix.www.heatingsystem.mvp.model.bean.WXPayBean
import com.meldarix.www.heatingsystem.mvp.model.bean.WeChatPayBean
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

/**
 * Contract of the heating-fee payment screen: bills, the district/building/unit/room pickers, the
 * order, the three pay channels, the order status and the coupons earned by the payment.
 */
interface HeatingSystemPayContract {

    interface Model : IModel {
        fun postMyFee(aesString: String): Observable<HttpResult<List<QueryGrPaymentBean>>>
        fun postSearchDistrict(aesString: String): Observable<HttpResult<List<DistrictBean>>>
        fun getBuildingUnitRoom(aesString: String): Observable<HttpResult<List<BuildingUnitRoomBean>>>
        fun postQueryGrPayment(aesString: String): Observable<HttpResult<List<QueryGrPaymentBean>>>
        fun makeOrder(aesString: String): Observable<HttpResult<OrderBean>>
        /**
         * Takes a raw parameter map and returns an unwrapped bean, unlike the other calls.
         */
        fun payWeChat(params: Map<String, String>): Observable<WeChatPayBean>
        /**
         * The three prepay calls share one signature; the presenter fixes pay_type to 1, 2 or 3 by
         * channel and supplies uid itself.
         */
        fun postWXPay(uid: Int, order_no: String, pay_type: Int): Observable<HttpResult<WXPayBean>>
        fun postALPay(uid: Int, order_no: String, pay_type: Int): Observable<HttpResult<ALPayBean>>
        fun postUMSPay(uid: Int, order_no: String, pay_type: Int): Observable<HttpResult<UMSPayBean>>
        fun postDialog(aesString: String): Observable<HttpResult<List<PaySuccessDialogBean>>>
        /**
         * The payload is untyped; the wrapper itself is what the View inspects.
         */
        fun postPayStatus(aesString: String): Observable<HttpResult<Any>>
    }

    interface View : IView {
        /**
         * Bills of the user's houses and bills found by card or room land in the same list.
         */
        fun postMyFeeSucceed(t: List<QueryGrPaymentBean>)
        fun postQueryGrPaymentSucceed(t: List<QueryGrPaymentBean>)
        fun postSearchDistrictSucceed(t: List<DistrictBean>)
        /**
         * Building, unit and room lists share one bean type and one Model call; which of these
         * three callbacks fires depends on the type passed to getBuildingUnitRoom.
         */
        fun getBuildingSucceed(t: List<BuildingUnitRoomBean>)
        fun getUnitSucceed(t: List<BuildingUnitRoomBean>)
        fun getRoomSucceed(t: List<BuildingUnitRoomBean>)
        fun makeOrderSucceed(t: OrderBean)
        fun postALPaySucceed(t: ALPayBean)
        fun postWXPaySucceed(t: WXPayBean)
        fun postUMSPaySucceed(t: UMSPayBean)
        /**
         * The whole wrapped result: result 1 means the order is paid.
         */
        fun postPayStatusSucceed(t: HttpResult<Any>)
        fun postDialogSucceed(t: List<PaySuccessDialogBean>)
    }

    interface Presenter : IPresenter {
        fun postMyFee()
        fun postSearchDistrict(district: String, type: String)
        /**
         * type picks the level and id is the parent record's id, so each level needs the one above
         * it chosen first.
         */
        fun getBuildingUnitRoom(type: Int, id: Int)
        /**
         * Two overloads, by card and owner name or by room id, feed the same callback.
         */
        fun postQueryGrPayment(room_card: String, own_name: String)
        fun postQueryGrPayment(room_id: Int)
        /**
         * fee_ids is the comma-joined fee ids of the selected bills.
         */
        fun makeOrder(fee_ids: String)
        fun postALPay(order_no: String)
        fun postWXPay(order_no: String)
        fun postUMSPay(order_no: String)
        fun postPayStatus(order_sn: String)
        fun postDialog(order_sn: String)
    }
}
