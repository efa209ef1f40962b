/*
 * Posts and cancels real notifications through NotificationManagerCompat under Robolectric. It
 * checks that StatusBarNotificationFilter treats a push as active only while a notification is
 * showing with the push channel's id as its tag and getNotificationHash as its id.
 */
package app.notifications.filter

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.notifications.push.NotificationParams
import app.notifications.push.getNotificationHash
import dagger.Lazy
import mobi.garlavel.notifications.channels.Channel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A push counts as shown only while the status bar holds it under its channel's tag and its hash id. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StatusBarNotificationFilterTest {

    private val context = RuntimeEnvironment.getApplication()
    private val manager = NotificationManagerCompat.from(context)
    /**
     * The Lazy wraps the same manager the test posts through, so the filter sees exactly those
     * notifications.
     */
    private val filter = StatusBarNotificationFilter(Lazy { manager })

    /**
     * Only typeId varies. With no content id, pushes of different types get different hashes,
     * which is why push("8") does not match below.
     */
    private fun push(typeId: String) =
        NotificationParams("title", "text", null, 1, Channel.Other(), null, typeId, null, null)

    private fun post(tag: String?, id: Int) = manager.notify(
        tag, id, NotificationCompat.Builder(context, "mobi.garlavel.OTHER").setSmallIcon(android.R.drawable.ic_dialog_info).build()
    )

    @Test
    fun postedPushIsActiveUntilCancelled() {
        val params = push("7")
        assertFalse(filter.isActiveNotification(params))

        // Posts under the exact tag and id the filter looks up.
        post(params.channel.id, params.getNotificationHash())
        assertTrue(filter.isActiveNotification(params))
        // Same tag but another type, so another hash: not active.
        assertFalse(filter.isActiveNotification(push("8")))

        manager.cancel(params.channel.id, params.getNotificationHash())
        assertFalse(filter.isActiveNotification(params))
    }

    @Test
    fun sameIdWithoutTheChannelTagIsAnotherNotification() {
        val params = push("7")
        // Same id but a null tag. The manager keys notifications by tag and id together, so this
        // does not count as the push.
        post(null, params.getNotificationHash())

        assertFalse(filter.isActiveNotification(params))
    }
}
