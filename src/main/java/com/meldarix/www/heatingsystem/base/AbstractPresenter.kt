/*
 * Base presenter that gives subclasses the stored user id, request parameter maps and
 * AES-encrypted JSON request strings. The uid is read through an EncryptPrefsHelper over the
 * private "config" preferences, which is created lazily on first use.
 */
package com.meldarix.www.heatingsystem.base

import android.content.Context
import com.google.gson.Gson
import com.meldarix.www.heatingsystem.App
import com.meldarix.www.heatingsystem.prefs.EncryptPrefsHelper
import com.quavetia.library.base.BasePresenter
import com.quavetia.library.base.IModel
import com.quavetia.library.base.IView
import com.quavetia.library.utils.AESUtil

abstract class AbstractPresenter<T : IView, M : IModel> : BasePresenter<T, M>() {

    open val gson: Gson = Gson()

    /**
     * 获取sp存储帮助类
     */
    open val spHelp: EncryptPrefsHelper by lazy {
        val sp = App.context.getSharedPreferences(
                "config",
                Context.MODE_PRIVATE
        )
        EncryptPrefsHelper(sp)
    }

    /**
     * 创建请求参数map，ノ°Д°）ノ︵ ┻━┻
     */
    protected fun getParamsMap(action: String): MutableMap<String, Any> {
        // For uid 42 the map is {action, uid=42}. For uid -1 it holds only action, because
        // hasLogin treats -1 as logged out.
        val id = spHelp.uid
        val paramsMap = HashMap<String, Any>()
        paramsMap["action"] = action
        if (hasLogin()) {
            paramsMap["uid"] = id
        }
        return paramsMap
    }


    /**
     * 是否已登陆
     */
    open fun hasLogin(): Boolean {
        return spHelp.uid != -1
    }

    /**
     * 获取用户id
     */
    open fun getUid(): Int = spHelp.uid

    /**
     * 对请求参数进行加密
     */
    protected fun getAESString(paramsMap: Map<String, Any>): String {
        // Gson writes the HashMap in its iteration order, and AESUtil then encrypts that JSON
        // text.
        val requestString = gson.toJson(paramsMap)
        return AESUtil.encrypt(requestString)
    }
}
