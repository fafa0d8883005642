/*
 * Shows article rows with a title, a rounded thumbnail and the publish time, read directly from
 * each ArticleBean.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.model.bean.ArticleBean
import com.quavetia.library.ext.loadRound

class NewsListAdapter(layoutId :Int) : BaseQuickAdapter<ArticleBean,BaseViewHolder>(layoutId){

    override fun convert(helper: BaseViewHolder?, item: ArticleBean?) {
        helper ?: return
        item ?: return

        helper.setText(R.id.tvNewsTitle,item.title)

        val mThumbView :ImageView= helper.getView(R.id.ivHomeItem)
        // loadRound is used here, whereas HomeAdapter loads its thumbnails with plain load.
        mThumbView.loadRound(item.thumb)
        helper.setText(R.id.tvNewsTime,item.publish_time)

    }
}
