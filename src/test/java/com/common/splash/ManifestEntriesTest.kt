package com.common.splash

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.gif.NotificationMessageBuilder
import app.prefs.AppPreferences
import com.common.forceupdate.PackageUpdateBroadcastReceiver
import com.common.main.MenuActivity
import com.common.notifications.NotificationClosedReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * What the system hands the app through its manifest: another app's link and shared picture resolve to the trampoline,
 * which routes them; the app's update and a dismissed push reach their receivers, which do their work.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApp.DeviceApp::class)
class ManifestEntriesTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun linksSharesAndBroadcastsReachTheirComponents() {
        ReadyApp.start()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://profile?name=alice")).addCategory(Intent.CATEGORY_BROWSABLE)
        val share = Intent(Intent.ACTION_SEND).setType("image/png")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/7"))
        for ((intent, opened) in listOf(link to "intent.type.profile", share to null)) {
            val target = app.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)!!.activityInfo
            assertEquals(StartActivity::class.java.name, target.name)
            assertTrue(target.exported)
            val next = ReadyApp.route(Intent(intent).setClassName(target.packageName, target.name))
            assertEquals(MenuActivity::class.java.name, next.component?.className)
            assertEquals(opened, next.getStringExtra("intent.type"))
        }

        // The system makes the receiver its manifest names for a broadcast and hands it the broadcast on the main thread.
        val update = Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName)
        assertEquals(PackageUpdateBroadcastReceiver::class.java.name, app.packageManager.queryBroadcastReceivers(update, 0).single().activityInfo.name)
        val updated = PackageUpdateBroadcastReceiver().apply { onReceive(app, update) }
        assertSame(AppPreferences.getInstance(), updated.prefs.get())
        val dismissed = shadowOf(NotificationMessageBuilder.build(app, "token", "text", "featured", "a post", null, null, 2)).savedIntent
        assertEquals(NotificationClosedReceiver::class.java.name, app.packageManager.queryBroadcastReceivers(dismissed, 0).single().activityInfo.name)
        val closed = NotificationClosedReceiver().apply { onReceive(app, dismissed) }
        assertNotNull(closed.innerEventsTracker.get())
    }
}
