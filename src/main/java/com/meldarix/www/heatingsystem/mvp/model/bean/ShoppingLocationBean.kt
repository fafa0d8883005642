/*
 * Holds one address string as an immutable value with data-class equality.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class ShoppingLocationBean(
        val address: String
)
