package com.meldarix.www.heatingsystem.mvp.ui.activity

import android.content.Context

import com.meldarix.www.heatingsystem.App
import com.meldarix.www.heatingsystem.prefs.EncryptPrefsHelper

/** Lazy initializer for the encrypted "config" preferences helper. */
internal object ClassifySpHelpInit : () -> EncryptPrefsHelper{
    /**
     * Reads the private "config" preferences through App.context, so App must be initialised
     * before this runs.
     */
    override fun invoke(): EncryptPrefsHelper {
        return EncryptPrefsHelper(App.context.getSharedPreferences("config", Context.MODE_PRIVATE))
    }
}
