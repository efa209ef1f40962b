/*
 * Sends FcmService a push whose thumbUrl points at the test backend. The test waits for the single
 * LoadThumbNotificationWork job tagged with its class name to finish and requires that it
 * succeeded. It then polls the posted notifications for one whose inflated content view shows the
 * notificationPicture image inside a visible parent. Finally, it checks that the backend logged
 * the image request and checks the width of the image's bitmap.
 */
package com.common.notifications.handlers.thumb

import android.app.NotificationManager
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import co.briroto.x.R
import com.common.google.gcm.FcmService
import com.google.firebase.messaging.RemoteMessage
import mobi.garlavel.notifications.handlers.thumb.LoadThumbNotificationWork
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

/** A push with a thumb is shown once WorkManager's thumb work has loaded the picture from the backend: the posted notification carries it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ThumbPushTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun thumbPushShowsWithItsPicture() {
        ReadyApp.start()
        val push = Bundle().apply {
            putString("t", "11")
            putString("title", "Post of the day")
            putString("text", "Everyone is laughing at this one")
            putString("contentId", "c2")
            // Building the URL on ReadyApp.backend.url sends the work's download to the test
            // backend, whose request log is checked below.
            putString("thumbUrl", ReadyApp.backend.url + "images/thumb-c2.png")
        }
        val manager = app.getSystemService(NotificationManager::class.java)
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        thread { service.onMessageReceived(RemoteMessage(push)) }.join()
        shadowOf(Looper.getMainLooper()).idle()

        // On Android 12 and later the dispatcher enqueues the thumb work, which loads the picture and posts the push with it.
        val works = WorkManager.getInstance(app)
        // singleOrNull gives null while no work or several works carry the tag, and takeIf waits
        // for a finished state, so polling stops only on one finished work.
        val work = ReadyApp.runUntil {
            works.getWorkInfosByTag(LoadThumbNotificationWork::class.java.name).get().singleOrNull()?.takeIf { it.state.isFinished }
        }
        assertEquals(WorkInfo.State.SUCCEEDED, work.state)
        // Each notification's RemoteViews is inflated into a new FrameLayout; an image counts only
        // when its parent is VISIBLE, so a layout that holds the view hidden does not match.
        val picture = ReadyApp.runUntil {
            shadowOf(manager).allNotifications.firstNotNullOfOrNull { shown ->
                shown.contentView?.apply(app, FrameLayout(app))?.findViewById<ImageView>(R.id.notificationPicture)
                    ?.takeIf { (it.parent as View).visibility == View.VISIBLE }
            }
        }
        assertTrue(ReadyApp.backend.requests.any { it.path == "/images/thumb-c2.png" })
        // The cast fails unless the image view holds a BitmapDrawable, so this also checks that
        // the loaded picture, not a placeholder shape, reached the view.
        assertEquals(16, (picture.drawable as BitmapDrawable).bitmap.width)
    }
}
