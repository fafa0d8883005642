/*
 * Holds one selectable entry with ids, a name and room_num, so a picker view can show it.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

import com.contrarywind.interfaces.IPickerViewData

data class BuildingUnitRoomBean(
        val id: Int,
        val seller_id: Int,
        val name: String,
        val room_num: String

) : IPickerViewData {
    override fun getPickerViewText(): String {
        // Only name is shown; room_num never appears in the picker text.
        return name
    }
}
