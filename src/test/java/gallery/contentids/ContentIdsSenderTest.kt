/*
 * Starts and signs in the app through ReadyApp, then gives ContentIdsSender a DataDeletion over an
 * in-memory IdsDao holding two ids from the "featured" feed. After sendStoredIds finishes, the
 * test checks that exactly those stored ids were passed to deleteIds.
 */
package gallery.contentids

import app.cache.dao.IdsDao
import app.unsent.UnsentIdEntity
import contentstorage.DataDeletion
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.ReadyApp
import start.StartApp

/** The stored read ids of a feed go to the stand-in's reads/{ids}?from=<feed> and, once it takes them, leave the store. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi", application = StartApp.DeviceApp::class)
class ContentIdsSenderTest {

    @Test
    fun sentIdsLeaveTheStore() {
        ReadyApp.start()
        ReadyApp.signIn()
        val stored = listOf(UnsentIdEntity("c1", "featured"), UnsentIdEntity("c2", "featured"))
        // deleteIds can be called from whatever thread the send finishes on, so the recording list
        // is synchronized.
        val deleted = Collections.synchronizedList(mutableListOf<UnsentIdEntity>())
        val dao = object : IdsDao {
            override fun insertIds(ids: List<UnsentIdEntity>) {}
            override fun getAllIds(): List<UnsentIdEntity> = stored
            override fun deleteIds(ids: List<UnsentIdEntity>) { deleted += ids }
        }
        val done = AtomicBoolean()

        // Error and completion both set done, so runUntil stops either way; a failed send then
        // shows up as a mismatch in the assertion rather than a hang.
        ContentIdsSender(DataDeletion(dao)).sendStoredIds().subscribe({}, { done.set(true) }, { done.set(true) })
        ReadyApp.runUntil { done.get().takeIf { it } }

        // Sorting by id makes the check independent of the order deleteIds received them; sorted,
        // c1 then c2 matches the stored list.
        assertEquals(stored, deleted.sortedBy { it.id })
    }
}
