/*
 * Binds each notice with its title, creation time and body text, a fixed round notice icon, and a
 * title colour that reflects read state. The colour is only changed when is_read is present.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import android.support.v7.widget.AppCompatTextView
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.model.bean.NoticeBean
import com.quavetia.library.ext.color
import com.quavetia.library.ext.loadRound

class NoticeAdapter(layoutId :Int) : BaseQuickAdapter<NoticeBean,BaseViewHolder>(layoutId){

    override fun convert(helper: BaseViewHolder?, item: NoticeBean?) {
        helper ?: return
        item ?: return

        helper.setText(R.id.tvNoticeTitle,item.title)
        helper.setText(R.id.tvNoticeTime, item.create_time)
        helper.setText(R.id.tvNoticeDes, item.content)

        val mNoticeIcon: ImageView = helper.getView(R.id.ivIcon)
        mNoticeIcon.loadRound(R.mipmap.icon_notice_icon)

        // When is_read is null, the title colour is not set here.
        if (item.is_read != null) {

            val mNoticeTitle: AppCompatTextView = helper.getView(R.id.tvNoticeTitle)
            // A read notice (is_read 1) gets gray; any other value, such as 0, gets gray_text.
            mNoticeTitle.setTextColor(if (item.is_read == 1) {
                mContext.color(R.color.gray)
            } else {
                mContext.color(R.color.gray_text)
            })
        }



    }
}
