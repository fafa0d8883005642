package com.meldarix.www.heatingsystem.mvp.model.bean

/**
 * 删除楼房
 */
class DeleteMyHouseBean {
}
