/*
 * Binds one heating bill per row: card number, holder, heating type, address, billed area, the
 * year's amount due split into principal and penalty, and a selection icon that follows the item's
 * isSelect flag. The 元 suffixes are appended here, so the item values are shown with that unit
 * added.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.model.bean.QueryGrPaymentBean
import com.quavetia.library.ext.load

class HeatingPayAdapter(layoutId: Int) : BaseQuickAdapter<QueryGrPaymentBean, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder?, item: QueryGrPaymentBean?) {
        item ?: return
        helper ?: return

        // Calling toString makes setText receive text whatever type room_card has.
        helper.setText(R.id.tvUserCardNum, item.room_card.toString())
        helper.setText(R.id.tvUserName, item.name)
        helper.setText(R.id.tvHeatingNature, item.house_attr)//采暖性质
        helper.setText(R.id.tvRoomAddress, item.address)
        helper.setText(R.id.tvTollArea, item.room_area)

        helper.setText(R.id.tvYearPayTag, item.pay_gr_time)
                .setTextColor(R.id.tvYearPayTag, mContext.resources.getColor(R.color.main_red))

        // For example, money 1200 shows "1200元" in main_red, the same colour as the payment year
        // tag above.
        helper.setText(R.id.tvYearPay, item.money + "元")
                .setTextColor(R.id.tvYearPay, mContext.resources.getColor(R.color.main_red))
        helper.setText(R.id.tvYearPayPrincipal, item.fee + "元")
        helper.setText(R.id.tvPenalSum, item.penalty + "元")

        val mSelectView: ImageView = helper.getView(R.id.ivHeatingBillSelect)
        // The icon is chosen from isSelect on every bind, so a change in selection only shows once
        // the row is rebound.
        mSelectView.load(if (item.isSelect) R.mipmap.icon_select else R.mipmap.icon_unselect)
    }

}
