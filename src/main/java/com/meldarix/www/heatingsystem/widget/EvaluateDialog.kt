/*
 * Shows submit_dialog_layout in a dialog styled with R.style.theme_dialog, whatever themeResId is
 * passed. Touching outside closes it, and show() and dismiss() add nothing to Dialog.
 */
package com.meldarix.www.heatingsystem.widget

import android.app.Dialog
import android.content.Context

import com.meldarix.www.heatingsystem.R

import kotlin.jvm.JvmOverloads

class EvaluateDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) : Dialog(context, R.style.theme_dialog) {
    companion object {
        private val DISMISS_DIALOG = 233
    }
    init {
        setContentView(R.layout.submit_dialog_layout)
        setCanceledOnTouchOutside(true)
    }
    override fun dismiss() {
        super.dismiss()
    }

    override fun show() {
        super.show()
    }
}
