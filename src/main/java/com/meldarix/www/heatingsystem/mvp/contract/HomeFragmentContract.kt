/*
 * Declares the MVP roles for the home page's three independent loads; each Model call takes one
 * prepared string and returns a wrapped payload.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import android.location.Location
import com.meldarix.www.heatingsystem.mvp.model.bean.HomeSection
import com.meldarix.www.heatingsystem.mvp.model.bean.HttpResult
import com.meldarix.www.heatingsystem.mvp.model.bean.IndexBannerAdBean
import com.meldarix.www.heatingsystem.mvp.model.bean.IndexNewsDynamicBean
import com.meldarix.www.heatingsystem.mvp.model.bean.IndexWeatherBean
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView
import io.reactivex.Observable

/**
 * Contract for the home page: weather, banner ads and news sections.
 */
interface HomeFragmentContract {

    interface Model : IModel {
        fun postIndexWeather(aesString: String): Observable<HttpResult<IndexWeatherBean>>
        fun postIndexBannerAd(aesString: String): Observable<HttpResult<IndexBannerAdBean>>
        fun postIndexNewsDynamic(aesString: String): Observable<HttpResult<List<IndexNewsDynamicBean>>>
    }

    interface View : IView {
        fun postIndexWeatherSucceed(t: IndexWeatherBean)
        fun postIndexBannerAdSucceed(t: IndexBannerAdBean)
        /**
         * The only callback without a payload.
         */
        fun postDataError()
        /**
         * Receives HomeSection items, while the Model returns IndexNewsDynamicBean lists, so the
         * news reaches the View in a different shape than it is fetched.
         */
        fun postIndexNewsDynamicSucceed(t: ArrayList<HomeSection>)
    }

    interface Presenter : IPresenter {
        /**
         * The location is nullable; a weather request can be started without a position.
         */
        fun postIndexWeather(location: Location?)
        fun postIndexBannerAd()
        fun postIndexNewsDynamic()
    }
}
