package mobi.garlavel.messenger2

import app.actionsheet.FragmentActionSheetLauncher
import mobi.garlavel.actionsheet.GarlaVelInterop
import mobi.garlavel.gallery_new.NewFeaturedFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * A featured post sent to a chat from its action sheet, as the post's more button opens it (GalleryActionHandler.openActionSheet):
 * the sheet's Chat goes through the gallery's share presenter to the share screen's chat target, and the chat shows the post.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class FeedShareToChatTest {

    @Test
    fun aFeaturedPostIsSentToAChatFromItsActionSheet() {
        val menu = ChatScreens.openMenu()
        val feed = ReadyApp.runUntil { ChatScreens.shown<NewFeaturedFragment>(menu)?.takeIf { it.contentStorage.items.isNotEmpty() } }
        val post = feed.contentStorage.items.first()
        FragmentActionSheetLauncher().show(feed.childFragmentManager, GarlaVelInterop(
            post.id, post.state, post.type, post.isAbused, post.hasSource(), post.isRepublished, false, post.canBeSaved(),
            post.canBeBoosted, post.isOwnContent, post.isInMyGallery, post.isPinnable, post.isTextContent, post.isPictureContent,
            post.isVideoContent, post.isYoutubeContent
        ), false)
        ReadyApp.runUntil { ReadyApp.roots(menu).firstNotNullOfOrNull { ReadyApp.find(it, "Chat") } }.performClick()

        val intent = ReadyApp.runUntil { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(menu).nextStartedActivity }
        ChatScreens.shareToFirstChat(menu, intent, post.share_url!!)
    }
}
