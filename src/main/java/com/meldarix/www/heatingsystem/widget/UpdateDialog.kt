/*
 * A dialog showing the offered version name with confirm and cancel buttons. Confirm only calls
 * the verify listener, while cancel only dismisses the dialog.
 */
package com.meldarix.www.heatingsystem.widget

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.TextView

import com.meldarix.www.heatingsystem.R

/**
 * "New version" dialog. Confirm goes to the OnVerifyClickListener (the caller starts the
 * download), cancel only closes it.
 */
class UpdateDialog(context: Context, versionName: String) : Dialog(context, R.style.theme_dialog) {

    interface OnVerifyClickListener {
        fun onVerifyClick()
    }

    /**
     * Null until set, and then confirm does nothing.
     */
    private var onVerifyClickListener: OnVerifyClickListener? = null

    init {
        setContentView(R.layout.dialog_update)
        findViewById<TextView>(R.id.tv_update_content).text = "最新版本：$versionName"
        findViewById<Button>(R.id.btn_update_confirm).setOnClickListener {
            // Confirm does not dismiss the dialog; it stays open unless the listener closes it.
            onVerifyClickListener?.onVerifyClick()
        }
        findViewById<Button>(R.id.btn_update_cancel).setOnClickListener {
            dismiss()
        }
        // A tap outside does not close the dialog, but back still cancels it.
        setCanceledOnTouchOutside(false)
    }

    fun setOnVerifyClickListener(listener: OnVerifyClickListener) {
        onVerifyClickListener = listener
    }
}
