/*
 * Immutable holder for a single integer uid, compared by value.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class UserLoginBean (val uid: Int)
