/*
 * Binds OrderFragmentContract to an OrderFragmentModel and adds no request methods of its own.
 */
package com.meldarix.www.heatingsystem.mvp.presenter

import com.meldarix.www.heatingsystem.base.AbstractPresenter
import com.meldarix.www.heatingsystem.mvp.contract.OrderFragmentContract
import com.meldarix.www.heatingsystem.mvp.model.OrderFragmentModel

class OrderFragmentPresenter : AbstractPresenter<OrderFragmentContract.View, OrderFragmentContract.Model>(), OrderFragmentContract.Presenter {
    override fun initModel() {
        model = OrderFragmentModel()
    }
}
