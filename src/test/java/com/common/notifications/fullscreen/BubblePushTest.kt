/*
 * Sends FcmService a push that asks for full screen with a POPUP visual type, then follows the
 * notification it posts. The test takes the saved intent of the notification's full-screen
 * PendingIntent and checks that it targets FullscreenBubbleNotificationActivity. It then starts
 * that activity with the intent and checks that the card shows the push's title, text and button
 * label. Each text colour must contrast with the card's solid background at a ratio of at least
 * 4.5.
 */
package com.common.notifications.fullscreen

import android.app.NotificationManager
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import co.briroto.x.R
import com.common.google.gcm.FcmService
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

/** A featured push with the popup look: its notification's full-screen intent opens the bubble, whose title and text read on its card. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class BubblePushTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun popupPushShowsItsTitleAndText() {
        ReadyApp.start()
        val push = Bundle().apply {
            putString("t", "11")
            putString("title", "Quick look")
            putString("text", "popup look")
            putString("contentId", "c2")
            putString("fullscreen", "true")
            // The context value is a JSON string inside the bundle; the bubbleOkButtonText it
            // carries is expected back as the see-more button's label.
            putString("context", """{"visualType":"POPUP","bubbleOkButtonText":"SHOW ME"}""")
        }
        val manager = app.getSystemService(NotificationManager::class.java)
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        // onMessageReceived runs off the main thread and is joined, so it has returned before the
        // main looper is idled to run what it posted.
        thread { service.onMessageReceived(RemoteMessage(push)) }.join()
        shadowOf(Looper.getMainLooper()).idle()

        // Polls because the notification can be posted by later work; only a notification with a
        // full-screen intent counts, so any others are skipped.
        val shown = ReadyApp.runUntil { shadowOf(manager).allNotifications.firstOrNull { it.fullScreenIntent != null } }
        // Robolectric's shadow of the PendingIntent keeps the Intent it wraps, so the activity
        // starts with the intent the system would launch.
        val screen = shadowOf(shown.fullScreenIntent).savedIntent
        assertEquals(FullscreenBubbleNotificationActivity::class.java.name, screen.component?.className)
        val bubble = Robolectric.buildActivity(FullscreenBubbleNotificationActivity::class.java, screen).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // The title and text stand on the card in a colour that reads, beside SHOW ME and the close cross
        val card = bubble.requireViewById<View>(R.id.rootView).background as ColorDrawable
        val texts = listOf(R.id.titleTextView, R.id.bigSubtitleTextView).map { bubble.requireViewById<TextView>(it) }
        assertEquals(listOf("Quick look", "popup look"), texts.map { it.text.toString() })
        // calculateContrast returns a ratio from 1 to 21 and needs an opaque background colour;
        // passing the text as the message names the string that fell short.
        for (text in texts) assertTrue(text.text.toString(), ColorUtils.calculateContrast(text.currentTextColor, card.color) >= 4.5)
        assertEquals("SHOW ME", bubble.requireViewById<TextView>(R.id.buttonSeeMore).text.toString())
    }
}
