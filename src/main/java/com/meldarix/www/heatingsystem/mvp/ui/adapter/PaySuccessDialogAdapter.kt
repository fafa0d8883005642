/*
 * Binds each pay success dialog bean to a list row, writing its name, validity time, money and
 * content into four text views. When the holder or the item is null, the row keeps whatever it
 * showed before.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.model.bean.PaySuccessDialogBean

class PaySuccessDialogAdapter(layoutId: Int) : BaseQuickAdapter<PaySuccessDialogBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: PaySuccessDialogBean?) {
        if(helper != null){
            item?.let {
                helper.setText(R.id.item_tv_name, it.name)
                helper.setText(R.id.item_tv_time, it.validity_time)
                helper.setText(R.id.item_tv_price, it.money)
                helper.setText(R.id.item_tv_explain, it.content)
            }
        }
    }
}
