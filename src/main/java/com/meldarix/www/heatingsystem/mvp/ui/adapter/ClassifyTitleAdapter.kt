/*
 * A list adapter for the category grid. It inflates or reuses a cell, sets the name, and colours
 * it red when the text equals the stored name. Every other cell is gray.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.meldarix.www.heatingsystem.R
import com.quavetia.library.ext.color

/**
 * Grid of category names in the title drop-down; the name given to setName is shown in red.
 */
class ClassifyTitleAdapter(private val context: Context, private val list: ArrayList<String>) : BaseAdapter() {

    /**
     * Null until setName is called, and then no cell is red.
     */
    private var name: String? = null

    /**
     * Only stores the name; cells already shown change colour only when getView runs again for
     * them.
     */
    fun setName(name: String) {
        this.name = name
    }

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Reuses convertView when given. Both the text and the colour are set on every call, so a
        // recycled cell never keeps an old highlight.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_classify_title, parent, false)
        val title = view.findViewById<TextView>(R.id.tv_classify_title)
        title.text = list[position]
        // Matches by equal text, so two cells with the same name are both red.
        title.setTextColor(context.color(if (list[position] == name) R.color.main_red else R.color.gray_text))
        return view
    }
}
