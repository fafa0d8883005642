/*
 * Empty model for the order fragment contract; it declares no requests and keeps no state.
 */
package com.meldarix.www.heatingsystem.mvp.model

import com.meldarix.www.heatingsystem.mvp.contract.OrderFragmentContract

class OrderFragmentModel : OrderFragmentContract.Model{

}
