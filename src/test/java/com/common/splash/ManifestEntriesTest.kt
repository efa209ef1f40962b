package com.common.splash

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import app.gif.NotificationMessageBuilder
import app.prefs.AppPreferences
import app.startup4.ReadySignal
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

        assertTrue("the app is ready", ReadySignal.hasValue())
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
        NotificationMessageBuilder.build(app, "token", "text", "featured", "a post", null, null, 2).send()
        shadowOf(Looper.getMainLooper()).idle()
        val receivers = shadowOf(app).registeredReceivers.map { it.broadcastReceiver }
        // Each receiver's handler runs once the app is ready (BaseReceiver), and is injected as it does.
        val updated = receivers.filterIsInstance<PackageUpdateBroadcastReceiver>().single()
        assertSame(AppPreferences.getInstance(), ReadyApp.runUntil { runCatching { updated.prefs.get() }.getOrNull() })
        val closed = receivers.filterIsInstance<NotificationClosedReceiver>().single()
        assertNotNull(ReadyApp.runUntil { runCatching { closed.innerEventsTracker.get() }.getOrNull() })
    }
}
