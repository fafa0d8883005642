package com.quavetia.library.ext

import android.annotation.SuppressLint
import android.support.design.internal.BottomNavigationItemView
import android.support.design.internal.BottomNavigationMenuView
import android.support.design.widget.BottomNavigationView

/**
 * 去除底部导航到item动画效果
 */
@SuppressLint("RestrictedApi")
fun BottomNavigationView.disableShiftMode() {
    // Assumes the first child is the menu view; any other layout throws ClassCastException.
    val menuView = getChildAt(0) as BottomNavigationMenuView
    try {
        // Reflection on a private support-library field; only IllegalAccessException is caught, so
        // a missing field throws NoSuchFieldException to the caller.
        val shiftingMode = menuView!!.javaClass.getDeclaredField("mShiftingMode")
        shiftingMode.isAccessible = true
        shiftingMode.setBoolean(menuView, false)
        shiftingMode.isAccessible = false
        var i = 0
        val count: Int = menuView.childCount
        while (i < count) {
            // Each item must be reset too, and re-checked from its menu data so the selected state
            // is redrawn without shifting.
            val item = menuView!!.getChildAt(i) as BottomNavigationItemView
            item.setShiftingMode(false)
            item.setChecked(item.getItemData().isChecked)
            i++
        }
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    }

}
