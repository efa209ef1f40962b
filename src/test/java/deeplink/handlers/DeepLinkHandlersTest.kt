package deeplink.handlers

import android.content.Intent
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import app.deeplink.DeepLinkParser
import app.explore.settings.ExploreSettings
import app.mainmenu.ExploreCriterion
import mobi.garlavel.gallery.MonoGalleryIntentInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** App links name a host; each handler turns its host into a start of the main screen with the screen to open. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DeepLinkHandlersTest {

    private val handlers: List<DeepLinkParser> = listOf(
        BanDeepLinkHandler(), CommentDeepLinkHandler(), ContentDeepLinkHandler(),
        ProfileDeepLinkHandler(), PaywallDeepLinkHandler(),
    )

    private fun open(link: String): Intent {
        val uri = Uri.parse(link)
        val handler = handlers.single { it.canHandle(uri) }
        return handler.createIntent(uri, RuntimeEnvironment.getApplication())!!
    }

    @Test
    fun appLinksOpenTheMainScreenOnTheirContent() {
        val content = open("exampleapp://content?cid=c42")
        assertEquals("com.common.main.MenuActivity", content.component!!.className)
        assertEquals("intent.type.content", content.getStringExtra("intent.type"))
        assertTrue(content.getBooleanExtra("intent.nonmenu.fragment", false))
        assertEquals("c42", content.getParcelableExtra<MonoGalleryIntentInfo>("intent.payload")!!.contentId)

        val profile = open("exampleapp://profile?name=anna")
        assertEquals("intent.type.profile", profile.getStringExtra("intent.type"))
        assertEquals("anna", profile.getStringExtra("intent.payload"))

        assertEquals("intent.type.paywall", open("exampleapp://subs_page").getStringExtra("intent.type"))
        assertTrue(open("exampleapp://ban").getBooleanExtra("NEW_BAN", false))
    }

    @Test
    fun commentLinksNameTheContentByIdAndTheCommentByCid() {
        val comment = open("xshorts://comment?id=c1&cid=m2&reply=r3")
        assertEquals("intent.type.comment", comment.getStringExtra("intent.type"))
        val info = comment.getParcelableExtra<MonoGalleryIntentInfo>("intent.payload")!!
        assertEquals(listOf("c1", "m2", "r3"), listOf(info.contentId, info.commentId, info.replyId))
        // A content link without cid still opens the screen, on no content.
        assertNull(open("exampleapp://content").getParcelableExtra<MonoGalleryIntentInfo>("intent.payload")!!.contentId)
    }

    @Test
    fun hostsMatchExactly() {
        assertTrue(open("exampleapp://strike").getBooleanExtra("NEW_BAN", false))
        assertEquals("intent.type.paywall", open("exampleapp://limitedTimeOffer").getStringExtra("intent.type"))
        val other = listOf("exampleapp://LimitedTimeOffer", "exampleapp://tag?name=x", "exampleapp://")
        other.forEach { link -> assertFalse(link, handlers.any { it.canHandle(Uri.parse(link)) }) }
    }

    @Test
    fun compilationLinksCarryTheirIdOnlyWithExploreOn() {
        val explore = ExploreSettings()
        val handler = CompilationsDeepLinkHandler(ExploreCriterion(explore))
        val uri = Uri.parse("exampleapp://compilations?id=7")
        val context = RuntimeEnvironment.getApplication()
        assertTrue(handler.canHandle(uri))

        val off = handler.createIntent(uri, context)
        assertEquals("intent.type.explore_two", off.getStringExtra("intent.type"))
        assertFalse(off.hasExtra("intent.payload"))

        explore.rawAppSetting = RawAppSetting(explore.name, mutableMapOf(), mutableMapOf("enabled" to true))
        assertEquals("7", handler.createIntent(uri, context).getStringExtra("intent.payload"))
    }
}
