package mobi.garlavel.comments

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.briroto.x.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/**
 * A comment's replies count, a button of its row, opens the comment's thread: the replies the stand-in stores for it
 * are listed right after it. Once the opening has played out, the same button closes the thread again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class CommentRepliesTest {

    @Test
    fun theRepliesButtonOpensAndClosesTheThread() {
        val (_, comments) = CommentsSheet.open(signIn = false)
        val list = comments.requireView().requireViewById<RecyclerView>(R.id.recycler_view)
        fun replies() = ReadyApp.runUntil { list.findViewHolderForAdapterPosition(1) }.itemView
            .requireViewById<TextView>(R.id.textViewsCommentReplies)
        assertEquals("1", replies().text.toString())
        replies().performClick()
        val texts = ReadyApp.runUntil { ReadyApp.texts(list).takeIf { "Mondays never end" in it && !list.isAnimating } }
        assertEquals(listOf("So true", "Every single week", "Mondays never end"), comments.comments.map { it.text })
        assertTrue(texts.toString(), texts.indexOf("Every single week") < texts.indexOf("Mondays never end"))

        shadowOf(Looper.getMainLooper()).idle()
        replies().performClick()
        ReadyApp.runUntil { comments.comments.takeIf { it.size == 2 } }
        assertEquals(listOf("So true", "Every single week"), comments.comments.map { it.text })
    }
}
