/*
 * Sends FcmService a push marked fullscreen and follows the path a user would take. The test takes
 * the posted notification's full-screen intent and resolves it through the package manager to
 * check that the manifest maps it to FullscreenNotificationActivity. It then starts that activity,
 * checks its texts and taps the see-more button. The started intent must go to StartActivity, and
 * ReadyApp.route must turn it into a MenuActivity intent that carries the push's content id.
 */
package com.common.notifications.fullscreen

import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import co.briroto.x.R
import com.common.google.gcm.FcmService
import com.common.main.MenuActivity
import com.common.splash.StartActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp
import kotlin.concurrent.thread

/** A featured push that asks to be shown full screen: its notification's full-screen intent opens the push's screen, whose button opens the post. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class FullscreenPushTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun fullscreenPushOpensItsScreen() {
        ReadyApp.start()
        val push = Bundle().apply {
            putString("t", "11")
            putString("title", "Post of the day")
            putString("text", "Everyone is laughing at this one")
            putString("contentId", "c2")
            putString("fullscreen", "true")
        }
        val manager = app.getSystemService(NotificationManager::class.java)
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        thread { service.onMessageReceived(RemoteMessage(push)) }.join()
        shadowOf(Looper.getMainLooper()).idle()

        // The system starts the full-screen intent of the posted notification over whatever is on screen.
        val shown = ReadyApp.runUntil { shadowOf(manager).allNotifications.firstOrNull { it.fullScreenIntent != null } }
        val screen = shadowOf(shown.fullScreenIntent).savedIntent
        // Resolving with MATCH_DEFAULT_ONLY checks the manifest's declaration of the activity; the
        // !! fails the test if nothing resolves.
        val declared = app.packageManager.resolveActivity(screen, PackageManager.MATCH_DEFAULT_ONLY)!!.activityInfo
        assertEquals(FullscreenNotificationActivity::class.java.name, declared.name)
        val activity = Robolectric.buildActivity(FullscreenNotificationActivity::class.java, screen).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The texts come from the whole window and are checked with containsAll, so other labels
        // may appear around them in any order.
        val texts = ReadyApp.texts(activity.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Post of the day", "Everyone is laughing at this one")))

        // Draining the application's queue of started activities first makes sure the intent read
        // after the click is the one the click started.
        while (shadowOf(app).nextStartedActivity != null) Unit
        activity.requireViewById<View>(R.id.buttonSeeMore).performClick()
        // The button may start its screen through the application or through the activity, so both
        // queues are tried, application first.
        val opened = shadowOf(app).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
        assertEquals(StartActivity::class.java.name, opened.component?.className)
        // The routed intent must target MenuActivity and keep c2 under the INITIAL_CONTENT_ID key,
        // so the post's id survives the hand-over from StartActivity.
        val next = ReadyApp.route(opened)
        assertEquals(MenuActivity::class.java.name, next.component?.className)
        assertEquals("c2", next.getStringExtra("mobi.garlavel.notifications.decorators.intent.content.fillers.INITIAL_CONTENT_ID"))
    }
}
