// Stand-in for the UMeng share SDK (not served here; WeChat and QQ are other apps): sends the text
// or link to the platform's app and reports that app's result to the listener.
package com.umeng.socialize

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb

interface UMShareListener {
    fun onStart(platform: SHARE_MEDIA?)
    fun onResult(platform: SHARE_MEDIA)
    fun onError(platform: SHARE_MEDIA, throwable: Throwable)
    fun onCancel(platform: SHARE_MEDIA)
}

class ShareAction(private val activity: Activity) {
    private var text: String? = null
    private var web: UMWeb? = null
    private lateinit var platform: SHARE_MEDIA
    private var listener: UMShareListener? = null

    fun withText(text: String) = apply { this.text = text }

    fun withMedia(web: UMWeb) = apply { this.web = web }

    fun setPlatform(platform: SHARE_MEDIA) = apply { this.platform = platform }

    fun setCallback(listener: UMShareListener) = apply { this.listener = listener }

    fun share() {
        listener?.onStart(platform)
        try {
            activity.packageManager.getPackageInfo(platform.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            listener?.onError(platform, Throwable("未安装 $platform"))
            return
        }
        // This stub sends only a plain-text ACTION_SEND intent (description and link joined as
        // text) to the platform's package, whereas the UMeng SDK passes the content through each
        // platform's own SDK as a web card.
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform.packageName)
            .putExtra(Intent.EXTRA_TEXT, text ?: web?.run { "$description\n$url" })
            .putExtra(Intent.EXTRA_SUBJECT, web?.title)
        activity.startActivityForResult(intent, UMShareAPI.instance.await(platform, listener))
    }
}

/** Keeps each share's listener until the app's result comes back. */
class UMShareAPI private constructor() {
    private val pending = HashMap<Int, Pair<SHARE_MEDIA, UMShareListener?>>()
    private var nextRequest = 1

    internal fun await(platform: SHARE_MEDIA, listener: UMShareListener?): Int {
        pending[nextRequest] = platform to listener
        return nextRequest++
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val (platform, listener) = pending.remove(requestCode) ?: return
        if (resultCode == Activity.RESULT_OK) listener?.onResult(platform) else listener?.onCancel(platform)
    }

    companion object {
        internal val instance = UMShareAPI()

        fun get(context: Context) = instance
    }
}
