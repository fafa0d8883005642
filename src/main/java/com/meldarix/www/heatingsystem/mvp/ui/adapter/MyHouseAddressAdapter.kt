/*
 * Binds house cards for MineBean.MyHouseBean items: name, address, card number, area in square
 * metres and an identity line. iv_piche is exposed as a child click, the same binding as the
 * MyHouseBean.MyHouse list.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.model.bean.MineBean

class MyHouseAddressAdapter(layoutId: Int) : BaseQuickAdapter<MineBean.MyHouseBean, BaseViewHolder>(layoutId) {


    @SuppressLint("SetTextI18n")//注释无国际化
    override fun convert(helper: BaseViewHolder?, item: MineBean.MyHouseBean?) {
        if (helper == null) {
            return
        }


            if (item != null) {
                // For example, room_area 85 shows "收费面积: 85平方米".
                helper.setText(R.id.tv_name, "业主姓名: " + item.name)
                        .setText(R.id.residential_address, "地址: " + item.room_name)
                        .setText(R.id.tv_card_number, "用户卡号: " + item.cardid)
                        .setText(R.id.tv_shoufei, "收费面积: " + item.room_area + "平方米")
                // Only type 0 is labelled owner; every other type reads as family.
                if (item.type == 0) {
                    helper.setText(R.id.owner, "身份: 业主")
                } else {
                    helper.setText(R.id.owner, "身份: 家属")
                }
            }
        // This is registered for every row, including rows whose item is null.
        helper.addOnClickListener(R.id.iv_piche)
    }
}
