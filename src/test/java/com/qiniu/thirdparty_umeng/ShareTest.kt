/*
 * Drives UMengManager's share calls and ShareDialog through ShareAction, with Robolectric standing
 * in for the sharing apps. start runs each share on Dispatchers.Unconfined, so the share reaches
 * startActivityForResult before start returns. answer feeds a result back through the activity,
 * and outcome collects what the share returned or threw.
 */
package com.qiniu.thirdparty_umeng

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMWeb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.BaseBindingDialog
import unnamed.ToastUtil

@RunWith(RobolectricTestRunner::class)
class ShareTest {
    /**
     * Lazy so that the activity is built inside the Robolectric environment, once per test
     * instance.
     */
    private val activity by lazy { Robolectric.buildActivity(EmptyActivity::class.java).setup().get() }
    private val results = mutableListOf<String>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun install(packageName: String) =
        shadowOf(activity.packageManager).installPackage(PackageInfo().also { it.packageName = packageName })

    /**
     * runCatching keeps the share's exception in the Result, so awaiting never throws.
     */
    private fun start(share: suspend () -> Unit) = CoroutineScope(Dispatchers.Unconfined).async { runCatching { share() } }

    /**
     * Called at once only when the share fails before starting anything; otherwise it is called
     * after answer delivers the result.
     */
    private fun Deferred<Result<Unit>>.outcome() = runBlocking { await() }

    /** Answers the share that the activity started last, as the sharing app would. */
    private fun answer(resultCode: Int): Intent {
        val sent = shadowOf(activity).nextStartedActivityForResult
        // onActivityResult gets the request code the share was started with, and UMShareAPI
        // matches that code to the waiting listener.
        shadowOf(activity).receiveResult(sent.intent, resultCode, null)
        idle()
        return sent.intent
    }

    private fun show(entity: ShareEntity) = ShareDialog().also {
        // ShareDialog shows toasts through ToastUtil, so its context must be set first.
        ToastUtil.context = activity.application
        it.arguments = Bundle().apply { putParcelable("shareEntity", entity) }
        it.callback = object : BaseBindingDialog.Callback {
            override fun onSuccess(dialog: BaseBindingDialog<*>) { results += "success" }
            override fun onFail(dialog: BaseBindingDialog<*>) { results += "fail" }
        }
        it.show(activity.supportFragmentManager, null)
        // Runs the posted fragment transaction so that binding exists before any click.
        idle()
    }

    @Test
    fun shareToQqNeedsQqAndStartsItsShareActivity() {
        // Without QQ installed, shareToQq must throw UnInstalledException.
        assertTrue(start { UMengManager.shareToQq(activity, "hi") }.outcome().exceptionOrNull() is UnInstalledException)
        install("com.tencent.mobileqq")
        assertTrue(start { UMengManager.shareToQq(activity, "hi") }.outcome().isSuccess)
        // shareToQq starts a chooser that wraps an intent for QQ's JumpActivity carrying the text.
        val sent = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", sent.component!!.className)
        assertEquals("hi", sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun shareTextReturnsTheAppsResult() {
        // With no WeChat package, ShareAction reports an error and shareText throws.
        assertNotNull(start { UMengManager.shareText(activity, "hi", SHARE_MEDIA.WEIXIN) }.outcome().exceptionOrNull())
        install("com.tencent.mm")
        val done = start { UMengManager.shareText(activity, "hi", SHARE_MEDIA.WEIXIN) }
        val sent = answer(Activity.RESULT_OK)
        // WEIXIN maps to this package in SHARE_MEDIA.
        assertEquals("com.tencent.mm" to "hi", sent.`package` to sent.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(done.outcome().isSuccess)
        val cancelled = start { UMengManager.shareText(activity, "hi", SHARE_MEDIA.WEIXIN) }
        // A cancelled result goes to onCancel, which shareText turns into OptionCancelException.
        answer(Activity.RESULT_CANCELED)
        assertTrue(cancelled.outcome().exceptionOrNull() is OptionCancelException)
    }

    @Test
    fun shareWebSendsTheLink() {
        install("com.tencent.mobileqq")
        val done = start { UMengManager.shareWeb(activity, UMWeb("https://example.com/a"), SHARE_MEDIA.QQ) }
        // A link is sent as the description, a newline and the url; the description is empty here,
        // so the text ends with the url.
        assertTrue(answer(Activity.RESULT_OK).getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://example.com/a"))
        assertTrue(done.outcome().isSuccess)
    }

    @Test
    fun aliAuthReturns() = runBlocking { UMengManager.aliAuth(activity) }

    @Test
    fun dialogSetsItsStyleAndWithWechatMissingShowsTheErrorFailsAndDismisses() {
        val dialog = show(ShareEntity("hi"))
        // The title is fixed text, not the entity's hi.
        assertEquals("确定将 1000金币 选定为上游设备?", dialog.binding.tvTitle.text.toString())
        // Without WeChat, the error message becomes a toast, onFail runs once and the dialog
        // dismisses.
        dialog.binding.btn2wx.performClick()
        idle()
        assertEquals("未安装 WEIXIN" to listOf("fail"), ShadowToast.getTextOfLatestToast() to results)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun dialogLinkToMomentsSucceedsDismissesAndFinishesTheActivity() {
        install("com.tencent.mm")
        val dialog = show(ShareEntity("hi", "https://example.com"))
        // With a URL, the Moments button shares a link through the same WeChat package.
        dialog.binding.btn2WXSceneTimeline.performClick()
        idle()
        assertTrue(answer(Activity.RESULT_OK).getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("https://example.com"))
        assertEquals("分享成功" to listOf("success"), ShadowToast.getTextOfLatestToast() to results)
        assertFalse(dialog.isAdded)
        // A successful share also finishes the host activity.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dialogQqTextGoesThroughShareToQq() {
        install("com.tencent.mobileqq")
        show(ShareEntity("hi")).binding.btn2QQ.performClick()
        idle()
        // A chooser rather than ACTION_SEND shows that the shareToQq path was taken, and it
        // reports success with no answer from QQ.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).nextStartedActivity.action)
        assertEquals(listOf("success"), results)
    }
}
