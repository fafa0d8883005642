/*
 * Loads the home screen's weather, banner ads and news feed from the server and hands each result
 * to the view. Every request builds a parameter map from its action name, passes it through
 * getAESString to the model, switches to the main thread and is bound to the view's lifecycle. The
 * news reply is reshaped into a flat list of header and article sections before it reaches the
 * view. Errors are passed to L.e rather than shown as a toast, and banner and news errors also
 * call postDataError.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import android.location.Location

import com.meldarix.www.heatingsystem.api.ApiSubscriber
import com.meldarix.www.heatingsystem.api.DefaultTransformer
import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.HomeFragmentContract
import com.meldarix.www.heatingsystem.mvp.model.HomeFragmentModel
import com.meldarix.www.heatingsystem.mvp.model.bean.HomeSection
import com.meldarix.www.heatingsystem.mvp.model.bean.IndexBannerAdBean
import com.meldarix.www.heatingsystem.mvp.model.bean.IndexWeatherBean
import com.quavetia.library.log.L

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * [HomeFragmentModel]
 * [HomeFragmentContract.View]
 */
class HomeFragmentPresenter : AbstractPresenter<HomeFragmentContract.View, HomeFragmentContract.Model>(), HomeFragmentContract.Presenter {
    /**
     * Location is optional. With null, no lat or lng keys are added, and the request still goes
     * out with only the indexWeather map.
     */
    override fun postIndexWeather(location: Location?) {
        val paramsMap = getParamsMap("indexWeather")
        location?.let {
            paramsMap["lat"] = it.latitude
            paramsMap["lng"] = it.longitude
        }
        getModel().postIndexWeather(getAESString(paramsMap))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<IndexWeatherBean>() {
                    // For weather, a missing network is ignored and the view is not told.
                    override fun onNoNetwork() {
                    }

                    override fun onNext(t: IndexWeatherBean) {
                        rootView?.postIndexWeatherSucceed(t)
                    }

                    // Unlike the banner and news requests, a weather error does not call
                    // postDataError.
                    override fun onError(e: Throwable) {
                        e.message?.let {
                            L.e(it)
                        }
                    }
                })
    }

    /**
     * Installs the HomeFragmentModel that each request reads through getModel().
     */
    override fun initModel() {
        setModel(HomeFragmentModel())
    }

    /**
     * post请求 首页广告图片
     */
    override fun postIndexBannerAd() {
        getModel().postIndexBannerAd(getAESString(getParamsMap("indexBannerAd")))
                .compose(DefaultTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<IndexBannerAdBean>() {
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: IndexBannerAdBean) {
                        rootView?.postIndexBannerAdSucceed(t)
                    }

                    // postDataError is called whether or not the error has a message.
                    override fun onError(e: Throwable) {
                        e.message?.let {
                            L.e(it)
                        }
                        rootView?.postDataError()
                    }
                })
    }


    /**
     * Requests the news feed. The flattening in map runs before observeOn, so it happens upstream
     * of the switch to the main thread.
     */
    override fun postIndexNewsDynamic() {
        getModel().postIndexNewsDynamic(getAESString(getParamsMap("indexNewsDynamic")))
                .compose(DefaultTransformer())
                // flatten each category into a header section followed by its articles
                .map {
                    // Example: category A with articles a1 and a2, then category B with none,
                    // gives [header A, a1, a2, header B]. A header section is built with true, the
                    // category name and its id, and an article section carries the article and its
                    // category name. Categories without articles still get a header, and an empty
                    // reply yields an empty list.
                    val homeSectionList = arrayListOf<HomeSection>()
                    for (category in it) {
                        homeSectionList.add(HomeSection(true, category.cat_name, category.cat_id))
                        for (article in category.article) {
                            homeSectionList.add(HomeSection(article, category.cat_name))
                        }
                    }
                    homeSectionList
                }
                .observeOn(AndroidSchedulers.mainThread())
                .compose(rootView?.bindLifecycle())
                .subscribe(object : ApiSubscriber<ArrayList<HomeSection>>() {
                    override fun onNoNetwork() {
                        rootView?.onNoNetwork()
                    }

                    override fun onNext(t: ArrayList<HomeSection>) {
                        rootView?.postIndexNewsDynamicSucceed(t)
                    }

                    // As with the banner request, postDataError is reached even when the error has
                    // no message.
                    override fun onError(e: Throwable) {
                        e.message?.let {
                            L.e(it)
                        }
                        rootView?.postDataError()
                    }
                })
    }
}
