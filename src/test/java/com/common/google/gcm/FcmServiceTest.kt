package com.common.google.gcm

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import co.briroto.x.R
import com.common.main.MenuActivity
import com.common.splash.StartActivity
import com.google.firebase.messaging.RemoteMessage
import mobi.garlavel.menu.MenuItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/** A push that Firebase delivers to the manifest's FcmService shows the notification its type asks for, whose tap opens the post; a new token is sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApp.DeviceApp::class)
class FcmServiceTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun deliveredPushShowsItsNotificationAndNewTokenIsSent() {
        ReadyApp.start()
        val declared = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        assertEquals(FcmService::class.java.name, declared.single().serviceInfo.name)

        // The data keys as the backend sends them; Firebase makes the message from the intent's extras.
        val push = Bundle().apply {
            putString("t", "190")
            putString("title", "Top of the day")
            putString("text", "Your post made it to the featured feed")
            putString("context", """{"contentId":"c2","title":"Top of the day"}""")
        }
        val manager = app.getSystemService(NotificationManager::class.java)
        val before = shadowOf(manager).allNotifications.toSet()
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        // Firebase calls the service on its own message thread
        thread { service.onMessageReceived(RemoteMessage(push)) }.join()
        shadowOf(Looper.getMainLooper()).idle()

        val shown = (shadowOf(manager).allNotifications - before).single()
        assertEquals(app.getString(R.string.notification_channel_other), manager.getNotificationChannel(shown.channelId).name)
        assertNotNull(shown.smallIcon)
        val view = shown.contentView.apply(app, FrameLayout(app))
        assertEquals(listOf("Top of the day", "Your post made it to the featured feed"), ReadyApp.texts(view).takeLast(2))

        while (shadowOf(app).nextStartedActivity != null) Unit
        view.findViewById<View>(R.id.notificationParentView).performClick()
        val tapped = shadowOf(app).nextStartedActivity
        assertEquals(StartActivity::class.java.name, tapped.component?.className)
        val next = ReadyApp.route(tapped)
        assertEquals(MenuActivity::class.java.name, next.component?.className)
        assertEquals(MenuItem.FEATURED, next.getSerializableExtra("intent.start_fragment"))
        assertEquals("c2", next.getStringExtra("mobi.garlavel.notifications.decorators.intent.content.fillers.INITIAL_CONTENT_ID"))

        // A new token goes to the backend; the app keeps it as its registration once the backend has it
        thread { service.onNewToken("push-token-1") }.join()
        assertEquals("push-token-1", ReadyApp.runUntil { service.pushRegisterManager.get().title })
    }
}
