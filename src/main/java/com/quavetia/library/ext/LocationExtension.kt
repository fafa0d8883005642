/*
 * Shorthand for the system LocationManager of any Context.
 */
package com.quavetia.library.ext

import android.content.Context
import android.location.LocationManager

val Context.locationManager: LocationManager
    get() = getSystemService(Context.LOCATION_SERVICE) as LocationManager
