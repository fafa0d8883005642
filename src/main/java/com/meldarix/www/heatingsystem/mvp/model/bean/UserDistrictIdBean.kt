/*
 * Immutable holder for a single integer district_id, compared by value.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class UserDistrictIdBean (val district_id: Int)
