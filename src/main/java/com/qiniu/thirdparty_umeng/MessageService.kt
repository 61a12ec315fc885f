/*
 * Receives Umeng push payloads: onMessage parses the "body" extra as JSON into a UMessage and
 * branches on display_type. Notification messages are only logged, and custom ones go to
 * handleCustomMessage, which logs the raw payload.
 */
package com.qiniu.thirdparty_umeng

import android.content.Context
import android.content.Intent

import com.umeng.message.UmengMessageService
import com.umeng.message.entity.UMessage

import org.json.JSONObject

import unnamed.LogUtil

class MessageService : UmengMessageService() {
    override fun onMessage(context: Context, intent: Intent) {
        LogUtil.log("MessageService", "onMessage")
        try {
            val message = intent.getStringExtra("body")
            val msg = UMessage(JSONObject(message))
            // Any display type other than these two is ignored.
            if ("notification" == msg.display_type) {
                //消息为通知类型
                LogUtil.log("MessageService", msg.display_type)
            } else if ("custom" == msg.display_type) {
                //消息为自定义类型
                handleCustomMessage(msg)
            }
        } catch (e: Exception) {
            // A missing or malformed body ends up here and is only printed.
            e.printStackTrace()
        }
    }

    fun handleCustomMessage(uMessage: UMessage) {
        LogUtil.log("MessageService", "handleCustomMessage: ${uMessage.raw}")
    }

    companion object {

    }
}
