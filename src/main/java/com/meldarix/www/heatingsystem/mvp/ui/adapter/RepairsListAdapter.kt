/*
 * Shows repair and complaint records in one list and drives the rating flow. convert picks a
 * branch by type: 5 is a repair read from status, and any other value is a complaint read from
 * property_status. Each branch fills the labels, sets the status image and decides whether the
 * complete or appraise button shows. Taps go to the SubmitListener, which setListener must install
 * first. The appraise button opens one shared EvaluateDialog, whose rating lands in score and is
 * sent back with the typed text.
 */
package com.meldarix.www.heatingsystem.mvp.ui.adapter

import android.view.View
import android.widget.ImageView
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hedgehog.ratingbar.RatingBar
import com.meldarix.www.heatingsystem.R
import com.meldarix.www.heatingsystem.mvp.model.bean.RepairsListBean
import com.meldarix.www.heatingsystem.widget.EvaluateDialog
import com.quavetia.library.ext.load

class RepairsListAdapter(layoutId: Int) : BaseQuickAdapter<RepairsListBean, BaseViewHolder>(layoutId) {
    /**
     * Last rating reported by the dialog's rating bar, shared by all rows. It is never reset
     * between openings, so a submit without touching the stars sends the previous value, or 0 the
     * first time.
     */
    var score:Int=0
    /**
     * Set through setListener. A click before that throws UninitializedPropertyAccessException
     * because the property is lateinit.
     */
    lateinit var submitListener: SubmitListener
    interface SubmitListener{
        fun submit(content:String,id:Int,score:Int)
        fun goComplete(repair_id: Int,type: Int)
    }

    /**
     * Built on the first appraise tap and reused for every row afterwards, so its listeners are
     * attached again on each opening.
     */
    private val evaluateDialog: EvaluateDialog by lazy {
        EvaluateDialog(mContext)
    }

    override fun convert(helper: BaseViewHolder?, item: RepairsListBean?) {
        if (helper!=null&&item!=null){

            helper.setText(R.id.tv_address,item.my_address)
            helper.setText(R.id.time,item.create_time)
            helper.getView<ImageView>(R.id.iv_icon).load(item.images)

            if (item.type==5){

                helper.setText(R.id.tv_people,"联系师傅："+item.staff_name)
                helper.setText(R.id.phone,"联系方式："+item.mobile)
                helper.setText(R.id.type,"报修")

                // Every branch sets all three status views explicitly, because recycled rows keep
                // the visibility left by their previous item.
                if (item.status==0){
                    //等待处理
                    helper.getView<ImageView>(R.id.iv_handle_to_be).visibility=View.VISIBLE
                    helper.getView<ImageView>(R.id.iv_handle_to_be).setImageDrawable(mContext.resources.getDrawable(R.mipmap.daichuli))
                    helper.getView<ImageView>(R.id.iv_appraise).visibility=View.GONE
                    helper.getView<ImageView>(R.id.iv_complete).visibility=View.GONE
                }else if (item.status==1){
                    //处理中
                    helper.getView<ImageView>(R.id.iv_handle_to_be).visibility=View.VISIBLE
                    helper.getView<ImageView>(R.id.iv_handle_to_be).setImageDrawable(mContext.resources.getDrawable(R.mipmap.chulizhonghuang))

                    helper.getView<ImageView>(R.id.iv_appraise).visibility=View.GONE
                    // Only the in-progress state offers the complete button.
                    helper.getView<ImageView>(R.id.iv_complete).visibility=View.VISIBLE
                }else if (item.status==2){
                    //已评价
                    helper.getView<ImageView>(R.id.iv_handle_to_be).visibility=View.VISIBLE
                    helper.getView<ImageView>(R.id.iv_handle_to_be).setImageDrawable(mContext.resources.getDrawable(R.mipmap.yipingjia))

                    helper.getView<ImageView>(R.id.iv_appraise).visibility=View.GONE
                    helper.getView<ImageView>(R.id.iv_complete).visibility=View.GONE
                }else {
                    //待评价
                    helper.getView<ImageView>(R.id.iv_handle_to_be).visibility=View.VISIBLE
                    // Any status other than 0, 1 or 2 lands here; for example, status 3 shows this
                    // image and reveals the appraise button.
                    helper.getView<ImageView>(R.id.iv_handle_to_be).setImageDrawable(mContext.resources.getDrawable(R.mipmap.daipingjia))

                    helper.getView<ImageView>(R.id.iv_appraise).visibility=View.VISIBLE
                    helper.getView<ImageView>(R.id.iv_complete).visibility=View.GONE
                }

            }else{
                //投诉，按 property_status 显示状态
                helper.setText(R.id.tv_people,"投诉公司："+item.seller_name)
                helper.setText(R.id.phone,"投诉类型："+item.type_name)
                helper.setText(R.id.type,"投诉")


                // Complaints use property_status with different numbering: 1 is waiting and 2 is
                // in progress. Anything else, including 0, counts as finished and shows neither
                // button.
                if (item.property_status==1){
                    //等待处理
                    helper.getView<ImageView>(R.id.iv_handle_to_be).visibility=View.VISIBLE
                    helper.getView<ImageView>(R.id.iv_handle_to_be).setImageDrawable(mContext.resources.getDrawable(R.mipmap.daichuli))
                    helper.getView<ImageView>(R.id.iv_appraise).visibility=View.GONE
                    helper.getView<ImageView>(R.id.iv_complete).visibility=View.GONE
                }else if (item.property_status==2){
                    //处理中
                    helper.getView<ImageView>(R.id.iv_handle_to_be).visibility=View.VISIBLE
                    helper.getView<ImageView>(R.id.iv_handle_to_be).setImageDrawable(mContext.resources.getDrawable(R.mipmap.chulizhonghuang))

                    helper.getView<ImageView>(R.id.iv_appraise).visibility=View.GONE
                    helper.getView<ImageView>(R.id.iv_complete).visibility=View.VISIBLE
                }else {
                    //已完成
                    helper.getView<ImageView>(R.id.iv_handle_to_be).visibility=View.VISIBLE
                    helper.getView<ImageView>(R.id.iv_handle_to_be).setImageDrawable(mContext.resources.getDrawable(R.mipmap.yiwancheng))

                    helper.getView<ImageView>(R.id.iv_appraise).visibility=View.GONE
                    helper.getView<ImageView>(R.id.iv_complete).visibility=View.GONE
                }
            }

            // Listeners are replaced on every bind so that the captured item is this row's.
            // goComplete receives both the repair_id and the type of the row.
            helper.getView<ImageView>(R.id.iv_complete)
                    .setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            submitListener.goComplete(item.repair_id,item.type)
                        }
                    })

            helper.getView<ImageView>(R.id.iv_appraise)
                    .setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            // Keeps a second tap from calling show again while the dialog is
                            // already open.
                            if (!evaluateDialog.isShowing){
                                // The views are looked up after show, and their listeners are set
                                // again each time so that submit reports this row's repair_id
                                // rather than one from an earlier opening.
                                evaluateDialog.show()

                                evaluateDialog.findViewById<RatingBar>(R.id.rat_test).setOnRatingChangeListener(object :RatingBar.OnRatingChangeListener{
                                    override fun onRatingChange(ratingCount: Float) {
                                        // Fractional ratings are truncated; for example, 3.5
                                        // becomes 3.
                                        score=ratingCount.toInt()
                                    }
                                })

                                evaluateDialog.findViewById<AppCompatImageButton>(R.id.iv_submit)
                                        .setOnClickListener(object :View.OnClickListener{
                                            override fun onClick(v: View?) {
                                                // Sends the trimmed comment text; an empty field
                                                // yields an empty string.
                                                submitListener.submit(evaluateDialog.findViewById<AppCompatEditText>(R.id.et_easy).text.toString().trim(),item.repair_id,score)
                                                // Dismissing lets the next appraise tap pass the
                                                // isShowing check.
                                                evaluateDialog.dismiss()
                                            }
                                        })
                            }
                        }
                    })

        }
    }

    fun setListener(submitListener: SubmitListener) {
        this.submitListener=submitListener
    }
}
