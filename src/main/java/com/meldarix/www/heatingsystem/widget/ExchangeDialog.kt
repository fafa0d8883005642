/*
 * Builds a centered dialog with an editable exchange field plus no, yes and field text views,
 * which callers read and wire up. The init block attaches the inflated layout, looks up the views
 * and calls show() itself, so the dialog appears as soon as it is constructed. The show() override
 * then sizes the window to 270 by 135 dp and clears the decor padding.
 */
package com.meldarix.www.heatingsystem.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.meldarix.www.heatingsystem.R
import com.quavetia.library.utils.Kits

@SuppressLint("InflateParams")
class ExchangeDialog(context: Context?) : Dialog(context,R.style.dark_bg_theme_dialog)  {
    /**
     * Inflates with the dialog's own context, which the Dialog constructor has already wrapped in
     * the dialog theme.
     */
    private val layout: View = getContext()?.getSystemService(Context.LAYOUT_INFLATER_SERVICE).run {
        this as LayoutInflater
        inflate(R.layout.dialog_exchange, null)
    }
    var no: TextView
    var yes: TextView
    var field: TextView
    var exchange: EditText
    init {
        addContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        no = layout.findViewById(R.id.tv_no)
        yes = layout.findViewById(R.id.tv_yes)
        field = layout.findViewById(R.id.tv_text)
        exchange = layout.findViewById(R.id.tv_exchage)
        initListener()
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        show()
    }

    private fun initListener() {
    }

    override fun show() {
        super.show()
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = Kits.Dimens.dpToPxInt(context, 270f)
        layoutParams.height = Kits.Dimens.dpToPxInt(context, 135f)
        window!!.decorView.setPadding(0, 0, 0, 0)
        window!!.attributes = layoutParams
    }

}
