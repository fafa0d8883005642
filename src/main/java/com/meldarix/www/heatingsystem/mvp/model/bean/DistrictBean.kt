/*
 * Holds a district record that a picker view can list by name.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

import com.contrarywind.interfaces.IPickerViewData

data class DistrictBean(
        val id: Int,
        val seller_id: Int,
        val name: String
) : IPickerViewData {
    /**
     * The picker displays the name only.
     */
    override fun getPickerViewText(): String {
        return name
    }
}
