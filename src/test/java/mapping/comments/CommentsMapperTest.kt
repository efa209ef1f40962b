package mapping.comments

import mobi.garlavel.rest.content.MyCommented
import mobi.garlavel.rest.content.MyCommentsList
import mobi.garlavel.rest.content.Paging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The "my comments" page as the profile stores it and reads it back: the feed keeps the ids of its
 * comments in page order, and reading the rows back gives the same comments and paging.
 */
class CommentsMapperTest {

    @Test
    fun storedPageReadsBackWithItsCommentsInOrderAndItsPaging() {
        val page = MyCommented().apply {
            setComments(MyCommentsList().apply {
                items = mutableListOf(comment("c1", "first"), comment("c2", "second"))
                paging = Paging().apply { setHasNext(true) }
            })
        }
        val mapper = CommentsMapper()

        val stored = mapper.toPair("my_comments", page)!!
        assertEquals(listOf("c1", "c2"), stored.first.itemsIds)

        val back = mapper.toMyCommented(stored)!!
        assertEquals(listOf("c1", "c2"), back.list.map { it.id })
        assertEquals("second", back.list[1].text)
        assertTrue(back.hasNext())
    }

    private fun comment(id: String, text: String) = MyCommented.CommentedContent().apply {
        this.id = id
        this.text = text
    }
}
