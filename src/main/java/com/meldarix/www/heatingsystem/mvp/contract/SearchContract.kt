/*
 * Empty contract: its Model, View and Presenter add no members to the IModel, IView and IPresenter
 * bases.
 */
package com.meldarix.www.heatingsystem.mvp.contract

import com.quavetia.library.base.IModel
import com.quavetia.library.base.IPresenter
import com.quavetia.library.base.IView

interface SearchContract {

    interface Model : IModel {

    }

    interface View : IView {
    }

    interface Presenter : IPresenter {
    }
}
