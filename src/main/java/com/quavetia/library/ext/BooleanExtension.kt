/*
 * Picks a value by a Boolean: true gives the value or the first lambda's result, false gives null
 * or the default.
 */
package com.quavetia.library.ext

/**
 * Boolean 的条件取值扩展
 */

fun <T> Boolean.then(value: T?): T? = if (!this) null else value

fun <T> Boolean.then(function: () -> T, default: () -> T): T = if (this) function() else default()

private inline fun <T> Boolean.then(function: () -> T): T? = if (this) function() else null

private inline fun <R, T> R?.then(block: R.() -> T?): T? = if (this != null) block() else null
