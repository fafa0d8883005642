/*
 * Binds each second-level catalogue goods entry into a shopping row: image, name, spec and price,
 * then a quantity stepper. Stock decides whether the add control or a sold-out label shows. The
 * current goods_num decides whether the minus button and the count appear. Taps on add and minus
 * are only registered as child clicks, so whatever listens for child clicks on this adapter must
 * change goods_num and rebind the row for the stepper to update.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.model.bean.ClassifyBean
import com.quavetia.library.ext.load

class ClassifySecondAdapter(layoutId: Int) : BaseQuickAdapter<ClassifyBean.GoodsList.GoodsTwoList, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder?, item: ClassifyBean.GoodsList.GoodsTwoList?) {
        helper ?: return
        item ?: return


        val iv_icon: ImageView = helper.getView(R.id.iv_icon)
        iv_icon.load(item.original_img)

        helper.setText(R.id.tv_goods, item.goods_name)
        helper.setText(R.id.tv_spec, item.spec)
        helper.setText(R.id.tv_price, item.shop_price)


        val rl_add: RelativeLayout = helper.getView(R.id.layout_add)
        val iv_reduce: ImageView = helper.getView(R.id.iv_reduce)
        val iv_add: ImageView = helper.getView(R.id.iv_add)
        val tv_num: TextView = helper.getView(R.id.tv_num)
        val tv_out: TextView = helper.getView(R.id.tv_out)

        // Only a stock of exactly 0 hides the add control and shows the sold-out text; every other
        // value keeps the stepper visible.
        if (item.store_count == 0) {
            rl_add.visibility = View.GONE
            tv_out.visibility = View.VISIBLE
        } else {
            rl_add.visibility = View.VISIBLE
            tv_out.visibility = View.GONE
        }

        // A count of 0 or less hides minus and the number so only plus remains; goods_num 2 shows
        // minus and "2". Both branches set visibility, so a reused row never keeps the previous
        // item's state.
        if (item.goods_num <= 0){
            iv_reduce.visibility= View.GONE
            tv_num.visibility = View.GONE

        }else{
            iv_reduce.visibility= View.VISIBLE
            tv_num.visibility = View.VISIBLE
            tv_num.setText(item.goods_num.toString())
        }


        // These are registered on every bind, so the child click callback receives these view ids
        // whether or not the views are currently visible.
        helper.addOnClickListener(R.id.iv_add)
        helper.addOnClickListener(R.id.iv_reduce)


    }

}
