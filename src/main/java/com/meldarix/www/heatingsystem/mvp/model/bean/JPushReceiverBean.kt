/*
 * Holds a url and an integer type, both mutable after construction.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

class JPushReceiverBean(var url: String, var type: Int)
