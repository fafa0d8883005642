/*
 * Shows shopping_cart_dialog as a bottom sheet styled by BottomDialogStyle, and an outside touch
 * closes it.
 */
package com.meldarix.www.heatingsystem.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity

import com.meldarix.www.heatingsystem.R

class ShopCartDialog (context: Context, themeResId: Int = 0) : Dialog(context, R.style.BottomDialogStyle) {
    companion object {
        private val DISMISS_DIALOG = 233
    }
    init {
        setContentView(R.layout.shopping_cart_dialog)
        setCanceledOnTouchOutside(true)
    }
    override fun show() {
        super.show()
        var layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM
        // Uses the full screen width in pixels, for example 1080 on a display 1080 pixels wide,
        // and is reapplied on every show.
        layoutParams.width = context.resources.displayMetrics.widthPixels
        this.window!!.attributes = layoutParams
    }
    override fun dismiss() {
        super.dismiss()
    }
}
