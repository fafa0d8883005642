package com.meldarix.www.heatingsystem.mvp.model.bean

/**
 * is_default and sex are strings, not flags. lng comes before lat here, the reverse of
 * ChooseSearchAddressBean.
 */
data class ChooseMyAddressBean(
        val address_id: String, //地址id
        val consignee: String, //名字
        val address: String, //地址
        val mobile: String, //电话
        val is_default: String, // 是否默认
        val sex: String, //性别
        val lng: Double,  //lng
        val lat: Double //lat
)
