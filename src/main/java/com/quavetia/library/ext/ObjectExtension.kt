package com.quavetia.library.ext

/**
 * 获取该类的名称
 */
fun <T : Any> T.TAG() = this::class.simpleName
