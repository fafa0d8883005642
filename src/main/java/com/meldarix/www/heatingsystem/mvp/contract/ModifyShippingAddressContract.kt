/*
 * Declares the MVP roles for one delivery address: load it by id, load the province-city-area list
 * for the pickers, then save or delete it. Each Model call takes one prepared string.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.MineProvincesBean
import com.meldarix.www.heatingsystem.mvp.model.bean.ModifyAddressBean
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

/**
 * Contract for editing, saving and deleting one delivery address.
 */
interface ModifyShippingAddressContract {

    interface Model : IModel {
        fun postsaveaddress(aesString: String): Observable<HttpResult<Any>>
        fun postdeleteaddress(aesString: String): Observable<HttpResult<Any>>
        fun postGetProvinceCityArea(aesString: String): Observable<HttpResult<List<MineProvincesBean>>>
        fun postmodifieraddress(aesString: String): Observable<HttpResult<ModifyAddressBean>>
    }

    interface View : IView {
        fun postmodifieraddressSucceed(t: ModifyAddressBean)
        /**
         * Save and delete both return the whole wrapped result, so the View reads the result
         * fields itself.
         */
        fun postsaveaddressSucceed(t: HttpResult<Any>)
        fun postdeleteaddressSucceed(t: HttpResult<Any>)
        fun postGetProvinceCityAreaSucceed(t: List<MineProvincesBean>)
    }

    interface Presenter : IPresenter {
        fun postmodifieraddress(id: Int)
        /**
         * address_id names the address being saved; the text fields and the sex, is_default and
         * type flags are strings, while province, city and district are Int ids.
         */
        fun postsaveaddress(address_id: Int,
                            consignee: String,
                            mobile: String,
                            sex: String,
                            address: String,
                            is_default: String,
                            type: String,
                            province: Int,
                            city: Int,
                            district: Int
        )
        fun postdeleteaddress(id: Int)
        /**
         * Takes no argument; the whole province-city-area list comes back in one reply.
         */
        fun postGetProvinceCityArea()
    }
}
