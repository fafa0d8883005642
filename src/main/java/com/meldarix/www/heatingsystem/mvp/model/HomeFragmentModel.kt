/*
 * Sends the three HomeFragmentContract.Model requests, for weather, banner ads and news, to
 * Api.aesResponseInfoAPI, passing aesString unchanged each time. The model keeps no state between
 * them, so it imposes no order on the calls.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.api.Api
import com.meldarix.www.heatingsystem.mvp.contract.HomeFragmentContract
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.IndexBannerAdBean
import com.meldarix.www.heatingsystem.mvp.model.bean.IndexNewsDynamicBean
import com.meldarix.www.heatingsystem.mvp.model.bean.IndexWeatherBean

import io.reactivex.Observable

/**
 * HomeFragmentModel类
 *
 */

class HomeFragmentModel : HomeFragmentContract.Model {

    override fun postIndexWeather(aesString: String): Observable<HttpResult<IndexWeatherBean>> {
        return Api.aesResponseInfoAPI.postIndexWeather(aesString)
    }

    override fun postIndexBannerAd(aesString: String): Observable<HttpResult<IndexBannerAdBean>> {
        return Api.aesResponseInfoAPI.postIndexBannerAd(aesString)
    }

    override fun postIndexNewsDynamic(aesString: String): Observable<HttpResult<List<IndexNewsDynamicBean>>> {
        // News comes back as a list, while the weather and banner data each arrive as a single
        // object.
        return Api.aesResponseInfoAPI.postIndexNewsDynamic(aesString)
    }
}
