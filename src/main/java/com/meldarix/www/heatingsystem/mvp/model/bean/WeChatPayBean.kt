package com.meldarix.www.heatingsystem.mvp.model.bean

/**
 * Desc: 请求微信数据回调Bean
 */
data class WeChatPayBean(
    var appid:String,
    var noncestr:String,
    var packageValue:String,
    var partnerid:String,
    var prepayid:String,
    var sign:String,
    var timestamp:String
)
