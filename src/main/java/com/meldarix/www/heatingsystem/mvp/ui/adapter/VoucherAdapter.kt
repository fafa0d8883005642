/*
 * Fills each voucher row with name, content, end date, amount and threshold, building the last
 * three into templated strings.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.model.bean.VoucherBean

class VoucherAdapter(layoutId: Int) : BaseQuickAdapter<VoucherBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: VoucherBean?) {
        // Only the holder is checked, so a null item still binds and the templates print the text
        // null, e.g. "null元".
        if (helper != null) {
            helper.setText(R.id.tv_daijinquna_title1, item?.name)
            helper.setText(R.id.tv_text, item?.content)
            helper.setText(R.id.tv_time, "有效日期至${item?.use_end_time}")
            helper.setText(R.id.tv_money, "${item?.money}元")
            helper.setText(R.id.tv_max_money, "满${item?.condition}元可用")
        }
    }
}
