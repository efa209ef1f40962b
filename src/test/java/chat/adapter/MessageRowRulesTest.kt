package chat.adapter

import mobi.garlavel.messenger2.cache.entities.ChatUserEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The rules the chat message adapter binds its rows by: which rows re-bind after a change, where a
 * date header goes and where a run of one author's messages ends.
 */
class MessageRowRulesTest {

    private val day = 24 * 60 * 60 * 1000L

    private fun row(id: String, timestamp: Long = 0, status: Int = 0) = LocalMessage(id, timestamp, status, null, id)

    @Test
    fun onlyRowsWhoseStatusOrNeighboursChangedAreReBound() {
        val tracker = MessageIndexTracker()
        val list = mutableListOf(row("b"), row("a"))
        assertEquals(emptyList<Int>(), tracker.changedIndexes(list))

        val added = row("c")
        tracker.track(added)
        list.add(0, added)
        // The new row was inserted, not changed; "b" gained a newer neighbour, "a" kept both.
        assertEquals(listOf(1), tracker.changedIndexes(list))

        list[2].status = 1
        assertEquals(listOf(2), tracker.changedIndexes(list))
    }

    @Test
    fun dateHeaderGoesOnTheOldestRowOfADay() {
        val links = MessageLinkTracker()
        val morning = row("a", 10 * day + 1000)
        val evening = row("b", 10 * day + 5000)
        assertTrue(links.isLinked(morning, null))
        assertFalse(links.isLinked(evening, morning))
        assertTrue(links.isLinked(row("c", 11 * day + 1000), evening))
    }

    @Test
    fun aRunOfOneAuthorEndsAtAnotherUserOrAServiceLine() {
        val ann = ChatUserEntity("ann", "ann", null, null, 0, 0, false)
        val bob = ChatUserEntity("bob", "bob", null, null, 0, 0, false)
        val first = LocalMessage("1", 0, 0, ann, "hi")
        assertTrue(first.isSameGroup(LocalMessage("2", 0, 0, ann, "again")))
        assertFalse(first.isSameGroup(LocalMessage("3", 0, 0, bob, "hey")))
        assertFalse(first.isSameGroup(ServiceMessage("4", 0, ann, 4, null, emptyList())))
        assertFalse(first.isSameGroup(null))
    }
}
