package com.meldarix.www.heatingsystem.prefs

import android.content.SharedPreferences
import com.quavetia.library.delegate.prefs.initKey
import com.quavetia.library.delegate.prefs.installKey
import com.quavetia.library.delegate.prefs.int_

class EncryptPrefsHelper constructor(prefs: SharedPreferences) {

    /**
     * The init block runs before the delegates below are created, so the key is set first. The key
     * is this install's own, kept in the same preferences.
     */
    init {
        prefs.initKey(prefs.installKey())
    }

    /**
     * -1 is the value returned when nothing is stored.
     */
    var uid by prefs.int_("uid", -1, true)

    //店铺ID
    var seller_id by prefs.int_("seller_id", -1, true)

}
