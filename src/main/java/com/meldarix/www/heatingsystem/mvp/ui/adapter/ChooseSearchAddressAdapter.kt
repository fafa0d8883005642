/*
 * Fills one row per address search result with the place name, its detailed address and its
 * distance, each taken straight from the item. A null holder or item leaves the row unbound.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.model.bean.ChooseSearchAddressBean

class ChooseSearchAddressAdapter(layoutId: Int) : BaseQuickAdapter<ChooseSearchAddressBean, BaseViewHolder>(layoutId) {


    @SuppressLint("SetTextI18n")//注释使用，没有国际化问题
    override fun convert(helper: BaseViewHolder?, item: ChooseSearchAddressBean?) {
        helper ?: return
        item ?: return

        helper.setText(R.id.tv_address,item.name)
        helper.setText(R.id.tv_address_detail,item.address)
        // The distance is set as given, with no unit or formatting added here.
        helper.setText(R.id.tv_distance,item.distance)
    }

}
