/*
 * Context helpers that read display metrics, resources and package info. Screen size comes
 * straight from the display metrics. Dp conversions use density and sp conversions use
 * scaledDensity, truncating toward zero when producing pixels. Resource lookups and layout
 * inflation hand off to framework calls. Version lookups query the package manager for the app's
 * own package and fall back to an empty name or a zero code.
 */
package com.quavetia.library.ext

import android.content.Context
import android.content.pm.PackageManager
import android.support.annotation.ColorRes
import android.support.annotation.DimenRes
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

val Context.screenWidth: Int
    get() = resources.displayMetrics.widthPixels

val Context.screenHeight: Int
    get() = resources.displayMetrics.heightPixels


/**
 * dp转px
 */
fun Context.dp2px(value: Int): Int {
    val density = resources.displayMetrics.density
    // Truncates rather than rounds: 3 dp at density 1.5 gives 4.5, returned as 4.
    return (value * density).toInt()
}

/**
 * dp转px
 */
fun Context.dp2px(value: Float):Int{
    val density = resources.displayMetrics.density
    return (density * value).toInt()
}

/**
 * sp转px
 */
fun Context.sp2px(value: Int): Int {
    // scaledDensity includes the user's font scale, so sp results change with the system text
    // size.
    val density = resources.displayMetrics.scaledDensity
    return (value * density).toInt()
}

/**
 * sp转px
 */

fun Context.sp2px(value: Float):Int{
    val density = resources.displayMetrics.scaledDensity
    return (density * value).toInt()
}

/**
 * px转dp
 */
fun Context.px2dp(px: Int): Float {
    val density = resources.displayMetrics.density
    // Float division keeps fractions: 3 px at density 2 gives 1.5.
    return px / density
}

/**
 * px转sp
 */
fun Context.px2sp(px: Int): Float {
    val density = resources.displayMetrics.scaledDensity
    return px / density
}

/**
 * 获取 dimen
 * @param resource int
 */
fun Context.dimen2px(@DimenRes resource: Int): Int = resources.getDimensionPixelSize(resource)

/**
 * 获取 string 资源
 * @param id int
 */
fun Context.string(@StringRes id: Int) = getString(id)

/**
 * 获取 color 资源
 * @param id int
 */
fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)


/**
 * inflate layout文件
 * 比如：addView(inflateLayout(R.layout.back_button))
 * @param layoutId int
 * @return View
 */
fun Context.inflateLayout(@LayoutRes layoutId: Int, parent: ViewGroup? = null, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(this).inflate(layoutId, parent, attachToRoot)
}

fun Context.getAppVersion(): String {
    // Queries through the application context, asking the package manager for this app's own
    // package.
    val context = applicationContext
    val manager = context.packageManager
    try {
        val info = manager.getPackageInfo(context.packageName, 0)
        if (null != info) {
            return info.versionName
        }
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }

    // Reached when the package is not found or the info is null.
    return ""
}

fun Context.getAppVersionCode(): Int {
    val context = applicationContext
    val manager = context.packageManager
    try {
        val info = manager.getPackageInfo(context.packageName, 0)
        if (null != info) {
            return info.versionCode
        }
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }

    return 0
}

fun Context.getPackageName(): String = packageName
