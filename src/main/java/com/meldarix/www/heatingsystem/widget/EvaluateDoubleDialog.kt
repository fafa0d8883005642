/*
 * Shows submit_evaluate_dialog_layout in a dialog that always uses R.style.theme_dialog,
 * regardless of the themeResId argument. An outside touch closes it, and show() and dismiss() only
 * forward to Dialog.
 */
package com.meldarix.www.heatingsystem.widget

import android.app.Dialog
import android.content.Context

import com.meldarix.www.heatingsystem.R

import kotlin.jvm.JvmOverloads

class EvaluateDoubleDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) : Dialog(context, R.style.theme_dialog) {
    companion object {
        private val DISMISS_DIALOG = 233
    }
    init {
        setContentView(R.layout.submit_evaluate_dialog_layout)
        setCanceledOnTouchOutside(true)
    }
    override fun dismiss() {
        super.dismiss()
    }

    override fun show() {
        super.show()
    }
}
