/*
 * Binds each saved delivery address into a list row, showing the address, the phone number and a
 * combined name-and-sex label. A row whose holder or item is null is left unbound.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.model.bean.ChooseMyAddressBean

class ChooseMyAddressAdapter(layoutId: Int) : BaseQuickAdapter<ChooseMyAddressBean, BaseViewHolder>(layoutId) {

    @SuppressLint("SetTextI18n")//注释使用，没有国际化问题
    override fun convert(helper: BaseViewHolder?, item: ChooseMyAddressBean?) {
        helper ?: return
        item ?: return

        helper.setText(R.id.tv_my_address, item.address)
        helper.setText(R.id.tv_phone_number, item.mobile)
        // Name and sex are joined into one label; for example, consignee A with sex M shows as "A
        // ( M ) ", spaces included.
        helper.setText(R.id.tv_name_sex, item.consignee + " ( " + item.sex + " ) ")
    }
}
