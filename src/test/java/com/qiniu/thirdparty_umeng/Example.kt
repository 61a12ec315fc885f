/*
 * Shows how a host app sets the module up and runs one share to WeChat end to end. ExampleApp
 * gives ToastUtil its context and calls UMengManager.init before setReady. The test then shows
 * ShareDialog with a ShareEntity, clicks its WeChat button and sends WeChat's OK result back to
 * the activity.
 */
package com.qiniu.thirdparty_umeng

import android.app.Activity
import android.app.Application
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
import unnamed.ToastUtil

/** The host app's part. Run: mvn -B test -Dtest=Example */
class ExampleApp : Application() {
    override fun onCreate() {
        super.onCreate()
        ToastUtil.context = this
        // Called before setReady; init then waits for the ready state, as InitTest checks.
        UMengManager.init(this, "example", "5ff2bd6438189951eeb2dfda", "example-message-secret")
        AppStateManager.setReady() // once the user has agreed to the privacy policy
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class Example {
    @Test
    fun shareToWeChat() {
        val activity = Robolectric.buildActivity(EmptyActivity::class.java).setup().get()
        // Without this package the share ends in the not-installed error instead.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        val dialog = ShareDialog()
        dialog.arguments = Bundle().apply { putParcelable("shareEntity", ShareEntity("Hello from the example")) }
        dialog.show(activity.supportFragmentManager, "share")
        // Runs the posted fragment transaction so that binding exists before the click.
        shadowOf(Looper.getMainLooper()).idle()
        dialog.binding.btn2wx.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // WeChat answers that the share went through.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        // On success the latest toast is the dialog's success message.
        println("Shared to WeChat: ${ShadowToast.getTextOfLatestToast()}")
    }
}
