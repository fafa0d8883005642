/*
 * Fills each merchant row from a MerchantListBean with its name, address, distance text and an
 * image loaded through loadRound.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.model.bean.MerchantListBean
import com.quavetia.library.ext.loadRound

class ShoppingListAdapter(layoutId: Int) : BaseQuickAdapter<MerchantListBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: MerchantListBean?) {
        // A null holder or item skips binding entirely, so a recycled row keeps whatever it showed
        // before.
        if (helper != null && item != null) {
            helper.setText(R.id.tv_shopping_name, item.name)
            helper.setText(R.id.tv_shopping_address, item.address)
            helper.setText(R.id.tv_km, item.distance)
            helper.getView<ImageView>(R.id.iv_pice).loadRound(item.image)
        }
    }
}
