/*
 * Receives push SDK broadcasts, logs their extras and reacts by action. Each call first dumps the
 * bundle through printBundle and parses the EXTRA JSON into a JPushReceiverBean. A when on the
 * action then picks the handler: a received notification of type 1 sends the local
 * ACTION_DISTRICT_CHANGED broadcast, and an opened notification starts MainActivity with the raw
 * EXTRA string under SKIP_TAG. Other actions are only logged. Any exception in this chain is
 * caught at the end of onReceive, which ends handling for that broadcast.
 */
package com.meldarix.www.heatingsystem.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.meldarix.www.heatingsystem.mvp.model.bean.JPushReceiverBean
import com.meldarix.www.heatingsystem.mvp.ui.activity.MainActivity
import com.quavetia.library.log.L
import com.quavetia.library.utils.ActivityManager
import org.json.JSONException
import org.json.JSONObject

class JPushReceiver : BroadcastReceiver() {
    private val gson: Gson = Gson()

    override fun onReceive(context: Context, intent: Intent) {

        try {

            val bundle = intent.extras
            // An intent without extras throws here, so nothing below runs and only the catch block
            // logs.
            L.e(TAG, "[MyReceiver] onReceive - " + intent.action + ", extras: " + printBundle(bundle!!))

            // Falls back to 0 when the key is absent, and is used only in a log line below.
            val notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID")

            val customContentString = bundle.getString("cn.jpush.android.EXTRA")
            // This is parsed for every action before the dispatch, so malformed EXTRA JSON throws
            // into the catch even for actions that never use the bean; a missing EXTRA gives a
            // null bean.
            val jPushReceiverBean = gson.fromJson(customContentString, JPushReceiverBean::class.java)

            when {

                "cn.jpush.android.intent.REGISTRATION" == intent.action -> {
                    val regId = bundle.getString("cn.jpush.android.REGISTRATION_ID")
                    L.e(TAG, "[MyReceiver] 接收Registration Id : " + regId!!)
                }

            "cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action -> {
                L.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE")!!)
            }

            "cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action -> {
                L.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId)
                L.e(TAG, "[MyReceiver] 接收到推送下来的通知: " + customContentString!!)
                // A null bean makes this access throw, and the outer catch absorbs it.
                val type = jPushReceiverBean.type
                // Only type 1 is acted on; other types are logged above and dropped.
                if(type==1){
                    // The broadcast is sent only while ActivityManager tracks an activity, and
                    // LocalBroadcastManager delivers it only to receivers registered in this
                    // process.
                    if(ActivityManager.getInstance().activity!=null){
                        val lbm = LocalBroadcastManager.getInstance(context)
                        val broadCastIntent = Intent().apply {
                            action = "ACTION_DISTRICT_CHANGED"
                        }
                        //发送本地广播
                        lbm.sendBroadcast(broadCastIntent)
                    }
                }
            }

            "cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action -> {
                L.e(TAG, "[MyReceiver] 用户点击打开了通知")
                //抛开闪屏界面直接进主界面
                val intentSplash = Intent(context, MainActivity::class.java)
                intentSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intentSplash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                val intentMain = Intent(context, MainActivity::class.java)
                // A receiver context has no task of its own, so both intents need NEW_TASK. With a
                // tracked activity it brings the running task forward; otherwise CLEAR_TOP is added.
                intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if(ActivityManager.getInstance().activity != null){
                    //如果主界面正在运行
                    intentMain.putExtra("SKIP_TAG", customContentString)
                    context.startActivity(intentMain)
                }else{
                    intentSplash.putExtra("SKIP_TAG", customContentString)
                    context.startActivity(intentSplash)
                }
            }

            "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK" == intent.action -> {
                L.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA")!!)
            }

            "cn.jpush.android.intent.CONNECTION" == intent.action -> {
                // Read from the intent rather than the bundle, defaulting to false when absent.
                val connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false)
                L.e(TAG, "[MyReceiver]" + intent.action + " connected state change to " + connected)
            }
            else -> {
                L.e(TAG, "[MyReceiver] Unhandled intent - " + intent.action!!)
            }
        }
        } catch (e: Exception) {
            // Catches any Exception from the bundle reads, JSON parsing and startActivity calls,
            // so onReceive does not rethrow them.
            L.e(e.message)
        }

    }

    companion object {

        private const val TAG = "JPush"

        // 打印所有的 intent extra 数据
        private fun printBundle(bundle: Bundle): String {
            val sb = StringBuilder()
            // The notification ID and connection flag use their own typed getters; every other key
            // goes through getString, which yields null for non-String values.
            for (key in bundle.keySet()) {
                if ("cn.jpush.android.NOTIFICATION_ID" == key) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key))
                } else if ("cn.jpush.android.CONNECTION_CHANGE" == key) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key))
                } else if ("cn.jpush.android.EXTRA" == key) {
                    // An absent or empty EXTRA is logged and adds no line.
                    if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                        Log.i(TAG, "This message has no Extra data")
                        continue
                    }

                    try {
                        val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA")!!)
                        // Each top-level key of the EXTRA JSON becomes its own line; optString
                        // turns nested objects or arrays into their JSON text.
                        val it = json.keys()

                        while (it.hasNext()) {
                            val myKey = it.next()
                            sb.append("\nkey:" + key + ", value: [" +
                                    myKey + " - " + json.optString(myKey) + "]")
                        }
                    } catch (e: JSONException) {
                        // A parse failure is only logged, so the EXTRA key adds nothing to the
                        // dump.
                        Log.e(TAG, "Get message extra JSON error!")
                    }

                } else {
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key))
                }
            }
            return sb.toString()
        }
    }
}
