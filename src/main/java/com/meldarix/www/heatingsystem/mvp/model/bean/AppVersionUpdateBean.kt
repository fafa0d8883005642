/*
 * Immutable version record: an Int code plus name, download and log strings.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class AppVersionUpdateBean(
    val version_code: Int,
    val version_name: String,
    val version_download: String,
    val update_log: String
)
