package comments

import android.text.SpannableString
import mobi.garlavel.comments.models.Mention
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The mentions of a loaded comment become user spans only where they match the text. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MentionExtractorTest {

    @Test
    fun mentionsMatchingTheTextBecomeUserSpansInOrder() {
        val text = SpannableString("hi lena and markus, not zoe")
        val mentions = listOf(
            Mention("m1", "u1", "lena", 3, 6),
            Mention("m2", "u2", "markus", 12, 17),
            Mention("m3", "u3", "zoe", 24, 26), // three characters: below the nick length
            Mention("m4", "u4", "lena", 12, 15), // indexes point at another word
        )
        val spans = MentionExtractor.extractMentions(text, mentions)
        assertEquals(listOf("u1", "u2"), spans.map { it.user.id })
        assertEquals(listOf(3 to 7, 12 to 18), spans.map { it.start to it.end })
        assertEquals("markus", spans[1].user.nick)
    }
}
