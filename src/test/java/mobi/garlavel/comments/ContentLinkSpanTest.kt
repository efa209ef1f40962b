/*
 * A ReplyListener records each onReply call as a list of its three ids. ContentLinkSpan wraps a
 * ContentLinkSpan2 and is clicked once with a bare View. The test checks that the span's url is
 * the link's url, and that exactly one reply arrives with its ids in the listener's order.
 */
package mobi.garlavel.comments

import android.view.View
import org.robolectric.RuntimeEnvironment
import app.comments.listeners.ReplyListener
import comments.content.ContentLinkSpan2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A tap on a content link inside a comment answers that comment, naming the linked post. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContentLinkSpanTest {

    @Test
    fun tapRepliesToTheCommentWithTheLinkedContent() {
        val replies = ArrayList<List<String>>()
        val listener = object : ReplyListener {
            override fun onReply(contentId: String, targetContentId: String, commentId: String) {
                replies.add(listOf(contentId, targetContentId, commentId))
            }
        }
        // The last three arguments are "c7", "c1" and "m3". The listener receives them as c1, c7,
        // m3, so the fifth argument is contentId and the fourth is targetContentId.
        val link = ContentLinkSpan2("https://mainsite.example/picture/c7", 4, 38, "c7", "c1", "m3")

        val span = ContentLinkSpan(link, listener)
        // Any View will do here; the test only checks the listener and the url.
        span.onClick(View(RuntimeEnvironment.getApplication()))

        assertEquals("https://mainsite.example/picture/c7", span.url)
        assertEquals(listOf(listOf("c1", "c7", "m3")), replies)
    }
}
