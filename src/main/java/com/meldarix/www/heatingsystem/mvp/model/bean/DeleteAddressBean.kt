package com.meldarix.www.heatingsystem.mvp.model.bean

/**
 * 删除地址
 */
class DeleteAddressBean {

}
