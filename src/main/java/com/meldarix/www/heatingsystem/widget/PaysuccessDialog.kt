/*
 * Shows dialog_pay_success in a dialog that always uses R.style.theme_dialog, regardless of
 * themeResId. An outside touch leaves it open, and show() and dismiss() just forward to Dialog.
 */
package com.meldarix.www.heatingsystem.widget

import android.app.Dialog
import android.content.Context

import com.meldarix.www.heatingsystem.R

import kotlin.jvm.JvmOverloads

class PaysuccessDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) : Dialog(context, R.style.theme_dialog) {
    companion object {
        private val DISMISS_DIALOG = 233
    }
    init {
        setContentView(R.layout.dialog_pay_success)
        setCanceledOnTouchOutside(false)
    }
    override fun dismiss() {
        super.dismiss()
    }
    override fun show() {
        super.show()
    }
}
