package com.quavetia.library.ext

import android.content.Context
import android.location.LocationManager

/**
 * Function form of [locationManager]; a separate file, as both are getLocationManager(Context) on the JVM.
 */
fun getLocationManager(context: Context): LocationManager? = context.locationManager
