package mobi.garlavel.messenger2

import app.feed3.TrackingValueProvider
import feed.actions.FeedAction
import mobi.garlavel.gallery_new.NewFeaturedFragment
import mobi.garlavel.social.share.ShareControllerImpl
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** A featured post sent to a chat by the share action's controller: the share screen's chat target lists the user's chats, sends to the one picked, and the chat shows the post's message. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ShareToChatTest {

    @Test
    fun aPostIsSharedToAChat() {
        val menu = ChatScreens.openMenu()
        val feed = ReadyApp.runUntil { ChatScreens.shown<NewFeaturedFragment>(menu)?.takeIf { it.contentStorage.items.isNotEmpty() } }
        val post = feed.contentStorage.items.first()
        ShareControllerImpl().share(feed, post, FeedAction.CHAT, null, object : TrackingValueProvider {
            override val category = "featured"
            override val value: String? = null
            override val fromParam = "featured"
        })

        val intent = ReadyApp.runUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        ChatScreens.shareToFirstChat(menu, intent, post.share_url!!)
    }
}
