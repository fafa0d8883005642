/*
 * Builds a centered payment-choice dialog and exposes three rows, rlAlipay, rlWechat and rlUnion,
 * for callers to attach click handling. Construction attaches the inflated layout, looks up the
 * rows, sets the cancel rules and shows the dialog at once. The show() override then fixes the
 * window at 325 by 150 dp with no decor padding.
 */
package com.meldarix.www.heatingsystem.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.meldarix.www.heatingsystem.R
import com.quavetia.library.ext.dp2px

@SuppressLint("InflateParams")
class SelectPaymentDialog(context: Context) : Dialog(context,R.style.dark_bg_theme_dialog)  {
    /**
     * The context is non-null here, so the inflater lookup and cast run directly on it.
     */
    private val layout: View = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE).run {
        this as LayoutInflater
        inflate(R.layout.dialog_select_payment, null)
    }
    var rlAlipay: RelativeLayout
    var rlWechat: RelativeLayout
    var rlUnion: RelativeLayout
    init {
        addContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        rlAlipay = layout.findViewById(R.id.rlAlipay)
        rlWechat = layout.findViewById(R.id.rlWechat)
        rlUnion = layout.findViewById(R.id.rlUnionpay)
        initListener()
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        show()
    }

    private fun initListener() {
    }

    override fun show() {
        super.show()
        // These attributes are read after super.show(), so each show overwrites the window's size
        // and gravity again.
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = context.dp2px(325)
        layoutParams.height = context.dp2px(150)
        window!!.decorView.setPadding(0, 0, 0, 0)
        window!!.attributes = layoutParams
    }

}
