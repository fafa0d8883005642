/*
 * Binds each SuperMarketBean to a product row: pic is loaded into the icon, and goods_name, spec
 * and shop_price are set as text.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.model.bean.SuperMarketBean
import com.quavetia.library.ext.load

class SuperMarketAdapter(layoutId: Int) : BaseQuickAdapter<SuperMarketBean, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: SuperMarketBean?) {
        // A null holder or item skips binding, so a recycled row keeps its previous content.
        if (helper != null && item != null) {
            helper.getView<ImageView>(R.id.iv_icon).load(item.pic)
            helper.setText(R.id.tv_name, item.goods_name)
            helper.setText(R.id.tv_spec, item.spec)
            helper.setText(R.id.tv_price, item.shop_price)
        }
    }
}
