/*
 * Wraps a status and message around a nested DataBean carrying time, phone and code.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class SendCodeBean(
        val status: Int,
        val msg: String,
        val data: DataBean
) {

    data class DataBean(
            val time: Long,
            val phone: String,
            val code: Long
    )
}
