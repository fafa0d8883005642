/*
 * Fills each shopping-cart row from a CartData item (iv_low_stoks marker, name, image, spec and
 * count) and registers the reduce and add icons so their taps reach the adapter's child-click
 * listener.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.model.bean.ShoppingCartBean
import com.quavetia.library.ext.load

//购物车列表适配器
class ShopCartAdapter(layoutId: Int) : BaseQuickAdapter<ShoppingCartBean.CartData, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: ShoppingCartBean.CartData?) {
        if (helper != null && item != null) {
            // An is_store of 0 shows the marker; any other value uses INVISIBLE, which keeps the
            // view's space so the row layout does not shift.
            if (item.is_store == 0) {
                helper.getView<ImageView>(R.id.iv_low_stoks).visibility = View.VISIBLE
            } else {
                helper.getView<ImageView>(R.id.iv_low_stoks).visibility = View.INVISIBLE
            }
            helper.setText(R.id.titem_che_tv_name, item.goods_name)
            helper.getView<ImageView>(R.id.item_che_icon).load(item.original_img)
            helper.setText(R.id.titem_che_tv_spec, item.spec)
            // Templated to a String so setText is not handed an Int, which would be read as a
            // string resource id.
            helper.setText(R.id.item_che_tv_count, "${item.goods_num}")
            helper.addOnClickListener(R.id.item_che_iv_reduce)
            helper.addOnClickListener(R.id.item_che_iv_add)
        }
    }
}
