/*
 * Hosts a UmengNotifyClick that receives notification clicks routed through this activity. Both
 * the launching intent and any intent redelivered to a reused instance are passed to it, and its
 * onMessage override only logs the raw message.
 */
package com.qiniu.thirdparty_umeng

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.umeng.message.UmengNotifyClick
import com.umeng.message.entity.UMessage

import unnamed.LogUtil

class MfrMessageActivity : AppCompatActivity() {
    /**
     * Created with the activity and fed every intent this activity receives.
     */
    private val notifyClick: UmengNotifyClick = AppExitNotifyClick()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        notifyClick.onCreate(this, intent)
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        notifyClick.onNewIntent(intent)
    }

    class AppExitNotifyClick : UmengNotifyClick() {
        override fun onMessage(msg: UMessage) {
            val msgRaw = msg.raw.toString()
            LogUtil.log("UMengManager", "MfrMessageActivity  --- App进程退出后: $msgRaw")
        }
    }
}
