/*
 * Wraps Umeng analytics, push and sharing in one singleton. init stores the channel, app id and
 * message secret, pre-initializes Umeng and routes AnalyticsBridge events to MobclickAgent. Full
 * initialization in initSdk waits until AppStateManager reports ready and reads those stored
 * fields, so they must be assigned first. The aliAuth and share methods turn thread-based or
 * callback-based SDK calls into suspend functions. Each resumes with Unit on success, or with an
 * exception on failure or cancel.
 */
package com.qiniu.thirdparty_umeng

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.qiniu.qbaseframe.ext.backGround
import com.qiniu.upd.base.manager.AppStateManager
import com.qiniu.upd.sdk.Jarvis
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.concurrent.thread
import kotlinx.coroutines.MainScope
import unnamed.AnalyticsBridge
import unnamed.AppChecker
import unnamed.ShareUtils

object UMengManager {

    /**
     * Set by init and read later by initSdk, which may run long after init returns if the app was
     * not yet ready.
     */
    @JvmField
    var chanel: String =""

    @JvmField
    var umAppId: String = ""

    @JvmField
    var umMessageSecret: String = ""

    fun init(appContext: Context,
             chanel: String,
             umAppID: String,
             umMessageSecret: String) {
        // Returns before any setup when AppChecker declines, so the fields stay unset and no event
        // handler or listener is installed.
        if (!AppChecker.shouldInit()) {
            return
        }
        // Authority is the package name plus a suffix; for example, com.example.app gives
        // com.example.app.UMFileProvider.
        UMFileProvider.setAuthority(appContext.packageName + ".UMFileProvider")
        // 设置渠道号
        this.chanel = chanel
        this.umAppId = umAppID
        this.umMessageSecret = umMessageSecret
        // 关闭日志
        UMConfigure.setLogEnabled(false)
        //初始化组件化基础库, 所有友盟业务SDK都必须调用预初始化接口init
        UMConfigure.preInit(appContext,
            umAppID,
            chanel)
        // From here on, every AnalyticsBridge event becomes a MobclickAgent event with the same
        // tag and JSON payload.
        AnalyticsBridge.setEventHandler { tag ,jsonObj ->
            MobclickAgent.onEvent(appContext, tag, jsonObj)
        }

        // Both branches call initSdk with the same context, and only after the fields above have
        // been assigned.
        if (AppStateManager.isReady()) {
            initSdk(appContext)
        } else {
            // 就绪后再初始化
            AppStateManager.addListener(object : AppStateManager.Listener {
                override fun onReady() {
                    super.onReady()
                    initSdk(appContext,)
                }
            })
        }
    }

    private fun initSdk(context: Context) {
        UMConfigure.submitPolicyGrantResult(context, true)//同意隐私政策之后调用
        ShareUtils.setPolicyGranted(true)
        // Uses the fields stored by init rather than parameters, so initSdk depends on init having
        // run first.
        UMConfigure.init(context,
            umAppId,
            chanel,
            UMConfigure.DEVICE_TYPE_PHONE,
            umMessageSecret)
        // Starts push on a new MainScope through backGround, after UMConfigure.init has run.
        MainScope().backGround(PushStartAction(context))
        // 登录注册事件统计账号
        MobclickAgent.onProfileSignIn(Jarvis.getNodeID())
        // Mirrors the sign-in into the AnalyticsBridge log with the same node id.
        AnalyticsBridge.log("MobclickAgent.onProfileSignIn(${Jarvis.getNodeID()})")
    }

    suspend fun aliAuth(activity: Activity) = suspendCoroutine<Unit> {
        // Runs the callback on a new thread so authV2 does not run on the caller's thread. The
        // coroutine resumes when authorization returns.
        thread(block = AliAuthCallback(activity, it))
    }

    suspend fun shareToQq(activity: Activity,
                          text: String) = suspendCoroutine<Unit> {
        // Fails at once with UnInstalledException when QQ is missing, before any intent is built.
        if (!ShareUtils.isQqInstalled(activity)) {
            it.resumeWithException(UnInstalledException("您还为安装QQ"))
            return@suspendCoroutine
        }
        //通过QQ进行分享
        val intent = Intent()
        try {
            // Targets QQ's JumpActivity directly with a plain-text send intent, wrapped in a
            // chooser.
            intent.component = ComponentName("com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity")
            intent.action = Intent.ACTION_SEND
            intent.putExtra(Intent.EXTRA_TEXT, text)
            intent.type = "text/plain"
            activity.startActivity(Intent.createChooser(intent, "分享"))
            // Resumes as soon as the chooser starts, not when the user finishes sharing.
            it.resume(Unit)
        } catch (e: Exception) {
            e.printStackTrace()
            // Falls back to a fixed message when the exception has none.
            val msg = e.message ?: "分享失败"
            it.resumeWithException(ShareError(msg))
        }
    }

    suspend fun shareText(activity: Activity,
                          text: String,
                          media: SHARE_MEDIA,) = suspendCoroutine<Unit> {
        // onResult resumes with Unit, onError rethrows the SDK's throwable, and onCancel throws
        // OptionCancelException.
        ShareAction(activity)
            .withText(text)
            .setPlatform(media)
            .setCallback(object : UMShareListener {
                // Ignored, so the coroutine keeps waiting for a result, error or cancel callback.
                override fun onStart(platform: SHARE_MEDIA?) {
                }

                override fun onResult(platform: SHARE_MEDIA) {
                    it.resume(Unit)
                }

                override fun onError(platform: SHARE_MEDIA,
                                     throwable: Throwable) {
                    it.resumeWithException(throwable)
                }

                override fun onCancel(platform: SHARE_MEDIA) {
                    it.resumeWithException(OptionCancelException(""))
                }
            })
            .share()
    }

    suspend fun shareWeb(activity: Activity,
                         web: UMWeb,
                         media: SHARE_MEDIA) = suspendCoroutine<Unit> {
        // Maps the callbacks the same way as shareText, but sends a UMWeb media item instead of
        // text.
        ShareAction(activity)
            .withMedia(web)
            .setPlatform(media)
            .setCallback(object : UMShareListener {
                override fun onStart(platform: SHARE_MEDIA?) {
                }

                override fun onResult(platform: SHARE_MEDIA) {
                    it.resume(Unit)
                }

                override fun onError(platform: SHARE_MEDIA,
                                     throwable: Throwable) {
                    it.resumeWithException(throwable)
                }

                override fun onCancel(platform: SHARE_MEDIA) {
                    it.resumeWithException(OptionCancelException(""))
                }
            })
            .share()
    }
}
