/*
 * Holds a single invoice picture value in its pic field.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class InvoiceBean(val pic: String)
