/*
 * Holds an icon's stored name in a mutable save_name field.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class IconBean(
        var save_name: String
)
