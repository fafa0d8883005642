/*
 * Wraps a server response: result code, message and typed data.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class HttpResult<out T>(
        val result: Int,
        val msg: String,
        val data: T
)
