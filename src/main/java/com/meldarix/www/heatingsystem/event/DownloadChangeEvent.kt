package com.meldarix.www.heatingsystem.event

/**
 * Download progress posted on RxBus while the update APK is written: bytes written so far and the
 * total length of the body.
 */
class DownloadChangeEvent(val bytesReaded: Long, val total: Long)
