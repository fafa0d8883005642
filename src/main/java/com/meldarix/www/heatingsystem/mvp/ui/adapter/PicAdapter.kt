/*
 * Shows one row per picture path plus one add tile after them, so there is always at least one
 * row. Taps go to a single OnItemClickListener: a picture tap reports EXAMINE, the tile reports
 * ADD, and the delete badge reports onDelClick.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.meldarix.www.heatingsystem.R
import com.quavetia.library.ext.load

/**
 * Strip of picked pictures (local paths) followed by one "add" tile. Tapping a picture gives
 * EXAMINE, tapping the tile gives ADD, the delete badge gives onDelClick.
 */
class PicAdapter(private val context: Context, private val list: ArrayList<String>) : RecyclerView.Adapter<PicAdapter.ViewHolder>() {

    enum class Action { ADD, EXAMINE }

    interface OnItemClickListener {
        fun onClick(position: Int, action: Action)
        fun onDelClick(position: Int)
    }

    /**
     * Null until set; taps are ignored until then.
     */
    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(l: OnItemClickListener) {
        onItemClickListener = l
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pic, parent, false))
    }

    // The last row is the add tile.
    override fun getItemCount(): Int = list.size + 1

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The index equal to list.size is the add tile; with no pictures it is the only row, at 0.
        if (position == list.size) {
            holder.ivPic.setImageResource(android.R.drawable.ic_menu_add)
            // A recycled holder may still show the badge from a picture row, so the tile hides it.
            holder.ivDelete.visibility = View.GONE
            holder.ivPic.setOnClickListener {
                // Reports holder.adapterPosition at tap time rather than the bound position, so
                // the index is current after inserts or removals. For the tile it equals
                // list.size.
                onItemClickListener?.onClick(holder.adapterPosition, Action.ADD)
            }
        } else {
            holder.ivPic.load(list[position])
            // Shown again here in case this holder was last used for the tile.
            holder.ivDelete.visibility = View.VISIBLE
            holder.ivPic.setOnClickListener {
                onItemClickListener?.onClick(holder.adapterPosition, Action.EXAMINE)
            }
            holder.ivDelete.setOnClickListener {
                onItemClickListener?.onDelClick(holder.adapterPosition)
            }
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPic: ImageView = itemView.findViewById(R.id.iv_pic)
        val ivDelete: ImageView = itemView.findViewById(R.id.iv_delete)
    }
}
