package com.meldarix.www.heatingsystem.base

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * RecyclerView adapter over a list the caller owns; subclasses give the row layout and bind one
 * row. A tap on a row goes to the OnItemClickListener with the row's position.
 */
abstract class BaseRecyclerAdapter<T>(protected val context: Context, protected val list: List<T>) :
        RecyclerView.Adapter<BaseRecyclerAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(itemView: View, position: Int)
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(l: OnItemClickListener) {
        onItemClickListener = l
    }

    abstract fun getLayoutId(): Int

    abstract fun bindData(holder: ViewHolder, item: T, position: Int)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies the
        // layout params.
        return ViewHolder(LayoutInflater.from(context).inflate(getLayoutId(), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            // The position is read at tap time, so it follows moves. It is NO_POSITION (-1) while
            // the row is being removed.
            onItemClickListener?.onItemClick(it, holder.adapterPosition)
        }
        // The list is read directly, so every change to it must be followed by a notify call.
        bindData(holder, list[position], position)
    }

    override fun getItemCount(): Int = list.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
