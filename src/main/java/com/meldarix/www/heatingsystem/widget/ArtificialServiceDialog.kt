/*
 * Shows the dialog_artificial_service layout in the theme_dialog style, and touching outside the
 * dialog closes it.
 */
package com.meldarix.www.heatingsystem.widget

import android.app.Dialog
import android.content.Context
import com.meldarix.www.heatingsystem.R

class ArtificialServiceDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) : Dialog(context, R.style.theme_dialog) {

    companion object {
        private const val DISMISS_DIALOG = 233
    }

    init {
        setContentView(R.layout.dialog_artificial_service)
        // Set in init, so the layout and the outside-touch rule are in place before any show call.
        setCanceledOnTouchOutside(true)
    }

    override fun dismiss() {
        super.dismiss()
    }

    override fun show() {
        super.show()
    }
}
