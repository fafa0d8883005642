/*
 * Search screen presenter with no requests; initModel leaves model unassigned.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.SearchContract

class SearchPresenter : AbstractPresenter<SearchContract.View, SearchContract.Model>(), SearchContract.Presenter {
    override fun initModel() {

    }
}
