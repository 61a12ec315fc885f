package com.qiniu.thirdparty_umeng

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import com.qiniu.upd.base.manager.AppStateManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.BaseBindingDialog
import unnamed.ToastUtil

/**
 * The host app's part, run by `mvn -B test -Dtest=Example`: an app that takes the module in, and a
 * screen that shares a text to WeChat through ShareDialog.
 */
class ExampleApp : Application() {
    override fun onCreate() {
        super.onCreate()
        ToastUtil.context = this
        UMengManager.init(this, "example", "5f1e2d3c4b5a697887960a1b", "example-message-secret")
        // Once the user has agreed to the privacy policy:
        AppStateManager.setReady()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class Example {
    @Test
    fun shareToWeChat() {
        val activity = Robolectric.buildActivity(EmptyActivity::class.java).setup().get()
        // Here WeChat is installed; on a phone it is the user's own app.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val dialog = ShareDialog()
        dialog.arguments = Bundle().apply { putParcelable("shareEntity", ShareEntity("Hello from the example")) }
        dialog.callback = object : BaseBindingDialog.Callback {
            override fun onSuccess(dialog: BaseBindingDialog<*>) = println("callback: onSuccess")
            override fun onFail(dialog: BaseBindingDialog<*>) = println("callback: onFail")
        }
        dialog.show(activity.supportFragmentManager, "share")
        shadowOf(Looper.getMainLooper()).idle()
        dialog.binding.btn2wx.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sent = shadowOf(activity).nextStartedActivityForResult
        println("WeChat got: ${sent.intent.getStringExtra(Intent.EXTRA_TEXT)}")
        // WeChat answers that the share went through.
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        println("toast: ${ShadowToast.getTextOfLatestToast()}; activity finished: ${activity.isFinishing}")
    }
}
