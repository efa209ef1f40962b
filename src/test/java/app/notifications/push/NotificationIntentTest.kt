/*
 * Builds a NotificationParams with every field set, writes it into an Intent under the key "push"
 * and reads it back under that key. The fields include a fullscreen context with its visual type
 * and button text, and the chat appearance object. The check relies on NotificationParams
 * comparing by value. Robolectric supplies the Android Intent and Bundle classes that a plain JVM
 * test lacks.
 */
package app.notifications.push

import android.content.Intent
import mobi.garlavel.notifications.channels.Channel
import mobi.garlavel.notifications.fullscreen.entity.FullscreenNotificationContextData
import mobi.garlavel.notifications.fullscreen.entity.FullscreenNotificationVisualType
import mobi.garlavel.notifications.handlers.featured.FeaturedPushChatAppearanceData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A push's params ride in the intent its notification opens and come back whole, bubble look and chat marker included. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationIntentTest {

    @Test
    fun paramsWrittenToAnIntentReadBackEqual() {
        val params = NotificationParams(
            title = "New smile", text = "on your post", dataContext = null, num = 3,
            channel = Channel.Featured.Regular(), contentId = "c1", pushTypeId = "content_smiled",
            pushCause = null, thumbUrl = "http://127.0.0.1/t.jpg", featuredShowAt = 1000L,
            fullscreenContextData = FullscreenNotificationContextData(
                visualType = FullscreenNotificationVisualType.POPUP, bubbleOkButtonText = "Open",
            ),
            chatAppearanceData = FeaturedPushChatAppearanceData,
        )
        val intent = Intent().apply { writeNotificationParams("push", params) }

        assertEquals(params, intent.readNotificationParams("push"))
        // A fresh Intent has nothing under "push", so the read must give null rather than a params
        // object with default values.
        assertNull(Intent().readNotificationParams("push"))
    }
}
