/*
 * Delivers a push about post c6 to the FCM service, clicks the notification it posts, and builds
 * the main screen from the intent that click starts. The featured fragment must then hold c6
 * first, followed by the featured posts, and show c6's page at position 0.
 */
package mobi.garlavel.gallery_new

import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import co.briroto.x.R
import com.common.google.gcm.FcmService
import com.common.main.MenuActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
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

/** A push about a post that is not featured opens Featured at that post, the featured posts after it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class FeaturedPushPostTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun pushOpensItsPostFirst() {
        ReadyApp.start()
        val push = Bundle().apply {
            putString("t", "190")
            putString("title", "Coffee first")
            putString("text", "Your post is getting smiles")
            putString("context", """{"contentId":"c6","title":"Coffee first"}""")
        }
        val manager = app.getSystemService(NotificationManager::class.java)
        // Notifications already shown are set aside so the set difference below holds only this
        // push's; single() fails if it posted none or several.
        val before = shadowOf(manager).allNotifications.toSet()
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        // Runs the handler off the main thread, where FCM calls it, and joins so the notification
        // is posted before the looper is idled.
        thread { service.onMessageReceived(RemoteMessage(push)) }.join()
        shadowOf(Looper.getMainLooper()).idle()

        val shown = (shadowOf(manager).allNotifications - before).single()
        // Drains the activities started so far, so the one read after the click is the
        // notification's.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // Inflates the notification's RemoteViews into a real view so its root can be clicked.
        shown.contentView.apply(app, FrameLayout(app)).findViewById<View>(R.id.notificationParentView).performClick()
        val menu = Robolectric.buildActivity(MenuActivity::class.java, ReadyApp.route(shadowOf(app).nextStartedActivity)).setup().get()

        val feed = ReadyApp.runUntil { menu.supportFragmentManager.findFragmentById(R.id.fragmentFrame) as? NewFeaturedFragment }
        val pager = ReadyApp.runUntil { feed.pagerHolder?.takeIf { it.currentPosition == 0 } }
        assertEquals(listOf("c6", "c1", "c2", "c3", "c5"), feed.contentStorage.items.map { it.id })
        assertEquals("Coffee first", ReadyApp.runUntil { pager.recyclerView.findViewHolderForAdapterPosition(0)?.itemView?.contentDescription })
    }
}
