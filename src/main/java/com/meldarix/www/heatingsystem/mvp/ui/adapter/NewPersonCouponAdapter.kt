/*
 * Binds each new-user coupon into a row showing its name, validity period, amount and usage
 * condition, and skips rows whose holder or item is null.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.model.bean.NewPersonCouponBean

class NewPersonCouponAdapter(layoutId: Int) : BaseQuickAdapter<NewPersonCouponBean, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder?, item: NewPersonCouponBean?) {
        helper ?: return
        item ?: return
            // The setText calls chain because each returns the same holder. Values are set as
            // given, with no currency sign or formatting added.
            helper.setText(R.id.item_tv_name, item.name)
                .setText(R.id.item_tv_time, item.validity_time)
            .setText(R.id.item_tv_price, item.money)
                .setText(R.id.item_tv_condition, item.condition)
    }
}
