package pushmanager

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The pushes in the status bar: found by id, trimmed oldest first, removed when read; tap intents carry the push id. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PushNotificationsManagerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val system = context.getSystemService(NotificationManager::class.java)
    private val manager = PushNotificationsManager(context)

    private fun post(tag: String, id: Int, time: Long) {
        system.createNotificationChannel(NotificationChannel("push", "Push", NotificationManager.IMPORTANCE_DEFAULT))
        val notification = Notification.Builder(context, "push")
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setWhen(time)
            .build()
        system.notify(tag, id, notification)
        ShadowLooper.idleMainLooper(5, TimeUnit.MILLISECONDS)
    }

    @Test
    fun readContentRemovesItsPushAndTrimmingDropsTheOldest() {
        post("mobi.garlavel.FEATURED", 1, 1_000)
        post("mobi.garlavel.FEATURED", 2, 2_000)
        post("chat", 3, 3_000)

        assertTrue(manager.hasPendingPush(2))
        manager.removePush(2)
        assertFalse(manager.hasPendingPush(2))

        post("mobi.garlavel.FEATURED", 4, 4_000)
        manager.removeOldestNotification(manager.findNotifications { it.tag == "mobi.garlavel.FEATURED" })

        assertEquals(listOf(3, 4), manager.findNotifications { true }.map { it.id }.sorted())
        manager.clearNotifications()
        assertTrue(manager.findNotifications { true }.isEmpty())
    }

    @Test
    fun tapIntentCarriesThePushIdThatDeepLinksLookFor() {
        val intent = Intent()
        manager.putNotificationId(intent, 42)
        manager.putHideOnClick(intent, true)

        assertEquals(42, intent.getIntExtra("mobi.garlavel.notifications.featured.PushNotificationsManager.NOTIFICATION_ID", 0))
        assertTrue(intent.getBooleanExtra(PushNotificationsManager.HIDE_ON_CLICK_EXTRA, false))
    }
}
