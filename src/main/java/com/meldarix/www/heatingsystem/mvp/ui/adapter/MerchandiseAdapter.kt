/*
 * Binds each exchangeable coupon row with its name, description and expiry text, and exposes the
 * exchange button as a child click. The item is not null-checked, so its fields are read with safe
 * calls.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.model.bean.MerchandiseBean

class MerchandiseAdapter(layoutId: Int) : BaseQuickAdapter<MerchandiseBean, BaseViewHolder>(layoutId) {

    @SuppressLint("SetTextI18n")//注释,无国际化
    override fun convert(helper: BaseViewHolder?, item: MerchandiseBean?) {
        helper ?: return
        helper.setText(R.id.tv_daijinquna_title, item?.name)
        helper.setText(R.id.tv_text1, item?.content)
        // The end time follows a "valid until" prefix and is shown exactly as the item holds it.
        helper.setText(R.id.tv_time1, "有效日期至" + (item?.use_end_time))
        helper.addOnClickListener(R.id.rl_duihuan)
    }
}
