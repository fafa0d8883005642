/*
 * Empty contract: the Model, View and Presenter interfaces add nothing to the IModel, IView and
 * IPresenter bases.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView

interface OrderFragmentContract {

    interface Model : IModel {

    }

    interface View : IView {
    }

    interface Presenter : IPresenter {
    }
}
