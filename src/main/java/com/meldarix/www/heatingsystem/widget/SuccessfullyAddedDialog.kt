/*
 * A fixed-size "house added" notice that shows itself as soon as it is built. Its size is set in
 * show, and the caller closes it through the delete view.
 */
package com.meldarix.www.heatingsystem.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.meldarix.www.heatingsystem.R
import com.quavetia.library.utils.Kits

/**
 * "House added" notice. It shows itself when built; the caller closes it through delete.
 */
@SuppressLint("InflateParams")
class SuccessfullyAddedDialog(context: Context) : Dialog(context, R.style.dark_bg_theme_dialog) {
    /**
     * Inflated with no parent, so the layout's own root size is ignored; the window size in show
     * decides it.
     */
    private val layout: View = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE).run {
        this as LayoutInflater
        inflate(R.layout.dialog_successfully_added, null)
    }
    /**
     * The confirm button; the dialog sets no listener on it, so closing is left to the caller.
     */
    var delete: View

    init {
        addContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        delete = layout.findViewById(R.id.btn_successfully_added_ok)
        // Back cancels the notice, but a tap outside does not.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        // Shown from init, so constructing the dialog is enough to display it.
        show()
    }

    /**
     * 225 x 150 dp, set after super.show() and on every show.
     */
    override fun show() {
        super.show()
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = Kits.Dimens.dpToPxInt(context, 225F)
        layoutParams.height = Kits.Dimens.dpToPxInt(context, 150F)
        // Clears the decor view's padding so the content fills the whole 225 x 150 dp window.
        window!!.decorView.setPadding(0, 0, 0, 0)
        window!!.attributes = layoutParams
    }
}
