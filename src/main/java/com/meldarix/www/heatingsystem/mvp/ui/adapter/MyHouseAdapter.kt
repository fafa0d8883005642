/*
 * Lists the user's houses, one card per item, with owner name, address, card number, charge area
 * and an owner-or-family identity label. Taps on iv_piche are exposed as a child click, and that
 * click is registered even when the item is null.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.model.bean.MyHouseBean

class MyHouseAdapter(layoutId: Int) : BaseQuickAdapter<MyHouseBean.MyHouse, BaseViewHolder>(layoutId) {


    @SuppressLint("SetTextI18n")//注释,无国际化
    override fun convert(helper: BaseViewHolder?, item: MyHouseBean.MyHouse?) {
        helper ?: return
        if (item != null){
            helper.setText(R.id.tv_name, "业主姓名: " + item.name)
                .setText(R.id.residential_address, "地址: " + item.room_name)
                .setText(R.id.tv_card_number, "用户卡号: " + item.cardid)
                .setText(R.id.tv_shoufei, "收费面积: " + item.room_area + "平方米")
            // Only type 0 means owner; any other value, such as 1, is shown as family member.
            if (item.type == 0) {
                helper.setText(R.id.owner, "身份: 业主")
            } else {
                helper.setText(R.id.owner, "身份: 家属")
            }
        }


        // This sits outside the null check, so every row gets the click target.
        helper.addOnClickListener(R.id.iv_piche)
    }
}
