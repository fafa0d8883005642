/*
 * Shows home-page news in sections. Header rows carry a section label and a tappable layout;
 * ordinary rows show the wrapped article's title, thumbnail and publish time.
 * BaseSectionQuickAdapter routes each item to convertHead or convert according to its header flag.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.model.bean.HomeSection
import com.quavetia.library.ext.load

class HomeAdapter(layoutResId: Int, headResId: Int, data: List<HomeSection>)
    : BaseSectionQuickAdapter<HomeSection, BaseViewHolder>(layoutResId, headResId, data) {

    override fun convertHead(helper: BaseViewHolder?, item: HomeSection?) {
        helper ?: return
        // A tap on rl_layout in a header row is delivered through the adapter's child click
        // listener.
        helper.setText(R.id.mNewsSign,item?.header)
                .addOnClickListener(R.id.rl_layout)
    }

    override fun convert(helper: BaseViewHolder?, item: HomeSection?) {
        helper ?: return
        item ?: return
        // Ordinary rows read the article from item.t, the content wrapped by the section item.
        helper.setText(R.id.tvNewsTitle,item.t.title)

        val mThumbView :ImageView= helper.getView(R.id.ivHomeItem)
        mThumbView.load(item.t.thumb)
        helper.setText(R.id.tvNewsTime,item.t.publish_time)

    }

}
