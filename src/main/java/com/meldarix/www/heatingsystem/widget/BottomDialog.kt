package com.meldarix.www.heatingsystem.widget

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.TextView

import com.meldarix.www.heatingsystem.R

/**
 * Action sheet pinned to the bottom of the screen with two choices and a cancel row. It shows
 * itself when built; the first row reports 0, the second 1.
 */
class BottomDialog(context: Context?) : Dialog(context, R.style.BottomDialogStyle) {

    interface OnClickListener {
        fun onClick(which: Int)
    }

    private var onClickListener: OnClickListener? = null
    private val tvOne: TextView
    private val tvTwo: TextView

    init {
        setContentView(R.layout.dialog_bottom)
        tvOne = findViewById(R.id.tv_camera)
        tvTwo = findViewById(R.id.tv_gallery)
        // A choice does not close the sheet; the listener has to call dismissDialog.
        tvOne.setOnClickListener { onClickListener?.onClick(0) }
        tvTwo.setOnClickListener { onClickListener?.onClick(1) }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismissDialog() }
        setCanceledOnTouchOutside(true)
        // The sheet is visible as soon as it is built, so later setters change a sheet already on
        // screen.
        show()
    }

    /**
     * Full screen width at the bottom, set on every show.
     */
    override fun show() {
        super.show()
        // Attributes are set after super.show(), once the window exists; the width is the full
        // display width.
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.BOTTOM
        layoutParams.width = context.resources.displayMetrics.widthPixels
        window!!.attributes = layoutParams
    }

    fun setOneText(text: String) {
        tvOne.text = text
    }

    fun setTwoText(text: String) {
        tvTwo.text = text
    }

    /**
     * The sheet has no title row, so there is nothing to show or hide.
     */
    fun setTitleVisible(visible: Boolean) {
    }

    fun setOnClickListener(listener: OnClickListener) {
        onClickListener = listener
    }

    fun dismissDialog() {
        // The isShowing check lets cancel and the listeners both call this without harm.
        if (isShowing) {
            dismiss()
        }
    }
}
