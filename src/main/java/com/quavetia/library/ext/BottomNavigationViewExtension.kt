/*
 * Stops bottom navigation items from shifting. Labels are set to always show, then each item view
 * under the menu view is marked non-shifting and its checked state is re-applied from its menu
 * item.
 */
package com.quavetia.library.ext

import android.annotation.SuppressLint
import android.support.design.bottomnavigation.LabelVisibilityMode
import android.support.design.internal.BottomNavigationItemView
import android.support.design.internal.BottomNavigationMenuView
import android.support.design.widget.BottomNavigationView

/**
 * 去除底部导航到item动画效果
 */
@SuppressLint("RestrictedApi")
fun BottomNavigationView.disableShiftMode() {
    // Assumes the first child is the menu view; any other child type makes this cast throw.
    val menuView = getChildAt(0) as BottomNavigationMenuView
    try {
        // Support 28: labels always shown, no shifting (replaces the reflection on mShiftingMode).
        labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        var i = 0
        val count: Int = menuView.childCount
        while (i < count) {
            val item = menuView.getChildAt(i) as BottomNavigationItemView
            item.setShifting(false)
            // Re-reads the checked state from the item's menu data once shifting is turned off.
            item.setChecked(item.getItemData().isChecked)
            i++
        }
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    }

}
