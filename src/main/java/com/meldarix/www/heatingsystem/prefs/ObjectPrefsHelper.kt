/*
 * Takes SharedPreferences but neither stores nor uses it, and declares no members.
 */
package com.meldarix.www.heatingsystem.prefs

import android.content.SharedPreferences

class ObjectPrefsHelper constructor(prefs: SharedPreferences) {

}
