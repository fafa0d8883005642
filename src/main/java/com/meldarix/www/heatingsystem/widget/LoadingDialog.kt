/*
 * Modal loading spinner whose frame animation runs only while the dialog is visible. show() starts
 * the AnimationDrawable before the base show, and dismiss() stops it before the base dismiss.
 * Outside touches do not close it.
 */
package com.meldarix.www.heatingsystem.widget

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Message
import android.widget.ImageView

import com.meldarix.www.heatingsystem.App
import com.meldarix.www.heatingsystem.R
import com.quavetia.library.utils.T

import kotlin.jvm.JvmOverloads

class LoadingDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) : Dialog(context, R.style.theme_dialog) {
    companion object {
        private var DISMISS_DIALOG = 233
    }
    private val animationDrawable:AnimationDrawable
    override fun dismiss() {
        animationDrawable.stop()
        super.dismiss()
    }

    override fun show() {
        animationDrawable.start()
        super.show()
    }

    init {
        setContentView(R.layout.loading_dialog_layout)
        var ivLoading = findViewById<ImageView>(R.id.iv_loading)
        // The background of iv_loading must be an AnimationDrawable, or this cast throws during
        // construction.
        animationDrawable = ivLoading.background as AnimationDrawable
        setCanceledOnTouchOutside(false)
    }
    private class DialogHandler(loadingDialog: LoadingDialog): Handler() {
        /**
         * Held weakly so that a queued message does not keep a closed dialog from being collected.
         */
        private val loadingDialogWeakReference = java.lang.ref.WeakReference<LoadingDialog>(loadingDialog)
        override fun handleMessage(msg: Message) {
            var loadingDialog = loadingDialogWeakReference.get()
            if(msg.what == DISMISS_DIALOG) {
                loadingDialog?.dismiss()
                // The toast is shown through the application context, so it still appears when the
                // referenced dialog is already gone.
                T.instance.showShort(App.context, "网络超时")
            }
        }
    }
}
