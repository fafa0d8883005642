package com.meldarix.www.heatingsystem.prefs

import android.content.SharedPreferences
import com.quavetia.library.delegate.prefs.boolean
import com.quavetia.library.delegate.prefs.int
import com.quavetia.library.delegate.prefs.string

class PrefsHelper constructor(prefs: SharedPreferences) {
    /**
     * Plain, non-encrypted preferences. Each property reads and writes its key on every access.
     */
    var name by prefs.string("name")
    var password by prefs.string("password")
    var age by prefs.int("age")
    var isForeigner by prefs.boolean("isForeigner")
}
