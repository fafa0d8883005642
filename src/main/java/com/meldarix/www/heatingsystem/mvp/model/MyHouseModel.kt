/*
 * Implements MyHouseContract.Model by adding, listing and deleting houses and running the district
 * and building lookups, all through Api.aesResponseInfoAPI with the caller's aesString. Three
 * calls mirror other models: postDeleteMyHouse matches MineFragmentModel, and getBuildingUnitRoom
 * and postSearchDistrict match HeatingSystemPayModel.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.MyHouseContract
import com.meldarix.www.heatingsystem.mvp.model.bean.BuildingUnitRoomBean
import com.meldarix.www.heatingsystem.mvp.model.bean.DistrictBean
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.MyHouseBean
import com.meldarix.www.heatingsystem.mvp.model.bean.MyHouseCardNumberBean

import io.reactivex.Observable

/**
 * MyHouseModel类
 *
 */

class MyHouseModel : MyHouseContract.Model {

    override fun postAddHouse(aesString: String): Observable<HttpResult<Any>> {
        // The payload is typed Any, so no house data comes back from adding.
        return Api.aesResponseInfoAPI.postAddHouse(aesString)
    }

    override fun postMyHouse(aesString: String): Observable<HttpResult<MyHouseBean>> {
        return Api.aesResponseInfoAPI.postMyHouse(aesString)
    }

    override fun postDeleteMyHouse(aesString: String): Observable<HttpResult<Any>> {
        // Uses the same client method as MineFragmentModel.postDeleteMyHouse.
        return Api.aesResponseInfoAPI.postDeleteMyHouse(aesString)

    }


    override fun getBuildingUnitRoom(aesString: String): Observable<HttpResult<List<BuildingUnitRoomBean>>> {
        // Makes the same call as HeatingSystemPayModel.getBuildingUnitRoom, so a change to that
        // client method affects both screens.
        return Api.aesResponseInfoAPI.getBuildingUnitRoom(aesString)
    }

    override fun postSearchDistrict(aesString: String): Observable<HttpResult<List<DistrictBean>>> {
        // Makes the same call as HeatingSystemPayModel.postSearchDistrict.
        return Api.aesResponseInfoAPI.postSearchDistrict(aesString)
    }

    /**
     * Returns one MyHouseCardNumberBean, not a list like getBuildingUnitRoom above.
     */
    override fun postcardGetBuildingUnitRoom(aesString: String): Observable<HttpResult<MyHouseCardNumberBean>> {
        // Goes through the same aesResponseInfoAPI client as the other lookups, with aesString
        // passed unchanged.
        return Api.aesResponseInfoAPI.postcardGetBuildingUnitRoom(aesString)
    }

}
