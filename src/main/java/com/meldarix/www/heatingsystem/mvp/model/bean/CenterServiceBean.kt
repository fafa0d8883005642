/*
 * Holds a service admin's id and name together with its list of processing contacts.
 */
package com.meldarix.www.heatingsystem.mvp.model.bean

data class CenterServiceBean(
        val service_admin_id: Int,
        val service_admin_name: String,
        val processing_mobile: List<ProcessingMobile> //ProcessingMobile对象
) {
    /**
     * Each contact pairs a name with a phone string.
     */
    data class ProcessingMobile(
            val name: String, //名字
            val phone: String  //电话
    )
}
