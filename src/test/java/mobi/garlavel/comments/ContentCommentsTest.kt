package mobi.garlavel.comments

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * A comment link (as a push or a share sends it) opens its post in the gallery with the comments sheet over it,
 * which shows the post's stored comments in the stand-in's order.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ContentCommentsTest {

    @Test
    fun commentLinkOpensThePostsComments() {
        val (_, comments) = CommentsSheet.open(signIn = false)
        assertEquals(listOf("So true", "Every single week"), comments.comments.map { it.text })
        val texts = ReadyApp.runUntil { ReadyApp.texts(comments.requireView()).takeIf { "Every single week" in it } }
        assertTrue(texts.toString(), texts.indexOf("So true") in 0 until texts.indexOf("Every single week"))
    }
}
