// Stand-in for the UMeng push SDK (its served build lacks UmengNotifyClick and needs native code
// and the push server): the service, the vendor-channel click handler and the app-start hook.
package com.umeng.message

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.umeng.message.entity.UMessage
import org.json.JSONObject

/** Hands each intent that the push channel delivers to onMessage. */
abstract class UmengMessageService : Service() {
    abstract fun onMessage(context: Context, intent: Intent)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let { onMessage(this, it) }
        return START_NOT_STICKY
    }
}

/** Reads the message in a clicked notification's intent ("body" extra) and hands it to onMessage. */
abstract class UmengNotifyClick {
    abstract fun onMessage(msg: UMessage)

    fun onCreate(activity: Activity, intent: Intent) = onNewIntent(intent)

    fun onNewIntent(intent: Intent) {
        intent.getStringExtra("body")?.let { onMessage(UMessage(JSONObject(it))) }
    }
}

class PushAgent private constructor() {
    /** How often the app has started since the process began. */
    var appStarts = 0
        private set

    fun onAppStart() {
        appStarts++
    }

    companion object {
        private val instance = PushAgent()

        fun getInstance(context: Context) = instance
    }
}
