/*
 * Fills product rows from product detail beans. The picture goes to the icon through the load
 * extension, and text views get the name, remark and shop price, with the unit shown after a
 * slash.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.model.bean.ProductDetailBean
import com.quavetia.library.ext.load

class ProductDetailAdapter(layoutId:Int):BaseQuickAdapter<ProductDetailBean,BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder?, item: ProductDetailBean?) {
        if (helper!=null&&item!=null){
            helper.getView<ImageView>(R.id.iv_icon).load(item.pic)
            helper.setText(R.id.tv_goods_name,item.goods_name)
            helper.setText(R.id.tv_goods_describe,item.goods_remark)
            helper.setText(R.id.tv_goods_price,item.shop_price)
            helper.setText(R.id.tv_goods_price_spec,"/"+item.goods_company)
            // Registers the add button as a child click, so its taps reach the host's child click
            // listener instead of the row click.
            helper.addOnClickListener(R.id.iv_goods_add)
        }
    }
}
