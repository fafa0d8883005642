package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.CalendarView
import com.meldarix.www.heatingsystem.R
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Date-picker dialog for the repair date. date ("yyyy-MM-dd") is the day it opens on; OK hands
 * the picked day back in the same form, cancelling (back or outside tap) calls the no-listener.
 */
class CalendarDial(context: Context, themeResId: Int, date: String) : Dialog(context, themeResId) {

    /**
     * One instance parses the opening day and formats each pick, so both sides use the same
     * pattern.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Until a day is tapped, OK hands back the opening date as given.
     */
    private var selected: String = date
    private var noOnclickListener: (() -> Unit)? = null
    private var yesOnclickListener: ((String) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_calendar)
        val cvCalendar = findViewById<CalendarView>(R.id.cv_calendar)
        // date must match yyyy-MM-dd; anything else throws here and the dialog is never built.
        cvCalendar.date = format.parse(date).time
        cvCalendar.setOnDateChangeListener { _, year, month, dayOfMonth ->
            val calendar = Calendar.getInstance()
            // CalendarView's month is zero-based, as Calendar.set expects; the current time of day
            // is dropped by the format.
            calendar.set(year, month, dayOfMonth)
            selected = format.format(calendar.time)
        }
        findViewById<Button>(R.id.btn_calendar_ok).setOnClickListener {
            // OK does not close the dialog; the listener has to.
            yesOnclickListener?.invoke(selected)
        }
        setOnCancelListener {
            noOnclickListener?.invoke()
        }
    }

    fun onNoOnclickListener(listener: () -> Unit) {
        noOnclickListener = listener
    }

    fun onYesOnclickListener(listener: (String) -> Unit) {
        yesOnclickListener = listener
    }
}
