/*
 * Writes a NewsFeedEntity through the news feed DAO of the session database from
 * DatabasesProvider, then reads it back. The item ids and the nested paging (hasNext and the next
 * cursor) must survive the round trip, and an unknown key must load as null.
 */
package app.database

import app.feed.model.NewsFeedEntity
import mobi.garlavel.rest.content.Paging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The session database that DatabasesProvider builds keeps what a DAO writes, in Robolectric's files dir. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DatabasesProviderTest {

    @Test
    fun newsFeedWrittenThroughTheSessionDatabaseIsReadBack() {
        val dao = DatabasesProvider.getSessionDatabase2(RuntimeEnvironment.getApplication()).newsFeedDao()
        // The paging has a next cursor set, so the stored pagingEntity can be compared field by
        // field.
        val paging = Paging().apply { hasNext = true; cursors.next = "n2" }

        // blockingAwait holds this thread until the save completes, so load sees the row.
        dao.save(NewsFeedEntity("news", paging, mutableListOf(3L, 5L))).blockingAwait()

        val stored = dao.load("news")!!
        assertEquals(listOf(3L, 5L), stored.itemsIds)
        assertEquals(true, stored.pagingEntity!!.hasNext)
        assertEquals("n2", stored.pagingEntity!!.cursors.next)
        // A key never saved loads as null, not as an empty entity.
        assertNull(dao.load("other"))
    }
}
