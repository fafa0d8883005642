/*
 * Binds shipping address beans to rows, showing the consignee, mobile, address and sex in
 * brackets. The modify button on each row is reported as a child click.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.model.bean.ShippingAddressBean

class ShippingAddressAdapter(layoutId:Int):BaseQuickAdapter<ShippingAddressBean,BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder?, item: ShippingAddressBean?) {
        if (helper!=null){
            helper.setText(R.id.tvname,item?.consignee)
            helper.setText(R.id.number,item?.mobile)
            helper.setText(R.id.tv_dizi,item?.address)
            // A missing sex is shown as empty brackets.
            helper.setText(R.id.tv_mobeil,"( ${item?.sex?:""} )")
            // Registers the modify button so its taps reach the host's child click listener
            // instead of the row click.
            helper.addOnClickListener(R.id.iv_modifier)
        }
    }


}
