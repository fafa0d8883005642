/*
 * Builds a centered confirmation dialog from an inflated layout and exposes its no, yes and field
 * text views to callers. Construction runs in a fixed order: inflate the layout, attach it, look
 * up the views, set the cancel rules and call show(). The show() override then sizes the window.
 */
package com.meldarix.www.heatingsystem.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.meldarix.www.heatingsystem.R
import com.quavetia.library.utils.Kits

@SuppressLint("InflateParams")
class DeleteAddressDialog(context: Context?) : Dialog(context,R.style.dark_bg_theme_dialog)  {
    /**
     * A null context makes the safe call yield null, and the cast then throws during construction.
     * Inflating with a null parent means the layout params passed to addContentView decide the
     * root's size.
     */
    private val layout: View = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE).run {
        this as LayoutInflater
        inflate(R.layout.dialog_delete_address, null)
    }
    var no: TextView
    var yes: TextView
    var field: TextView
    init {
        // The layout fills the window, whose size is set in show().
        addContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        no = layout.findViewById(R.id.tv_no)
        yes = layout.findViewById(R.id.tv_yes)
        field = layout.findViewById(R.id.tv_text)
        initListener()
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        show()
    }

    private fun initListener() {
    }

    override fun show() {
        super.show()
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.CENTER
        // This is applied after super.show() on every show, for example about 450 by 300 px at
        // density 2.
        layoutParams.width = Kits.Dimens.dpToPxInt(context, 225F)
        layoutParams.height = Kits.Dimens.dpToPxInt(context, 150F)
        window!!.decorView.setPadding(0, 0, 0, 0)
        window!!.attributes = layoutParams
    }

}
