/*
 * Tests the module's process-wide setup and its Android components under Robolectric. InitTest and
 * AnalyticsTest cover the two orders of init and setReady. ComponentsTest feeds intents to the
 * push service, the notification-click activity and the link activity, and it reads a file through
 * the module's FileProvider. UMeng stores data on other threads, so such checks poll through
 * eventually.
 */
package com.qiniu.thirdparty_umeng

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Looper
import androidx.core.content.FileProvider
import com.qiniu.upd.base.manager.AppStateManager
import com.qiniu.upd.sdk.Jarvis
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.AnalyticsBridge
import java.io.File

/**
 * A getter, so each use reads the application of the test that is running.
 */
private val app get() = RuntimeEnvironment.getApplication()

private fun init() = UMengManager.init(app, "test", "5ff2bd6438189951eeb2dfda", "secret")

/** UMeng works on its own threads and the main looper: waits up to 5 s for what it stores. */
private fun eventually(stored: () -> Boolean) =
    assertTrue((1..50).any { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); stored() })

// Each test class runs in a JVM of its own (surefire's reuseForks=false), as init is process-wide.
@RunWith(RobolectricTestRunner::class)
class InitTest {
    @Test
    fun initWaitsForTheAppStateThenSignsInAndStartsPush() {
        // The app is not ready yet, so init must only wait and leave UMConfigure uninitialised.
        init()
        assertFalse(UMConfigure.isInit)
        // setReady runs the waiting listener, which must initialise UMeng and call onAppStart
        // once.
        AppStateManager.setReady()
        assertTrue(UMConfigure.isInit)
        assertEquals(1, PushAgent.getInstance(app).appStarts)
        // The test expects the user id under au_u in this package-named preferences file to become
        // Jarvis's node id.
        val user = app.getSharedPreferences("mobclick_agent_user_${app.packageName}", 0)
        eventually { user.getString("au_u", null) == Jarvis.getNodeID() }
    }
}

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    @Test
    fun initWhenReadyRunsAtOnceAndEventsReachUMeng() {
        // The app is ready first, so init must configure UMeng at once.
        AppStateManager.setReady()
        init()
        assertTrue(UMConfigure.isInit)
        // The event reaches UMeng only if init set AnalyticsBridge's handler.
        AnalyticsBridge.onEvent("share", "{\"to\":\"qq\"}")
        val db = app.getDatabasePath("ua.db")
        eventually {
            // Asks UMeng on every poll to save what it holds, since the event may arrive after the
            // first try.
            MobclickAgent.onKillProcess(app)
            runCatching { // until UMeng has made its database
                SQLiteDatabase.openDatabase(db.path, null, SQLiteDatabase.OPEN_READONLY).use {
                    // Counts stored events named share in __et; one row means the event was saved
                    // exactly once.
                    DatabaseUtils.longForQuery(it, "select count(*) from __et where __e = ?", arrayOf("share")) == 1L
                }
            }.getOrDefault(false)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class ComponentsTest {
    private fun message(type: String) = """{"display_type":"$type"}"""

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun messageServiceHandlesCustomLogsNotificationsAndDropsBadBodies() {
        // Each body goes to a fresh service, whose startCommand hands its intent to onMessage.
        for (body in listOf(message("custom"), message("notification"), "not json")) {
            Robolectric.buildService(MessageService::class.java, Intent().putExtra("body", body)).create().startCommand(0, 1)
        }
        // Three bodies give five lines: onMessage for every body, then the custom body or the
        // notification type, and nothing more for the unparsable body.
        val handled = listOf("onMessage", "handleCustomMessage: ${message("custom")}", "onMessage", "notification", "onMessage")
        assertEquals(handled, logs("MessageService"))
    }

    @Test
    fun mfrMessageActivityHandsLaunchAndNewIntentsToOnMessage() {
        // The launch intent and the new intent each reach onMessage through the body extra.
        Robolectric.buildActivity(MfrMessageActivity::class.java, Intent().putExtra("body", message("a"))).setup()
            .newIntent(Intent().putExtra("body", message("b")))
        val raw = listOf("a", "b").map { "MfrMessageActivity  --- App进程退出后: ${message(it)}" }
        assertEquals(raw, logs("UMengManager"))
    }

    @Test
    fun schemeParseActivityHandsLinksToTheLaunchActivityAndCloses() {
        val main = ComponentName(app, "com.example.MainActivity")
        // Adds a launcher entry for getLaunchIntentForPackage to return; without it no link could
        // be handed on.
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(main)
            addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val controller = Robolectric.buildActivity(SchemeParseActivity::class.java).setup()
        // Opened without data, the activity starts nothing yet still finishes.
        assertNull(shadowOf(controller.get()).nextStartedActivity)
        assertTrue(controller.get().isFinishing)
        val link = Uri.parse("example://open/1")
        // The activity must also pass on links that arrive through onNewIntent.
        controller.newIntent(Intent(Intent.ACTION_VIEW, link))
        val started = shadowOf(controller.get()).nextStartedActivity
        assertEquals(main to link, started.component to started.data)
    }

    @Test
    fun fileProviderServesFilesUnderTheModuleAuthority() {
        Robolectric.setupContentProvider(UMFileProvider::class.java)
        init()
        val file = File(app.cacheDir, "a.txt").apply { writeText("x") }
        val uri = FileProvider.getUriForFile(app, UMFileProvider.authority, file)
        // FileProvider puts the configured name for the cache directory, cache, before the file
        // name.
        assertEquals("content://com.qiniu.thirdparty_umeng.UMFileProvider/cache/a.txt", uri.toString())
        assertEquals("x", app.contentResolver.openInputStream(uri)!!.reader().readText())
    }
}
