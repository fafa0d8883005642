/*
 * Declares the model, view and presenter interfaces for a house screen: fetching house data,
 * searching districts, picking a building, unit and room, adding or deleting a house, and looking
 * up a room by card number. Presenter methods take typed arguments and return nothing. Each Model
 * method takes one aesString and returns an RxJava Observable of HttpResult. View methods receive
 * the outcome.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.BuildingUnitRoomBean
import com.meldarix.www.heatingsystem.mvp.model.bean.DistrictBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.MyHouseBean
import com.meldarix.www.heatingsystem.mvp.model.bean.MyHouseCardNumberBean
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

interface MyHouseContract {

    interface Model : IModel {

        fun postMyHouse(aesString: String): Observable<HttpResult<MyHouseBean>>
        fun postSearchDistrict(aesString: String): Observable<HttpResult<List<DistrictBean>>>
        fun postDeleteMyHouse(aesString: String): Observable<HttpResult<Any>>
        fun postAddHouse(aesString: String): Observable<HttpResult<Any>>
        /**
         * One call shape serves building, unit and room lookups alike, so the same list type
         * reaches three View callbacks.
         */
        fun getBuildingUnitRoom(aesString: String): Observable<HttpResult<List<BuildingUnitRoomBean>>>

        fun postcardGetBuildingUnitRoom(aesString: String): Observable<HttpResult<MyHouseCardNumberBean>>
    }

    interface View : IView {
        fun postMyHouseSucceed(t: MyHouseBean)
        fun getRoomSucceed(t: List<BuildingUnitRoomBean>)
        fun getUnitSucceed(t: List<BuildingUnitRoomBean>)
        fun getBuildingSucceed(t: List<BuildingUnitRoomBean>)
        /**
         * These two callbacks and postcardGetBuildingUnitRoomSucceed receive the whole HttpResult
         * instead of the unwrapped payload that the other callbacks get.
         */
        fun postDeleteHouseSucceed(t: HttpResult<Any>)
        fun postAddHouseSucceed(t: HttpResult<Any>)
        fun postSearchDistrictSucceed(t: List<DistrictBean>)
        fun postcardGetBuildingUnitRoomSucceed(t: HttpResult<MyHouseCardNumberBean>)

    }

    interface Presenter : IPresenter {
        fun postMyHouse()
        /**
         * type is the only input that can tell whether getBuildingSucceed, getUnitSucceed or
         * getRoomSucceed should receive the result.
         */
        fun getBuildingUnitRoom(type:Int,id:Int)
        fun postDeleteHouse(id:Int)
        fun postAddHouse(housingid: Int, buildingid: Int, elementid: Int, roomid: Int, real: Int, owner: String, relation: String, radiobutton: String, number: String)
        fun postSearchDistrict(district: String, type: String)
        fun postcardGetBuildingUnitRoom(room_card:String, own_name:String)
    }
}
