/*
 * Binds each payment record with the card number, a fixed circular payment icon, the payer name,
 * the time and the paid amount. When the item is null, the row's views are not set.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.model.bean.PaymentBean
import com.quavetia.library.ext.loadCircle

class PayRecordAdapter(layoutResId :Int)
    :BaseQuickAdapter<PaymentBean,BaseViewHolder>(layoutResId){

    override fun convert(helper: BaseViewHolder?, item: PaymentBean?) {

        helper?: return

        if (item != null){
            // For example, room_card 10086 shows "用户卡号: 10086".
            helper.setText(R.id.tvCardCode,"用户卡号: " + item.room_card)

            val mPayTypeIcon: ImageView = helper.getView(R.id.ivIcon)
            // Every record uses the same icon resource, independent of the item.
            mPayTypeIcon.loadCircle(R.mipmap.icon_pay_record)

            helper.setText(R.id.tvUserName,item.name)
            helper.setText(R.id.tvTime,item.add_time)
            helper.setText(R.id.tvPayMoney,item.pay_fee)
        }


    }
}
