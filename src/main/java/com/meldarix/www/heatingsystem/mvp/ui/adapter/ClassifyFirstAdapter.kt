/*
 * Draws each category name, colouring a row by comparing its index with the position field; every
 * other row gets gray text on a transparent background.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import android.content.Context
import android.widget.TextView
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.base.BaseRecyclerAdapter
import com.quavetia.library.ext.color

/**
 * Left-hand list of first-level categories. The row at position is the selected one and is
 * shown in red on white.
 */
class ClassifyFirstAdapter(context: Context, list: ArrayList<String>) : BaseRecyclerAdapter<String>(context, list) {

    /**
     * The index of the selected row; assigning it affects only rows bound afterwards, so shown
     * rows keep their colours until they are rebound.
     */
    var position: Int = 0

    override fun getLayoutId(): Int = R.layout.item_classify_first

    override fun bindData(holder: ViewHolder, item: String, position: Int) {
        val name = holder.itemView.findViewById<TextView>(R.id.tv_classify_name)
        name.text = item
        // this.position is the selected index; position is the row being bound.
        if (position == this.position) {
            name.setTextColor(context.color(R.color.main_red))
            holder.itemView.setBackgroundColor(context.color(R.color.white))
        } else {
            name.setTextColor(context.color(R.color.gray_text))
            holder.itemView.setBackgroundColor(context.color(android.R.color.transparent))
        }
    }
}
