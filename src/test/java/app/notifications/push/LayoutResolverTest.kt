/*
 * Checks which layout CollapsedLayoutResolver and ExpandedLayoutResolver choose for a push, based
 * on its fullscreen visual type and chat appearance. It then inflates two of the chosen layouts
 * and looks up the views the push factories fill. When collapsed, a chat-look push gets the chat
 * layout unless it is also a banner, which gets the picture layout like a plain push. When
 * expanded, a banner gets the banner layout and a chat-look push without a banner gets the
 * expanded picture layout.
 */
package app.notifications.push

import android.app.Application
import android.view.LayoutInflater
import co.briroto.x.R
import mobi.garlavel.notifications.channels.Channel
import mobi.garlavel.notifications.fullscreen.entity.FullscreenNotificationContextData
import mobi.garlavel.notifications.fullscreen.entity.FullscreenNotificationVisualType
import mobi.garlavel.notifications.handlers.featured.FeaturedPushChatAppearanceData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Which custom layout a push is drawn with, and that each holds the views the push factories fill. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutResolverTest {

    /**
     * Both options default off. visualType is wrapped in FullscreenNotificationContextData only
     * when given, and chatLook passes the FeaturedPushChatAppearanceData object. Each case
     * therefore differs only in these two fields.
     */
    private fun push(visualType: FullscreenNotificationVisualType? = null, chatLook: Boolean = false) = NotificationParams(
        title = "Mark", text = "sent you a message", dataContext = null, num = 1, channel = Channel.Featured.Regular(),
        contentId = null, pushTypeId = "41", pushCause = "messenger", thumbUrl = "http://127.0.0.1/t.jpg",
        fullscreenContextData = visualType?.let { FullscreenNotificationContextData(visualType = it) },
        chatAppearanceData = if (chatLook) FeaturedPushChatAppearanceData else null,
    )

    @Test
    fun aChatLookPushIsCollapsedAsAChatAndABannerAlwaysWithItsPicture() {
        val collapsed = CollapsedLayoutResolver()
        val expanded = ExpandedLayoutResolver()
        assertEquals(R.layout.view_notification_appearance_chat_collapsed, collapsed.resolveLayout(push(chatLook = true)))
        assertEquals(R.layout.view_notification_with_picture_collapsed, collapsed.resolveLayout(push()))
        val banner = push(FullscreenNotificationVisualType.BANNER, chatLook = true)
        // For the collapsed view, the banner type outranks the chat look, giving the picture
        // layout rather than the chat one.
        assertEquals(R.layout.view_notification_with_picture_collapsed, collapsed.resolveLayout(banner))
        assertEquals(R.layout.view_notification_banner, expanded.resolveLayout(banner))
        // Without a banner, the chat look has no expanded layout of its own and falls back to the
        // expanded picture layout.
        assertEquals(R.layout.view_notification_with_picture_expanded, expanded.resolveLayout(push(chatLook = true)))

        // Inflating checks that the resolved resources hold the expected ids, not only that the
        // resolver returns the expected resource.
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
        listOf(collapsed.resolveLayout(push()), expanded.resolveLayout(banner)).forEach { layout ->
            val root = inflater.inflate(layout, null)
            // All four ids must be present in both the plain collapsed layout and the banner
            // layout; a null lookup fails the test.
            listOf(R.id.notificationParentView, R.id.notificationBodyContainer, R.id.expand_button, R.id.notificationPictureContainer)
                .forEach { assertNotNull(root.findViewById(it)) }
        }
    }
}
