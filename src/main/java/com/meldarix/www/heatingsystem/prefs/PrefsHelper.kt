package com.meldarix.www.heatingsystem.prefs

import android.content.SharedPreferences
import com.quavetia.library.delegate.prefs.boolean
import com.quavetia.library.delegate.prefs.initKey
import com.quavetia.library.delegate.prefs.installKey
import com.quavetia.library.delegate.prefs.int
import com.quavetia.library.delegate.prefs.string
import com.quavetia.library.delegate.prefs.string_

class PrefsHelper constructor(prefs: SharedPreferences) {
    /**
     * Plain preferences, but for the password, which is stored encrypted with this install's key.
     * Each property reads and writes its key on every access.
     */
    init {
        prefs.initKey(prefs.installKey())
    }

    var name by prefs.string("name")
    var password by prefs.string_("password", isEncrypt = true)
    var age by prefs.int("age")
    var isForeigner by prefs.boolean("isForeigner")
}
