/*
 * Runs the repository on an API session for lena. A null query must list her contacts, mark and
 * zoe, but not lena herself, and a text query must narrow that list by nick. Each search's first
 * emission is awaited for up to 15 seconds.
 */
package chat.search

import app.chat.backend.ChatStandIns
import app.chat.backend.ChatWampApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit

/** The new-chat and share screens find the people to write to through the chat server stand-in. */
class SearchChatUsersRepositoryTest {
    private val standIns = ChatStandIns()
    private val server = standIns.server

    @After
    fun stop() {
        standIns.stop()
    }

    @Test
    fun noQueryListsTheContactsAndAQueryNarrowsThemByNick() {
        val repository = SearchChatUsersRepository(standIns.api("lena"))

        val contacts = repository.searchUsers(null).timeout(15, TimeUnit.SECONDS).blockingFirst().map { it.nick }
        assertTrue(contacts.containsAll(listOf("mark", "zoe")))
        assertTrue("lena" !in contacts)

        // The uppercase "ZO" matching "zoe" shows the match ignores case, and the exact list shows
        // mark dropping out.
        val found = repository.searchUsers("ZO").timeout(15, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("zoe"), found.map { it.nick })
    }
}
